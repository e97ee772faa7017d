/*
 * Backend replacement, content server part (stubs/backend): the endpoints the content SDK
 * (com/tornemex/paxsdk, auth/, catalog/, app/) calls under <server>/apx/: login with an external
 * token (content/token/), the catalogs (content/catalogs/) and each catalog's groups and items
 * links, and the usage statistics upload (statistics/v1/events). Its data is
 * stubs/backend/apx_content.json, kept in memory; tokens handed out at login are remembered, and
 * every content call needs one ("Authorization: JWT <token>"), else 401.
 */
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class ApxContent {
    static final String BASE = "/apx/";

    private final Map<String, Object> data;
    private final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();
    /** Events received by statistics/v1/events. */
    final List<Object> receivedEvents = new ArrayList<>();

    private ApxContent(Map<String, Object> data) {
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    static void register(Map<String, BackendServer.Endpoint> endpoints) {
        Path dataFile = BackendServer.defaultDataFile();
        Map<String, Object> data;
        try {
            data = (Map<String, Object>) BackendServer.Json.parse(new String(
                    Files.readAllBytes(dataFile.resolveSibling("apx_content.json")), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("stubs/backend/apx_content.json not readable", e);
        }
        ApxContent content = new ApxContent(data);
        endpoints.put("POST " + BASE + "content/token/", content::token);
        endpoints.put("GET " + BASE + "content/catalogs/", content::catalogs);
        endpoints.put("GET " + BASE + "content/groups/*", content::groups);
        endpoints.put("GET " + BASE + "content/items/*", content::items);
        endpoints.put("POST " + BASE + "statistics/v1/events", content::events);
    }

    // {"credentials": {"token": t}, "app_id": a} → {"token": jwt}, or 401 for an unknown token
    private BackendServer.Reply token(BackendServer.Call call) {
        Map<String, Object> credentials = BackendServer.map(call.body("credentials"));
        Object token = credentials.get("token");
        if (call.body("app_id") == null) {
            return new BackendServer.Reply(400, BackendServer.object("detail", "app_id is missing"));
        }
        if (token == null || !BackendServer.list(data.get("tokens")).contains(token)) {
            return new BackendServer.Reply(401, BackendServer.object("detail", "Invalid token"));
        }
        String jwt = "apx." + UUID.randomUUID();
        issuedTokens.add(jwt);
        return new BackendServer.Reply(200, BackendServer.object("token", jwt));
    }

    private boolean authorized(BackendServer.Call call) {
        String header = call.header("Authorization");
        return header != null && header.startsWith("JWT ") && issuedTokens.contains(header.substring(4));
    }

    private static BackendServer.Reply unauthorized() {
        return new BackendServer.Reply(401, BackendServer.object("detail", "Authentication credentials were not provided."));
    }

    private String base(BackendServer.Call call) {
        return "http://" + call.header("Host") + BASE;
    }

    private BackendServer.Reply catalogs(BackendServer.Call call) {
        if (!authorized(call)) return unauthorized();
        List<Object> result = new ArrayList<>();
        for (Object c : BackendServer.list(data.get("catalogs"))) {
            Map<String, Object> catalog = BackendServer.map(c);
            String uuid = (String) catalog.get("uuid");
            Map<String, Object> links = new LinkedHashMap<>();
            links.put("self", base(call) + "content/catalogs/");
            links.put("groups", base(call) + "content/groups/" + uuid);
            links.put("items", base(call) + "content/items/" + uuid);
            Map<String, Object> summary = new LinkedHashMap<>();
            summary.put("uuid", uuid);
            summary.put("name", catalog.get("name"));
            summary.put("links", links);
            result.add(summary);
        }
        return new BackendServer.Reply(200, result);
    }

    private Map<String, Object> catalog(BackendServer.Call call) {
        String uuid = call.path.substring(call.path.lastIndexOf('/') + 1);
        for (Object c : BackendServer.list(data.get("catalogs"))) {
            if (uuid.equals(BackendServer.map(c).get("uuid"))) return BackendServer.map(c);
        }
        return null;
    }

    private BackendServer.Reply groups(BackendServer.Call call) {
        if (!authorized(call)) return unauthorized();
        Map<String, Object> catalog = catalog(call);
        return catalog == null ? new BackendServer.Reply(404, BackendServer.object("detail", "Not found"))
                : new BackendServer.Reply(200, BackendServer.list(catalog.get("groups")));
    }

    // mf=<kind>Media,<format> (repeated) keeps the medias of those formats: pdf, zip or image
    private BackendServer.Reply items(BackendServer.Call call) {
        if (!authorized(call)) return unauthorized();
        Map<String, Object> catalog = catalog(call);
        if (catalog == null) return new BackendServer.Reply(404, BackendServer.object("detail", "Not found"));
        List<String> formats = new ArrayList<>();
        String query = call.exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String decoded = java.net.URLDecoder.decode(pair, StandardCharsets.UTF_8);
                if (decoded.startsWith("mf=") && decoded.contains(",")) formats.add(decoded.substring(decoded.indexOf(',') + 1));
            }
        }
        List<Object> result = new ArrayList<>();
        for (Object i : BackendServer.list(catalog.get("items"))) {
            Map<String, Object> item = new LinkedHashMap<>(BackendServer.map(i));
            List<Object> medias = new ArrayList<>();
            for (Object m : BackendServer.list(item.get("medias"))) {
                String mime = String.valueOf(BackendServer.map(m).get("mime_type"));
                if (formats.isEmpty() || formats.stream().anyMatch(f -> f.equals("image") ? mime.startsWith("image/") : mime.endsWith("/" + f))) {
                    medias.add(m);
                }
            }
            item.put("medias", medias);
            result.add(item);
        }
        return new BackendServer.Reply(200, result);
    }

    // {"events": [...]} → {"received": n}
    private BackendServer.Reply events(BackendServer.Call call) {
        if (!authorized(call)) return unauthorized();
        List<Object> events = BackendServer.list(call.body("events"));
        receivedEvents.addAll(events);
        return new BackendServer.Reply(200, BackendServer.object("received", events.size()));
    }
}

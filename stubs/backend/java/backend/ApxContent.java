/*
 * Backend replacement, content server part (stubs/backend): the endpoints the content SDK
 * (com/tornemex/paxsdk, auth/, catalog/, app/) calls under <server>/apx/: login with an external
 * token (content/token/), the catalogs (content/catalogs/) and each catalog's groups and items
 * links, each media's components list, files and decryption key (content/medias/<uuid>/components/,
 * content/files/<media uuid>.<ext> with Range support, content/medias/<uuid>/key/), and the usage
 * statistics upload (statistics/v1/events). A media's file is a generated document of about the media's
 * total_size (a PDF media's has a page for each of its sections, with an outline of them), sent at the
 * content's file_rate (bytes a second, as over an onboard link). Its data is
 * stubs/backend/data.json (its "content"), kept in memory; tokens handed out at login are remembered, and
 * every content call needs one ("Authorization: JWT <token>"), else 401.
 */
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ApxContent {
    static final String BASE = "/apx/";

    private final Map<String, Object> data;
    private final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();
    /** How many statistics events the content servers of this process received (for tests). */
    private static final java.util.concurrent.atomic.AtomicInteger EVENTS_RECEIVED = new java.util.concurrent.atomic.AtomicInteger();

    public static int eventsReceived() {
        return EVENTS_RECEIVED.get();
    }

    private ApxContent(Map<String, Object> data) {
        this.data = data;
    }

    static void register(Map<String, BackendServer.Endpoint> endpoints, Map<String, Object> serverData) {
        Map<String, Object> data = BackendServer.map(serverData.get("content"));
        ApxContent content = new ApxContent(data);
        endpoints.put("POST " + BASE + "content/token/", content::token);
        endpoints.put("GET " + BASE + "content/catalogs/", content::catalogs);
        // one groups and one items link a catalog: content/catalogs/<uuid>/groups/ and .../items/
        for (Object c : BackendServer.list(data.get("catalogs"))) {
            String uuid = (String) BackendServer.map(c).get("uuid");
            endpoints.put("GET " + BASE + "content/catalogs/" + uuid + "/groups/", content::groups);
            endpoints.put("GET " + BASE + "content/catalogs/" + uuid + "/items/", content::items);
            for (Object i : BackendServer.list(BackendServer.map(c).get("items"))) {
                for (Object m : BackendServer.list(BackendServer.map(i).get("medias"))) {
                    String media = (String) BackendServer.map(m).get("uuid");
                    endpoints.put("GET " + BASE + "content/medias/" + media + "/components/", content::components);
                    endpoints.put("GET " + BASE + "content/medias/" + media + "/key/", content::key);
                }
            }
        }
        endpoints.put("GET " + BASE + "content/files/*", content::file);
        endpoints.put("GET " + BASE + "content/covers/*", content::cover);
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
        // The token handed out is "apx." followed by a random UUID, not a signed JSON Web Token of
        // header, payload and signature; authorized() only looks it up in issuedTokens and never
        // decodes or verifies it.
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
            links.put("groups", base(call) + "content/catalogs/" + uuid + "/groups/");
            links.put("items", base(call) + "content/catalogs/" + uuid + "/items/");
            Map<String, Object> summary = new LinkedHashMap<>();
            summary.put("uuid", uuid);
            summary.put("name", catalog.get("name"));
            summary.put("links", links);
            result.add(summary);
        }
        return new BackendServer.Reply(200, result);
    }

    private Map<String, Object> catalog(BackendServer.Call call) {
        String[] segments = call.path.split("/");
        String uuid = segments[segments.length - 2];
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
                    Map<String, Object> media = new LinkedHashMap<>(BackendServer.map(m));
                    String mediaPath = base(call) + "content/medias/" + media.get("uuid") + "/";
                    media.put("components_url", mediaPath + "components/");
                    if (media.get("protection") != null && !"none".equals(media.get("protection"))) {
                        media.put("decryption_url", mediaPath + "key/");
                    }
                    medias.add(media);
                }
            }
            item.put("medias", medias);
            List<Object> visuals = new ArrayList<>();
            for (Object v : BackendServer.list(item.get("visuals"))) {
                Map<String, Object> visual = new LinkedHashMap<>(BackendServer.map(v));
                visual.put("url", base(call) + "content/" + visual.get("url"));
                visuals.add(visual);
            }
            item.put("visuals", visuals);
            result.add(item);
        }
        return new BackendServer.Reply(200, result);
    }

    private Map<String, Object> media(String uuid) {
        for (Object c : BackendServer.list(data.get("catalogs"))) {
            for (Object i : BackendServer.list(BackendServer.map(c).get("items"))) {
                for (Object m : BackendServer.list(BackendServer.map(i).get("medias"))) {
                    if (uuid.equals(BackendServer.map(m).get("uuid"))) {
                        Map<String, Object> media = new LinkedHashMap<>(BackendServer.map(m));
                        media.put("title", BackendServer.map(i).get("title"));
                        return media;
                    }
                }
            }
        }
        return null;
    }

    private static String extension(Map<String, Object> media) {
        String mime = String.valueOf(media.get("mime_type"));
        return mime.substring(mime.indexOf('/') + 1);
    }

    // the generated file of a media, filled up with a comment line to the media's total_size: a PDF has
    // a page a section of the media, titled with the item's title, and its outline lists the sections
    private static byte[] fileOf(Map<String, Object> media) {
        int size = BackendServer.number(media.get("total_size"));
        if ("pdf".equals(extension(media))) {
            List<String> sections = new ArrayList<>();
            for (Object section : BackendServer.list(media.get("sections"))) {
                sections.add(String.valueOf(section));
            }
            return BackendServer.pdf(String.valueOf(media.get("title")), Math.max(1, sections.size()), sections, size);
        }
        String text = "file of " + media.get("uuid") + "\n";
        return (text + " ".repeat(Math.max(0, size - text.length()))).getBytes(StandardCharsets.UTF_8);
    }

    // [{"url", "extension", "size"}]: one file a media
    private BackendServer.Reply components(BackendServer.Call call) {
        if (!authorized(call)) return unauthorized();
        String[] segments = call.path.split("/");
        Map<String, Object> media = media(segments[segments.length - 2]);
        Map<String, Object> component = new LinkedHashMap<>();
        component.put("url", base(call) + "content/files/" + media.get("uuid") + "." + extension(media));
        component.put("extension", extension(media));
        component.put("size", fileOf(media).length);
        List<Object> result = new ArrayList<>();
        result.add(component);
        return new BackendServer.Reply(200, result);
    }

    // the file's bytes; "Range: bytes=n-" gives the rest from n (206)
    private BackendServer.Reply file(BackendServer.Call call) {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        Map<String, Object> media = media(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        if (media == null) return new BackendServer.Reply(404, BackendServer.object("detail", "Not found"));
        byte[] bytes = fileOf(media);
        String range = call.header("Range");
        BackendServer.Reply reply;
        // Only the open-ended form "bytes=n-" is honoured. HTTP also defines ranges with an end
        // ("bytes=0-99"), suffix ranges ("bytes=-500") and lists of ranges; any of those is
        // answered here as if no Range had been sent, with the whole file and 200.
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            int from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), bytes.length);
            reply = new BackendServer.Reply(206, java.util.Arrays.copyOfRange(bytes, from, bytes.length));
            reply.headers.put("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        } else {
            reply = new BackendServer.Reply(200, bytes);
        }
        // sent at the content server's rate (an onboard link), a quarter second's worth at a time
        reply.bytesPerSecond = BackendServer.number(data.get("file_rate"));
        return reply;
    }

    // a cover image (PNG) of the size its visual gives, in the item's own colour
    private BackendServer.Reply cover(BackendServer.Call call) throws IOException {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        for (Object c : BackendServer.list(data.get("catalogs"))) {
            for (Object i : BackendServer.list(BackendServer.map(c).get("items"))) {
                for (Object v : BackendServer.list(BackendServer.map(i).get("visuals"))) {
                    Map<String, Object> visual = BackendServer.map(v);
                    if (String.valueOf(visual.get("url")).endsWith("/" + name)) {
                        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(
                                Math.max(1, BackendServer.number(visual.get("width"))), Math.max(1, BackendServer.number(visual.get("height"))),
                                java.awt.image.BufferedImage.TYPE_INT_RGB);
                        java.awt.Graphics2D g = image.createGraphics();
                        g.setColor(new java.awt.Color(name.hashCode() & 0xffffff));
                        g.fillRect(0, 0, image.getWidth(), image.getHeight());
                        g.dispose();
                        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                        javax.imageio.ImageIO.write(image, "png", out);
                        BackendServer.Reply reply = new BackendServer.Reply(200, out.toByteArray());
                        reply.headers.put("Content-Type", "image/png");
                        return reply;
                    }
                }
            }
        }
        return new BackendServer.Reply(404, BackendServer.object("detail", "Not found"));
    }

    // {"key": k}: the media's decryption key
    private BackendServer.Reply key(BackendServer.Call call) {
        if (!authorized(call)) return unauthorized();
        String[] segments = call.path.split("/");
        return new BackendServer.Reply(200, BackendServer.object("key", "key-" + segments[segments.length - 2]));
    }

    // {"events": [...]} → {"received": n}
    private BackendServer.Reply events(BackendServer.Call call) {
        if (!authorized(call)) return unauthorized();
        List<Object> events = BackendServer.list(call.body("events"));
        EVENTS_RECEIVED.addAndGet(events.size());
        return new BackendServer.Reply(200, BackendServer.object("received", events.size()));
    }
}

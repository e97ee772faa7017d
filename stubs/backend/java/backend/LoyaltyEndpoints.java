/*
 * Backend replacement, loyalty part (stubs/backend): the partner map, co-branded credit cards, the
 * points shop, city positions, the top-tier privileges link, member service numbers and marketing
 * subscriptions, computed from stubs/backend/data.json (the server's data). Registered by
 * BackendServer.register().
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LoyaltyEndpoints {
    private static final int SHOP_PAGE_SIZE = 10;

    private final BackendServer server;
    private final Map<String, Object> data;

    private LoyaltyEndpoints(BackendServer server, Map<String, Object> data) {
        this.server = server;
        this.data = data;
    }

    static void register(BackendServer server, Map<String, BackendServer.Endpoint> endpoints, Map<String, Object> data) {
        mergeData(data);
        LoyaltyEndpoints loyalty = new LoyaltyEndpoints(server, data);
        endpoints.put("GET /mgw/earnPoints/getCategories", loyalty::categories);
        endpoints.put("GET /mgw/earnPoints/getMerchantsMap", loyalty::merchantsMap);
        endpoints.put("GET /mgw/earnPoints/getMerchantsMapGroups", loyalty::merchantGroups);
        endpoints.put("GET /mgw/earnPoints/getMerchant", loyalty::merchant);
        endpoints.put("GET /mgw/earnPoints/getCoordinatesForCity", loyalty::coordinates);
        endpoints.put("GET /mgw/eurobonus/getEurobonusCards", loyalty::creditCards);
        endpoints.put("GET /mgw/v2/eurobonus/getEBShopCategories", loyalty::shopCategories);
        endpoints.put("GET /mgw/v2/eurobonus/getEBShopProducts", loyalty::shopProducts);
        endpoints.put("GET /mgw/eurobonus/getPandionPrivileges", loyalty::privileges);
        // Members of a level with member service call it in the country they are in: numbers by country code.
        endpoints.put("GET /mgw/eurobonus/getSupportNumbers", loyalty::supportNumbers);
        // A companion's legs in the form the connection screens read: ISO durations, and the flight's
        // progress (check-in, boarding, departed, arrived) computed from the clock for the coming day.
        BackendServer.Endpoint connection = endpoints.get("GET /mgw/v2/connections/getConnection");
        if (connection != null) {
            endpoints.put("GET /mgw/v2/connections/getConnection", call -> withLegStates(connection.handle(call), java.time.Instant.now()));
        }
        // Marketing subscriptions: each member starts with the categories of data.json; a change
        // switches one type of one category.
        endpoints.put("POST /mgw/user/subscriptions/*", loyalty::subscription);
        // The account also carries the entries of the credit-card and shop cards on the member page.
        BackendServer.Endpoint account = endpoints.get("GET /mgw/eurobonus/getAccount");
        if (account != null) {
            endpoints.put("GET /mgw/eurobonus/getAccount", call -> loyalty.withEntries(account.handle(call)));
        }
    }

    private static void mergeData(Map<String, Object> data) {
        for (Object user : BackendServer.list(data.get("users"))) {
            Map<String, Object> profile = BackendServer.map(BackendServer.map(user).get("profile"));
            if (BackendServer.list(profile.get("subscriptions")).isEmpty() && data.get("subscriptionCategories") != null) {
                profile.put("subscriptions", BackendServer.Json.parse(BackendServer.Json.write(data.get("subscriptionCategories"))));
            }
        }
    }

    private BackendServer.Reply withEntries(BackendServer.Reply reply) {
        Object body = reply.body instanceof Map ? ((Map<?, ?>) reply.body).get("data") : null;
        if (reply.status == 200 && body instanceof Map) {
            Map<String, Object> account = BackendServer.map(body);
            account.put("eurobonusCardsEntry", data.get("cardsEntry"));
            account.put("shopEntry", data.get("shopEntry"));
        }
        return reply;
    }

    static BackendServer.Reply withLegStates(BackendServer.Reply reply, java.time.Instant now) {
        Object body = reply.body instanceof Map ? ((Map<?, ?>) reply.body).get("data") : null;
        for (Object item : BackendServer.list(BackendServer.map(body).get("legs"))) {
            Map<String, Object> leg = BackendServer.map(item);
            Object duration = leg.get("duration");
            if (duration instanceof String && !((String) duration).startsWith("P")) {
                leg.put("duration", "PT" + ((String) duration).toUpperCase().replace(" ", ""));
            }
            if (!(leg.get("departureTimeUtc") instanceof String) || !(leg.get("arrivalTimeUtc") instanceof String)) {
                continue;
            }
            java.time.Instant departure = java.time.Instant.parse((String) leg.get("departureTimeUtc"));
            java.time.Instant arrival = java.time.Instant.parse((String) leg.get("arrivalTimeUtc"));
            Map<String, Object> events = new LinkedHashMap<>();
            boolean current = now.isAfter(departure.minus(java.time.Duration.ofHours(24))) && now.isBefore(arrival.plus(java.time.Duration.ofHours(2)));
            if (current) {
                addEvent(events, "check-in", departure.minus(java.time.Duration.ofHours(22)), now);
                addEvent(events, "boarded", departure.minus(java.time.Duration.ofMinutes(30)), now);
                addEvent(events, "departed", departure, now);
                addEvent(events, "arrived", arrival, now);
            }
            leg.put("upComingFlight", !current);
            leg.put("events", events);
        }
        return reply;
    }

    private static void addEvent(Map<String, Object> events, String name, java.time.Instant at, java.time.Instant now) {
        if (!now.isBefore(at)) {
            String time = java.time.LocalDateTime.ofInstant(at, java.time.ZoneOffset.UTC).toString();
            Map<String, Object> event = new LinkedHashMap<>();
            event.put("scheduledTime", time);
            event.put("actualTime", time);
            events.put(name, event);
        }
    }

    private BackendServer.Reply subscription(BackendServer.Call call) {
        Map<String, Object> user = server.sessionUser(call);
        if (user == null) {
            return BackendServer.notLoggedIn();
        }
        String category = call.path.substring(call.path.lastIndexOf('/') + 1);
        for (Object entry : BackendServer.list(BackendServer.map(user.get("profile")).get("subscriptions"))) {
            if (category.equals(BackendServer.map(entry).get("category"))) {
                for (Object item : BackendServer.list(BackendServer.map(entry).get("items"))) {
                    if (String.valueOf(BackendServer.map(item).get("type")).equals(call.body("type"))) {
                        BackendServer.map(item).put("active", Boolean.TRUE.equals(call.body("active")));
                        return BackendServer.ok(entry);
                    }
                }
            }
        }
        return BackendServer.mgwError(404, 404, "Subscriptions", "There is no such subscription.");
    }

    private BackendServer.Reply categories(BackendServer.Call call) {
        return BackendServer.ok(data.get("merchantCategories"));
    }

    /** The merchants inside the box swLat/swLon - neLat/neLon. */
    private List<Map<String, Object>> merchantsIn(BackendServer.Call call) {
        double swLat = Double.parseDouble(call.param("swLat"));
        double swLon = Double.parseDouble(call.param("swLon"));
        double neLat = Double.parseDouble(call.param("neLat"));
        double neLon = Double.parseDouble(call.param("neLon"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Object item : BackendServer.list(data.get("merchants"))) {
            Map<String, Object> merchant = BackendServer.map(item);
            double lat = ((Number) merchant.get("latitude")).doubleValue();
            double lon = ((Number) merchant.get("longitude")).doubleValue();
            if (lat >= Math.min(swLat, neLat) && lat <= Math.max(swLat, neLat)
                    && lon >= Math.min(swLon, neLon) && lon <= Math.max(swLon, neLon)) {
                found.add(merchant);
            }
        }
        return found;
    }

    private BackendServer.Reply merchantsMap(BackendServer.Call call) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> merchant : merchantsIn(call)) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : new String[]{"id", "provider", "name", "pointsPerUnit", "pointsUnit", "address", "phone", "latitude", "longitude", "category"}) {
                row.put(key, merchant.get(key));
            }
            rows.add(row);
        }
        return BackendServer.ok(rows);
    }

    /** One group for the box: per category, the mean position and the number of merchants. */
    private BackendServer.Reply merchantGroups(BackendServer.Call call) {
        List<Map<String, Object>> merchants = merchantsIn(call);
        List<Object> groups = new ArrayList<>();
        if (!merchants.isEmpty()) {
            Map<String, Object> categories = new LinkedHashMap<>();
            for (Map<String, Object> merchant : merchants) {
                Map<String, Object> category = BackendServer.map(categories.get(merchant.get("category")));
                long count = category.get("count") == null ? 0 : ((Number) category.get("count")).longValue();
                double lat = category.get("latitude") == null ? 0 : ((Number) category.get("latitude")).doubleValue();
                double lon = category.get("longitude") == null ? 0 : ((Number) category.get("longitude")).doubleValue();
                category.put("latitude", (lat * count + ((Number) merchant.get("latitude")).doubleValue()) / (count + 1));
                category.put("longitude", (lon * count + ((Number) merchant.get("longitude")).doubleValue()) / (count + 1));
                category.put("count", count + 1);
                categories.put((String) merchant.get("category"), category);
            }
            groups.add(BackendServer.object("categories", categories));
        }
        return BackendServer.ok(BackendServer.object("groups", groups));
    }

    private BackendServer.Reply merchant(BackendServer.Call call) {
        for (Object item : BackendServer.list(data.get("merchants"))) {
            if (String.valueOf(BackendServer.map(item).get("id")).equals(call.param("id"))) {
                return BackendServer.ok(item);
            }
        }
        return BackendServer.mgwError(404, 404, "Not found", "No partner " + call.param("id"));
    }

    private BackendServer.Reply coordinates(BackendServer.Call call) {
        String code = call.param("cityCode");
        Object city = code == null ? null : BackendServer.map(data.get("cities")).get(code.toUpperCase());
        return city == null ? BackendServer.mgwError(404, 404, "Not found", "No city " + code) : BackendServer.ok(city);
    }

    private BackendServer.Reply creditCards(BackendServer.Call call) {
        Map<String, Object> cards = new LinkedHashMap<>(BackendServer.map(data.get("creditCards")));
        Map<String, Object> header = new LinkedHashMap<>(BackendServer.map(cards.get("header")));
        List<Object> headerCards = new ArrayList<>();
        for (Object id : BackendServer.list(header.get("cards"))) {
            headerCards.add(BackendServer.map(cards.get("cards")).get(id));
        }
        header.put("cards", headerCards);
        cards.put("header", header);
        return BackendServer.ok(cards);
    }

    private BackendServer.Reply shopCategories(BackendServer.Call call) {
        return BackendServer.ok(data.get("shopCategories"));
    }

    /** The products of a category (all without categoryId), sorted by price when asked, a page at a time. */
    private BackendServer.Reply shopProducts(BackendServer.Call call) {
        String category = call.param("categoryId");
        List<Map<String, Object>> products = new ArrayList<>();
        for (Object item : BackendServer.list(data.get("shopProducts"))) {
            Map<String, Object> product = BackendServer.map(item);
            if (category == null || category.equals(product.get("category"))) {
                products.add(product);
            }
        }
        String sort = call.param("sort");
        if (sort != null) {
            products.sort((a, b) -> BackendServer.number(a.get("price")) - BackendServer.number(b.get("price")));
            if ("desc".equals(sort)) {
                java.util.Collections.reverse(products);
            }
        }
        int page = call.param("page") == null ? 1 : Math.max(1, Integer.parseInt(call.param("page")));
        int totalPages = Math.max(1, (products.size() + SHOP_PAGE_SIZE - 1) / SHOP_PAGE_SIZE);
        List<Object> pageItems = new ArrayList<>();
        for (int i = (page - 1) * SHOP_PAGE_SIZE; i < Math.min(products.size(), page * SHOP_PAGE_SIZE); i++) {
            pageItems.add(products.get(i));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("products", pageItems);
        result.put("currentPage", page);
        result.put("totalPages", totalPages);
        return BackendServer.ok(result);
    }

    private BackendServer.Reply supportNumbers(BackendServer.Call call) {
        Map<String, Object> byCountry = BackendServer.map(BackendServer.map(data.get("supportNumbersByCountry")).get(call.param("tierLevel")));
        if (byCountry.isEmpty()) {
            return BackendServer.mgwError(403, 403, "Member service", "Your level has no member service numbers.");
        }
        Map<String, Object> numbers = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : byCountry.entrySet()) {
            numbers.put(entry.getKey(), BackendServer.object("number", entry.getValue()));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("title", "Member service");
        result.put("numbers", numbers);
        return BackendServer.ok(result);
    }

    /** The same privileges page for every top-tier member; the app shows the tile to them only (Retrofit: whole answer, no "data" envelope). */
    private BackendServer.Reply privileges(BackendServer.Call call) {
        return new BackendServer.Reply(200, BackendServer.object("url", data.get("pandionPrivilegesUrl")));
    }
}

/*
 * Backend replacement (stubs/backend): a small working stand-in for the app's HTTP backend, on the
 * JDK's built-in com.sun.net.httpserver, listening on 127.0.0.1. It loads stubs/backend/data.json
 * at start and keeps that data in memory (changes are not written back). Every answer is computed
 * from the request and the data, in the JSON shape the app's model classes read:
 * MGW paths answer {"data": ...} or an error {"statusCode": n, "userMessage": {"title", "message"}};
 * the sales gateway (/mobilegateway/index.php/...) answers {"data": ...} or {"error": {"code", "message"}}.
 * The app reaches it through RequestBuilder.backendUrl (system property backend.url).
 *
 * Start: javac -d target/backend stubs/backend/java/backend/*.java && java -cp target/backend backend.BackendServer [port] [data file]
 * From tests: BackendServer server = BackendServer.start(0); RequestBuilder.backendUrl = server.getUrl(); ... server.stop();
 * More endpoints: a handler (Call → Reply) registered in register() as "METHOD /path" ("/path/*" for a
 * last path segment that is a value), reading and changing `data` (the data file's tree: maps, lists,
 * strings, Long/Double numbers, booleans). Requests are handled one at a time.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class BackendServer {

    /** Handles one endpoint: reads the call, returns the reply. */
    interface Endpoint {
        Reply handle(Call call) throws Exception;
    }

    /** A status and a JSON value (null for an empty body). */
    static final class Reply {
        final int status;
        final Object body;
        final Map<String, String> headers = new LinkedHashMap<>();
        /** The rate the body is sent at, a quarter second's worth at a time; 0 sends it at once. */
        int bytesPerSecond;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    /** A request the server cannot read (malformed body, parameter of the wrong form): answered 400. */
    static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    /** One request: method, path, query and form parameters, JSON body, headers. */
    static final class Call {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Object json;
        final HttpExchange exchange;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod().toUpperCase();
            path = exchange.getRequestURI().getPath();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(text, params);
                json = null;
            } else {
                json = text.trim().isEmpty() ? null : Json.parse(text);
            }
        }

        String param(String name) {
            return params.get(name);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A member of the JSON body object, or null. */
        Object body(String name) {
            return json instanceof Map ? ((Map<?, ?>) json).get(name) : null;
        }
    }

    private final Map<String, Object> data;
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    /** Auth header value given at login → user name. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Single sign-on ticket → user name. */
    private final Map<String, String> tickets = new ConcurrentHashMap<>();
    private HttpServer server;
    private final long startedAt = System.currentTimeMillis();
    /** Per endpoint: calls, total milliseconds, server errors. */
    private final Map<String, long[]> stats = new ConcurrentHashMap<>();

    public BackendServer(Map<String, Object> data) {
        this.data = data;
        register();
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the shipped data file. */
    public static BackendServer start(int port) throws IOException {
        return start(port, defaultDataFile());
    }

    public static BackendServer start(int port, Path dataFile) throws IOException {
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) Json.parse(
                new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        long days = java.time.temporal.ChronoUnit.DAYS.between(DATA_DAY, LocalDate.now());
        moveDates(data.get("bookings"), Math.max(0, (days + 6) / 7 * 7));
        moveDates(data.get("charterBookings"), Math.max(0, (days + 6) / 7 * 7));
        // A booking marked "leavesWithinADay" (a daily flight) moves by whole days to leave within 24 hours of now
        for (Object booking : list(data.get("bookings"))) {
            if (Boolean.TRUE.equals(map(booking).get("leavesWithinADay"))) {
                String leaves = (String) map(list(map(booking).get("legs")).get(0)).get("departure_gmt");
                moveDates(booking, Math.floorDiv(System.currentTimeMillis() / 1000 - java.time.Instant.parse(leaves).getEpochSecond(), 86400) + 1);
            }
        }
        BackendServer backend = new BackendServer(data);
        backend.listen(port);
        return backend;
    }

    // The bookings of the data file are written as seen on this day; at start they move on by whole weeks
    // (so their weekdays still match the weekly schedule) to lie as far ahead of today as they were then.
    static final LocalDate DATA_DAY = LocalDate.of(2026, 12, 16);

    @SuppressWarnings("unchecked")
    private static Object moveDates(Object node, long days) {
        if (node instanceof Map) {
            ((Map<String, Object>) node).replaceAll((key, value) -> moveDates(value, days));
        } else if (node instanceof List) {
            ((List<Object>) node).replaceAll(value -> moveDates(value, days));
        } else if (node instanceof String && ((String) node).matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            String text = (String) node;
            return LocalDate.parse(text.substring(0, 10)).plusDays(days) + text.substring(10);
        }
        return node;
    }

    // stubs/backend/data.json, found from the working directory or the property backend.data
    static Path defaultDataFile() {
        String given = System.getProperty("backend.data");
        if (given != null) {
            return Paths.get(given);
        }
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve("stubs/backend/data.json");
            if (Files.exists(candidate)) {
                return candidate;
            }
            dir = dir.getParent();
        }
        throw new IllegalStateException("stubs/backend/data.json not found; set -Dbackend.data");
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the app's setting backend.url. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer backend = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("Backend replacement listening on " + backend.getUrl()
                + " (run the app with backend.url=" + backend.getUrl() + ")");
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        Call call;
        try {
            call = new Call(exchange);
        } catch (RuntimeException e) {
            call = null;
        }
        try {
            if (call == null) {
                throw new BadRequest("The request body is not JSON.");
            }
            Endpoint endpoint = endpoints.get(call.method + " " + call.path);
            if (endpoint == null) {
                // Paths ending in a value: "POST /a/b/*" answers /a/b/<value>
                int slash = call.path.lastIndexOf('/');
                endpoint = slash > 0 ? endpoints.get(call.method + " " + call.path.substring(0, slash) + "/*") : null;
            }
            // Paths with values inside: "GET /a/**" answers every /a/... (its handler reads the path)
            for (int cut = call.path.lastIndexOf('/'); endpoint == null && cut > 0; cut = call.path.lastIndexOf('/', cut - 1)) {
                endpoint = endpoints.get(call.method + " " + call.path.substring(0, cut) + "/**");
            }
            if (endpoint == null && call.method.equals("POST")) {
                // The sales gateway takes GET and POST alike
                endpoint = call.path.startsWith(SG) ? endpoints.get("GET " + call.path) : null;
            }
            if (endpoint == null) {
                reply = endpointExists(call.path) ? mgwError(405, 405, "Method not allowed", call.method)
                        : mgwError(404, 404, "Not found", "No endpoint " + call.path);
            } else {
                long started = System.nanoTime();
                synchronized (data) {
                    reply = endpoint.handle(call);
                }
                record(call.method + " " + call.path, (System.nanoTime() - started) / 1_000_000, reply.status >= 500);
            }
        } catch (BadRequest | NumberFormatException | java.time.format.DateTimeParseException | ClassCastException e) {
            reply = mgwError(400, 400, "Bad request", e.getMessage());
        } catch (Exception e) {
            reply = mgwError(500, 500, "Server error", String.valueOf(e));
        }
        byte[] bytes = reply.body == null ? new byte[0] : reply.body instanceof byte[] ? (byte[]) reply.body : Json.write(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        boolean noBody = reply.status == 304 || reply.status == 204;
        exchange.sendResponseHeaders(reply.status, noBody ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            int chunk = reply.bytesPerSecond > 0 ? Math.max(1, reply.bytesPerSecond / 4) : Math.max(1, bytes.length);
            for (int from = 0; !noBody && from < bytes.length; from += chunk) {
                if (from > 0) {
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                out.write(bytes, from, Math.min(chunk, bytes.length - from));
                out.flush();
            }
        }
    }

    private boolean endpointExists(String path) {
        for (String key : endpoints.keySet()) {
            if (key.endsWith(" " + path)) {
                return true;
            }
        }
        return false;
    }

    // ---- endpoints ----

    static final String SG = "/mobilegateway/index.php";

    private void register() {
        ApxContent.register(endpoints, data);  // the content SDK's server (ApxContent.java)
        // start of the app
        endpoints.put("GET /mgw/v2/user/init", this::userInit);
        endpoints.put("GET /mgw/user/getCountries", this::countries);
        endpoints.put("GET /mgw/user/getCountriesForSignUp", this::countries);
        endpoints.put("GET /mgw/version/validateVersion", this::validateVersion);
        endpoints.put("GET /mgw/user/toc/latest", this::latestToc);
        endpoints.put("POST /mgw/user/toc/accept", this::acceptToc);
        endpoints.put("POST /mgw/greeting/getWelcomeMessage", this::welcomeMessage);
        endpoints.put("GET " + SG + "/digitalmedia/catalog", this::catalog);
        // account
        endpoints.put("POST /mgw/v2/user/login", this::login);
        endpoints.put("GET /mgw/v2/user/getProfile", this::profile);
        endpoints.put("GET /mgw/user/getSsoTicket", this::ssoTicket);
        endpoints.put("POST /mgw/user/changePassword", this::changePassword);
        endpoints.put("POST /mgw/user/credentialRecovery", this::credentialRecovery);
        endpoints.put("GET /mgw/user/validateEmail", this::validateEmail);
        endpoints.put("POST /mgw/user/signUp", this::signUp);
        endpoints.put("POST /mgw/v2/user/updateProfile", this::updateProfile);
        endpoints.put("POST /mgw/user/toggleBeta", this::toggleBeta);
        endpoints.put("GET /mgw/user/otp", this::oneTimePassword);
        endpoints.put("POST /mgw/subscriptions", this::pushSubscriptions);
        // loyalty
        endpoints.put("GET /mgw/eurobonus/getAccount", this::euroBonusAccount);
        endpoints.put("GET /mgw/eurobonus/dashboard", this::dashboard);
        endpoints.put("GET /mgw/eurobonus/generateQr", this::qrCode);
        endpoints.put("GET /mgw/eurobonus/getTierLevelBenefits", this::tierBenefits);
        endpoints.put("GET /mgw/eurobonus/getActivites", this::activities);
        endpoints.put("POST /mgw/eurobonus/saveSupportInfo", this::saveSupportInfo);
        endpoints.put("GET /mgw/eurobonus/getFirstSupportInfo", this::supportInfo);
        endpoints.put("POST /mgw/booking/createUpgradeLink", this::upgradeLink);
        // content links and the status of this server
        endpoints.put("GET /mgw/content/getBpTermsLink", call -> ok(map(data.get("contentLinks")).get("boardingPassTerms")));
        endpoints.put("GET /mgw/content/getSignUpTermsLink", call -> ok(map(data.get("toc")).get("url")));
        endpoints.put("GET /mgw/dashboard/status", this::dashboardStatus);
        // partners and feedback
        endpoints.put("POST /mgw/hotel/getDeeplink", this::hotelDeeplink);
        endpoints.put("POST /mgw/carRental/getDeeplink", this::carRentalDeeplink);
        endpoints.put("POST /mgw/rateCrew/rate", this::rateCrew);
        endpoints.put("POST /mgw/feedback/send", this::feedback);
        // travel pass
        endpoints.put("GET " + SG + "/travelpass/products", this::tpProducts);
        endpoints.put("GET " + SG + "/travelpass/bookings", this::tpBookings);
        // bookings
        endpoints.put("GET /reservation/pnrlist", this::pnrList);
        endpoints.put("GET /reservation/booking", this::booking);
        endpoints.put("POST /reservation/booking", this::groupBooking);
        endpoints.put("POST /mgw/v2/registerPnrs", this::registerPnrs);
        // flight status and media
        endpoints.put("GET /mgw/flightstatus/byFlight", this::flightStatusByFlight);
        endpoints.put("GET /mgw/flightstatus/byAirport", this::flightStatusByAirport);
        endpoints.put("GET " + SG + "/digitalmedia/confirmDownload", this::confirmDownload);
        endpoints.put("GET " + SG + "/digitalmedia/readlyRedeemUrl", this::readlyRedeemUrl);
        endpoints.put("GET /dm/*", this::digitalMediaFile);
        // airports (the Retrofit airport API: whole answer, no "data" envelope)
        endpoints.put("GET /airport/all", this::airports);
        endpoints.put("GET /airport/forecast", this::forecast);
        endpoints.put("GET /maps/*", this::airportMap);
        // ground transport and parking
        endpoints.put("GET /mgw/rejseplanen/nextDepartures", this::rejseplanenDepartures);
        endpoints.put("GET /mgw/groundTransport/getDefaultStation", this::defaultStation);
        endpoints.put("POST /mgw/groundTransport/saveDefaultStation", this::saveDefaultStation);
        endpoints.put("GET /mgw/arlandaexpress/nextDeparturesFromStation", this::arlandaExpress);
        endpoints.put("GET /mgw/flytoget/nextDepartures", this::flytogetDepartures);
        // crew inspection report
        endpoints.put("GET /mgw/inspectionform/getReport", this::inspectionReport);
        endpoints.put("POST /mgw/inspectionform/saveReport", this::saveInspectionReport);
        endpoints.put("GET /mgw/uber/fareEstimates", this::uberEstimates);
        endpoints.put("GET /mgw/parking/getCard", this::parkingCard);
        // connections between members
        endpoints.put("GET /mgw/connections/getConnectionLink", this::connectionLink);
        endpoints.put("GET /mgw/connections/getConnections", this::connections);
        endpoints.put("POST /mgw/connections/acceptConnection", this::acceptConnection);
        endpoints.put("GET /mgw/v2/connections/getConnection", this::connection);
        endpoints.put("POST /mgw/connections/deleteConnections", this::deleteConnections);
        endpoints.put("POST /mgw/connections/toggleSharedConnection", this::toggleSharedConnection);
        endpoints.put("POST /mgw/connections/requestPersonalInformation", this::requestPersonalInformation);
        endpoints.put("POST /mgw/connections/acceptPersonalInformationRequest", this::answerPersonalInformation);
        endpoints.put("POST /mgw/connections/declinePersonalInformationRequest", this::answerPersonalInformation);
        // loyalty: partner map, credit cards, points shop, privileges
        LoyaltyEndpoints.register(this, endpoints, data);
        // check-in, boarding passes and frequent flyer numbers of a booking
        CheckinEndpoints.register(this, endpoints, data);
        // new booking (availability to payment) and stored payment cards
        BookingEndpoints.register(this, endpoints, data);
        // lounge
        endpoints.put("GET /mgw/activity/booking/getLoungeCard", this::loungeCard);
        endpoints.put("GET /mgw/activity/booking/getLoungeInfo", this::loungeInfo);
        endpoints.put("GET /mgw/activity/booking/getTimeTable", this::timeTable);
        endpoints.put("POST /mgw/activity/booking/makeBooking", this::makeLoungeBooking);
        endpoints.put("DELETE /mgw/activity/booking/cancelBooking", this::cancelLoungeBooking);
        endpoints.put("GET /mgw/activity/booking/getLoungeBookings", this::loungeBookings);
        endpoints.put("POST /mgw/activity/booking/registerBPs", this::registerBoardingPasses);
    }

    private Reply userInit(Call call) {
        Map<String, Object> init = new LinkedHashMap<>(map(data.get("init")));
        Map<String, Object> user = sessionUser(call);
        List<Object> roles = user != null ? list(user.get("userRoles")) : new ArrayList<>();
        init.put("userRoles", roles);
        init.put("isBetaEnabled", user != null && Boolean.TRUE.equals(map(user.get("profile")).get("isBeta")));
        // the airports' maps are served here (airportMap)
        init.put("airportMapUrlFormat", String.valueOf(init.get("airportMapUrlFormat")).replace("https://content.example/", getUrl() + "/"));
        return ok(init);
    }

    private Reply countries(Call call) throws Exception {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("countries", data.get("countries"));
        response.put("zipCodeErrorString", data.get("zipCodeErrorString"));
        String etag = "\"" + hash(Json.write(response)) + "\"";
        // If-None-Match is compared to the ETag as one exact string. HTTP also allows a
        // comma-separated list of tags, weak tags (W/"...") and "*"; each of those falls through
        // to a full 200 answer here instead of 304.
        Reply reply = etag.equals(call.header("If-None-Match")) ? new Reply(304, null) : ok(response);
        reply.headers.put("ETag", etag);
        return reply;
    }

    private Reply validateVersion(Call call) {
        String version = call.param("version");
        if (version == null || version.isEmpty()) {
            return mgwError(400, 400, "Version check", "Missing version");
        }
        Map<String, Object> app = map(data.get("app"));
        if (compareVersions(version, (String) app.get("minimumVersion")) < 0) {
            return ok(versionInfo((String) app.get("forceUpgradeMessage"), true));
        }
        if (compareVersions(version, (String) app.get("latestVersion")) < 0) {
            return ok(versionInfo((String) app.get("upgradeMessage"), false));
        }
        return ok(null);
    }

    private static Map<String, Object> versionInfo(String message, boolean force) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("message", message);
        info.put("forceUpgrade", force);
        return info;
    }

    private Reply latestToc(Call call) {
        Map<String, Object> toc = map(data.get("toc"));
        Map<String, Object> user = sessionUser(call);
        int version = ((Number) toc.get("version")).intValue();
        Map<String, Object> result = new LinkedHashMap<>(toc);
        result.put("required", user != null && number(user.get("acceptedTocVersion")) < version);
        if (user != null && !Boolean.TRUE.equals(result.get("required"))) {
            // the home screen prompts on every answer: a member who has accepted these terms gets none
            return mgwError(404, 404, "Terms and conditions", "There are no new terms.");
        }
        // LatestTocRequest reads the whole answer, with the terms under "data"
        return new Reply(200, object("data", result));
    }

    private Reply acceptToc(Call call) {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        Object version = call.body("version");
        int latest = number(map(data.get("toc")).get("version"));
        if (!(version instanceof Number) || ((Number) version).intValue() != latest) {
            return mgwError(400, 400, "Terms and conditions", "These are not the latest terms.");
        }
        user.put("acceptedTocVersion", latest);
        return ok(object("version", latest));
    }

    // Greets by the time of day (of localDate when it has a time, else now) and the first name;
    // on the birthday (birthDate "MM/dd/yyyy", as the app sends it) the answer is an alert.
    private Reply welcomeMessage(Call call) {
        String firstName = (String) call.body("firstName");
        String localDate = (String) call.body("localDate");
        String birthDate = (String) call.body("birthDate");
        LocalDateTime now = parseLocal(localDate);
        int hour = now.getHour();
        String greeting = hour < 5 ? "Good night" : hour < 10 ? "Good morning" : hour < 18 ? "Good day" : "Good evening";
        String name = firstName == null || firstName.isEmpty() ? "" : ", " + firstName;
        String today = String.format("%02d/%02d", now.getMonthValue(), now.getDayOfMonth());
        boolean birthday = birthDate != null && birthDate.length() >= 5 && birthDate.substring(0, 5).equals(today);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("welcomeMessage", greeting + name + "!");
        result.put("alert", birthday);
        result.put("alertMessage", birthday ? "Happy birthday" + name + "!" : null);
        return ok(result);
    }

    private Reply catalog(Call call) {
        // The download and cover links of the items point at this server's /dm/ files
        List<Object> catalogs = new ArrayList<>();
        String here = "http://" + call.exchange.getLocalAddress().getHostString() + ":" + call.exchange.getLocalAddress().getPort();
        for (Object catalog : list(data.get("catalog"))) {
            Map<String, Object> copy = new LinkedHashMap<>(map(catalog));
            List<Object> items = new ArrayList<>();
            for (Object item : list(copy.get("items"))) {
                Map<String, Object> linked = new LinkedHashMap<>(map(item));
                for (String key : new String[]{"fileUrl", "coverUrl"}) {
                    if (linked.get(key) instanceof String) {
                        linked.put(key, ((String) linked.get(key)).replace("https://content.example/dm/", here + "/dm/"));
                    }
                }
                items.add(linked);
            }
            copy.put("items", items);
            catalogs.add(copy);
        }
        return ok(catalogs);
    }

    private Reply login(Call call) {
        String userName = (String) call.body("userName");
        String password = (String) call.body("password");
        if (userName == null || userName.trim().isEmpty() || password == null || password.isEmpty()) {
            return mgwError(400, 400, "Log in", "Enter your user name and password.");
        }
        Map<String, Object> user = findUser(userName.trim());
        if (user == null || !password.equals(user.get("password"))) {
            return mgwError(401, 401, "Log in failed", "The user name or password is wrong.");
        }
        Map<String, Object> result = newSession(user);
        result.put("userProfile", profileOf(user));
        result.put("temporaryPassword", Boolean.TRUE.equals(user.get("temporaryPassword")));
        return ok(result);
    }

    private Reply profile(Call call) {
        Map<String, Object> user = sessionUser(call);
        return user == null ? notLoggedIn() : ok(profileOf(user));
    }

    private Reply changePassword(Call call) {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        Object oldPassword = call.body("oldPassword");
        Object newPassword = call.body("newPassword");
        // After logging in with a temporary password the app does not ask for it again
        if (!Boolean.TRUE.equals(user.get("temporaryPassword")) && !user.get("password").equals(oldPassword)) {
            return mgwError(400, 400, "Change password", "The current password is wrong.");
        }
        if (!(newPassword instanceof String) || ((String) newPassword).length() < 6) {
            return mgwError(400, 400, "Change password", "The new password must have at least 6 characters.");
        }
        if (call.body("repeatPassword") != null && !newPassword.equals(call.body("repeatPassword"))) {
            return mgwError(400, 400, "Change password", "The new passwords do not match.");
        }
        if (newPassword.equals(oldPassword)) {
            return mgwError(400, 400, "Change password", "Choose a password you have not used before.");
        }
        user.put("password", newPassword);
        user.remove("temporaryPassword");
        map(map(user.get("profile")).computeIfAbsent("passwordInformation", k -> new LinkedHashMap<>())).put("passwordExpired", false);
        map(map(user.get("profile")).get("passwordInformation")).put("daysUntilExpiry", 365);
        // A new session replaces the old one
        sessions.remove(call.header("Authorization"));
        return ok(newSession(user));
    }

    private Map<String, Object> newSession(Map<String, Object> user) {
        String token = "MGW " + UUID.randomUUID();
        sessions.put(token, (String) user.get("userName"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("authHeader", token);
        result.put("snowfallAuthHeader", "SF " + UUID.randomUUID());
        return result;
    }

    private Reply credentialRecovery(Call call) {
        Object value = call.body("criteriaValue");
        if (!(value instanceof String) || ((String) value).trim().isEmpty()) {
            return mgwError(400, 400, "Forgot password", "Enter your e-mail address or member number.");
        }
        Map<String, Object> user = findUser(((String) value).trim());
        if (user == null) {
            return mgwError(404, 404, "Forgot password", "We could not find an account for " + value + ".");
        }
        // The temporary password that would be e-mailed
        String temporary = "T" + Integer.toString(Math.abs(UUID.randomUUID().hashCode()) % 1000000);
        user.put("password", temporary);
        user.put("temporaryPassword", true);
        return ok(object("sentTo", user.get("userName")));
    }

    private Reply validateEmail(Call call) {
        String email = call.param("email");
        Map<String, Object> result = new LinkedHashMap<>();
        if (email == null || !email.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) {
            result.put("valid", false);
            result.put("message", "Enter a valid e-mail address.");
        } else if (findUser(email) != null) {
            result.put("valid", false);
            result.put("message", "There is already an account for this e-mail address.");
        } else {
            result.put("valid", true);
            result.put("message", null);
        }
        return ok(result);
    }

    // Creates the account with a new member number
    private Reply signUp(Call call) {
        String userName = (String) call.body("userName");
        String password = (String) call.body("password");
        String firstName = (String) call.body("firstName");
        String lastName = (String) call.body("lastName");
        if (userName == null || !userName.contains("@") || password == null || password.length() < 6
                || firstName == null || firstName.trim().isEmpty() || lastName == null || lastName.trim().isEmpty()) {
            return mgwError(400, 400, "Sign up", "Fill in your name, e-mail address and a password of at least 6 characters.");
        }
        if (findUser(userName) != null) {
            return mgwError(409, 409, "Sign up", "There is already an account for this e-mail address.");
        }
        List<Object> users = list(data.get("users"));
        String ebNumber = String.format("EBB%09d", 700000000 + users.size());
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("UserName", userName);
        profile.put("FirstName", firstName.trim());
        profile.put("LastName", lastName.trim());
        profile.put("Email", userName);
        profile.put("Mobile", call.body("phoneNumber"));
        profile.put("Gender", call.body("gender"));
        // sent as yyyy-MM-dd; profiles answer it with the time of day, as ProfileModel reads it
        profile.put("BirthDate", call.body("dateOfBirth") == null ? null : call.body("dateOfBirth") + "T00:00:00");
        // the account screens read the gender from the title
        profile.put("Title", "Male".equals(call.body("gender")) ? "Mr" : "Female".equals(call.body("gender")) ? "Ms" : null);
        profile.put("CountryCode", call.body("countryCode"));
        profile.put("countryName", countryName(call.body("countryCode")));
        profile.put("eurobonusNumber", ebNumber);
        profile.put("travelPassNumbers", new ArrayList<>());
        profile.put("mgwUserId", 1000 + users.size() + 1);
        Map<String, Object> euroBonus = new LinkedHashMap<>();
        euroBonus.put("euroBonusNumber", ebNumber.substring(3));
        euroBonus.put("memberSince", LocalDate.now().toString());
        euroBonus.put("totalPointsToUse", 0);
        euroBonus.put("currentTierLevelCode", "EBB");
        euroBonus.put("currentTierLevelName", "Basic");
        euroBonus.put("nextTierLevelCode", "EBS");
        euroBonus.put("nextTierLevelName", "Silver");
        euroBonus.put("qualifyingPoints", 0);
        euroBonus.put("flightsFlownThisYear", 0);
        // no qualifying period yet: "false", which the account screen shows as " - "
        euroBonus.put("qualifyingPeriodStartDate", "false");
        euroBonus.put("qualifyingPeriodEndDate", "false");
        euroBonus.put("pointExpiries", new ArrayList<>());
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userName", userName);
        user.put("password", password);
        user.put("userRoles", new ArrayList<>(List.of("ROLE_USER")));
        user.put("acceptedTocVersion", call.body("tocVersion") instanceof Number ? call.body("tocVersion") : 0);
        user.put("profile", profile);
        user.put("euroBonus", euroBonus);
        user.put("activity", new ArrayList<>());
        user.put("travelPasses", new ArrayList<>());
        users.add(user);
        return ok(object("euroBonusNumber", ebNumber));
    }

    private Reply updateProfile(Call call) {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        Map<String, Object> profile = map(user.get("profile"));
        String email = (String) call.body("email");
        if (email != null && !email.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) {
            return mgwError(400, 400, "My details", "Enter a valid e-mail address.");
        }
        // the code oneTimePassword sent confirms the change, once
        if (call.body("oneTimePassword") == null || !call.body("oneTimePassword").equals(user.get("oneTimePassword"))) {
            return mgwError(400, 400, "My details", "The code is not the one we sent you. Check it, or ask for a new code.");
        }
        user.remove("oneTimePassword");
        String[][] fields = {{"email", "Email"}, {"mobile", "Mobile"}, {"address", "AddressLine1"}, {"zipCode", "ZipCode"},
                {"city", "CityName"}, {"countryCode", "CountryCode"}, {"stateCode", "countyStateCode"}};
        for (String[] field : fields) {
            Object value = call.body(field[0]);
            if (value != null) {
                profile.put(field[1], value);
            }
        }
        if (call.body("countryCode") != null) {
            profile.put("countryName", countryName(call.body("countryCode")));
        }
        return ok(profileOf(user));
    }

    // the name of a country in the list getCountries serves
    private Object countryName(Object code) {
        for (Object country : list(data.get("countries"))) {
            if (map(country).get("code").equals(code)) {
                return map(country).get("name");
            }
        }
        return null;
    }

    private Reply toggleBeta(Call call) {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        Map<String, Object> profile = map(user.get("profile"));
        Object wanted = call.body("betaEnabled");
        boolean enabled = wanted instanceof Boolean ? (Boolean) wanted : !Boolean.TRUE.equals(profile.get("isBeta"));
        profile.put("isBeta", enabled);
        // ToggleBetaTask reads "status" at the top: 1 = beta on, 0 = off
        return new Reply(200, object("status", enabled ? 1 : 0));
    }

    private Reply oneTimePassword(Call call) {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        String type = call.param("notificationType");
        if (!"SMS".equalsIgnoreCase(type) && !"EMAIL".equalsIgnoreCase(type)) {
            return mgwError(400, 400, "One-time code", "Choose SMS or e-mail.");
        }
        String code = String.format("%06d", Math.abs(UUID.randomUUID().hashCode()) % 1000000);
        user.put("oneTimePassword", code);
        return ok(object("sentTo", "SMS".equalsIgnoreCase(type) ? map(user.get("profile")).get("Mobile") : user.get("userName")));
    }

    private Reply pushSubscriptions(Call call) {
        Object token = call.body("token");
        if (!(token instanceof String) || ((String) token).isEmpty()) {
            return mgwError(400, 400, "Notifications", "Missing push token.");
        }
        Map<String, Object> all = map(data.computeIfAbsent("pushSubscriptions", k -> new LinkedHashMap<>()));
        Map<String, Object> mine = map(all.computeIfAbsent((String) token, k -> new LinkedHashMap<>()));
        for (Object subscription : list(call.body("subscriptions"))) {
            mine.put((String) map(subscription).get("notificationType"), map(subscription).get("enabled"));
        }
        return ok(mine);
    }

    private Reply ssoTicket(Call call) {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        String ticket = UUID.randomUUID().toString();
        tickets.put(ticket, (String) user.get("userName"));
        return ok(ticket);
    }

    private Reply euroBonusAccount(Call call) {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        Map<String, Object> account = new LinkedHashMap<>(map(user.get("euroBonus")));
        account.put("lastUpdated", LocalDate.now().toString());
        return ok(account);
    }

    // Flights, time in the air, distance and award trips of the last 3 months (short) and the last
    // 12 months (long), summed from the member's activity
    private Reply dashboard(Call call) {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        LocalDate today = LocalDate.now();
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("shortTime", activitySum(user, today.minusMonths(3), today));
        result.put("longTime", activitySum(user, today.minusMonths(12), today));
        return ok(result);
    }

    private static Map<String, Object> activitySum(Map<String, Object> user, LocalDate from, LocalDate to) {
        int flights = 0;
        int minutes = 0;
        int km = 0;
        int awards = 0;
        for (Object entry : list(user.get("activity"))) {
            Map<String, Object> activity = map(entry);
            LocalDate date = LocalDate.parse((String) activity.get("date"));
            if (!date.isBefore(from) && !date.isAfter(to)) {
                flights += number(activity.get("flights"));
                minutes += number(activity.get("minutes"));
                km += number(activity.get("km"));
                awards += Boolean.TRUE.equals(activity.get("award")) ? 1 : 0;
            }
        }
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("flights", String.valueOf(flights));
        values.put("hoursInTheAir", String.valueOf(Math.round(minutes / 60.0)));
        values.put("km", String.valueOf(km));
        values.put("aroundTheWorld", String.format(java.util.Locale.ROOT, "%.2f", km / 40075.0));
        values.put("awardTickets", String.valueOf(awards));
        Map<String, Object> period = new LinkedHashMap<>();
        period.put("data", values);
        period.put("from", from.toString());
        period.put("to", to.toString());
        return period;
    }

    // A PNG image whose squares are drawn from the member number and level (not a real QR code)
    private Reply qrCode(Call call) throws Exception {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        String ebNumber = (String) map(user.get("euroBonus")).get("euroBonusNumber");
        String level = call.param("eurobonusLevel");
        byte[] png = Png.code(hashBytes(ebNumber + "|" + (level == null ? "" : level)));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("base64", Base64.getEncoder().encodeToString(png));
        result.put("euroBonusNumber", ebNumber);
        return ok(result);
    }

    private Reply tpProducts(Call call) {
        Map<String, Object> user = ticketUser(call);
        return user == null ? sgError(401, 401, "The ticket is not valid.") : ok(user.get("travelPasses"));
    }

    private Reply tpBookings(Call call) {
        Map<String, Object> user = ticketUser(call);
        if (user == null) {
            return sgError(401, 401, "The ticket is not valid.");
        }
        String ebNumber = (String) map(user.get("profile")).get("eurobonusNumber");
        List<Object> pnrs = new ArrayList<>();
        for (Object booking : list(data.get("bookings"))) {
            if (Boolean.TRUE.equals(map(booking).get("isTravelPass")) && ebNumber.equals(map(booking).get("ebNumber"))) {
                pnrs.add(map(booking).get("pnr"));
            }
        }
        return ok(object("pnr", pnrs));
    }

    private Reply pnrList(Call call) {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        String ebNumber = call.param("ebNumber");
        String own = (String) map(user.get("profile")).get("eurobonusNumber");
        if (ebNumber != null && !ebNumber.equals(own)) {
            return mgwError(403, 403, "Bookings", "These bookings belong to another member.");
        }
        List<Object> pnrs = new ArrayList<>();
        for (Object booking : list(data.get("bookings"))) {
            if (own.equals(map(booking).get("ebNumber"))) {
                pnrs.add(map(booking).get("pnr"));
            }
        }
        // PnrListTask reads the whole answer
        return new Reply(200, object("pnrList", pnrs));
    }

    private Reply booking(Call call) {
        String pnr = call.param("pnr");
        String lastName = call.param("lastname");
        Map<String, Object> booking = findBooking(pnr);
        Map<String, Object> user = sessionUser(call);
        boolean owner = booking != null && user != null
                && map(user.get("profile")).get("eurobonusNumber").equals(booking.get("ebNumber"));
        if (booking == null || (lastName == null && !owner)
                || (lastName != null && !lastName.equalsIgnoreCase((String) booking.get("lastName")))) {
            return mgwError(404, 1005, "Booking not found",
                    "We could not find a booking with this reference and last name.");
        }
        if (Boolean.TRUE.equals(booking.get("isGroupBooking"))) {
            return mgwError(400, 3, "Group booking", "This is a group booking: enter the names of the travellers to open it.");
        }
        if (Boolean.TRUE.equals(booking.get("waitingToBeIssued"))) {
            return mgwError(400, 1, "Booking", "The tickets of this booking are not issued yet.");
        }
        Map<String, Object> result = new LinkedHashMap<>(booking);
        result.remove("ebNumber");
        result.put("legs", timedLegs(booking));
        // BookingTask reads the whole answer as the booking
        return new Reply(200, result);
    }

    // each leg also carries its departure and arrival as epoch seconds and its duration ("H:MM"),
    // from its GMT times
    private static List<Object> timedLegs(Map<String, Object> booking) {
        List<Object> legs = new ArrayList<>();
        for (Object leg : list(booking.get("legs"))) {
            Map<String, Object> timed = new LinkedHashMap<>(map(leg));
            if (timed.get("departure_gmt") instanceof String && timed.get("arrival_gmt") instanceof String) {
                long minutes = java.time.Duration.between(java.time.Instant.parse((String) timed.get("departure_gmt")),
                        java.time.Instant.parse((String) timed.get("arrival_gmt"))).toMinutes();
                timed.put("duration", String.format("%d:%02d", minutes / 60, minutes % 60));
            }
            for (String end : new String[]{"departure", "arrival"}) {
                if (timed.get(end + "_gmt") instanceof String) {
                    timed.put(end + "_gmt_ts", java.time.Instant.parse((String) timed.get(end + "_gmt")).getEpochSecond());
                    // the app reads the GMT times as "yyyy-MM-dd HH:mm" (Leg, BookingController)
                    timed.put(end + "_gmt", ((String) timed.get(end + "_gmt")).substring(0, 16).replace('T', ' '));
                }
            }
            legs.add(timed);
        }
        return legs;
    }

    // A group booking opened with the names of some of its travellers: the booking with just them
    private Reply groupBooking(Call call) {
        Map<String, Object> booking = findBooking((String) call.body("pnr"));
        List<Object> travelers = list(call.body("travelers"));
        if (booking == null || travelers.isEmpty()) {
            return mgwError(404, 1005, "Booking not found", "We could not find a booking with this reference and these names.");
        }
        List<Object> matched = new ArrayList<>();
        for (Object wanted : travelers) {
            Object found = null;
            for (Object traveller : list(booking.get("travellers"))) {
                if (String.valueOf(map(wanted).get("firstName")).equalsIgnoreCase((String) map(traveller).get("firstname"))
                        && String.valueOf(map(wanted).get("lastName")).equalsIgnoreCase((String) map(traveller).get("lastname"))) {
                    found = traveller;
                }
            }
            if (found == null) {
                return mgwError(404, 1005, "Booking not found", map(wanted).get("firstName") + " "
                        + map(wanted).get("lastName") + " is not in this booking.");
            }
            matched.add(found);
        }
        Map<String, Object> result = new LinkedHashMap<>(booking);
        result.remove("ebNumber");
        result.put("travellers", matched);
        result.put("lastName", map(travelers.get(0)).get("lastName"));
        result.put("legs", timedLegs(booking));
        return new Reply(200, result);
    }

    private Reply registerPnrs(Call call) {
        Object token = call.body("token");
        if (!(token instanceof String) || ((String) token).isEmpty()) {
            return mgwError(400, 400, "Push", "Missing push token.");
        }
        Map<String, Object> registrations = map(data.computeIfAbsent("pushRegistrations", k -> new LinkedHashMap<>()));
        registrations.put((String) token, call.body("bookings"));
        return ok(object("registered", list(call.body("bookings") == null ? new ArrayList<>() : call.body("bookings")).size()));
    }

    private Map<String, Object> findLounge(String airport) {
        for (Object lounge : list(data.get("lounges"))) {
            if (map(lounge).get("airportCode").equals(airport)) {
                return map(lounge);
            }
        }
        return null;
    }

    // The card, with the user's bookings by service ("gym", "massage")
    private Reply loungeCard(Call call) {
        String airport = call.param("airportCode");
        Map<String, Object> lounge = findLounge(airport);
        if (lounge == null) {
            return mgwError(404, 404, "Lounge", "There is no lounge at " + airport + ".");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("autoEligible", lounge.get("autoEligible"));
        result.put("eligibleBookingClasses", lounge.get("eligibleBookingClasses"));
        result.put("loungeCard", lounge.get("loungeCard"));
        Map<String, Object> user = sessionUser(call);
        Map<String, Object> bookings = new LinkedHashMap<>();
        if (user != null) {
            for (Object made : list(lounge.get("bookings"))) {
                Map<String, Object> booking = map(made);
                if (user.get("userName").equals(booking.get("userName"))) {
                    Map<String, Object> single = new LinkedHashMap<>();
                    single.put("bookingId", booking.get("bookingId"));
                    single.put("fromTime", booking.get("fromTime"));
                    single.put("toTime", booking.get("toTime"));
                    single.put("price", booking.get("price"));
                    list(bookings.computeIfAbsent((String) booking.get("type"), k -> new ArrayList<>())).add(single);
                }
            }
        }
        result.put("bookings", bookings);
        return ok(result);
    }

    private Reply loungeInfo(Call call) {
        Map<String, Object> lounge = findLounge(call.param("airportCode"));
        if (lounge == null) {
            return mgwError(404, 404, "Lounge", "There is no lounge at " + call.param("airportCode") + ".");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("header", lounge.get("header"));
        for (Map.Entry<String, Object> service : map(lounge.get("services")).entrySet()) {
            Map<String, Object> info = new LinkedHashMap<>();
            for (String key : new String[]{"title", "text", "openHours", "prices"}) {
                info.put(key, map(service.getValue()).get(key));
            }
            result.put(service.getKey(), info);
        }
        return ok(result);
    }

    // The day's slots of a service: "free", "booked" (by this user, with its booking id) or
    // "unavailable" (full, or already begun)
    private Reply timeTable(Call call) {
        Map<String, Object> lounge = findLounge(call.param("airportCode"));
        String type = call.param("typeName");
        Map<String, Object> service = lounge == null ? null : map(map(lounge.get("services")).get(type));
        if (service == null || service.isEmpty()) {
            return mgwError(404, 404, "Lounge", "This service is not offered here.");
        }
        String date = call.param("date");
        Map<String, Object> user = sessionUser(call);
        java.time.LocalTime from = java.time.LocalTime.parse((String) service.get("from"));
        java.time.LocalTime to = java.time.LocalTime.parse((String) service.get("to"));
        int minutes = number(service.get("slotMinutes"));
        LocalDateTime now = LocalDateTime.now();
        List<Object> slots = new ArrayList<>();
        boolean mine = false;
        for (java.time.LocalTime start = from; start.isBefore(to); start = start.plusMinutes(minutes)) {
            String fromTime = start.toString();
            String toTime = start.plusMinutes(minutes).toString();
            int taken = 0;
            Object myBooking = null;
            for (Object made : list(lounge.get("bookings"))) {
                Map<String, Object> booking = map(made);
                if (type.equals(booking.get("type")) && date != null && date.equals(booking.get("date"))
                        && fromTime.equals(booking.get("fromTime"))) {
                    taken++;
                    if (user != null && user.get("userName").equals(booking.get("userName"))) {
                        myBooking = booking.get("bookingId");
                    }
                }
            }
            boolean begun = date != null && LocalDate.parse(date).atTime(start).isBefore(now);
            Map<String, Object> slot = new LinkedHashMap<>();
            slot.put("fromTime", fromTime);
            slot.put("toTime", toTime);
            if (myBooking != null) {
                slot.put("bookingId", myBooking);
                slot.put("availability", "booked");
                mine = true;
            } else {
                slot.put("availability", begun || taken >= number(service.get("capacity")) ? "unavailable" : "free");
            }
            slots.add(slot);
        }
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("price", service.get("price"));
        price.put("message", service.get("prices"));
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("body", service.get("text"));
        header.put("leftColumn", service.get("title"));
        header.put("rightColumn", service.get("openHours"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("priceTable", new ArrayList<>(List.of(price)));
        result.put("timeInfo", slots);
        result.put("header", header);
        result.put("purpose", type);
        result.put("hasBookingsByMe", mine);
        result.put("termsAndConditionsUrl", lounge.get("termsAndConditionsUrl"));
        return ok(result);
    }

    private Reply makeLoungeBooking(Call call) {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        Map<String, Object> lounge = findLounge((String) call.body("airportCode"));
        String type = (String) call.body("type");
        Map<String, Object> service = lounge == null ? new LinkedHashMap<>() : map(map(lounge.get("services")).get(type));
        String fromTime = (String) call.body("fromTime");
        if (service.isEmpty() || fromTime == null || !(call.body("deptTimeUtc") instanceof Number)) {
            return mgwError(400, 400, "Lounge booking", "This time cannot be booked.");
        }
        String date = java.time.Instant.ofEpochMilli(((Number) call.body("deptTimeUtc")).longValue())
                .atZone(java.time.ZoneOffset.UTC).toLocalDate().toString();
        int taken = 0;
        for (Object made : list(lounge.get("bookings"))) {
            Map<String, Object> booking = map(made);
            if (type.equals(booking.get("type")) && date.equals(booking.get("date")) && fromTime.equals(booking.get("fromTime"))) {
                if (user.get("userName").equals(booking.get("userName"))) {
                    return mgwError(409, 409, "Lounge booking", "You have already booked this time.");
                }
                taken++;
            }
        }
        if (taken >= number(service.get("capacity"))) {
            return mgwError(409, 409, "Lounge booking", "This time has just been booked by someone else.");
        }
        Map<String, Object> profile = map(user.get("profile"));
        String tier = (String) map(user.get("euroBonus")).get("currentTierLevelCode");
        int bookingId = number(data.getOrDefault("nextLoungeBookingId", 5000L));
        data.put("nextLoungeBookingId", bookingId + 1);
        Map<String, Object> booking = new LinkedHashMap<>();
        booking.put("bookingId", bookingId);
        booking.put("userName", user.get("userName"));
        booking.put("firstName", profile.get("FirstName"));
        booking.put("lastName", profile.get("LastName"));
        booking.put("tierLevel", tier);
        booking.put("type", type);
        booking.put("date", date);
        booking.put("fromTime", fromTime);
        booking.put("toTime", call.body("toTime"));
        booking.put("price", list(service.get("freeForTiers")).contains(tier) ? 0 : number(service.get("priceAmount")));
        list(lounge.get("bookings")).add(booking);
        return ok(object("bookingId", bookingId));
    }

    private Reply cancelLoungeBooking(Call call) {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        String id = call.param("bookingId");
        for (Object lounge : list(data.get("lounges"))) {
            for (Object made : list(map(lounge).get("bookings"))) {
                Map<String, Object> booking = map(made);
                if (String.valueOf(booking.get("bookingId")).equals(id)) {
                    boolean admin = list(user.get("userRoles")).contains("ROLE_MASSAGE_ADMIN");
                    if (!admin && !user.get("userName").equals(booking.get("userName"))) {
                        return mgwError(403, 403, "Lounge booking", "This booking is not yours.");
                    }
                    list(map(lounge).get("bookings")).remove(made);
                    return ok(object("bookingId", booking.get("bookingId")));
                }
            }
        }
        return mgwError(404, 404, "Lounge booking", "The booking was not found.");
    }

    // All bookings of a day, for the lounge staff (ROLE_MASSAGE_ADMIN)
    private Reply loungeBookings(Call call) {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        if (!list(user.get("userRoles")).contains("ROLE_MASSAGE_ADMIN")) {
            return mgwError(403, 403, "Lounge bookings", "Only lounge staff can see all bookings.");
        }
        Map<String, Object> lounge = findLounge(call.param("airportCode"));
        if (lounge == null) {
            return mgwError(404, 404, "Lounge", "There is no lounge at " + call.param("airportCode") + ".");
        }
        String date = call.param("date");
        List<Object> massage = new ArrayList<>();
        Map<String, Map<String, Object>> gym = new java.util.TreeMap<>();
        for (Object made : list(lounge.get("bookings"))) {
            Map<String, Object> booking = map(made);
            if (!String.valueOf(date).equals(booking.get("date"))) {
                continue;
            }
            Map<String, Object> single = new LinkedHashMap<>();
            for (String key : new String[]{"firstName", "lastName", "fromTime", "toTime", "tierLevel"}) {
                single.put(key, booking.get(key));
            }
            if ("massage".equals(booking.get("type"))) {
                massage.add(single);
            } else if ("gym".equals(booking.get("type"))) {
                Map<String, Object> slot = gym.computeIfAbsent((String) booking.get("fromTime"), k -> {
                    Map<String, Object> multi = new LinkedHashMap<>();
                    multi.put("fromTime", booking.get("fromTime"));
                    multi.put("toTime", booking.get("toTime"));
                    multi.put("bookings", new ArrayList<>());
                    return multi;
                });
                list(slot.get("bookings")).add(single);
            }
        }
        massage.sort((a, b) -> ((String) map(a).get("fromTime")).compareTo((String) map(b).get("fromTime")));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("massageBookings", massage);
        result.put("gymBookings", new ArrayList<>(gym.values()));
        return ok(result);
    }

    private Reply registerBoardingPasses(Call call) {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        List<Object> passes = list(call.body("boardingPasses"));
        user.put("loungeBoardingPasses", passes);
        return ok(object("registered", passes.size()));
    }

    private Reply flightStatusByFlight(Call call) {
        String flight = call.param("flight");
        LocalDate date = call.param("date") == null ? LocalDate.now() : LocalDate.parse(call.param("date"));
        if (flight == null || flight.isEmpty()) {
            return mgwError(400, 400, "Flight status", "Enter a flight number.");
        }
        // "1453" or "XA 1453" find XA1453
        String wanted = flight.replace(" ", "").toUpperCase();
        List<Object> flights = new ArrayList<>();
        for (Object scheduled : list(data.get("schedule"))) {
            String number = (String) map(scheduled).get("flightnumber");
            if ((number.equals(wanted) || number.endsWith(wanted.replaceFirst("^0+", "")) && wanted.matches("[0-9]+"))
                    && list(map(scheduled).get("days")).contains((long) date.getDayOfWeek().getValue())) {
                flights.add(flightStatus(map(scheduled), date));
            }
        }
        // no such flight that day: a search with no flights
        return ok(flights);
    }

    private Reply flightStatusByAirport(Call call) {
        String airport = call.param("airport");
        boolean arrivals = "arr".equals(call.param("direction"));
        LocalDate date = call.param("date") == null ? LocalDate.now() : LocalDate.parse(call.param("date"));
        List<Object> flights = new ArrayList<>();
        for (Object scheduled : list(data.get("schedule"))) {
            Map<String, Object> flight = map(scheduled);
            if (String.valueOf(airport).equals(flight.get(arrivals ? "dest_code" : "org_code"))
                    && list(flight.get("days")).contains((long) date.getDayOfWeek().getValue())) {
                flights.add(flightStatus(flight, date));
            }
        }
        String timeKey = arrivals ? "arrival_time" : "departure_time";
        flights.sort((a, b) -> ((String) map(a).get(timeKey)).compareTo((String) map(b).get(timeKey)));
        return ok(flights);
    }

    // A scheduled flight's status on a date, from the clock now and its delay in the data
    private static Map<String, Object> flightStatus(Map<String, Object> scheduled, LocalDate date) {
        Map<String, Object> status = new LinkedHashMap<>(scheduled);
        status.remove("days");
        status.remove("delayMinutes");
        status.remove("cancelled");
        int delay = number(scheduled.get("delayMinutes"));
        java.time.LocalTime departure = java.time.LocalTime.parse((String) scheduled.get("departure_time"));
        java.time.LocalTime arrival = java.time.LocalTime.parse((String) scheduled.get("arrival_time"));
        LocalDateTime departs = date.atTime(departure).plusMinutes(delay);
        LocalDateTime arrives = date.atTime(arrival).plusMinutes(delay);
        LocalDateTime now = LocalDateTime.now();
        String legStatus;
        if (Boolean.TRUE.equals(scheduled.get("cancelled"))) {
            legStatus = "CANCELLED";
        } else if (now.isAfter(arrives)) {
            legStatus = "ARRIVED";
            status.put("departure_time_actual", departs.toLocalTime().toString());
            status.put("arrival_time_actual", arrives.toLocalTime().toString());
        } else if (now.isAfter(departs)) {
            legStatus = "DEPARTED";
            status.put("departure_time_actual", departs.toLocalTime().toString());
            status.put("arrival_time_estimated", arrives.toLocalTime().toString());
        } else {
            legStatus = delay > 0 ? "DELAYED" : "SCHEDULED";
            if (delay > 0) {
                status.put("departure_time_estimated", departs.toLocalTime().toString());
                status.put("arrival_time_estimated", arrives.toLocalTime().toString());
            }
        }
        status.put("leg_status", legStatus);
        if (delay > 0) {
            status.put("departure_delay", String.valueOf(delay));
            status.put("arrival_delay", String.valueOf(delay));
        }
        // A gate is given from two hours before departure
        if (!"CANCELLED".equals(legStatus) && now.isAfter(departs.minusHours(2))) {
            status.put("departure_gate", String.valueOf((char) ('A' + Math.abs(scheduled.get("flightnumber").hashCode()) % 6))
                    + (1 + Math.abs(scheduled.get("flightnumber").hashCode()) % 30));
        }
        return status;
    }

    private Reply confirmDownload(Call call) {
        String uuid = call.param("uuid");
        for (Object catalog : list(data.get("catalog"))) {
            for (Object item : list(map(catalog).get("items"))) {
                if (map(item).get("uuid").equals(uuid)) {
                    Map<String, Object> downloads = map(data.computeIfAbsent("downloads", k -> new LinkedHashMap<>()));
                    int count = number(downloads.get(uuid)) + 1;
                    downloads.put(uuid, count);
                    return ok(object("downloads", count));
                }
            }
        }
        return sgError(404, 404, "Unknown item " + uuid);
    }

    // A downloadable item's file: a small PDF with a page per part, a game's zip with its
    // index.html, or a cover image (PNG)
    private Reply digitalMediaFile(Call call) throws IOException {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        Map<String, Object> item = null;
        for (Object catalog : list(data.get("catalog"))) {
            for (Object candidate : list(map(catalog).get("items"))) {
                for (String key : new String[]{"fileUrl", "coverUrl"}) {
                    if (String.valueOf(map(candidate).get(key)).endsWith("/dm/" + name)) {
                        item = map(candidate);
                    }
                }
            }
        }
        if (item == null) {
            return sgError(404, 404, "Unknown file " + name);
        }
        byte[] bytes;
        String type;
        if (name.endsWith(".png")) {
            bytes = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
            type = "image/png";
        } else if (name.endsWith(".zip")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("index.html"));
                zip.write(("<html><body><h1>" + item.get("title") + "</h1><p id=\"score\">0</p></body></html>").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            bytes = out.toByteArray();
            type = "application/zip";
        } else {
            bytes = pdf(String.valueOf(item.get("title")), 3);
            type = "application/pdf";
        }
        Reply reply = new Reply(200, bytes);
        reply.headers.put("Content-Type", type);
        return reply;
    }

    // A plain PDF document of the given number of pages, each showing the title and its page number
    public static byte[] pdf(String title, int pages) {
        return pdf(title, pages, new ArrayList<>(), 0);
    }

    // The same with an outline: page i also shows sections[i] as its heading, and the outline lists
    // the sections, each leading to its page; a comment line before the cross-reference table fills
    // the file up to about size bytes
    public static byte[] pdf(String title, int pages, List<String> sections, int size) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(3 + 2 * i).append(" 0 R ");
        }
        int outlines = 3 + 2 * pages;
        objects.add("<< /Type /Catalog /Pages 2 0 R" + (sections.isEmpty() ? "" : " /Outlines " + outlines + " 0 R") + " >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 24 Tf 72 720 Td (" + pdfText(title) + " - page " + (i + 1) + ") Tj ET";
            if (i < sections.size()) {
                text += "\n0.12 0.23 0.37 rg 72 690 468 6 re f\nBT /F1 18 Tf 72 650 Td (" + pdfText(sections.get(i)) + ") Tj ET";
            }
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents " + (4 + 2 * i) + " 0 R"
                    + " /Resources << /Font << /F1 << /Type /Font /Subtype /Type1 /BaseFont /Helvetica >> >> >> >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        if (!sections.isEmpty()) {
            int count = Math.min(pages, sections.size());
            objects.add("<< /Type /Outlines /First " + (outlines + 1) + " 0 R /Last " + (outlines + count) + " 0 R /Count " + count + " >>");
            for (int i = 0; i < count; i++) {
                objects.add("<< /Title (" + pdfText(sections.get(i)) + ") /Parent " + outlines + " 0 R /Dest [" + (3 + 2 * i) + " 0 R /Fit]"
                        + (i > 0 ? " /Prev " + (outlines + i) + " 0 R" : "") + (i < count - 1 ? " /Next " + (outlines + i + 2) + " 0 R" : "") + " >>");
            }
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int fill = size - pdf.length() - xrefAndTrailer(offsets, pdf.length()).length();
        if (fill > 1) {
            pdf.append('%').append(" ".repeat(fill - 2)).append('\n');
        }
        pdf.append(xrefAndTrailer(offsets, pdf.length()));
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // the cross-reference table of objects at these offsets, placed at xref, and the trailer
    private static String xrefAndTrailer(List<Integer> offsets, int xref) {
        StringBuilder end = new StringBuilder("xref\n0 ").append(offsets.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            end.append(String.format("%010d 00000 n \n", offset));
        }
        return end.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n").toString();
    }

    // a text as a PDF string's content (no brackets or backslashes)
    private static String pdfText(String text) {
        return text.replace("(", "").replace(")", "").replace("\\", "");
    }

    private Reply readlyRedeemUrl(Call call) {
        String currency = call.param("currency") == null ? "EUR" : call.param("currency");
        String language = call.param("language") == null ? "en" : call.param("language");
        String code = hashHex(currency + language + LocalDate.now()).substring(0, 10).toUpperCase();
        return ok(object("url", "https://magazine.example/redeem?code=" + code + "&lang=" + language));
    }

    private Reply airports(Call call) throws Exception {
        Map<String, Object> body = object("airports", data.get("airports"));
        String etag = "\"" + hash(Json.write(body)) + "\"";
        // As in countries, only an If-None-Match equal to this exact quoted tag gives 304; a list
        // of tags, a weak tag or "*" gets the whole body with 200.
        Reply reply = etag.equals(call.header("If-None-Match")) ? new Reply(304, null) : new Reply(200, body);
        reply.headers.put("ETag", etag);
        return reply;
    }

    // An airport's map: a plain placeholder image (PNG) for each airport of the data
    private Reply airportMap(Call call) throws IOException {
        String code = call.path.substring(call.path.lastIndexOf('/') + 1);
        for (Object airport : list(data.get("airports"))) {
            if (code.equals(map(airport).get("code"))) {
                // a plain placeholder: one black square, seen on the white screen
                Reply reply = new Reply(200, Png.code(new byte[]{(byte) 0xff}));
                reply.headers.put("Content-Type", "image/png");
                return reply;
            }
        }
        return sgError(404, 404, "Unknown airport " + code);
    }

    // Five days of weather, worked out from the airport's latitude and the season
    private Reply forecast(Call call) {
        Map<String, Object> airport = null;
        for (Object candidate : list(data.get("airports"))) {
            if (map(candidate).get("code").equals(call.param("airportCode"))) {
                airport = map(candidate);
            }
        }
        if (airport == null) {
            return mgwError(404, 404, "Weather", "No forecast for " + call.param("airportCode") + ".");
        }
        double latitude = ((Number) airport.get("latitude")).doubleValue();
        LocalDate today = LocalDate.now();
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            LocalDate day = today.plusDays(i);
            double season = Math.cos(2 * Math.PI * (day.getDayOfYear() - 200) / 365.0);
            int temperature = (int) Math.round(30 - latitude / 2.5 + 11 * season + (hashHex(airport.get("code") + day.toString()).charAt(0) % 5) - 2);
            Map<String, Object> weather = new LinkedHashMap<>();
            weather.put("date", day.toString());
            weather.put("weatherTemp", temperature);
            weather.put("weatherSymbol", 1 + hashHex(day + (String) airport.get("code")).charAt(1) % 9);
            days.add(weather);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("weather", days);
        result.put("from", today.toString());
        result.put("to", today.plusDays(4).toString());
        return new Reply(200, result);
    }

    // The next departures between two stations of the train timetable in the data
    private Reply rejseplanenDepartures(Call call) {
        Map<String, Object> train = map(map(data.get("trains")).get("rejseplanen"));
        List<Object> departures = trainDepartures(call, train, 5, 3, 4);
        if (departures == null) {
            return mgwError(404, 404, "Trains", "There is no train between these stations.");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("departures", departures);
        result.put("stations", train.get("stations"));
        result.put("externalUrl", train.get("externalUrl"));
        return ok(result);
    }

    // The next count departures between two stations of a timetable (either direction); null when no train runs there
    private static List<Object> trainDepartures(Call call, Map<String, Object> train, int count, int firstArrivalTrack, int arrivalTracks) {
        String origin = call.param("originCode");
        String destination = call.param("destinationCode");
        Map<String, Object> minutes = map(train.get("minutes"));
        Object travel = minutes.get(origin + "_" + destination);
        if (travel == null) {
            travel = minutes.get(destination + "_" + origin);
        }
        if (travel == null) {
            return null;
        }
        List<Object> departures = new ArrayList<>();
        for (LocalDateTime departure : nextDepartures(train, count)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("direction", stationName(train, destination));
            row.put("journeyStartTime", departure.toLocalTime().toString());
            row.put("journeyEndTime", departure.plusMinutes(number(travel)).toLocalTime().toString());
            row.put("departureTrack", String.valueOf(1 + departure.getMinute() % 2));
            row.put("arrivalTrack", String.valueOf(firstArrivalTrack + departure.getMinute() % arrivalTracks));
            departures.add(row);
        }
        return departures;
    }

    private static String stationName(Map<String, Object> train, String code) {
        for (Object station : list(train.get("stations"))) {
            if (String.valueOf(code).equals(map(station).get("code"))) {
                return (String) map(station).get("name");
            }
        }
        return code;
    }

    // Airport train departures between two of its stations (either direction)
    private Reply flytogetDepartures(Call call) {
        List<Object> departures = trainDepartures(call, map(map(data.get("trains")).get("flytoget")), 6, 1, 3);
        if (departures == null) {
            return mgwError(404, 404, "Trains", "There is no train between these stations.");
        }
        return ok(object("departures", departures));
    }

    // The inspection report of a scheduled flight: the form's questions with the answers saved so far
    private Reply inspectionReport(Call call) {
        String flight = call.param("flight");
        String airport = call.param("airportCode");
        String date = call.param("flightDate");
        if (flight == null || airport == null || date == null) {
            return mgwError(400, 400, "Inspection report", "Enter airport, date and flight.");
        }
        LocalDate day;
        try {
            day = LocalDate.parse(date);
        } catch (Exception e) {
            return mgwError(400, 400, "Inspection report", "Unknown date " + date + ".");
        }
        String wanted = flight.replace(" ", "").toUpperCase();
        boolean scheduled = false;
        for (Object candidate : list(data.get("schedule"))) {
            Map<String, Object> f = map(candidate);
            String number = (String) f.get("flightnumber");
            if ((number.equals(wanted) || number.endsWith(wanted.replaceFirst("^0+", "")) && wanted.matches("[0-9]+"))
                    && airport.equals(f.get("org_code"))
                    && list(f.get("days")).contains((long) day.getDayOfWeek().getValue())) {
                scheduled = true;
            }
        }
        if (!scheduled) {
            return mgwError(404, 404, "Inspection report", "No flight " + flight + " from " + airport + " on " + date + ".");
        }
        Map<String, Object> saved = map(map(data.get("inspectionReports")).get(airport + "_" + wanted + "_" + date));
        Map<String, Object> answers = map(saved.get("answers"));
        List<Object> categories = new ArrayList<>();
        for (Object category : list(map(data.get("inspectionForm")).get("categories"))) {
            Map<String, Object> c = new LinkedHashMap<>(map(category));
            List<Object> questions = new ArrayList<>();
            for (Object question : list(c.get("questions"))) {
                Map<String, Object> q = new LinkedHashMap<>(map(question));
                q.put("answer", answers.get(String.valueOf(q.get("id"))));
                questions.add(q);
            }
            c.put("questions", questions);
            categories.add(c);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("submitted", !saved.isEmpty());
        result.put("airportCode", airport);
        result.put("flight", wanted);
        result.put("flightDate", date);
        result.put("categories", categories);
        return ok(result);
    }

    private Reply saveInspectionReport(Call call) {
        Map<String, Object> body = map(call.json);
        Object airport = body.get("airportCode");
        Object flight = body.get("flight");
        Object date = body.get("flightDate");
        if (airport == null || flight == null || date == null || list(body.get("answers")).isEmpty()) {
            return mgwError(400, 400, "Inspection report", "The report has no answers.");
        }
        Map<String, Object> answers = new LinkedHashMap<>();
        for (Object answer : list(body.get("answers"))) {
            Object value = map(answer).get("answer");
            if (value != null) {
                answers.put(String.valueOf(((Number) map(answer).get("id")).longValue()), value);
            }
        }
        Map<String, Object> reports = map(data.get("inspectionReports"));
        if (!data.containsKey("inspectionReports")) {
            data.put("inspectionReports", reports);
        }
        String key = airport + "_" + String.valueOf(flight).replace(" ", "").toUpperCase() + "_" + date;
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("answers", answers);
        reports.put(key, report);
        return ok(object("saved", key));
    }

    // The next n departures from now of a timetable with first/last departure and a fixed interval
    private static List<LocalDateTime> nextDepartures(Map<String, Object> timetable, int n) {
        java.time.LocalTime first = java.time.LocalTime.parse((String) timetable.get("firstDeparture"));
        java.time.LocalTime last = java.time.LocalTime.parse((String) timetable.get("lastDeparture"));
        int every = number(timetable.get("everyMinutes"));
        LocalDateTime now = LocalDateTime.now();
        List<LocalDateTime> result = new ArrayList<>();
        for (LocalDate day = now.toLocalDate(); result.size() < n; day = day.plusDays(1)) {
            LocalDateTime end = last.isBefore(first) ? day.plusDays(1).atTime(last) : day.atTime(last);
            for (LocalDateTime t = day.atTime(first); !t.isAfter(end) && result.size() < n; t = t.plusMinutes(every)) {
                if (t.isAfter(now)) {
                    result.add(t);
                }
            }
        }
        return result;
    }

    // The default arrival station of a push token ("type" = arrival or departure side)
    private Reply defaultStation(Call call) {
        Map<String, Object> train = map(map(data.get("trains")).get("rejseplanen"));
        Map<String, Object> saved = map(map(data.get("defaultStations")).get(call.param("token") + "|" + call.param("type")));
        Map<String, Object> result = new LinkedHashMap<>();
        // Until one is saved, the first station is the default (the app shows its name)
        result.put("defaultArrival", saved.isEmpty() ? list(train.get("stations")).get(0) : saved);
        result.put("stations", train.get("stations"));
        return ok(result);
    }

    private Reply saveDefaultStation(Call call) {
        Object token = call.body("token");
        Object code = call.body("arrivalCode");
        Map<String, Object> train = map(map(data.get("trains")).get("rejseplanen"));
        if (!(token instanceof String) || code == null || stationName(train, (String) code).equals(code)) {
            return mgwError(400, 400, "Trains", "Choose one of the stations.");
        }
        Map<String, Object> station = new LinkedHashMap<>();
        station.put("code", code);
        station.put("name", stationName(train, (String) code));
        map(data.computeIfAbsent("defaultStations", k -> new LinkedHashMap<>())).put(token + "|" + call.body("type"), station);
        return ok(station);
    }

    private Reply arlandaExpress(Call call) {
        Map<String, Object> train = map(map(data.get("trains")).get("arlandaExpress"));
        String station = call.param("station");
        if (!map(train.get("stations")).containsKey(station)) {
            return mgwError(404, 404, "Arlanda Express", "Unknown station " + station + ".");
        }
        List<Object> departures = new ArrayList<>();
        LocalDateTime soon = LocalDateTime.now().plusMinutes(30);
        for (LocalDateTime departure : nextDepartures(train, 6)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("departureTime", departure.toLocalTime().toString());
            row.put("arrivalTime", departure.plusMinutes(number(train.get("minutes"))).toLocalTime().toString());
            row.put("isRealTime", departure.isBefore(soon));
            departures.add(row);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("departures", departures);
        result.put("message", "Trains to " + map(train.get("stations")).get(station) + " every "
                + number(train.get("everyMinutes")) + " minutes.");
        return ok(result);
    }

    // Price and time estimates from the distance between the airport and the given position; a trip
    // from the airport with no destination yet gets the waiting times alone
    private Reply uberEstimates(Call call) {
        Map<String, Object> airport = null;
        for (Object candidate : list(data.get("airports"))) {
            if (map(candidate).get("code").equals(call.param("airportCode"))) {
                airport = map(candidate);
            }
        }
        boolean located = call.param("locationLatitude") != null && call.param("locationLongitude") != null;
        if (airport == null || !located && !"from".equals(call.param("direction"))) {
            return mgwError(400, 400, "Ride", "No ride estimates for this trip.");
        }
        double km = !located ? 0 : distanceKm(((Number) airport.get("latitude")).doubleValue(), ((Number) airport.get("longitude")).doubleValue(),
                Double.parseDouble(call.param("locationLatitude")), Double.parseDouble(call.param("locationLongitude")));
        if (km > 150) {
            return mgwError(400, 400, "Ride", "This place is too far from the airport.");
        }
        Map<String, Object> uber = map(data.get("uber"));
        List<Object> estimates = new ArrayList<>();
        for (Object product : list(uber.get("products"))) {
            Map<String, Object> p = map(product);
            double price = ((Number) p.get("base")).doubleValue() + km * ((Number) p.get("perKm")).doubleValue();
            Map<String, Object> estimate = new LinkedHashMap<>();
            estimate.put("productName", p.get("productName"));
            if (located) {
                estimate.put("priceLowEstimate", Math.floor(price * 0.9));
                estimate.put("priceHighEstimate", Math.ceil(price * 1.15));
                estimate.put("priceEstimate", Math.round(price * 0.9) + "-" + Math.round(price * 1.15) + " " + uber.get("currencySign"));
            }
            estimate.put("timeEstimateSeconds", p.get("waitSeconds"));
            estimate.put("deepLinkUri", "rides://?product=" + p.get("productName") + "&airport=" + airport.get("code"));
            estimates.add(estimate);
        }
        boolean toAirport = "to".equals(call.param("direction"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("estimates", estimates);
        result.put("originName", toAirport ? "Your position" : airport.get("name"));
        result.put("destinationName", toAirport ? airport.get("name") : located ? "Your destination" : null);
        result.put("signUpUrl", uber.get("signUpUrl"));
        return ok(result);
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // The parking card of an airport; with both dates the dialog tells the price of the stay
    private Reply parkingCard(Call call) {
        for (Object place : list(data.get("parking"))) {
            Map<String, Object> parking = map(place);
            if (parking.get("airportCode").equals(call.param("airportCode"))) {
                Map<String, Object> card = new LinkedHashMap<>();
                card.put("title", parking.get("title"));
                card.put("body", parking.get("body"));
                card.put("imageUrls", parking.get("imageUrls"));
                card.put("url", parking.get("url"));
                Map<String, Object> dialog = new LinkedHashMap<>();
                dialog.put("title", parking.get("title"));
                String from = call.param("departureDate");
                String to = call.param("arrivalDate");
                if (from != null && to != null && from.length() >= 10 && to.length() >= 10) {
                    long days = Math.max(1, java.time.temporal.ChronoUnit.DAYS.between(
                            LocalDate.parse(from.substring(0, 10)), LocalDate.parse(to.substring(0, 10))) + 1);
                    dialog.put("body", days + " days from " + number(parking.get("pricePerDay")) * days + " kr.");
                } else {
                    dialog.put("body", parking.get("body"));
                }
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("dialogInfo", dialog);
                result.put("cardInfo", card);
                return ok(result);
            }
        }
        return mgwError(404, 404, "Parking", "No parking to book at " + call.param("airportCode") + ".");
    }

    // ---- connections: data "connections" holds {a, b (user names), shared: {"a>b": {type: on}}},
    // "connectionSecrets" maps an invitation secret to its user, "personalInformationRequests" the
    // open requests by token.

    private Reply connectionLink(Call call) {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        String secret = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        map(data.computeIfAbsent("connectionSecrets", k -> new LinkedHashMap<>())).put(secret, user.get("userName"));
        return ok(object("link", "https://sales.airline.example/connect?id=" + secret));
    }

    private Reply connections(Call call) {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        Map<String, Object> result = new LinkedHashMap<>();
        String secret = call.param("connectionSecret");
        if (secret != null) {
            Object inviter = map(data.get("connectionSecrets")).get(secret);
            Map<String, Object> from = inviter == null ? null : findUser((String) inviter);
            if (from == null) {
                return mgwError(404, 404, "Connections", "This invitation is no longer valid.");
            }
            if (from != user) {
                Map<String, Object> pending = new LinkedHashMap<>();
                pending.put("firstName", map(from.get("profile")).get("FirstName"));
                pending.put("lastName", map(from.get("profile")).get("LastName"));
                pending.put("connectionSecret", secret);
                pending.put("status", findConnection(user, from) != null ? 1 : 0);
                result.put("deeplinkPendingIncoming", pending);
            }
        }
        List<Object> connections = new ArrayList<>();
        for (Object link : list(data.get("connections"))) {
            String other = otherEnd(map(link), (String) user.get("userName"));
            if (other != null && findUser(other) != null) {
                connections.add(connectionOf(map(link), user, findUser(other)));
            }
        }
        result.put("connections", connections);
        return ok(result);
    }

    private Reply acceptConnection(Call call) {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        Object inviter = map(data.get("connectionSecrets")).get(call.body("connectionSecret"));
        Map<String, Object> from = inviter == null ? null : findUser((String) inviter);
        if (from == null) {
            return mgwError(404, 404, "Connections", "This invitation is no longer valid.");
        }
        if (from == user) {
            return mgwError(400, 400, "Connections", "You cannot connect to yourself.");
        }
        Map<String, Object> link = findConnection(user, from);
        if (link == null) {
            link = new LinkedHashMap<>();
            link.put("a", from.get("userName"));
            link.put("b", user.get("userName"));
            link.put("created", LocalDate.now().toString());
            link.put("shared", new LinkedHashMap<>());
            list(data.computeIfAbsent("connections", k -> new ArrayList<>())).add(link);
        }
        map(data.get("connectionSecrets")).remove(call.body("connectionSecret"));
        return ok(object("connection", connectionOf(link, user, from)));
    }

    private Reply connection(Call call) {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        Map<String, Object> other = userById(call.param("connectedUserId"));
        Map<String, Object> link = other == null ? null : findConnection(user, other);
        if (link == null) {
            return mgwError(404, 404, "Connections", "You are not connected to this member.");
        }
        return ok(connectionOf(link, user, other));
    }

    private Reply deleteConnections(Call call) {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        int removed = 0;
        for (Object id : list(call.body("mgwIds"))) {
            Map<String, Object> other = userById(String.valueOf(id));
            Map<String, Object> link = other == null ? null : findConnection(user, other);
            if (link != null) {
                list(data.get("connections")).remove(link);
                removed++;
            }
        }
        return new Reply(200, object("status", removed > 0 ? 1 : 0));
    }

    // Turns sharing of one kind (e.g. "FlightEvent") on or off, outgoing = from this user
    private Reply toggleSharedConnection(Call call) {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        Map<String, Object> other = userById(String.valueOf(call.body("connectionMgwUserId")));
        Map<String, Object> link = other == null ? null : findConnection(user, other);
        if (link == null) {
            return mgwError(404, 404, "Connections", "You are not connected to this member.");
        }
        boolean outgoing = !"incoming".equals(call.body("direction"));
        String key = outgoing ? user.get("userName") + ">" + other.get("userName") : other.get("userName") + ">" + user.get("userName");
        map(map(link.computeIfAbsent("shared", k -> new LinkedHashMap<>())).computeIfAbsent(key, k -> new LinkedHashMap<>()))
                .put(String.valueOf(call.body("sharedType")), Boolean.TRUE.equals(call.body("enabled")));
        return new Reply(200, object("status", Boolean.TRUE.equals(call.body("enabled")) ? 1 : 0));
    }

    private Reply requestPersonalInformation(Call call) {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        Map<String, Object> other = userById(String.valueOf(call.body("requestedUserId")));
        if (other == null || findConnection(user, other) == null) {
            return mgwError(404, 404, "Personal information", "You are not connected to this member.");
        }
        String token = UUID.randomUUID().toString();
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("from", user.get("userName"));
        request.put("to", other.get("userName"));
        request.put("status", "pending");
        map(data.computeIfAbsent("personalInformationRequests", k -> new LinkedHashMap<>())).put(token, request);
        return ok(object("token", token));
    }

    // Accept (with the passenger's details) or decline an open request by its token
    private Reply answerPersonalInformation(Call call) {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        Map<String, Object> request = map(map(data.get("personalInformationRequests")).get(call.body("token")));
        if (request.isEmpty() || !user.get("userName").equals(request.get("to"))) {
            return mgwError(404, 404, "Personal information", "This request is no longer open.");
        }
        boolean accept = call.path.endsWith("acceptPersonalInformationRequest");
        request.put("status", accept ? "accepted" : "declined");
        if (accept) {
            request.put("passenger", call.body("passenger"));
        }
        return new Reply(200, object("status", 1));
    }

    private Map<String, Object> findConnection(Map<String, Object> user, Map<String, Object> other) {
        for (Object link : list(data.get("connections"))) {
            if (other.get("userName").equals(otherEnd(map(link), (String) user.get("userName")))) {
                return map(link);
            }
        }
        return null;
    }

    private static String otherEnd(Map<String, Object> link, String userName) {
        return userName.equals(link.get("a")) ? (String) link.get("b") : userName.equals(link.get("b")) ? (String) link.get("a") : null;
    }

    private Map<String, Object> userById(String mgwUserId) {
        for (Object user : list(data.get("users"))) {
            if (String.valueOf(map(map(user).get("profile")).get("mgwUserId")).equals(mgwUserId)) {
                return map(user);
            }
        }
        return null;
    }

    // The other member as the app's ConnectionModel sees it, with the sharing both ways and the
    // other member's coming flights when they share them
    private Map<String, Object> connectionOf(Map<String, Object> link, Map<String, Object> user, Map<String, Object> other) {
        Map<String, Object> profile = map(other.get("profile"));
        Map<String, Object> shared = map(link.get("shared"));
        Map<String, Object> outgoing = map(shared.get(user.get("userName") + ">" + other.get("userName")));
        Map<String, Object> incoming = map(shared.get(other.get("userName") + ">" + user.get("userName")));
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("shareType", "FlightEvent");
        detail.put("incoming", direction(Boolean.TRUE.equals(incoming.get("FlightEvent"))));
        detail.put("outgoing", direction(Boolean.TRUE.equals(outgoing.get("FlightEvent"))));
        List<Object> legs = new ArrayList<>();
        if (Boolean.TRUE.equals(incoming.get("FlightEvent"))) {
            String ebNumber = (String) map(other.get("profile")).get("eurobonusNumber");
            for (Object booking : list(data.get("bookings"))) {
                if (ebNumber.equals(map(booking).get("ebNumber"))) {
                    for (Object leg : list(map(booking).get("legs"))) {
                        Map<String, Object> l = map(leg);
                        Map<String, Object> out = new LinkedHashMap<>();
                        out.put("flightNumber", l.get("flightno"));
                        out.put("duration", l.get("duration"));
                        out.put("orgCode", l.get("org"));
                        out.put("destCode", l.get("dest"));
                        out.put("orgAirportName", l.get("org_name"));
                        out.put("destAirportName", l.get("dest_name"));
                        out.put("orgTerminal", l.get("departure_terminal"));
                        out.put("destTerminal", l.get("arrival_terminal"));
                        out.put("departureTimeLocal", l.get("departureDateTimeLocal"));
                        out.put("arrivalTimeLocal", l.get("arrivalDateTimeLocal"));
                        out.put("departureTimeUtc", l.get("departure_gmt"));
                        out.put("arrivalTimeUtc", l.get("arrival_gmt"));
                        out.put("upComingFlight", true);
                        legs.add(out);
                    }
                }
            }
        }
        Map<String, Object> connection = new LinkedHashMap<>();
        connection.put("mgwUserId", profile.get("mgwUserId"));
        connection.put("firstName", profile.get("FirstName"));
        connection.put("lastName", profile.get("LastName"));
        connection.put("created", link.get("created"));
        connection.put("connectionDetails", new ArrayList<>(List.of(detail)));
        connection.put("legs", legs);
        return connection;
    }

    private static Map<String, Object> direction(boolean enabled) {
        Map<String, Object> direction = new LinkedHashMap<>();
        direction.put("enabled", enabled);
        direction.put("possible", true);
        return direction;
    }

    private Reply tierBenefits(Call call) {
        return ok(data.get("tierBenefits"));
    }

    // The member's activities, newest first, ten a page
    private Reply activities(Call call) {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        List<Object> all = new ArrayList<>(list(user.get("activity")));
        all.sort((a, b) -> ((String) map(b).get("date")).compareTo((String) map(a).get("date")));
        int page = call.param("pageNumber") == null ? 1 : Math.max(1, Integer.parseInt(call.param("pageNumber")));
        int size = 10;
        int totalPages = Math.max(1, (all.size() + size - 1) / size);
        List<Object> activities = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            Map<String, Object> entry = map(all.get(i));
            Map<String, Object> activity = new LinkedHashMap<>();
            activity.put("date", entry.get("date"));
            activity.put("activity", entry.get("activity"));
            activity.put("description", entry.get("description"));
            activity.put("points", entry.get("points"));
            activities.add(activity);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("activities", activities);
        result.put("totalPages", totalPages);
        result.put("currentPage", page);
        return ok(result);
    }

    private Reply saveSupportInfo(Call call) {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        String tier = (String) map(user.get("euroBonus")).get("currentTierLevelCode");
        Object language = call.body("language");
        if (map(map(data.get("supportNumbersByCountry")).get(tier)).isEmpty() || !supportLanguages().contains(language)) {
            return mgwError(400, 400, "Member service", "There is no member service in this language.");
        }
        // The phone is the member's own number, which member service calls back
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("language", language);
        info.put("phone", call.body("phone"));
        user.put("supportInfo", info);
        return ok(info);
    }

    // The languages member service speaks: those the app offers (init's euroBonusLanguageInfos)
    private List<Object> supportLanguages() {
        List<Object> codes = new ArrayList<>();
        for (Object info : list(map(data.get("init")).get("euroBonusLanguageInfos"))) {
            codes.add(map(info).get("languageCode"));
        }
        return codes;
    }

    // The saved language and number, else the first language for a level with member service
    private Reply supportInfo(Call call) {
        Map<String, Object> user = sessionUser(call);
        if (user == null) {
            return notLoggedIn();
        }
        if (user.get("supportInfo") != null) {
            return ok(user.get("supportInfo"));
        }
        String tier = (String) map(user.get("euroBonus")).get("currentTierLevelCode");
        if (map(map(data.get("supportNumbersByCountry")).get(tier)).isEmpty()) {
            return mgwError(403, 403, "Member service", "Your level has no personal member service.");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("language", supportLanguages().get(0));
        info.put("phone", map(user.get("profile")).get("Mobile"));
        return ok(info);
    }

    // An upgrade offer for a booking whose flights are not all in a premium class
    private Reply upgradeLink(Call call) {
        Map<String, Object> booking = findBooking((String) call.body("pnr"));
        Object lastName = call.body("lastName");
        if (booking == null || !(lastName instanceof String) || !((String) lastName).equalsIgnoreCase((String) booking.get("lastName"))) {
            return mgwError(404, 1005, "Booking not found", "We could not find a booking with this reference and last name.");
        }
        List<Object> premium = list(map(data.get("upgradeClasses")).get("premium"));
        boolean upgradable = false;
        for (Object leg : list(booking.get("legs"))) {
            upgradable |= !premium.contains(map(leg).get("bookingclass"));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("update", upgradable);
        String currency = call.body("currencyCode") == null ? "EUR" : (String) call.body("currencyCode");
        result.put("url", upgradable ? "https://www.airline.example/upgrade?pnr=" + booking.get("pnr") + "&currency=" + currency : null);
        result.put("imageUrl", upgradable ? "https://content.example/upgrade/banner.png" : null);
        return ok(result);
    }

    private void record(String endpoint, long millis, boolean failed) {
        long[] entry = stats.computeIfAbsent(endpoint, k -> new long[3]);
        synchronized (entry) {
            entry[0]++;
            entry[1] += millis;
            entry[2] += failed ? 1 : 0;
        }
    }

    // One row per endpoint called since the start: calls, average time, error rate in percent;
    // status 0 = fine, 1 = some errors, 2 = mostly failing
    private Reply dashboardStatus(Call call) {
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, long[]> entry : new java.util.TreeMap<>(stats).entrySet()) {
            long[] value = entry.getValue();
            int errorRate = (int) (100 * value[2] / Math.max(1, value[0]));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("title", entry.getKey());
            row.put("averageTimeMs", (int) (value[1] / Math.max(1, value[0])));
            row.put("numberOfExecutions", (int) value[0]);
            row.put("errorRate", errorRate);
            row.put("timeRangeMs", (int) Math.min(Integer.MAX_VALUE, System.currentTimeMillis() - startedAt));
            row.put("status", errorRate == 0 ? 0 : errorRate < 50 ? 1 : 2);
            rows.add(row);
        }
        return ok(rows);
    }

    private Reply hotelDeeplink(Call call) {
        String airport = (String) call.body("currentAirportCode");
        String currency = (String) call.body("currency");
        // Without an airport, the first leg's destination of the booking sent along (Main's
        // next booking)
        Object booking = call.body("booking");
        if ((airport == null || airport.isEmpty()) && booking != null && !list(map(booking).get("legs")).isEmpty()) {
            airport = (String) map(list(map(booking).get("legs")).get(0)).get("destination");
        }
        if (airport == null || airport.isEmpty()) {
            return mgwError(400, 400, "Hotel", "No destination to search hotels at.");
        }
        return ok(object("url", "https://www.airline.example/hotels?airport=" + airport
                + (currency == null ? "" : "&currency=" + currency)));
    }

    private Reply carRentalDeeplink(Call call) {
        String currency = (String) call.body("currency");
        Map<String, Object> user = sessionUser(call);
        String member = user == null ? "" : "&member=" + map(user.get("profile")).get("eurobonusNumber");
        return ok(object("url", "https://www.airline.example/cars?currency=" + (currency == null ? "EUR" : currency) + member));
    }

    private Reply rateCrew(Call call) {
        if (call.json == null) {
            return mgwError(400, 400, "Rate crew", "Missing rating.");
        }
        list(data.computeIfAbsent("crewRatings", k -> new ArrayList<>())).add(call.json);
        return ok(object("received", list(data.get("crewRatings")).size()));
    }

    private Reply feedback(Call call) {
        if (call.json == null) {
            return mgwError(400, 400, "Feedback", "Missing feedback.");
        }
        list(data.computeIfAbsent("feedback", k -> new ArrayList<>())).add(call.json);
        return ok(object("received", list(data.get("feedback")).size()));
    }

    // ---- data look-ups ----

    Map<String, Object> findUser(String userNameOrNumber) {
        for (Object user : list(data.get("users"))) {
            Map<String, Object> u = map(user);
            if (userNameOrNumber.equalsIgnoreCase((String) u.get("userName"))
                    || userNameOrNumber.equalsIgnoreCase((String) map(u.get("profile")).get("eurobonusNumber"))) {
                return u;
            }
        }
        return null;
    }

    Map<String, Object> findBooking(String pnr) {
        if (pnr == null) {
            return null;
        }
        for (Object booking : list(data.get("bookings"))) {
            if (pnr.equalsIgnoreCase((String) map(booking).get("pnr"))) {
                return map(booking);
            }
        }
        return null;
    }

    /** The logged-in user of the Authorization header, or null. */
    Map<String, Object> sessionUser(Call call) {
        String auth = call.header("Authorization");
        String userName = auth == null ? null : sessions.get(auth);
        return userName == null ? null : findUser(userName);
    }

    private Map<String, Object> ticketUser(Call call) {
        String ticket = call.param("ticket");
        String userName = ticket == null ? null : tickets.get(ticket);
        return userName == null ? null : findUser(userName);
    }

    private static Map<String, Object> profileOf(Map<String, Object> user) {
        Map<String, Object> profile = new LinkedHashMap<>(map(user.get("profile")));
        profile.put("UserRoles", user.get("userRoles"));
        return profile;
    }

    // ---- answers ----

    static Reply ok(Object value) {
        return new Reply(200, object("data", value));
    }

    static Reply mgwError(int httpStatus, int statusCode, String title, String message) {
        Map<String, Object> userMessage = new LinkedHashMap<>();
        userMessage.put("title", title);
        userMessage.put("message", message);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("statusCode", statusCode);
        body.put("userMessage", userMessage);
        return new Reply(httpStatus, body);
    }

    static Reply sgError(int httpStatus, int code, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("message", message);
        return new Reply(httpStatus, object("error", error));
    }

    // 418 is the app's session time-out code
    static Reply notLoggedIn() {
        return mgwError(401, 418, "Session expired", "Please log in again.");
    }

    // ---- small helpers ----

    static Map<String, Object> object(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : new ArrayList<>();
    }

    static int number(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** Compares dotted versions numerically: "9.1" < "24.0". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+");
        String[] y = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static LocalDateTime parseLocal(String text) {
        try {
            return text == null ? LocalDateTime.now() : LocalDateTime.parse(text.length() > 19 ? text.substring(0, 19) : text);
        } catch (RuntimeException e) {
            try {
                return LocalDate.parse(text.substring(0, 10)).atTime(LocalDateTime.now().toLocalTime());
            } catch (RuntimeException ignored) {
                return LocalDateTime.now();
            }
        }
    }

    static byte[] hashBytes(String text) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    static String hashHex(String text) {
        try {
            return hash(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hash(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : hashBytes(text)) {
            hex.append(String.format("%02x", b));
        }
        return hex.substring(0, 16);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    /** Minimal JSON reader and writer: objects → LinkedHashMap, arrays → ArrayList, numbers → Long/Double. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.space();
            if (json.i != text.length()) {
                throw new IllegalArgumentException("JSON: extra text at " + json.i);
            }
            return value;
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object value() {
            space();
            if (i >= s.length()) {
                throw new IllegalArgumentException("JSON: unexpected end");
            }
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                space();
                if (s.charAt(i) == '}') {
                    i++;
                    return map;
                }
                while (true) {
                    space();
                    String key = string();
                    space();
                    expect(':');
                    map.put(key, value());
                    space();
                    if (s.charAt(i) == ',') {
                        i++;
                    } else {
                        expect('}');
                        return map;
                    }
                }
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                space();
                if (s.charAt(i) == ']') {
                    i++;
                    return list;
                }
                while (true) {
                    list.add(value());
                    space();
                    if (s.charAt(i) == ',') {
                        i++;
                    } else {
                        expect(']');
                        return list;
                    }
                }
            }
            if (c == '"') {
                return string();
            }
            if (s.startsWith("true", i)) {
                i += 4;
                return Boolean.TRUE;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return Boolean.FALSE;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String number = s.substring(start, i);
            if (number.isEmpty()) {
                throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + start);
            }
            if (number.contains(".") || number.contains("e") || number.contains("E")) {
                return Double.parseDouble(number);
            }
            return Long.parseLong(number);
        }

        private void expect(char c) {
            if (i >= s.length() || s.charAt(i) != c) {
                throw new IllegalArgumentException("JSON: expected '" + c + "' at " + i);
            }
            i++;
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            while (s.charAt(i) != '"') {
                char c = s.charAt(i++);
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': out.append('\n'); break;
                        case 't': out.append('\t'); break;
                        case 'r': out.append('\r'); break;
                        case 'b': out.append('\b'); break;
                        case 'f': out.append('\f'); break;
                        case 'u': out.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: out.append(e);
                    }
                } else {
                    out.append(c);
                }
            }
            i++;
            return out.toString();
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        private static void write(Object value, StringBuilder out) {
            if (value == null) {
                out.append("null");
            } else if (value instanceof String) {
                out.append('"');
                for (char c : ((String) value).toCharArray()) {
                    switch (c) {
                        case '"': out.append("\\\""); break;
                        case '\\': out.append("\\\\"); break;
                        case '\n': out.append("\\n"); break;
                        case '\r': out.append("\\r"); break;
                        case '\t': out.append("\\t"); break;
                        default:
                            if (c < 0x20) {
                                out.append(String.format("\\u%04x", (int) c));
                            } else {
                                out.append(c);
                            }
                    }
                }
                out.append('"');
            } else if (value instanceof Map) {
                out.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    if (!first) {
                        out.append(',');
                    }
                    first = false;
                    write(String.valueOf(entry.getKey()), out);
                    out.append(':');
                    write(entry.getValue(), out);
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                boolean first = true;
                for (Object item : (List<?>) value) {
                    if (!first) {
                        out.append(',');
                    }
                    first = false;
                    write(item, out);
                }
                out.append(']');
            } else if (value instanceof Double && ((Double) value) == Math.rint((Double) value) && !((Double) value).isInfinite()) {
                out.append(((Double) value).longValue());
            } else {
                out.append(value);
            }
        }
    }

    /** Writes a small black-and-white PNG: an 8x8 grid of squares drawn from the given bytes. */
    static final class Png {
        static byte[] code(byte[] bits) throws IOException {
            int cell = 8;
            int size = 8 * cell;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0);
                for (int x = 0; x < size; x++) {
                    int n = (y / cell) * 8 + x / cell;
                    boolean dark = ((bits[n / 8 % bits.length] >> (n % 8)) & 1) == 1;
                    raw.write(dark ? 0 : 255);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, size);
            writeInt(header, size);
            header.write(new byte[]{8, 0, 0, 0, 0});
            chunk(png, "IHDR", header.toByteArray());
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            try (java.util.zip.DeflaterOutputStream deflate = new java.util.zip.DeflaterOutputStream(packed)) {
                deflate.write(raw.toByteArray());
            }
            chunk(png, "IDAT", packed.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        }

        private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
            writeInt(out, body.length);
            byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
            out.write(typeBytes);
            out.write(body);
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(typeBytes);
            crc.update(body);
            writeInt(out, (int) crc.getValue());
        }

        private static void writeInt(ByteArrayOutputStream out, int value) {
            out.write(value >>> 24);
            out.write(value >>> 16);
            out.write(value >>> 8);
            out.write(value);
        }
    }
}

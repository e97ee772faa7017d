/*
 * Backend replacement, booking part (stubs/backend): a new booking (availability, initiate booking,
 * fare prices and rules, travellers, extras, payment options, reserve / release, pay, booking
 * details) and the user's stored payment cards. Registered by BackendServer.register().
 *
 * A search answers the schedule's flights between the two airports that fly on the day of the
 * week asked for, each with three fares whose price is the fare's price per adult times the
 * passengers (children 75 %, infants 10 %, youths 80 %). An offer is kept in memory from the search
 * to the payment; paying it creates a booking (a new reference) in the server's bookings, which the
 * bookings list and booking details then answer. Releasing an offer that is not paid drops it.
 * Errors carry the status codes the app checks: 404 unknown offer, 418 offer expired.
 * Travel pass bookings (flag isTravelPass) can be retrieved for managing and cancelled; cancelling
 * removes the booking from the server's bookings.
 */
package backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.list;
import static backend.BackendServer.map;
import static backend.BackendServer.mgwError;
import static backend.BackendServer.number;
import static backend.BackendServer.object;

final class BookingEndpoints {
    /** Fare name, product code, price per adult, included bags and booking class. */
    private static final Object[][] FARES = {
            {"Go Light", "GOLIGHT", 790, 0, "V"},
            {"Go Smart", "GOSMART", 1290, 1, "M"},
            {"Plus", "PLUS", 2490, 2, "Y"},
    };
    private static final double TAX_SHARE = 0.2;
    /** Extras on sale: code, name, price and the offer's description (first item of each kind). */
    private static final Map<String, Object[][]> EXTRAS = Map.of(
            "bag", new Object[][]{{"BAG23", "Extra bag", 295, "Bring an extra bag of up to 23 kg."}},
            "meal", new Object[][]{{"VGML", "Vegetarian meal", 95, "Pre-order a meal for your flight."}, {"HOTM", "Hot meal", 145, ""}},
            "lounge", new Object[][]{{"LOUNGE", "Lounge access", 350, "Relax in the lounge before you fly."}});

    private final BackendServer server;
    private final Map<String, Object> data;
    /** offerId -> the search, the chosen flights, the travellers and, once paid, the booking. */
    private final Map<String, Map<String, Object>> offers = new LinkedHashMap<>();
    private int nextOffer = 1;
    private int nextPnr = 1;
    /** Travel pass sessions: sessionId -> the traveller's pass, product, flights found and chosen. */
    private final Map<String, Map<String, Object>> tpSessions = new LinkedHashMap<>();

    private BookingEndpoints(BackendServer server, Map<String, Object> data) {
        this.server = server;
        this.data = data;
    }

    static void register(BackendServer server, Map<String, BackendServer.Endpoint> endpoints, Map<String, Object> data) {
        BookingEndpoints b = new BookingEndpoints(server, data);
        endpoints.put("GET /reserve/availability", b::availability);
        endpoints.put("POST /reserve/initiateBooking", b::initiateBooking);
        endpoints.put("GET /reserve/farePrices", b::farePrices);
        endpoints.put("GET /reserve/fareRules", b::fareRules);
        endpoints.put("GET /reserve/payment/paymentOptions", b::paymentOptions);
        endpoints.put("GET /reserve/reserveProduct", call -> b.withOffer(call, offer -> new BackendServer.Reply(200, object("reserved", true))));
        endpoints.put("GET /reserve/releaseProduct", b::releaseProduct);
        endpoints.put("POST /reserve/v2/initiatePassengers", b::initiatePassengers);
        endpoints.put("GET /reserve/v2/ancillaries", b::ancillaries);
        endpoints.put("POST /reserve/ancillaries/bag", call -> b.addExtras(call, "bag"));
        endpoints.put("POST /reserve/ancillaries/meal", call -> b.addExtras(call, "meal"));
        endpoints.put("POST /reserve/ancillaries/lounge", call -> b.addExtras(call, "lounge"));
        endpoints.put("POST /reserve/ancillaries/seat", call -> b.addExtras(call, "seat"));
        endpoints.put("POST /reserve/ancillaries/seatLayout", b::seatLayout);
        endpoints.put("GET /reserve/payment/cardConfiguration", b::cardConfiguration);
        endpoints.put("POST /reserve/payment/creditCardFees", b::creditCardFees);
        endpoints.put("POST /reserve/v2/payment/pay", b::pay);
        endpoints.put("POST /reserve/payment/paySecure", b::paySecure);
        endpoints.put("GET /reserve/bookingDetails", call -> b.withOffer(call, offer -> offer.get("confirmation") == null
                ? mgwError(404, 404, "Booking", "This offer has not been paid.")
                : new BackendServer.Reply(200, offer.get("confirmation"))));
        endpoints.put("GET " + BackendServer.SG + "/travelpass/retrievePnr", b::tpRetrievePnr);
        endpoints.put("GET " + BackendServer.SG + "/travelpass/cancelBooking", b::tpCancelBooking);
        endpoints.put("GET " + BackendServer.SG + "/travelpass/availability", b::tpAvailability);
        endpoints.put("GET " + BackendServer.SG + "/travelpass/selectFlights", b::tpSelectFlights);
        endpoints.put("GET " + BackendServer.SG + "/travelpass/confirmBooking", b::tpConfirmBooking);
        endpoints.put("GET " + BackendServer.SG + "/travelpass/rebookAvailability", b::tpRebookAvailability);
        endpoints.put("GET " + BackendServer.SG + "/travelpass/rebookSelectFlights", b::tpSelectFlights);
        endpoints.put("GET " + BackendServer.SG + "/travelpass/rebookConfirmBooking", b::tpRebookConfirmBooking);
        endpoints.put("GET " + BackendServer.SG + "/travelpass/seatMap", b::tpSeatMap);
        endpoints.put("GET " + BackendServer.SG + "/travelpass/bookSeat", b::tpBookSeat);
        endpoints.put("GET /mgw/booking/getAncillariesCard", b::ancillariesCard);
        endpoints.put("GET /mgw/booking/getCharterBooking", b::charterBooking);
        endpoints.put("GET /mgw/user/cards", b::cards);
        endpoints.put("PUT /mgw/user/card", b::addCard);
        endpoints.put("POST /mgw/user/card", b::editCard);
        endpoints.put("DELETE /mgw/user/card", b::deleteCard);
    }

    // ---- search ----

    private BackendServer.Reply availability(BackendServer.Call call) {
        String origin = call.param("originCode");
        String destination = call.param("destinationCode");
        LocalDate start = date(call.param("startDate"));
        if (origin == null || destination == null || start == null) {
            return mgwError(400, 400, "Search", "Choose where from, where to and when.");
        }
        LocalDate end = date(call.param("endDate"));
        int[] pax = {count(call, "adults"), count(call, "children"), count(call, "infants"), count(call, "youth")};
        if (pax[0] + pax[3] == 0) {
            return mgwError(400, 400, "Search", "At least one adult or youth must travel.");
        }
        String currency = call.param("currency") == null ? "SEK" : call.param("currency");
        String offerId = "OFFER" + (nextOffer++);
        Map<String, Object> offer = new LinkedHashMap<>();
        offer.put("pax", pax);
        offer.put("currency", currency);
        offer.put("flights", new LinkedHashMap<String, Object>());
        offers.put(offerId, offer);

        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("offerId", offerId);
        answer.put("outboundFlights", flights(offer, "O", origin, destination, start));
        answer.put("inboundFlights", end == null ? new ArrayList<>() : flights(offer, "I", destination, origin, end));
        return new BackendServer.Reply(200, answer);
    }

    private List<Object> flights(Map<String, Object> offer, String bound, String from, String to, LocalDate day) {
        List<Object> result = new ArrayList<>();
        for (Object o : list(data.get("schedule"))) {
            Map<String, Object> s = map(o);
            if (!from.equals(s.get("org_code")) || !to.equals(s.get("dest_code")) || !flies(s, day.getDayOfWeek())) {
                continue;
            }
            String flightId = bound + "-" + s.get("flightnumber") + "-" + day;
            LocalTime dep = LocalTime.parse((String) s.get("departure_time"));
            LocalTime arr = LocalTime.parse((String) s.get("arrival_time"));
            long minutes = java.time.Duration.between(dep, arr).toMinutes();
            Map<String, Object> leg = new LinkedHashMap<>();
            leg.put("legId", 1);
            leg.put("carrierCode", s.get("carrier"));
            leg.put("carrierName", "Airline");
            leg.put("flightNumber", ((String) s.get("flightnumber")).substring(2));
            leg.put("originCode", from);
            leg.put("originName", s.get("org_name"));
            leg.put("departureCityName", s.get("org_name"));
            leg.put("destinationCode", to);
            leg.put("destinationName", s.get("dest_name"));
            leg.put("arrivalCityName", s.get("dest_name"));
            leg.put("departureDateTimeLocal", day + "T" + dep + ":00+01:00");
            leg.put("arrivalDateTimeLocal", day + "T" + arr + ":00+01:00");
            leg.put("departureDateTimeUtc", day + "T" + dep.minusHours(1) + ":00");
            leg.put("arrivalDateTimeUtc", day + "T" + arr.minusHours(1) + ":00");
            leg.put("departureTerminal", s.get("departure_terminal"));
            leg.put("arrivalTerminal", s.get("arrival_terminal"));
            leg.put("duration", "PT" + minutes + "M");
            leg.put("airplane", "A320");

            Map<String, Object> flight = new LinkedHashMap<>();
            flight.put("id", flightId);
            flight.put("originCode", from);
            flight.put("originName", s.get("org_name"));
            flight.put("destinationCode", to);
            flight.put("destinationName", s.get("dest_name"));
            flight.put("departureDateTimeLocal", leg.get("departureDateTimeLocal"));
            flight.put("arrivalDateTimeLocal", leg.get("arrivalDateTimeLocal"));
            flight.put("departureDateTimeUtc", leg.get("departureDateTimeUtc"));
            flight.put("arrivalDateTimeUtc", leg.get("arrivalDateTimeUtc"));
            flight.put("duration", "PT" + minutes + "M");
            flight.put("stops", 0);
            flight.put("isFullyBooked", false);
            List<Object> legs = new ArrayList<>();
            legs.add(leg);
            flight.put("legs", legs);
            List<Object> products = new ArrayList<>();
            for (int f = 0; f < FARES.length; f++) {
                Map<String, Object> product = new LinkedHashMap<>();
                product.put("productId", FARES[f][1]);
                product.put("productName", FARES[f][0]);
                product.put("recoId", f + 1);
                product.put("available", true);
                product.put("lowestFare", f == 0);
                product.put("currency", offer.get("currency"));
                product.put("priceInfo", prices((int[]) offer.get("pax"), (Integer) FARES[f][2]));
                products.add(product);
            }
            flight.put("products", products);
            map(offer.get("flights")).put(flightId, flight);
            result.add(flight);
        }
        return result;
    }

    private static boolean flies(Map<String, Object> scheduled, DayOfWeek day) {
        if (Boolean.TRUE.equals(scheduled.get("cancelled"))) {
            return false;
        }
        for (Object d : list(scheduled.get("days"))) {
            if (number(d) == day.getValue()) {
                return true;
            }
        }
        return false;
    }

    /** The fare's price for the passengers: per type count x unit price, tax a fixed share. */
    static Map<String, Object> prices(int[] pax, int adultPrice) {
        String[][] types = {{"ADT", "Adult"}, {"CHD", "Child"}, {"INF", "Infant"}, {"YTH", "Youth"}};
        double[] share = {1.0, 0.75, 0.10, 0.80};
        List<Object> perType = new ArrayList<>();
        double total = 0;
        for (int t = 0; t < types.length; t++) {
            if (pax[t] == 0) {
                continue;
            }
            double unit = Math.round(adultPrice * share[t]);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("passengerTypeCode", types[t][0]);
            row.put("passengerTypeName", types[t][1]);
            row.put("count", pax[t]);
            row.put("totalPrice", unit);
            row.put("totalTax", Math.round(unit * TAX_SHARE * 100) / 100.0);
            row.put("basePrice", unit - Math.round(unit * TAX_SHARE * 100) / 100.0);
            perType.add(row);
            total += unit * pax[t];
        }
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("totalPrice", total);
        price.put("totalTax", Math.round(total * TAX_SHARE * 100) / 100.0);
        price.put("basePrice", total - Math.round(total * TAX_SHARE * 100) / 100.0);
        price.put("passengerPriceDetails", perType);
        return price;
    }

    // ---- the offer ----

    private BackendServer.Reply initiateBooking(BackendServer.Call call) {
        Map<String, Object> offer = offers.get((String) call.body("offerId"));
        if (offer == null) {
            return mgwError(418, 418, "Search again", "The search has expired, please search again.");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        for (String bound : new String[]{"outbound", "inbound"}) {
            Map<String, Object> chosen = map(call.body(bound));
            if (chosen.isEmpty()) {
                continue;
            }
            Map<String, Object> flight = map(map(offer.get("flights")).get(chosen.get("flightId")));
            int reco = number(chosen.get("recoId"));
            if (flight.isEmpty() || reco < 1 || reco > FARES.length) {
                return mgwError(400, 400, "Booking", "This flight or fare cannot be booked.");
            }
            answer.put(bound, boundOf(offer, flight, reco));
        }
        if (!answer.containsKey("outbound")) {
            return mgwError(400, 400, "Booking", "Choose an outbound flight.");
        }
        offer.put("bounds", new LinkedHashMap<>(answer));
        int[] pax = (int[]) offer.get("pax");
        List<Object> fields = new ArrayList<>();
        String[] codes = {"ADT", "CHD", "INF", "YTH"};
        boolean primary = true;
        for (int t = 0; t < codes.length; t++) {
            for (int n = 0; n < pax[t]; n++) {
                Map<String, Object> traveller = new LinkedHashMap<>();
                traveller.put("passengerType", codes[t]);
                traveller.put("primary", primary);
                List<Object> validation = new ArrayList<>();
                validation.add(field("firstName", true, "[A-Za-z\\- ]{1,30}", "Enter the first name as in the passport."));
                validation.add(field("lastName", true, "[A-Za-z\\- ]{1,30}", "Enter the last name as in the passport."));
                validation.add(field("gender", true, ".+", "Choose a gender."));
                validation.add(field("dateOfBirth", !codes[t].equals("ADT"), ".+", "Enter the date of birth."));
                validation.add(field("email", primary, "[^@ ]+@[^@ ]+\\.[^@ ]+", "Enter a valid e-mail address."));
                validation.add(field("phone", primary, "\\d{6,15}", "Enter the phone number with its country code."));
                traveller.put("validationFields", validation);
                primary = false;
                fields.add(traveller);
            }
        }
        answer.put("passengerFields", fields);
        answer.put("currency", offer.get("currency"));
        answer.put("cartId", "CART-" + call.body("offerId"));
        answer.put("checkoutId", "CHECKOUT-" + call.body("offerId"));
        answer.put("paymentDetails", paymentDetails(call));
        Map<String, Object> terms = new LinkedHashMap<>();
        // the text names each link by its place in urls: %1 is the first
        terms.put("text", "I accept the %1 of carriage.");
        Map<String, Object> termsLink = new LinkedHashMap<>();
        termsLink.put("text", "terms and conditions");
        termsLink.put("url", "https://www.airline.example/terms");
        terms.put("urls", List.of(termsLink));
        answer.put("termsAndConditions", terms);
        // the data's first code is the one the app gives its own programme (RecapFragment.applyEbFrequentFlyer)
        answer.put("frequentFlyerPrograms", data.get("frequentFlyerPrograms"));
        return new BackendServer.Reply(200, answer);
    }

    /** One field of a traveller's form: whether it is needed and the pattern its value must match. */
    private static Map<String, Object> field(String name, boolean mandatory, String regExp, String message) {
        Map<String, Object> field = new LinkedHashMap<>();
        field.put("field", name);
        field.put("mandatory", mandatory);
        Map<String, Object> rule = new LinkedHashMap<>();
        rule.put("regExp", regExp);
        rule.put("message", message);
        List<Object> rules = new ArrayList<>();
        rules.add(rule);
        field.put("validations", rules);
        return field;
    }

    private static Map<String, Object> boundOf(Map<String, Object> offer, Map<String, Object> flight, int reco) {
        Map<String, Object> bound = new LinkedHashMap<>(flight);
        bound.remove("products");
        List<Object> legs = new ArrayList<>();
        for (Object l : list(flight.get("legs"))) {
            Map<String, Object> leg = new LinkedHashMap<>(map(l));
            leg.put("bookingClass", FARES[reco - 1][4]);
            legs.add(leg);
        }
        bound.put("legs", legs);
        bound.put("flightId", flight.get("id"));
        bound.put("recoId", reco);
        bound.put("priceDetails", prices((int[]) offer.get("pax"), (Integer) FARES[reco - 1][2]));
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("productName", FARES[reco - 1][0]);
        product.put("productCode", FARES[reco - 1][1]);
        List<Object> bags = new ArrayList<>();
        bags.add(FARES[reco - 1][3] + " checked bag(s)");
        product.put("baggageAllowances", bags);
        bound.put("productDetails", product);
        return bound;
    }

    private Map<String, Object> paymentDetails(BackendServer.Call call) {
        Map<String, Object> details = new LinkedHashMap<>();
        // business cards pay a fee (see creditCardFees), so the app asks for it before paying
        details.put("hasCreditCardFees", true);
        Map<String, Object> noCard = new LinkedHashMap<>();
        noCard.put("dcpId", "DCP-NEW");
        noCard.put("url", "https://pay.airline.example/card");
        noCard.put("required", true);
        details.put("noCard", noCard);
        List<Object> cards = userCards(call);
        details.put("storedCards", cards);
        if (!cards.isEmpty()) {
            details.put("defaultCard", cardConfigurationOf(map(cards.get(0))));
        }
        return details;
    }

    private BackendServer.Reply farePrices(BackendServer.Call call) {
        return withOffer(call, offer -> {
            List<Object> taxes = new ArrayList<>();
            double total = 0;
            for (Object b : map(offer.get("bounds")).values()) {
                double tax = ((Number) map(map(b).get("priceDetails")).get("totalTax")).doubleValue();
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("description", "Taxes " + map(b).get("originCode") + "-" + map(b).get("destinationCode"));
                row.put("amount", tax);
                taxes.add(row);
                total += tax;
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("taxes", taxes);
            answer.put("totalTax", total);
            return new BackendServer.Reply(200, answer);
        });
    }

    private BackendServer.Reply fareRules(BackendServer.Call call) {
        String code = call.param("productCode");
        for (Object[] fare : FARES) {
            if (fare[1].equals(code)) {
                Map<String, Object> rules = new LinkedHashMap<>();
                rules.put("productCode", code);
                rules.put("productName", fare[0]);
                rules.put("text", fare[0] + ": " + fare[3] + " checked bag(s); changes "
                        + (code.equals("GOLIGHT") ? "not allowed." : "allowed for a fee."));
                return new BackendServer.Reply(200, rules);
            }
        }
        return mgwError(404, 404, "Fare rules", "Unknown fare " + code + ".");
    }

    private BackendServer.Reply paymentOptions(BackendServer.Call call) {
        return new BackendServer.Reply(200, paymentDetails(call));
    }

    private BackendServer.Reply releaseProduct(BackendServer.Call call) {
        return withOffer(call, offer -> {
            if (offer.get("confirmation") != null) {
                // the payment went through after all: the app then fetches the booking
                return mgwError(400, 100, "Booking", "This offer has already been paid.");
            }
            offers.remove(call.param("offerId"));
            return new BackendServer.Reply(200, object("released", true));
        });
    }

    private BackendServer.Reply initiatePassengers(BackendServer.Call call) {
        Map<String, Object> offer = offers.get((String) call.body("offerId"));
        if (offer == null) {
            return mgwError(418, 418, "Search again", "The search has expired, please search again.");
        }
        List<Object> passengers = new ArrayList<>();
        int id = 1;
        int infants = ((int[]) offer.get("pax"))[2];
        for (Object p : list(call.body("passengers"))) {
            Map<String, Object> passenger = new LinkedHashMap<>(map(p));
            if (passenger.get("firstName") == null || passenger.get("lastName") == null) {
                return mgwError(400, 400, "Travellers", "Enter the name of every traveller.");
            }
            passenger.put("id", String.valueOf(id++));
            passenger.put("hasInfant", "ADT".equals(passenger.get("type")) && infants-- > 0);
            Map<String, Object> fqtv = new LinkedHashMap<>(map(passenger.get("frequentFlyerProgram")));
            Object number = fqtv.get("number");
            if (number != null && !String.valueOf(number).matches("EB[A-Z]?\\d{9}")) {
                fqtv.put("errorText", "This is not a valid loyalty number.");
            }
            passenger.put("frequentFlyerProgram", fqtv);
            passengers.add(passenger);
        }
        offer.put("passengers", passengers);
        return new BackendServer.Reply(200, object("passengers", passengers));
    }

    private BackendServer.Reply ancillaries(BackendServer.Call call) {
        return withOffer(call, offer -> {
            Map<String, Object> connections = new LinkedHashMap<>();
            for (Map.Entry<String, Object> b : map(offer.get("bounds")).entrySet()) {
                Map<String, Object> bound = new LinkedHashMap<>();
                bound.put("id", b.getKey());
                bound.put("bag", extras(offer, "bag", b.getKey(), null));
                Map<String, Object> flight = new LinkedHashMap<>();
                flight.put("id", map(b.getValue()).get("flightId"));
                Map<String, Object> leg = map(list(map(b.getValue()).get("legs")).get(0));
                for (String key : new String[]{"originCode", "destinationCode", "carrierCode", "flightNumber"}) {
                    flight.put(key, leg.get(key));
                }
                for (String key : new String[]{"departureDateTimeLocal", "arrivalDateTimeLocal", "departureDateTimeUtc", "arrivalDateTimeUtc"}) {
                    flight.put(key.replace("DateTime", "Time"), ((String) leg.get(key)).substring(0, 19));
                }
                flight.put("meal", extras(offer, "meal", b.getKey(), flight.get("id")));
                flight.put("lounge", extras(offer, "lounge", b.getKey(), flight.get("id")));
                flight.put("seat", seats(offer, flight.get("id")));
                List<Object> flights = new ArrayList<>();
                flights.add(flight);
                bound.put("flights", flights);
                connections.put(b.getKey(), bound);
            }
            List<Object> passengers = new ArrayList<>();
            for (Object p : list(offer.get("passengers"))) {
                Map<String, Object> passenger = new LinkedHashMap<>();
                passenger.put("id", map(p).get("id"));
                passenger.put("firstName", map(p).get("firstName"));
                passenger.put("lastName", map(p).get("lastName"));
                passenger.put("type", map(p).get("type"));
                passenger.put("hasInfant", map(p).get("hasInfant"));
                passengers.add(passenger);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("passengers", passengers);
            answer.put("connections", connections);
            return new BackendServer.Reply(200, answer);
        });
    }

    /**
     * The extras of one kind on sale on a bound (bags) or flight (meals, lounge), for each
     * traveller, and those added so far (kept per offer by addExtras).
     */
    private static Map<String, Object> extras(Map<String, Object> offer, String kind, String bound, Object flightId) {
        Object[][] catalogue = EXTRAS.get(kind);
        List<Object> available = new ArrayList<>();
        List<Object> assigned = new ArrayList<>();
        for (Object p : list(offer.get("passengers"))) {
            for (Object[] item : catalogue) {
                available.add(extra(kind, String.valueOf(map(p).get("id")), item));
            }
        }
        for (Object added : list(map(offer.get("extras")).get(kind))) {
            Map<String, Object> request = map(added);
            boolean here = bound.equals(request.get("connectionId"))
                    && (flightId == null || flightId.equals(request.get("flightId")));
            for (Object[] item : catalogue) {
                if (here && item[0].equals(request.get("productCode"))) {
                    assigned.add(extra(kind, String.valueOf(request.get("passengerId")), item));
                }
            }
        }
        Map<String, Object> offerInformation = new LinkedHashMap<>();
        offerInformation.put("productCode", kind.toUpperCase());
        offerInformation.put("description", catalogue[0][3]);
        offerInformation.put("subtitle", "About " + catalogue[0][1]);
        offerInformation.put("isUpgradable", false);
        Map<String, Object> products = new LinkedHashMap<>();
        products.put("available", available);
        products.put("assigned", assigned);
        products.put("offerInformation", offerInformation);
        products.put("availableUnits", 20);
        return products;
    }

    private static Map<String, Object> extra(String kind, String passengerId, Object[] item) {
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("passengerId", passengerId);
        product.put("productCode", item[0]);
        product.put("productName", item[1]);
        product.put("price", item[2]);
        product.put("imageUrl", "https://www.airline.example/img/extras/" + item[0] + ".png");
        product.put("included", false);
        if ("bag".equals(kind)) {
            product.put("unitType", "kg");
            product.put("maxValuePerUnit", "23");
            product.put("type", "BAG");
            product.put("baseAllowance", "0");
            product.put("availableUnits", 3);
        }
        return product;
    }

    /** The seat on sale to each traveller on a flight and the seats chosen there so far. */
    private static Map<String, Object> seats(Map<String, Object> offer, Object flightId) {
        List<Object> available = new ArrayList<>();
        for (Object p : list(offer.get("passengers"))) {
            available.add(extra("seat", String.valueOf(map(p).get("id")), new Object[]{"SEAT", "Seat", 0}));
        }
        List<Object> assigned = new ArrayList<>();
        for (Object added : list(map(offer.get("extras")).get("seat"))) {
            Map<String, Object> request = map(added);
            if (flightId.equals(request.get("flightId")) && request.get("seatNumber") != null) {
                Map<String, Object> seat = new LinkedHashMap<>();
                seat.put("passengerId", request.get("passengerId"));
                seat.put("productCode", request.get("productCode"));
                seat.put("productName", "Seat");
                seat.put("price", seatPrice((String) request.get("seatNumber")));
                seat.put("seatNumber", request.get("seatNumber"));
                assigned.add(seat);
            }
        }
        Map<String, Object> products = new LinkedHashMap<>();
        products.put("available", available);
        products.put("assigned", assigned);
        return products;
    }

    /** Seats of rows 1-3 and the exit row (10) cost extra, the others are free. */
    private static int seatPrice(String seatNumber) {
        int row = Integer.parseInt(seatNumber.replaceAll("\\D", ""));
        return row <= 3 ? 150 : row == SEAT_EXIT_ROW ? 100 : 0;
    }

    private static final int SEAT_ROWS = 25;
    private static final int SEAT_EXIT_ROW = 10;
    private static final String[][] SEAT_SETS = {{"A", "B", "C"}, {"D", "E", "F"}};

    /**
     * The cabin of a flight of the offer (legId is the flight id): rows of 3-3 seats, some taken
     * (the same ones for the same flight), the seats other travellers of the offer chose marked as
     * theirs, and a price per traveller for each free seat.
     */
    private BackendServer.Reply seatLayout(BackendServer.Call call) {
        Map<String, Object> offer = offers.get((String) call.body("offerId"));
        if (offer == null) {
            return mgwError(418, 418, "Search again", "The search has expired, please search again.");
        }
        String flightId = (String) call.body("legId");
        boolean known = false;
        for (Object b : map(offer.get("bounds")).values()) {
            known |= String.valueOf(map(b).get("flightId")).equals(flightId);
        }
        if (!known) {
            return mgwError(404, 404, "Seats", "There is no seat map for this flight.");
        }
        List<Object> travellers = list(call.body("passengers"));
        List<Object> arrangement = new ArrayList<>();
        for (String[] set : SEAT_SETS) {
            arrangement.add(object("sets", List.of(set)));
        }
        int free = 0;
        List<Object> rows = new ArrayList<>();
        for (int row = 1; row <= SEAT_ROWS; row++) {
            List<Object> columns = new ArrayList<>();
            for (String[] set : SEAT_SETS) {
                for (int i = 0; i < set.length; i++) {
                    String number = row + set[i];
                    boolean taken = Math.floorMod((flightId + number).hashCode(), 3) == 0;
                    free += taken ? 0 : 1;
                    List<Object> prices = new ArrayList<>();
                    for (Object t : travellers) {
                        Map<String, Object> price = new LinkedHashMap<>();
                        price.put("passengerId", map(t).get("id"));
                        price.put("price", seatPrice(number));
                        prices.add(price);
                    }
                    Map<String, Object> column = new LinkedHashMap<>();
                    column.put("exitRowSeat", row == SEAT_EXIT_ROW);
                    column.put("extraLegRoomSeat", row == SEAT_EXIT_ROW);
                    column.put("seatNumber", number);
                    column.put("seatType", "STANDARD");
                    column.put("seatPresent", true);
                    column.put("middleSeat", i == 1);
                    column.put("windowSeat", "A".equals(set[i]) || "F".equals(set[i]));
                    column.put("aisleSeat", "C".equals(set[i]) || "D".equals(set[i]));
                    column.put("productCode", "SEAT");
                    column.put("seatAvailable", !taken);
                    column.put("paidSeat", seatPrice(number) > 0);
                    column.put("pricePerPassenger", prices);
                    columns.add(column);
                }
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("number", row);
            r.put("columns", columns);
            r.put("overWing", row >= 9 && row <= 14);
            rows.add(r);
        }
        Map<String, Object> section = new LinkedHashMap<>();
        section.put("numberOfSeatsPerRow", 6);
        section.put("arrangement", arrangement);
        section.put("seats", rows);
        section.put("business", false);
        List<Object> passengers = new ArrayList<>();
        for (Object t : travellers) {
            Map<String, Object> passenger = new LinkedHashMap<>(map(t));
            for (Object p : list(offer.get("passengers"))) {
                if (String.valueOf(map(p).get("id")).equals(String.valueOf(passenger.get("id")))) {
                    passenger.put("firstName", map(p).get("firstName"));
                    passenger.put("lastName", map(p).get("lastName"));
                }
            }
            passenger.put("availableSeats", free);
            Map<String, Object> product = new LinkedHashMap<>();
            product.put("productCode", "SEAT");
            product.put("productName", "Seat");
            product.put("price", 0);
            passenger.put("availableProducts", List.of(product));
            passengers.add(passenger);
        }
        Map<String, Object> aircraft = new LinkedHashMap<>();
        aircraft.put("code", "320");
        aircraft.put("name", "Airbus A320");
        aircraft.put("length", "37.57 m");
        aircraft.put("range", "6100 km");
        aircraft.put("wingspan", "35.80 m");
        aircraft.put("totalNumberOfSeats", SEAT_ROWS * 6);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("totalNumberOfSeats", SEAT_ROWS * 6);
        answer.put("availableSeats", free);
        answer.put("section", section);
        answer.put("passengers", passengers);
        answer.put("aircraft", aircraft);
        return new BackendServer.Reply(200, answer);
    }

    /** Keeps the extras of one kind the travellers chose: the request lists all of them. */
    private BackendServer.Reply addExtras(BackendServer.Call call, String kind) {
        Map<String, Object> offer = offers.get((String) call.body("offerId"));
        if (offer == null) {
            return mgwError(418, 418, "Search again", "The search has expired, please search again.");
        }
        if (!(offer.get("extras") instanceof Map)) {
            offer.put("extras", new LinkedHashMap<String, Object>());
        }
        map(offer.get("extras")).put(kind, call.body("products") == null ? new ArrayList<>() : call.body("products"));
        return new BackendServer.Reply(204, null);
    }

    // ---- payment ----

    private BackendServer.Reply cardConfiguration(BackendServer.Call call) {
        for (Object card : userCards(call)) {
            if (String.valueOf(map(card).get("id")).equals(call.param("cardId"))) {
                return new BackendServer.Reply(200, cardConfigurationOf(map(card)));
            }
        }
        return mgwError(404, 404, "Payment card", "This card is not stored in your profile.");
    }

    private static Map<String, Object> cardConfigurationOf(Map<String, Object> card) {
        Map<String, Object> configuration = new LinkedHashMap<>();
        configuration.put("dcpId", "DCP-" + card.get("id"));
        configuration.put("url", "https://pay.airline.example/cvv?card=" + card.get("id"));
        configuration.put("required", false);
        configuration.put("cardInfo", card);
        return configuration;
    }

    private BackendServer.Reply creditCardFees(BackendServer.Call call) {
        Map<String, Object> offer = offers.get((String) call.body("offerId"));
        if (offer == null) {
            return mgwError(418, 418, "Search again", "The search has expired, please search again.");
        }
        double total = total(offer);
        // business cards (BIN starting with 5) pay a 1 % fee
        String bin = (String) call.body("binNumber");
        double fee = bin != null && bin.startsWith("5") ? Math.round(total) / 100.0 : 0;
        if (fee == 0) {
            return new BackendServer.Reply(204, null);
        }
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("basePrice", total);
        price.put("totalTax", Math.round(total * TAX_SHARE * 100) / 100.0);
        price.put("totalPrice", total + fee);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("creditCardFee", fee);
        answer.put("priceDetails", price);
        Map<String, Object> dialog = new LinkedHashMap<>();
        dialog.put("title", "Card fee");
        dialog.put("message", "Business cards pay a fee of 1 % of the price.");
        Map<String, Object> buttons = new LinkedHashMap<>();
        buttons.put("accept", "Pay");
        buttons.put("dismiss", "Cancel");
        dialog.put("buttonTitles", buttons);
        answer.put("dialog", dialog);
        return new BackendServer.Reply(200, answer);
    }

    private BackendServer.Reply pay(BackendServer.Call call) {
        String offerId = (String) call.body("offerId");
        Map<String, Object> offer = offers.get(offerId);
        if (offer == null || offer.get("bounds") == null) {
            return mgwError(418, 418, "Search again", "The search has expired, please search again.");
        }
        if (list(offer.get("passengers")).isEmpty()) {
            return mgwError(400, 400, "Payment", "Enter the travellers first.");
        }
        if (call.body("cardId") == null && call.body("dcpId") == null) {
            return mgwError(400, 400, "Payment", "Choose a payment card.");
        }
        Map<String, Object> entered = map(map(data.get("cardPage")).get(call.body("dcpId")));
        if (entered.get("secureCheckUrl") != null) {
            // the card asks for its bank's secure check first
            Map<String, Object> secure = new LinkedHashMap<>();
            secure.put("url", entered.get("secureCheckUrl"));
            List<Object> post = new ArrayList<>();
            Map<String, Object> field = new LinkedHashMap<>();
            field.put("key", "offerId");
            field.put("value", offerId);
            post.add(field);
            secure.put("postData", post);
            return new BackendServer.Reply(200, object("securePayment", secure));
        }
        return new BackendServer.Reply(200, object("confirmation", confirm(offerId, offer, call)));
    }

    private BackendServer.Reply paySecure(BackendServer.Call call) {
        String offerId = (String) call.body("postData");
        Map<String, Object> offer = offers.get(offerId);
        if (offer == null || offer.get("bounds") == null) {
            return mgwError(418, 418, "Search again", "The search has expired, please search again.");
        }
        return new BackendServer.Reply(200, confirm(offerId, offer, call));
    }

    /** Creates the booking of a paid offer (once) and returns its confirmation. */
    private Map<String, Object> confirm(String offerId, Map<String, Object> offer, BackendServer.Call call) {
        if (offer.get("confirmation") != null) {
            return map(offer.get("confirmation"));
        }
        String pnr = String.format("NB%04d", nextPnr++);
        List<Object> passengers = list(offer.get("passengers"));
        Map<String, Object> lead = map(passengers.get(0));
        Map<String, Object> outbound = map(map(offer.get("bounds")).get("outbound"));

        Map<String, Object> booking = new LinkedHashMap<>();
        booking.put("pnr", pnr);
        booking.put("lastName", String.valueOf(lead.get("lastName")).toUpperCase());
        Map<String, Object> user = server.sessionUser(call);
        booking.put("ebNumber", user == null ? null : map(user.get("profile")).get("eurobonusNumber"));
        booking.put("org", outbound.get("originCode"));
        booking.put("org_name", outbound.get("originName"));
        booking.put("dest", outbound.get("destinationCode"));
        booking.put("dest_name", outbound.get("destinationName"));
        booking.put("flightDate", String.valueOf(outbound.get("departureDateTimeLocal")).substring(0, 10));
        booking.put("isTravelPass", false);
        booking.put("isGroupBooking", false);
        booking.put("isMadeByTravelAgent", false);
        booking.put("waitingToBeIssued", false);
        List<Object> travellers = new ArrayList<>();
        List<Object> confirmed = new ArrayList<>();
        for (Object p : passengers) {
            Map<String, Object> traveller = new LinkedHashMap<>();
            traveller.put("type", map(p).get("type"));
            traveller.put("firstname", String.valueOf(map(p).get("firstName")).toUpperCase());
            traveller.put("lastname", String.valueOf(map(p).get("lastName")).toUpperCase());
            travellers.add(traveller);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("firstName", map(p).get("firstName"));
            c.put("lastName", map(p).get("lastName"));
            c.put("type", map(p).get("type"));
            c.put("typeName", map(p).get("type"));
            c.put("primary", Boolean.TRUE.equals(map(p).get("primary")));
            confirmed.add(c);
        }
        booking.put("travellers", travellers);
        List<Object> legs = new ArrayList<>();
        for (Object b : map(offer.get("bounds")).values()) {
            for (Object l : list(map(b).get("legs"))) {
                Map<String, Object> leg = map(l);
                Map<String, Object> bookedLeg = new LinkedHashMap<>();
                bookedLeg.put("carrier", leg.get("carrierCode"));
                bookedLeg.put("org", leg.get("originCode"));
                bookedLeg.put("org_name", leg.get("originName"));
                bookedLeg.put("dest", leg.get("destinationCode"));
                bookedLeg.put("dest_name", leg.get("destinationName"));
                String dep = String.valueOf(leg.get("departureDateTimeLocal"));
                String arr = String.valueOf(leg.get("arrivalDateTimeLocal"));
                bookedLeg.put("flightdate", dep.substring(0, 10));
                bookedLeg.put("arrival_date", arr.substring(0, 10));
                bookedLeg.put("flightno", String.valueOf(leg.get("carrierCode")) + leg.get("flightNumber"));
                bookedLeg.put("departure", dep.substring(11, 16));
                bookedLeg.put("arrival", arr.substring(11, 16));
                bookedLeg.put("departureDateTimeLocal", dep.substring(0, 19));
                bookedLeg.put("arrivalDateTimeLocal", arr.substring(0, 19));
                bookedLeg.put("departure_gmt", String.valueOf(leg.get("departureDateTimeUtc")).substring(0, 19) + "Z");
                bookedLeg.put("arrival_gmt", String.valueOf(leg.get("arrivalDateTimeUtc")).substring(0, 19) + "Z");
                legs.add(bookedLeg);
            }
        }
        booking.put("legs", legs);
        list(data.get("bookings")).add(booking);

        Map<String, Object> confirmation = new LinkedHashMap<>();
        confirmation.put("pnr", pnr);
        confirmation.put("currency", offer.get("currency"));
        confirmation.put("confirmationEmail", lead.get("email"));
        confirmation.put("outbound", outbound);
        if (map(offer.get("bounds")).get("inbound") != null) {
            confirmation.put("inbound", map(offer.get("bounds")).get("inbound"));
        }
        confirmation.put("passengers", confirmed);
        double total = total(offer);
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("totalPrice", total);
        price.put("totalTax", Math.round(total * TAX_SHARE * 100) / 100.0);
        price.put("basePrice", total - Math.round(total * TAX_SHARE * 100) / 100.0);
        confirmation.put("priceDetails", price);
        offer.put("confirmation", confirmation);
        return confirmation;
    }

    /** The fares of the bounds and the extras the travellers chose. */
    private static double total(Map<String, Object> offer) {
        double total = 0;
        for (Object b : map(offer.get("bounds")).values()) {
            total += ((Number) map(map(b).get("priceDetails")).get("totalPrice")).doubleValue();
        }
        for (Map.Entry<String, Object> kind : map(offer.get("extras")).entrySet()) {
            for (Object added : list(kind.getValue())) {
                Map<String, Object> request = map(added);
                if ("seat".equals(kind.getKey())) {
                    total += request.get("seatNumber") == null ? 0 : seatPrice((String) request.get("seatNumber"));
                }
                for (Object[] item : EXTRAS.getOrDefault(kind.getKey(), new Object[0][])) {
                    total += item[0].equals(request.get("productCode")) ? (Integer) item[2] : 0;
                }
            }
        }
        return total;
    }

    // ---- stored payment cards (mgw/user/cards) ----

    /** The user's stored cards (data.json's "paymentCards" of the user; none for a user without). */
    private List<Object> userCards(BackendServer.Call call) {
        Map<String, Object> user = server.sessionUser(call);
        if (user == null) {
            return new ArrayList<>();
        }
        return list(user.computeIfAbsent("paymentCards", k -> new ArrayList<>()));
    }

    private BackendServer.Reply cards(BackendServer.Call call) {
        if (server.sessionUser(call) == null) {
            return BackendServer.notLoggedIn();
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("storedCards", userCards(call));
        answer.put("paymentUrl", "https://pay.airline.example/addcard");
        answer.put("dcpId", "DCP-ADD");
        answer.put("maxCards", 5);
        return BackendServer.ok(answer);
    }

    private BackendServer.Reply addCard(BackendServer.Call call) {
        if (server.sessionUser(call) == null) {
            return BackendServer.notLoggedIn();
        }
        List<Object> cards = userCards(call);
        if (cards.size() >= 5) {
            return mgwError(400, 400, "Payment cards", "You can store at most 5 cards.");
        }
        // the card page keeps the card entered there under the dcpId it calls back with
        Map<String, Object> entered = map(map(data.get("cardPage")).get(call.body("dcpId")));
        if (entered.isEmpty()) {
            return mgwError(400, 400, "Payment cards", "The card details are missing.");
        }
        int id = 1;
        for (Object c : cards) {
            id = Math.max(id, Integer.parseInt(String.valueOf(map(c).get("id"))) + 1);
        }
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", String.valueOf(id));
        card.put("cardName", entered.get("cardName"));
        card.put("nickname", call.body("nickname"));
        card.put("number", "**** **** **** " + entered.get("lastDigits"));
        card.put("nameOnCard", entered.get("nameOnCard"));
        card.put("expiryDate", entered.get("expiryDate"));
        card.put("binNumber", entered.get("binNumber"));
        card.put("isDefault", cards.isEmpty());
        cards.add(card);
        return BackendServer.ok(card);
    }

    private BackendServer.Reply editCard(BackendServer.Call call) {
        if (server.sessionUser(call) == null) {
            return BackendServer.notLoggedIn();
        }
        List<Object> cards = userCards(call);
        Map<String, Object> found = null;
        for (Object c : cards) {
            if (String.valueOf(map(c).get("id")).equals(String.valueOf(call.body("id")))) {
                found = map(c);
            }
        }
        if (found == null) {
            return mgwError(404, 404, "Payment cards", "This card is not stored in your profile.");
        }
        String expiry = (String) call.body("expiryDate");
        if (expiry != null && !expiry.matches("(0[1-9]|1[0-2])\\d{2}")) {
            return mgwError(400, 400, "Payment cards", "Enter the expiry date as MM/YY.");
        }
        if (Boolean.TRUE.equals(call.body("defaultCard"))) {
            for (Object c : cards) {
                map(c).put("isDefault", false);
            }
            found.put("isDefault", true);
        }
        for (String field : new String[]{"nickname", "nameOnCard", "expiryDate"}) {
            if (call.body(field) != null) {
                found.put(field, call.body(field));
            }
        }
        return BackendServer.ok(found);
    }

    private BackendServer.Reply deleteCard(BackendServer.Call call) {
        if (server.sessionUser(call) == null) {
            return BackendServer.notLoggedIn();
        }
        List<Object> cards = userCards(call);
        for (int i = 0; i < cards.size(); i++) {
            if (String.valueOf(map(cards.get(i)).get("id")).equals(call.param("id"))) {
                cards.remove(i);
                return new BackendServer.Reply(200, object("deleted", true));
            }
        }
        return mgwError(404, 404, "Payment cards", "This card is not stored in your profile.");
    }

    // ---- extras offer and charter bookings ----

    private BackendServer.Reply ancillariesCard(BackendServer.Call call) {
        String currency = call.param("currencyCode") == null ? "SEK" : call.param("currencyCode");
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("title", "Travel extras");
        card.put("description", "Add bags, meals and lounge access from 95 " + currency + ".");
        card.put("imageUrl", "https://www.airline.example/img/extras.png");
        card.put("snackbarMessage", "Make your trip better with travel extras");
        card.put("dialogTitle", "Travel extras");
        card.put("dialogMessage", "You will continue on our web site.");
        card.put("externalUrl", "https://www.airline.example/extras?currency=" + currency);
        return BackendServer.ok(card);
    }

    /** A charter trip: a tour operator's booking of data.json's charterBookings, found by booking number and last name. */
    private BackendServer.Reply charterBooking(BackendServer.Call call) {
        String number = call.param("bookingNumber");
        String lastName = call.param("lastName");
        if (number == null || number.trim().isEmpty() || lastName == null || lastName.trim().isEmpty()) {
            return mgwError(400, 400, "Charter booking", "Enter the booking number and your last name.");
        }
        for (Object c : list(data.get("charterBookings"))) {
            Map<String, Object> booking = new LinkedHashMap<>(map(c));
            if (number.trim().equalsIgnoreCase((String) booking.get("bookingNumber"))
                    && lastName.trim().equalsIgnoreCase((String) booking.remove("lastName"))) {
                return BackendServer.ok(booking);
            }
        }
        return mgwError(404, 1005, "Charter booking", "We could not find a charter booking with these details.");
    }

    // ---- travel pass: manage a booking ----

    private Map<String, Object> tpBooking(BackendServer.Call call) {
        Map<String, Object> booking = server.findBooking(call.param("pnr"));
        return booking != null && Boolean.TRUE.equals(booking.get("isTravelPass")) ? booking : null;
    }

    private BackendServer.Reply tpRetrievePnr(BackendServer.Call call) {
        Map<String, Object> booking = tpBooking(call);
        if (booking == null || (call.param("lastName") != null
                && !call.param("lastName").equalsIgnoreCase(String.valueOf(booking.get("lastName"))))) {
            return BackendServer.sgError(404, -7, "We could not find this travel pass booking.");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("org", booking.get("org"));
        out.put("dest", booking.get("dest"));
        out.put("date", booking.get("flightDate"));
        out.put("canEdit", true);
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("pnr", booking.get("pnr"));
        session.put("sessionId", "TPS-" + booking.get("pnr"));
        session.put("tripType", "O");
        session.put("currency", "SEK");
        session.put("lastName", booking.get("lastName"));
        // the pass the trip was booked on: the holder's (by last name) valid between its airports
        Map<String, Object> product = null;
        for (Object user : list(data.get("users"))) {
            for (Object pass : list(map(user).get("travelPasses"))) {
                for (Object m : list(map(pass).get("members"))) {
                    for (Object p : list(map(pass).get("products"))) {
                        if (String.valueOf(map(m).get("lastName")).equalsIgnoreCase(String.valueOf(booking.get("lastName")))
                                && list(map(p).get("airports")).contains(booking.get("org"))
                                && list(map(p).get("airports")).contains(booking.get("dest"))) {
                            product = map(p);
                        }
                    }
                }
            }
        }
        session.put("tp", product == null ? call.param("tp") : product.get("tp"));
        session.put("product", product);
        session.put("canBookSeat", true);
        session.put("bookedSeats", bookedSeats(booking));
        session.put("out", out);
        Map<String, Object> rebook = new LinkedHashMap<>();
        rebook.put("tp", session.get("tp"));
        rebook.put("product", product);
        rebook.put("pnr", booking.get("pnr"));
        rebook.put("flights", new LinkedHashMap<String, Object>());
        tpSessions.put((String) session.get("sessionId"), rebook);
        return BackendServer.ok(session);
    }

    /**
     * The cabin of each leg of a travel pass booking (rows of 3-3 seats with an aisle between,
     * some taken, the same ones for the same leg) in a seat session of that booking.
     */
    private BackendServer.Reply tpSeatMap(BackendServer.Call call) {
        Map<String, Object> booking = tpBooking(call);
        if (booking == null || (call.param("lastName") != null
                && !call.param("lastName").equalsIgnoreCase(String.valueOf(booking.get("lastName"))))) {
            return BackendServer.sgError(404, -7, "We could not find this travel pass booking.");
        }
        List<Object> seatMaps = new ArrayList<>();
        for (Object l : list(booking.get("legs"))) {
            Map<String, Object> leg = map(l);
            String legId = leg.get("flightno") + "-" + leg.get("flightdate");
            List<Object> rows = new ArrayList<>();
            for (int row = 1; row <= 20; row++) {
                List<Object> cells = new ArrayList<>();
                for (String column : new String[]{"A", "B", "C", "", "D", "E", "F"}) {
                    Map<String, Object> seat = new LinkedHashMap<>();
                    boolean taken = Math.floorMod((legId + row + column).hashCode(), 3) == 0;
                    seat.put("label", column.isEmpty() ? "" : row + column);
                    seat.put("status", column.isEmpty() ? "aisle" : taken ? "unavailable" : "available");
                    seat.put("type", "");
                    cells.add(seat);
                }
                rows.add(cells);
            }
            Map<String, Object> seatMap = new LinkedHashMap<>();
            seatMap.put("org", leg.get("org"));
            seatMap.put("dest", leg.get("dest"));
            seatMap.put("aircraft", leg.get("aircraft_type"));
            seatMap.put("seats", rows);
            seatMap.put("rightEmergencyDoors", List.of(10));
            seatMap.put("leftEmergencyDoors", List.of(10));
            seatMap.put("wingIndex", object("start", 8));
            map(seatMap.get("wingIndex")).put("size", 6);
            seatMap.put("legId", legId);
            seatMaps.add(seatMap);
        }
        String sessionId = "TPSEAT-" + booking.get("pnr");
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("pnr", booking.get("pnr"));
        tpSessions.put(sessionId, session);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("sessionId", sessionId);
        answer.put("seatMaps", seatMaps);
        return BackendServer.ok(answer);
    }

    /** The answer to a travel pass request whose session (sessionId) is not kept or not for it. */
    private static BackendServer.Reply tpSessionExpired() {
        return BackendServer.sgError(400, -8, "Your session has expired, please try again.");
    }

    /** Keeps the seat chosen on each leg (selectedSeats: legId -> seat) with the booking. */
    private BackendServer.Reply tpBookSeat(BackendServer.Call call) {
        Map<String, Object> session = tpSessions.get(call.param("sessionId"));
        Map<String, Object> booking = session == null ? null : server.findBooking((String) session.get("pnr"));
        if (booking == null || call.param("selectedSeats") == null) {
            return tpSessionExpired();
        }
        if (!(booking.get("seats") instanceof Map)) {
            booking.put("seats", new LinkedHashMap<String, Object>());
        }
        map(booking.get("seats")).putAll(map(BackendServer.Json.parse(call.param("selectedSeats"))));
        return BackendServer.ok(object("bookedSeats", bookedSeats(booking)));
    }

    /** The seats kept with a travel pass booking (legId -> seat) as the app lists them. */
    private static List<Object> bookedSeats(Map<String, Object> booking) {
        List<Object> booked = new ArrayList<>();
        for (Map.Entry<String, Object> seat : map(booking.get("seats")).entrySet()) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("legId", seat.getKey());
            b.put("seat", seat.getValue());
            booked.add(b);
        }
        return booked;
    }

    /** Flights on the new dates for a trip being rebooked, in the session retrievePnr opened. */
    private BackendServer.Reply tpRebookAvailability(BackendServer.Call call) {
        Map<String, Object> session = tpSessions.get(call.param("sessionId"));
        if (session == null || session.get("pnr") == null || !String.valueOf(session.get("pnr")).equals(call.param("pnr"))) {
            return tpSessionExpired();
        }
        LocalDate out = date(call.param("outDate"));
        LocalDate in = date(call.param("inDate"));
        if (out == null || call.param("outOrg") == null || ("R".equals(call.param("tripType")) && in == null)) {
            return BackendServer.sgError(400, -2, "Choose a travel pass product, the airports and the dates.");
        }
        Map<String, Object> product = map(session.get("product"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("sessionId", call.param("sessionId"));
        answer.put("tripType", call.param("tripType"));
        answer.put("fareLabels", object((String) product.get("typeCode"), product.get("typeName")));
        answer.put("out", tpFlights(session, call.param("outOrg"), call.param("outDest"), out));
        answer.put("in", in == null ? new ArrayList<>() : tpFlights(session, call.param("inOrg"), call.param("inDest"), in));
        return BackendServer.ok(answer);
    }

    /** Moves the trip to the flights chosen in the rebook session; the booking keeps its reference. */
    private BackendServer.Reply tpRebookConfirmBooking(BackendServer.Call call) {
        Map<String, Object> session = tpSessions.get(call.param("sessionId"));
        Map<String, Object> booking = session == null ? null : server.findBooking((String) session.get("pnr"));
        if (booking == null || session.get("chosen") == null) {
            return tpSessionExpired();
        }
        Map<String, Object> product = map(session.get("product"));
        List<Object> legs = new ArrayList<>();
        List<Object> confirmedLegs = new ArrayList<>();
        tpLegs(session, product, legs, confirmedLegs);
        Map<String, Object> first = map(legs.get(0));
        tpRoute(booking, first);
        booking.put("legs", legs);
        tpSessions.remove(call.param("sessionId"));
        return BackendServer.ok(tpConfirmation(booking, first, confirmedLegs, call.param("currency")));
    }

    private BackendServer.Reply tpCancelBooking(BackendServer.Call call) {
        Map<String, Object> booking = tpBooking(call);
        if (booking == null) {
            return BackendServer.sgError(404, -7, "We could not find this travel pass booking.");
        }
        if (!("TPS-" + booking.get("pnr")).equals(call.param("sessionId"))) {
            return tpSessionExpired();
        }
        list(data.get("bookings")).remove(booking);
        return BackendServer.ok(object("message", "Booking " + booking.get("pnr") + " is cancelled."));
    }

    // ---- travel pass booking ----

    /**
     * Flights between two airports of the traveller's pass product on the days asked; each has the
     * product's fare, which costs a punch (price 0). A route outside the product's airports is
     * refused.
     */
    private BackendServer.Reply tpAvailability(BackendServer.Call call) {
        String tp = null;
        for (Object t : list(call.param("travellers") == null ? null : BackendServer.Json.parse(call.param("travellers")))) {
            tp = (String) map(t).get("tp");
        }
        Map<String, Object> product = null;
        for (Object user : list(data.get("users"))) {
            for (Object pass : list(map(user).get("travelPasses"))) {
                for (Object p : list(map(pass).get("products"))) {
                    if (String.valueOf(tp).equals(map(pass).get("tp")) && map(p).get("typeCode").equals(call.param("typeCode"))) {
                        product = map(p);
                    }
                }
            }
        }
        LocalDate out = date(call.param("outDate"));
        LocalDate in = date(call.param("inDate"));
        if (product == null || out == null || ("R".equals(call.param("tripType")) && in == null)) {
            return BackendServer.sgError(400, -2, "Choose a travel pass product, the airports and the dates.");
        }
        List<Object> airports = list(product.get("airports"));
        if (!airports.contains(call.param("org")) || !airports.contains(call.param("dest"))) {
            return BackendServer.sgError(400, -3, "Your travel pass is not valid between these airports.");
        }
        String sessionId = "TPA-" + (tpSessions.size() + 1);
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("tp", tp);
        session.put("product", product);
        session.put("flights", new LinkedHashMap<String, Object>());
        tpSessions.put(sessionId, session);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("sessionId", sessionId);
        answer.put("tripType", call.param("tripType"));
        answer.put("fareLabels", object((String) product.get("typeCode"), product.get("typeName")));
        answer.put("out", tpFlights(session, call.param("org"), call.param("dest"), out));
        answer.put("in", in == null ? new ArrayList<>() : tpFlights(session, call.param("dest"), call.param("org"), in));
        return BackendServer.ok(answer);
    }

    private List<Object> tpFlights(Map<String, Object> session, String from, String to, LocalDate day) {
        List<Object> result = new ArrayList<>();
        String typeCode = (String) map(session.get("product")).get("typeCode");
        for (Object o : list(data.get("schedule"))) {
            Map<String, Object> s = map(o);
            if (!from.equals(s.get("org_code")) || !to.equals(s.get("dest_code")) || !flies(s, day.getDayOfWeek())) {
                continue;
            }
            LocalTime dep = LocalTime.parse((String) s.get("departure_time"));
            LocalTime arr = LocalTime.parse((String) s.get("arrival_time"));
            long minutes = java.time.Duration.between(dep, arr).toMinutes();
            Map<String, Object> leg = new LinkedHashMap<>();
            leg.put("outTime", dep.toString());
            leg.put("inTime", arr.toString());
            leg.put("orgName", s.get("org_name"));
            leg.put("destName", s.get("dest_name"));
            leg.put("carrier", s.get("carrier"));
            leg.put("carrierCode", s.get("carrier"));
            leg.put("flightNumber", ((String) s.get("flightnumber")).substring(2));
            leg.put("airplane", "A320");
            Map<String, Object> fare = new LinkedHashMap<>();
            fare.put("type", typeCode);
            fare.put("price", "0");
            fare.put("recoIds", List.of("1"));
            fare.put("recoPrices", object("1", 0));
            fare.put("isTpc", false);
            Map<String, Object> flight = new LinkedHashMap<>();
            flight.put("flightId", s.get("flightnumber") + "-" + day);
            flight.put("org", from);
            flight.put("dest", to);
            flight.put("outTime", dep.toString());
            flight.put("inTime", arr.toString());
            flight.put("flightTime", String.format("%d:%02d", minutes / 60, minutes % 60));
            flight.put("fares", List.of(fare));
            flight.put("legs", List.of(leg));
            flight.put("date", day.toString());
            flight.put("schedule", s);
            map(session.get("flights")).put((String) flight.get("flightId"), flight);
            Map<String, Object> shown = new LinkedHashMap<>(flight);
            shown.remove("schedule");
            result.add(shown);
        }
        return result;
    }

    /** Keeps the flights chosen in the session; a travel pass fare has no price to pay. */
    private BackendServer.Reply tpSelectFlights(BackendServer.Call call) {
        Map<String, Object> session = tpSessions.get(call.param("sessionId"));
        if (session == null) {
            return tpSessionExpired();
        }
        Map<String, Object> flights = map(session.get("flights"));
        if (!flights.containsKey(call.param("outFlightId"))
                || ("R".equals(call.param("tripType")) && !flights.containsKey(call.param("inFlightId")))) {
            return BackendServer.sgError(400, -4, "This flight cannot be booked with your travel pass.");
        }
        List<Object> chosen = new ArrayList<>();
        chosen.add(flights.get(call.param("outFlightId")));
        if ("R".equals(call.param("tripType"))) {
            chosen.add(flights.get(call.param("inFlightId")));
        }
        session.put("chosen", chosen);
        Map<String, Object> fares = new LinkedHashMap<>();
        fares.put("currency", call.param("currency"));
        fares.put("fee", 0);
        fares.put("tax", 0);
        fares.put("taxBalance", 0);
        fares.put("totalPrice", 0);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("pax", object("bonusPrograms", new ArrayList<>()));
        answer.put("selectFares", fares);
        return BackendServer.ok(answer);
    }

    /**
     * Books the chosen flights on the pass: a new travel pass booking of the pass holder, one
     * punch used.
     */
    private BackendServer.Reply tpConfirmBooking(BackendServer.Call call) {
        Map<String, Object> session = tpSessions.get(call.param("sessionId"));
        if (session == null || session.get("chosen") == null) {
            return tpSessionExpired();
        }
        Map<String, Object> holder = null;
        for (Object user : list(data.get("users"))) {
            for (Object pass : list(map(user).get("travelPasses"))) {
                if (String.valueOf(session.get("tp")).equals(map(pass).get("tp"))) {
                    holder = map(user);
                }
            }
        }
        Map<String, Object> product = map(session.get("product"));
        if (!Boolean.TRUE.equals(product.get("unlimited")) && number(product.get("numUsedPunches")) >= number(product.get("numPunches"))) {
            return BackendServer.sgError(400, -5, "There are no punches left on your travel pass.");
        }
        product.put("numUsedPunches", number(product.get("numUsedPunches")) + 1);
        Map<String, Object> profile = map(map(holder).get("profile"));
        String lastName = String.valueOf(profile.get("LastName")).toUpperCase();
        String pnr = String.format("TP%04d", nextPnr++);
        List<Object> legs = new ArrayList<>();
        List<Object> confirmedLegs = new ArrayList<>();
        tpLegs(session, product, legs, confirmedLegs);
        Map<String, Object> first = map(legs.get(0));
        Map<String, Object> booking = new LinkedHashMap<>();
        booking.put("pnr", pnr);
        booking.put("lastName", lastName);
        booking.put("ebNumber", map(holder.get("profile")).get("eurobonusNumber"));
        tpRoute(booking, first);
        booking.put("isTravelPass", true);
        booking.put("isGroupBooking", false);
        booking.put("isMadeByTravelAgent", false);
        booking.put("waitingToBeIssued", false);
        Map<String, Object> traveller = new LinkedHashMap<>();
        traveller.put("type", "ADT");
        traveller.put("firstname", String.valueOf(profile.get("FirstName")).toUpperCase());
        traveller.put("lastname", lastName);
        booking.put("travellers", List.of(traveller));
        booking.put("legs", legs);
        list(data.get("bookings")).add(booking);
        tpSessions.remove(call.param("sessionId"));

        return BackendServer.ok(tpConfirmation(booking, first, confirmedLegs, call.param("currency")));
    }

    /** The travel pass booking's route and day, those of its first leg. */
    private static void tpRoute(Map<String, Object> booking, Map<String, Object> first) {
        booking.put("org", first.get("org"));
        booking.put("org_name", first.get("org_name"));
        booking.put("dest", first.get("dest"));
        booking.put("dest_name", first.get("dest_name"));
        booking.put("flightDate", first.get("flightdate"));
    }

    /** The booking's legs (as the bookings list answers them) and the confirmation's legs of the chosen flights. */
    private static void tpLegs(Map<String, Object> session, Map<String, Object> product, List<Object> legs, List<Object> confirmedLegs) {
        for (Object c : list(session.get("chosen"))) {
            Map<String, Object> flight = map(c);
            Map<String, Object> s = map(flight.get("schedule"));
            String day = (String) flight.get("date");
            Map<String, Object> leg = new LinkedHashMap<>();
            leg.put("carrier", s.get("carrier"));
            leg.put("org", s.get("org_code"));
            leg.put("org_name", s.get("org_name"));
            leg.put("dest", s.get("dest_code"));
            leg.put("dest_name", s.get("dest_name"));
            leg.put("flightdate", day);
            leg.put("arrival_date", day);
            leg.put("flightno", s.get("flightnumber"));
            leg.put("departure", s.get("departure_time"));
            leg.put("arrival", s.get("arrival_time"));
            leg.put("bookingclass", product.get("bookingClass"));
            leg.put("departure_gmt", day + "T" + LocalTime.parse((String) s.get("departure_time")).minusHours(1) + ":00Z");
            leg.put("arrival_gmt", day + "T" + LocalTime.parse((String) s.get("arrival_time")).minusHours(1) + ":00Z");
            leg.put("departureDateTimeLocal", day + "T" + s.get("departure_time") + ":00");
            leg.put("arrivalDateTimeLocal", day + "T" + s.get("arrival_time") + ":00");
            legs.add(leg);
            Map<String, Object> confirmed = new LinkedHashMap<>();
            for (String end : new String[]{"org", "dest"}) {
                Map<String, Object> airport = new LinkedHashMap<>();
                airport.put("code", s.get(end + "_code"));
                airport.put("city", s.get(end + "_name"));
                airport.put("terminal", s.get("org".equals(end) ? "departure_terminal" : "arrival_terminal"));
                confirmed.put(end, airport);
            }
            confirmed.put("departureTime", leg.get("departureDateTimeLocal"));
            confirmed.put("arrivalTime", leg.get("arrivalDateTimeLocal"));
            confirmed.put("bookingClass", product.get("bookingClass"));
            confirmed.put("carrier", s.get("carrier"));
            confirmed.put("airlineCode", s.get("carrier"));
            confirmed.put("flightNumber", ((String) s.get("flightnumber")).substring(2));
            confirmed.put("duration", flight.get("flightTime"));
            confirmedLegs.add(confirmed);
        }
    }

    private static Map<String, Object> tpConfirmation(Map<String, Object> booking, Map<String, Object> first, List<Object> confirmedLegs, String currency) {
        Map<String, Object> traveller = map(list(booking.get("travellers")).get(0));
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("currency", currency);
        price.put("total", 0);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("pnr", booking.get("pnr"));
        answer.put("routing", first.get("org") + "-" + first.get("dest"));
        answer.put("baggagePerAdult", 1);
        answer.put("legs", confirmedLegs);
        answer.put("price", price);
        answer.put("travellers", List.of(traveller.get("firstname") + " " + traveller.get("lastname")));
        answer.put("canBookSeat", false);
        answer.put("bookedSeats", new ArrayList<>());
        return answer;
    }

    // ---- helpers ----

    interface OfferReply {
        BackendServer.Reply with(Map<String, Object> offer);
    }

    private BackendServer.Reply withOffer(BackendServer.Call call, OfferReply reply) {
        Map<String, Object> offer = offers.get(call.param("offerId"));
        return offer == null ? mgwError(418, 418, "Search again", "The search has expired, please search again.")
                : reply.with(offer);
    }

    private static int count(BackendServer.Call call, String name) {
        try {
            return call.param(name) == null ? 0 : Math.max(0, Integer.parseInt(call.param(name)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static LocalDate date(String text) {
        try {
            return text == null || text.isEmpty() ? null : LocalDate.parse(text);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

/*
 * Backend replacement, check-in part (stubs/backend): the check-in API (/checkin/...) and the
 * reservation calls on a booking (/reservation/boardingpass, /fqtv, /nextseatempty, /rebooking),
 * computed from the server's bookings. Registered by BackendServer.register().
 *
 * A booking is open for check-in when its flag "checkinOpen" is true or its first flight leaves
 * within 30 hours. Checking in marks the travellers on the booking ("checkedIn") and issues their
 * boarding passes; cancelling takes both back. Travellers are numbered 1, 2, ... in booking order;
 * a booking is one bound, "1", with one leg a flight. The answers are the models' JSON as such (no
 * "data" envelope); errors carry the status codes the app checks: 1005 booking not found, 1006 group
 * booking, 1001 APIS needed, 2002 test result (PCR) needed.
 * Booking flags read here: checkinOpen, apisRequired, adcRequired, contactRequired, pcrRequired,
 * isGroupBooking, flightChangeOffered (the first leg may move to another scheduled flight on its
 * route and weekday).
 */
package backend;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CheckinEndpoints {
    private static final long OPEN_HOURS = 30;

    private final BackendServer server;
    private final Map<String, Object> data;

    private CheckinEndpoints(BackendServer server, Map<String, Object> data) {
        this.server = server;
        this.data = data;
    }

    static void register(BackendServer server, Map<String, BackendServer.Endpoint> endpoints, Map<String, Object> data) {
        CheckinEndpoints checkin = new CheckinEndpoints(server, data);
        endpoints.put("GET /checkin/**", checkin::checkinCall);
        endpoints.put("POST /checkin/**", checkin::checkinCall);
        endpoints.put("GET /reservation/boardingpass/**", checkin::boardingPasses);
        endpoints.put("POST /reservation/boardingpass/**", checkin::groupBoardingPasses);
        endpoints.put("GET /reservation/fqtv/programs", call -> new BackendServer.Reply(200, BackendServer.object("programs", programs())));
        endpoints.put("GET /reservation/fqtv/**", checkin::fqtv);
        endpoints.put("POST /reservation/fqtv/**", checkin::updateFqtv);
        endpoints.put("GET /reservation/nextseatempty/**", checkin::nextSeatEmpty);
        endpoints.put("GET /reservation/rebooking/**", call -> {
            Map<String, Object> booking = checkin.booking(segment(call, 2), segment(call, 3));
            return booking == null ? notFound() : new BackendServer.Reply(200, BackendServer.object("url",
                    "https://www.airline.example/rebook?pnr=" + booking.get("pnr") + "&currency=" + call.param("currency")));
        });
    }

    // ---- /checkin/... ----

    private BackendServer.Reply checkinCall(BackendServer.Call call) {
        String[] parts = call.path.substring(1).split("/");
        String first = parts.length > 1 ? parts[1] : "";
        Map<String, Object> session = BackendServer.map(sessions().get(first));
        if (session.isEmpty()) {
            if (call.method.equals("GET") && parts.length == 3) {
                return bounds(first, parts[2]);
            }
            if (call.method.equals("POST") && parts.length == 3 && parts[2].equals("names")) {
                return groupNames(first, call);
            }
            return BackendServer.mgwError(418, 418, "Check-in", "Your check-in session has ended. Please start again.");
        }
        Map<String, Object> booking = server.findBooking((String) session.get("pnr"));
        String action = String.join("/", java.util.Arrays.copyOfRange(parts, 2, parts.length));
        if (call.method.equals("GET") && action.equals("apis")) {
            return new BackendServer.Reply(200, apis(booking, selected(session), false));
        }
        switch (action) {
            case "init":
                return init(booking, session, call);
            case "checkin":
                return checkin(booking, session);
            case "cancel":
                return cancel(booking, call);
            case "apis/init":
                return new BackendServer.Reply(200, apis(booking, selected(session), false));
            case "apis":
                return submitApis(booking, session);
            case "adc":
                return submitAdc(booking, session);
            default:
                break;
        }
        if (parts.length == 4 && parts[3].equals("contactInformation")) {
            Map<String, Object> contact = new LinkedHashMap<>();
            contact.put("email", call.body("email"));
            contact.put("phone", call.body("mobile"));
            BackendServer.map(booking.computeIfAbsent("contacts", k -> new LinkedHashMap<>())).put(parts[2], contact);
            return new BackendServer.Reply(204, null);
        }
        if (parts.length == 5 && parts[2].equals("flight") && parts[4].equals("options")) {
            return new BackendServer.Reply(200, BackendServer.object("flights", flightOptions(booking)));
        }
        if (parts.length == 6 && parts[2].equals("flight") && parts[4].equals("change")) {
            Map<String, Object> leg = BackendServer.map(BackendServer.list(booking.get("legs")).get(0));
            List<Map<String, Object>> alternatives = alternatives(booking);
            int chosen = parts[5].matches("\\d+") ? Integer.parseInt(parts[5]) - 2 : -1;
            if (chosen < 0 || chosen >= alternatives.size()) {
                return BackendServer.mgwError(400, 400, "Change flight", "This flight cannot be chosen.");
            }
            leg.putAll(alternatives.get(chosen));
            return new BackendServer.Reply(204, null);
        }
        return BackendServer.mgwError(404, 404, "Check-in", "No check-in call " + action + ".");
    }

    /** GET /checkin/{pnr}/{lastName}: the bound open for check-in and a new session. */
    private BackendServer.Reply bounds(String pnr, String lastName) {
        Map<String, Object> booking = booking(pnr, lastName);
        if (booking == null) {
            return notFound();
        }
        if (Boolean.TRUE.equals(booking.get("isGroupBooking"))) {
            return BackendServer.mgwError(400, 1006, "Group booking", "Enter the names of the travellers to check in.");
        }
        return new BackendServer.Reply(200, boundsModel(booking, allIds(booking)));
    }

    /** POST /checkin/{pnr}/names: a group booking, narrowed to the travellers named. */
    private BackendServer.Reply groupNames(String pnr, BackendServer.Call call) {
        Map<String, Object> booking = server.findBooking(pnr);
        List<Object> ids = new ArrayList<>();
        if (booking != null) {
            for (Object named : BackendServer.list(call.body("passengers"))) {
                Map<String, Object> name = BackendServer.map(named);
                List<Object> travellers = BackendServer.list(booking.get("travellers"));
                for (int i = 0; i < travellers.size(); i++) {
                    Map<String, Object> traveller = BackendServer.map(travellers.get(i));
                    if (same(traveller.get("firstname"), name.get("firstName")) && same(traveller.get("lastname"), name.get("lastName"))) {
                        ids.add((long) (i + 1));
                    }
                }
            }
        }
        if (ids.isEmpty()) {
            return notFound();
        }
        return new BackendServer.Reply(200, boundsModel(booking, ids));
    }

    private Map<String, Object> boundsModel(Map<String, Object> booking, List<Object> ids) {
        String sessionId = "S" + booking.get("pnr") + "-" + (sessions().size() + 1);
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("pnr", booking.get("pnr"));
        session.put("travellers", ids);
        session.put("selected", new ArrayList<>(ids));
        sessions().put(sessionId, session);

        boolean open = isOpen(booking);
        List<Object> available = new ArrayList<>();
        List<Object> checkedIn = new ArrayList<>();
        List<Object> unavailable = new ArrayList<>();
        for (Object id : ids) {
            Map<String, Object> traveller = traveller(booking, id);
            boolean isCheckedIn = checkedIn(booking).contains(id);
            (isCheckedIn ? checkedIn : open ? available : unavailable).add(traveller);
        }
        Map<String, Object> bound = boundHead(booking);
        bound.put("flightsWithAlternatives", open ? legs(booking) : new ArrayList<>());
        bound.put("passengersAvailableForCheckin", available);
        bound.put("passengersCheckedIn", checkedIn);
        bound.put("passengersUnavailableForCheckin", unavailable);
        bound.put("passengersPartiallyCheckedIn", new ArrayList<>());
        bound.put("legs", legs(booking));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("message", open || !checkedIn.isEmpty() ? null : "Check-in opens 30 hours before departure.");
        result.put("bounds", List.of(bound));
        result.put("sessionId", sessionId);
        return result;
    }

    private BackendServer.Reply init(Map<String, Object> booking, Map<String, Object> session, BackendServer.Call call) {
        List<Object> selected = new ArrayList<>();
        for (Object bound : BackendServer.list(call.body("bounds"))) {
            for (Object id : BackendServer.list(BackendServer.map(bound).get("passengerIds"))) {
                if (BackendServer.list(session.get("travellers")).contains(id) && !selected.contains(id)) {
                    selected.add(id);
                }
            }
        }
        if (selected.isEmpty() || !isOpen(booking)) {
            return BackendServer.mgwError(400, 1003, "Check-in", "Check-in is not open for these travellers.");
        }
        session.put("selected", selected);
        List<Object> passengers = new ArrayList<>();
        Map<String, Object> contacts = BackendServer.map(booking.get("contacts"));
        for (Object id : selected) {
            Map<String, Object> traveller = traveller(booking, id);
            Map<String, Object> passenger = new LinkedHashMap<>();
            passenger.put("id", id);
            passenger.put("firstName", traveller.get("firstName"));
            passenger.put("lastName", traveller.get("lastName"));
            passenger.put("fullName", traveller.get("fullName"));
            Map<String, Object> apis = new LinkedHashMap<>();
            apis.put("apisRegistered", traveller.get("apisRegistered"));
            apis.put("apisRequired", traveller.get("apisRequired"));
            passenger.put("apis", apis);
            Map<String, Object> contact = new LinkedHashMap<>();
            Object existing = contacts.get(String.valueOf(id));
            contact.put("canEditContactInformation", true);
            contact.put("requiresContactInformation", Boolean.TRUE.equals(booking.get("contactRequired")) && existing == null);
            contact.put("existingContactInformation", existing);
            passenger.put("contactInformation", contact);
            passengers.add(passenger);
        }
        Map<String, Object> bound = new LinkedHashMap<>();
        bound.put("id", "1");
        bound.put("passengers", passengers);
        return new BackendServer.Reply(200, BackendServer.object("bounds", List.of(bound)));
    }

    private BackendServer.Reply checkin(Map<String, Object> booking, Map<String, Object> session) {
        List<Object> selected = selected(session);
        for (Object id : selected) {
            if (Boolean.TRUE.equals(traveller(booking, id).get("apisRequired"))) {
                return BackendServer.mgwError(400, 1001, "Travel documents", "Enter the travel documents of every traveller first.");
            }
        }
        List<Object> checkedIn = checkedIn(booking);
        for (Object id : selected) {
            if (!checkedIn.contains(id)) {
                checkedIn.add(id);
            }
        }
        return new BackendServer.Reply(200, checkinModel(booking, BackendServer.list(session.get("travellers"))));
    }

    private BackendServer.Reply cancel(Map<String, Object> booking, BackendServer.Call call) {
        List<Object> checkedIn = checkedIn(booking);
        for (Object bound : BackendServer.list(call.body("bounds"))) {
            checkedIn.removeAll(BackendServer.list(BackendServer.map(bound).get("passengerIds")));
        }
        return new BackendServer.Reply(200, checkinModel(booking, allIds(booking)));
    }

    /** CheckinResponseModel: the bound with its legs and who is checked in on them. */
    private Map<String, Object> checkinModel(Map<String, Object> booking, List<Object> ids) {
        List<Object> legs = new ArrayList<>();
        int legId = 1;
        for (Object legObject : BackendServer.list(booking.get("legs"))) {
            Map<String, Object> leg = BackendServer.map(legObject);
            List<Object> passengers = new ArrayList<>();
            for (Object id : ids) {
                Map<String, Object> traveller = traveller(booking, id);
                boolean isCheckedIn = checkedIn(booking).contains(id);
                Map<String, Object> passenger = new LinkedHashMap<>();
                passenger.put("id", id);
                passenger.put("firstName", traveller.get("firstName"));
                passenger.put("lastName", traveller.get("lastName"));
                passenger.put("checkedIn", isCheckedIn);
                passenger.put("standby", false);
                passenger.put("infant", null);
                passenger.put("boardingPassAvailable", isCheckedIn);
                passengers.add(passenger);
            }
            Map<String, Object> checkinLeg = new LinkedHashMap<>();
            checkinLeg.put("id", legId++);
            checkinLeg.put("origin", airport(leg, true));
            checkinLeg.put("destination", airport(leg, false));
            checkinLeg.put("passengers", passengers);
            checkinLeg.put("hasAlternatives", legId == 2 && !alternatives(booking).isEmpty());
            legs.add(checkinLeg);
        }
        Map<String, Object> bound = boundHead(booking);
        bound.put("legs", legs);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("lastName", booking.get("lastName"));
        result.put("pnr", booking.get("pnr"));
        result.put("bounds", List.of(bound));
        return result;
    }

    /** ApisResponseModel: personal information first, then the passport fields. */
    private Map<String, Object> apis(Map<String, Object> booking, List<Object> ids, boolean done) {
        List<Object> passengers = new ArrayList<>();
        for (Object id : ids) {
            Map<String, Object> traveller = traveller(booking, id);
            Map<String, Object> passenger = new LinkedHashMap<>();
            passenger.put("id", id);
            passenger.put("personalInformation", List.of(
                    field("First name", "FN", true, (String) traveller.get("firstName"), "^[A-Za-z -]+$"),
                    field("Last name", "LN", true, (String) traveller.get("lastName"), "^[A-Za-z -]+$"),
                    field("Gender", "GEN", true, null, ".+"),
                    field("Date of birth", "DOB", true, null, "^\\d{4}-\\d{2}-\\d{2}$"),
                    field("Nationality", "NAT", true, null, ".+")));
            passenger.put("passportDetails", List.of(
                    field("Passport number", "IDN", true, null, "^[A-Z0-9]{5,12}$"),
                    field("Issuing country", "ICO", true, null, ".+"),
                    field("Expiry date", "EXPD", true, null, "^\\d{4}-\\d{2}-\\d{2}$")));
            passenger.put("firstNight", new ArrayList<>());
            passenger.put("optionalFields", new ArrayList<>());
            passenger.put("infant", null);
            passengers.add(passenger);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("passengers", passengers);
        result.put("noMoreApisRequired", done);
        return result;
    }

    private BackendServer.Reply submitApis(Map<String, Object> booking, Map<String, Object> session) {
        List<Object> done = BackendServer.list(booking.computeIfAbsent("apisDone", k -> new ArrayList<>()));
        boolean adc = Boolean.TRUE.equals(booking.get("adcRequired"));
        List<Object> passengers = new ArrayList<>();
        for (Object id : selected(session)) {
            if (!done.contains(id)) {
                done.add(id);
            }
            Map<String, Object> traveller = traveller(booking, id);
            Map<String, Object> passenger = new LinkedHashMap<>();
            passenger.put("id", id);
            passenger.put("firstName", traveller.get("firstName"));
            passenger.put("lastName", traveller.get("lastName"));
            passenger.put("canCheckin", !adc);
            Map<String, Object> leg = BackendServer.map(BackendServer.list(booking.get("legs")).get(0));
            Map<String, Object> adcLeg = new LinkedHashMap<>();
            adcLeg.put("id", 1);
            adcLeg.put("countryName", leg.get("dest_name"));
            adcLeg.put("cityName", leg.get("dest_name"));
            passenger.put("adcLegs", adc ? List.of(adcLeg) : new ArrayList<>());
            passenger.put("infant", null);
            passengers.add(passenger);
        }
        return new BackendServer.Reply(200, BackendServer.object("passengers", passengers));
    }

    private BackendServer.Reply submitAdc(Map<String, Object> booking, Map<String, Object> session) {
        Map<String, Object> leg = BackendServer.map(BackendServer.list(booking.get("legs")).get(0));
        List<Object> passengers = new ArrayList<>();
        for (Object id : selected(session)) {
            Map<String, Object> traveller = traveller(booking, id);
            Map<String, Object> passenger = new LinkedHashMap<>();
            passenger.put("id", id);
            passenger.put("firstName", traveller.get("firstName"));
            passenger.put("lastName", traveller.get("lastName"));
            passenger.put("canCheckin", true);
            passenger.put("hasVisa", true);
            passenger.put("visaExpiry", "");
            passengers.add(passenger);
        }
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("id", 1);
        status.put("origin", airport(leg, true));
        status.put("destination", airport(leg, false));
        status.put("passengers", passengers);
        return new BackendServer.Reply(200, BackendServer.object("legStatuses", List.of(status)));
    }

    /** The booked flight (id 1) and the alternatives (ids 2, 3, ...). */
    private List<Object> flightOptions(Map<String, Object> booking) {
        List<Map<String, Object>> legs = new ArrayList<>();
        legs.add(BackendServer.map(BackendServer.list(booking.get("legs")).get(0)));
        legs.addAll(alternatives(booking));
        List<Object> flights = new ArrayList<>();
        for (int id = 1; id <= legs.size(); id++) {
            Map<String, Object> leg = legs.get(id - 1);
            Map<String, Object> flight = new LinkedHashMap<>();
            flight.put("id", id);
            flight.put("date", leg.get("flightdate"));
            flight.put("carrier", carrier(leg));
            flight.put("origin", optionAirport(leg, true));
            flight.put("destination", optionAirport(leg, false));
            flight.put("seatAvailability", id == 1 ? "FEW" : "MANY");
            flight.put("currentFlight", id == 1);
            flights.add(flight);
        }
        return flights;
    }

    /**
     * For a booking flagged flightChangeOffered: the other scheduled flights on its first leg's route
     * and weekday, each as the leg fields that change when the traveller moves to it.
     */
    private List<Map<String, Object>> alternatives(Map<String, Object> booking) {
        List<Map<String, Object>> result = new ArrayList<>();
        Map<String, Object> leg = BackendServer.map(BackendServer.list(booking.get("legs")).get(0));
        if (!Boolean.TRUE.equals(booking.get("flightChangeOffered"))) {
            return result;
        }
        java.time.LocalDate date = java.time.LocalDate.parse((String) leg.get("flightdate"));
        LocalDateTime departure = LocalDateTime.parse((String) leg.get("departureDateTimeLocal"));
        for (Object scheduledObject : BackendServer.list(data.get("schedule"))) {
            Map<String, Object> scheduled = BackendServer.map(scheduledObject);
            if (same(scheduled.get("org_code"), leg.get("org")) && same(scheduled.get("dest_code"), leg.get("dest"))
                    && !same(scheduled.get("flightnumber"), leg.get("flightno"))
                    && BackendServer.list(scheduled.get("days")).contains((long) date.getDayOfWeek().getValue())) {
                LocalDateTime newDeparture = date.atTime(java.time.LocalTime.parse((String) scheduled.get("departure_time")));
                LocalDateTime newArrival = date.atTime(java.time.LocalTime.parse((String) scheduled.get("arrival_time")));
                java.time.Duration shift = java.time.Duration.between(departure, newDeparture);
                Map<String, Object> moved = new LinkedHashMap<>();
                moved.put("flightno", scheduled.get("flightnumber"));
                moved.put("carrier", scheduled.get("carrier"));
                moved.put("departure", scheduled.get("departure_time"));
                moved.put("arrival", scheduled.get("arrival_time"));
                moved.put("departure_terminal", scheduled.get("departure_terminal"));
                moved.put("arrival_terminal", scheduled.get("arrival_terminal"));
                moved.put("departureDateTimeLocal", newDeparture.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
                moved.put("arrivalDateTimeLocal", newArrival.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
                moved.put("departure_gmt", Instant.parse((String) leg.get("departure_gmt")).plus(shift).toString());
                moved.put("arrival_gmt", Instant.parse((String) leg.get("departure_gmt")).plus(shift)
                        .plus(java.time.Duration.between(newDeparture, newArrival)).toString());
                Map<String, Object> option = new LinkedHashMap<>(leg);
                option.putAll(moved);
                result.add(option);
            }
        }
        return result;
    }

    // ---- /reservation/... ----

    /** GET /reservation/boardingpass/{pnr}/{lastName}?firstName=: the passes of checked-in travellers. */
    private BackendServer.Reply boardingPasses(BackendServer.Call call) {
        Map<String, Object> booking = booking(segment(call, 2), segment(call, 3));
        if (booking == null) {
            return notFound();
        }
        if (Boolean.TRUE.equals(booking.get("isGroupBooking"))) {
            return BackendServer.mgwError(400, 1006, "Group booking", "Boarding passes of a group booking are fetched by name.");
        }
        if (Boolean.TRUE.equals(booking.get("pcrRequired"))) {
            return BackendServer.mgwError(400, 2002, "Test result needed", "Show a negative test result at the airport to get your boarding pass.");
        }
        String firstName = call.param("firstName");
        List<Object> passes = new ArrayList<>();
        for (Object id : checkedIn(booking)) {
            Map<String, Object> traveller = BackendServer.map(BackendServer.list(booking.get("travellers")).get(((Number) id).intValue() - 1));
            if (firstName == null || firstName.isEmpty() || same(firstName, traveller.get("firstname"))) {
                passes.addAll(passes(booking, id));
            }
        }
        return new BackendServer.Reply(200, passes);
    }

    /** POST /reservation/boardingpass/{pnr}: the passes of the travellers named in the body. */
    private BackendServer.Reply groupBoardingPasses(BackendServer.Call call) {
        Map<String, Object> booking = server.findBooking(segment(call, 2));
        if (booking == null) {
            return notFound();
        }
        List<Object> passes = new ArrayList<>();
        for (Object named : BackendServer.list(call.body("passengers"))) {
            Map<String, Object> name = BackendServer.map(named);
            List<Object> travellers = BackendServer.list(booking.get("travellers"));
            for (int i = 0; i < travellers.size(); i++) {
                Map<String, Object> traveller = BackendServer.map(travellers.get(i));
                long id = i + 1;
                if (checkedIn(booking).contains(id) && same(traveller.get("firstname"), name.get("firstName"))
                        && same(traveller.get("lastname"), name.get("lastName"))) {
                    passes.addAll(passes(booking, id));
                }
            }
        }
        return new BackendServer.Reply(200, passes);
    }

    /** One pass a leg, in the fields BoardingPass reads. */
    private List<Object> passes(Map<String, Object> booking, Object id) {
        int number = ((Number) id).intValue();
        Map<String, Object> traveller = BackendServer.map(BackendServer.list(booking.get("travellers")).get(number - 1));
        List<Object> passes = new ArrayList<>();
        int seatRow = 10;
        for (Object legObject : BackendServer.list(booking.get("legs"))) {
            Map<String, Object> leg = BackendServer.map(legObject);
            Map<String, Object> pass = new LinkedHashMap<>();
            pass.put("title", traveller.get("title"));
            pass.put("firstname", traveller.get("firstname"));
            pass.put("lastname", traveller.get("lastname"));
            pass.put("pnr", booking.get("pnr"));
            pass.put("boarding_no", String.format("%03d", number));
            pass.put("org", leg.get("org"));
            pass.put("org_name", leg.get("org_name"));
            pass.put("dest", leg.get("dest"));
            pass.put("dest_name", leg.get("dest_name"));
            pass.put("flight_no", leg.get("flightno"));
            pass.put("carrier", leg.get("carrier"));
            pass.put("seat", (seatRow++) + String.valueOf((char) ('A' + number - 1)));
            pass.put("service_class", "C".equals(leg.get("bookingclass")) ? "Business" : "Economy");
            pass.put("booking_class", leg.get("bookingclass"));
            pass.put("fast_track", "C".equals(leg.get("bookingclass")) ? "FAST TRACK" : "");
            pass.put("flight_date", leg.get("flightdate"));
            pass.put("departure_time", leg.get("departure"));
            pass.put("arrival_time", leg.get("arrival"));
            pass.put("boarding_time", leg.get("departure"));
            Instant departure = departure(leg);
            pass.put("departureTs", departure != null ? departure.getEpochSecond() : null);
            pass.put("boardingZone", "2");
            pass.put("gate", leg.get("gate"));
            pass.put("type", traveller.get("type"));
            pass.put("ticket_no", traveller.get("ticketnumber"));
            pass.put("org_terminal", leg.get("departure_terminal"));
            pass.put("dest_terminal", leg.get("arrival_terminal"));
            pass.put("barcode_base64", barcode(pass));
            passes.add(pass);
        }
        return passes;
    }

    private BackendServer.Reply fqtv(BackendServer.Call call) {
        Map<String, Object> booking = booking(segment(call, 2), segment(call, 3));
        if (booking == null) {
            return notFound();
        }
        List<Object> segments = new ArrayList<>();
        int segmentId = 1;
        for (Object legObject : BackendServer.list(booking.get("legs"))) {
            Map<String, Object> leg = BackendServer.map(legObject);
            Map<String, Object> segment = new LinkedHashMap<>();
            segment.put("id", String.valueOf(segmentId++));
            segment.put("departureUtc", leg.get("departure_gmt"));
            segment.put("arrivalUtc", leg.get("arrival_gmt"));
            segment.put("origin", leg.get("org"));
            segment.put("destination", leg.get("dest"));
            segment.put("flightNo", leg.get("flightno"));
            segments.add(segment);
        }
        Map<String, Object> bound = new LinkedHashMap<>();
        bound.put("id", "1");
        bound.put("origin", booking.get("org"));
        bound.put("destination", booking.get("dest"));
        bound.put("type", "OUTBOUND");
        bound.put("segments", segments);
        List<Object> passengers = new ArrayList<>();
        Map<String, Object> numbers = BackendServer.map(booking.get("fqtvs"));
        List<Object> travellers = BackendServer.list(booking.get("travellers"));
        for (int i = 0; i < travellers.size(); i++) {
            Map<String, Object> traveller = BackendServer.map(travellers.get(i));
            Map<String, Object> passenger = new LinkedHashMap<>();
            passenger.put("id", String.valueOf(i + 1));
            passenger.put("firstname", traveller.get("firstname"));
            passenger.put("lastname", traveller.get("lastname"));
            passenger.put("ticketNumber", traveller.get("ticketnumber"));
            Object saved = numbers.get(String.valueOf(i + 1));
            passenger.put("fqtvs", saved == null ? new ArrayList<>() : saved);
            passengers.add(passenger);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("passengers", passengers);
        result.put("bounds", List.of(bound));
        return new BackendServer.Reply(200, result);
    }

    /** POST /reservation/fqtv/{pnr}/{lastName}: numbers of 6 to 12 digits are taken, others rejected. */
    private BackendServer.Reply updateFqtv(BackendServer.Call call) {
        Map<String, Object> booking = booking(segment(call, 2), segment(call, 3));
        if (booking == null) {
            return notFound();
        }
        List<Object> invalid = new ArrayList<>();
        Map<String, Object> numbers = BackendServer.map(booking.computeIfAbsent("fqtvs", k -> new LinkedHashMap<>()));
        Map<String, Object> updates = new LinkedHashMap<>();
        for (Object passengerObject : BackendServer.list(call.body("passengers"))) {
            Map<String, Object> passenger = BackendServer.map(passengerObject);
            List<Object> saved = new ArrayList<>();
            for (Object fqtvObject : BackendServer.list(passenger.get("fqtv"))) {
                Map<String, Object> fqtv = BackendServer.map(fqtvObject);
                String number = String.valueOf(fqtv.get("programNumber"));
                if (!number.matches("\\d{6,12}")) {
                    invalid.add(number);
                }
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("carrierCode", fqtv.get("carrierCode"));
                entry.put("programCode", fqtv.get("programCode"));
                entry.put("fqtvNumber", number);
                List<Object> segments = new ArrayList<>();
                for (Object segmentId : BackendServer.list(fqtv.get("segmentIds"))) {
                    segments.add(BackendServer.object("id", segmentId));
                }
                entry.put("segments", segments);
                saved.add(entry);
            }
            updates.put(String.valueOf(passenger.get("passengerId")), saved);
        }
        if (!invalid.isEmpty()) {
            BackendServer.Reply error = BackendServer.mgwError(400, 400, "Frequent flyer", "A frequent flyer number is not valid.");
            BackendServer.map(error.body).put("meta", BackendServer.object("invalidFQTVNumbers", invalid));
            return error;
        }
        numbers.putAll(updates);
        return new BackendServer.Reply(204, null);
    }

    private BackendServer.Reply nextSeatEmpty(BackendServer.Call call) {
        Map<String, Object> booking = booking(segment(call, 2), segment(call, 3));
        if (booking == null) {
            return notFound();
        }
        List<Object> eligible = new ArrayList<>();
        for (Object legObject : BackendServer.list(booking.get("legs"))) {
            Map<String, Object> leg = BackendServer.map(legObject);
            if (!"C".equals(leg.get("bookingclass"))) {
                eligible.add(leg.get("flightno"));
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("eligibleLegs", eligible);
        result.put("url", "https://www.airline.example/nextseatempty?pnr=" + booking.get("pnr"));
        result.put("title", "Keep the seat next to you empty");
        result.put("body", "Book the empty seat next to you on your flight.");
        return new BackendServer.Reply(200, result);
    }

    // ---- helpers ----

    /** The pass's barcode: a PNG drawn from the pass's own fields, as the member QR code is drawn from its input. */
    private static String barcode(Map<String, Object> pass) {
        try {
            return java.util.Base64.getEncoder().encodeToString(BackendServer.Png.code(BackendServer.hashBytes(BackendServer.Json.write(pass))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Object> programs() {
        List<Object> programs = new ArrayList<>();
        String[][] rows = {{"XA", "EB", "Loyalty"}, {"XB", "PM", "Partner Miles"}, {"XC", "PP", "Partner Points"}};
        for (String[] row : rows) {
            Map<String, Object> program = new LinkedHashMap<>();
            program.put("carrierCode", row[0]);
            program.put("programCode", row[1]);
            program.put("programName", row[2]);
            programs.add(program);
        }
        return programs;
    }

    private Map<String, Object> sessions() {
        return BackendServer.map(data.computeIfAbsent("checkinSessions", k -> new LinkedHashMap<>()));
    }

    private static List<Object> selected(Map<String, Object> session) {
        return BackendServer.list(session.get("selected"));
    }

    private static List<Object> checkedIn(Map<String, Object> booking) {
        return BackendServer.list(booking.computeIfAbsent("checkedIn", k -> new ArrayList<>()));
    }

    private static List<Object> allIds(Map<String, Object> booking) {
        List<Object> ids = new ArrayList<>();
        for (int i = 1; i <= BackendServer.list(booking.get("travellers")).size(); i++) {
            ids.add((long) i);
        }
        return ids;
    }

    /** The booking with this reference whose booking last name or a traveller's last name matches. */
    private Map<String, Object> booking(String pnr, String lastName) {
        Map<String, Object> booking = server.findBooking(pnr);
        if (booking == null || lastName == null) {
            return null;
        }
        if (same(booking.get("lastName"), lastName)) {
            return booking;
        }
        for (Object traveller : BackendServer.list(booking.get("travellers"))) {
            if (same(BackendServer.map(traveller).get("lastname"), lastName)) {
                return booking;
            }
        }
        return null;
    }

    private static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).trim().equalsIgnoreCase(String.valueOf(b).trim());
    }

    private static BackendServer.Reply notFound() {
        return BackendServer.mgwError(404, 1005, "Booking not found", "We could not find a booking with this reference and last name.");
    }

    private static String segment(BackendServer.Call call, int index) {
        String[] parts = call.path.substring(1).split("/");
        return index < parts.length ? java.net.URLDecoder.decode(parts[index], java.nio.charset.StandardCharsets.UTF_8) : null;
    }

    private static boolean isOpen(Map<String, Object> booking) {
        if (Boolean.TRUE.equals(booking.get("checkinOpen"))) {
            return true;
        }
        List<Object> legs = BackendServer.list(booking.get("legs"));
        Instant departure = legs.isEmpty() ? null : departure(BackendServer.map(legs.get(0)));
        Instant now = Instant.now();
        return departure != null && departure.isAfter(now) && departure.isBefore(now.plusSeconds(OPEN_HOURS * 3600));
    }

    private static Instant departure(Map<String, Object> leg) {
        Object utc = leg.get("departure_gmt");
        try {
            return utc == null ? null : Instant.parse(String.valueOf(utc));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** CheckinTraveler of traveller number id. */
    private static Map<String, Object> traveller(Map<String, Object> booking, Object id) {
        int number = ((Number) id).intValue();
        Map<String, Object> traveller = BackendServer.map(BackendServer.list(booking.get("travellers")).get(number - 1));
        boolean isCheckedIn = checkedIn(booking).contains(id);
        boolean apisDone = BackendServer.list(booking.get("apisDone")).contains(id);
        boolean apisRequired = Boolean.TRUE.equals(booking.get("apisRequired"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", id);
        result.put("apisRegistered", apisDone);
        result.put("apisRequired", apisRequired && !apisDone);
        result.put("fullName", traveller.get("firstname") + " " + traveller.get("lastname"));
        result.put("firstName", traveller.get("firstname"));
        result.put("lastName", traveller.get("lastname"));
        result.put("checkedInLegs", isCheckedIn ? legs(booking) : new ArrayList<>());
        result.put("infant", null);
        result.put("boardingPassAvailable", isCheckedIn);
        return result;
    }

    private static Map<String, Object> boundHead(Map<String, Object> booking) {
        List<Object> legs = BackendServer.list(booking.get("legs"));
        Map<String, Object> bound = new LinkedHashMap<>();
        bound.put("id", "1");
        bound.put("type", "OUTBOUND");
        bound.put("origin", airport(BackendServer.map(legs.get(0)), true));
        bound.put("destination", airport(BackendServer.map(legs.get(legs.size() - 1)), false));
        return bound;
    }

    /** CheckinFlight of every leg: id, origin, destination. */
    private static List<Object> legs(Map<String, Object> booking) {
        List<Object> result = new ArrayList<>();
        int id = 1;
        for (Object legObject : BackendServer.list(booking.get("legs"))) {
            Map<String, Object> leg = BackendServer.map(legObject);
            Map<String, Object> flight = new LinkedHashMap<>();
            flight.put("id", id++);
            flight.put("origin", airport(leg, true));
            flight.put("destination", airport(leg, false));
            result.add(flight);
        }
        return result;
    }

    private static Map<String, Object> airport(Map<String, Object> leg, boolean origin) {
        Map<String, Object> date = new LinkedHashMap<>();
        date.put("local", leg.get(origin ? "departureDateTimeLocal" : "arrivalDateTimeLocal"));
        date.put("utc", leg.get(origin ? "departure_gmt" : "arrival_gmt"));
        Map<String, Object> airport = new LinkedHashMap<>();
        airport.put("airportCode", leg.get(origin ? "org" : "dest"));
        airport.put("airportName", leg.get(origin ? "org_name" : "dest_name"));
        airport.put("cityName", leg.get(origin ? "org_name" : "dest_name"));
        airport.put("date", date);
        airport.put("carrier", carrier(leg));
        return airport;
    }

    private static Map<String, Object> carrier(Map<String, Object> leg) {
        Map<String, Object> carrier = new LinkedHashMap<>();
        carrier.put("flightNumber", leg.get("flightno"));
        carrier.put("operatingCarrier", leg.get("carrier"));
        return carrier;
    }

    private static Map<String, Object> optionAirport(Map<String, Object> leg, boolean origin) {
        String local = (String) leg.get(origin ? "departureDateTimeLocal" : "arrivalDateTimeLocal");
        String utc = (String) leg.get(origin ? "departure_gmt" : "arrival_gmt");
        Map<String, Object> airport = new LinkedHashMap<>();
        airport.put("terminal", String.valueOf(leg.get(origin ? "departure_terminal" : "arrival_terminal")));
        airport.put("airportCode", leg.get(origin ? "org" : "dest"));
        airport.put("airportName", leg.get(origin ? "org_name" : "dest_name"));
        airport.put("cityName", leg.get(origin ? "org_name" : "dest_name"));
        airport.put("utcDate", utc);
        airport.put("localDate", local);
        return airport;
    }

    private static Map<String, Object> field(String name, String code, boolean required, String value, String regex) {
        Map<String, Object> field = new LinkedHashMap<>();
        field.put("name", name);
        field.put("code", code);
        field.put("required", required);
        field.put("value", value);
        field.put("validations", List.of(BackendServer.object("regex", regex)));
        return field;
    }
}

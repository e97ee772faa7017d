/*
 * Reports booking confirmations, extras choices, ratings, registrations and one kind of callback
 * error as analytics events through AnalyticsWrapper. trackPurchase is the main path. It turns a
 * confirmation into one product per booked bound, each followed by that bound's extras from
 * buildAncillaryHits. It then wraps them in a purchase ProductAction, and buildHits and
 * addDimensions add the currency, event fields and date-based custom dimensions before the map is
 * sent. The helpers hold no state, so each call builds its hit from scratch. The outbound bound
 * must be non-null for a purchase, because buildTripLabel and addDimensions read it without a
 * check.
 */
package se.ralnoro.android.helpers;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.models.ancillaries.AncillaryResponseModel;
import se.ralnoro.android.models.booking.AncillaryBagDetailsModel;
import se.ralnoro.android.models.booking.AncillaryDetailsModel;
import se.ralnoro.android.models.booking.AncillaryProductDetailsModel;
import se.ralnoro.android.models.booking.AncillarySeatDetailsModel;
import se.ralnoro.android.models.booking.D360ConfirmationResponseModel;
import se.ralnoro.android.models.booking.D360InitiateBookingFlightModel;
import se.ralnoro.android.models.booking.D360LegModel;
import se.ralnoro.android.ui.ancillaries.summary.AncillaryBoundUtils;

public class AnalyticsHelper {

    public static void trackPurchase(D360ConfirmationResponseModel confirmationResponseModel) {
        // Despite its name, this list gets the outbound flight product, then the outbound extras,
        // then the inbound product and its extras, in that order; buildHits adds them to the hit
        // in the same order.
        List<com.google.android.gms.analytics.ecommerce.Product> ancillaryHits = new ArrayList<>();

        String path;
        // The category path tells round trips from one-ways only by whether an inbound bound
        // exists.
        if (confirmationResponseModel.getInbound() != null) {
            path = "trip/flight/rt";
        } else {
            path = "trip/flight/ow";
        }

        // Stays 0.0 when there are no price details, so both flight products are then reported
        // with price 0.
        double avgAdultFare = 0.0;
        if (confirmationResponseModel.getPriceDetails() != null) {
            if (confirmationResponseModel.getInbound() != null) {
                // A round trip's total price is split evenly across both bounds and then across
                // passengers, e.g. total 4000 with 2 passengers gives 4000 / 2 / 2 = 1000 per
                // passenger per bound.
                avgAdultFare = confirmationResponseModel.getPriceDetails().getTotalPrice()/2.0f/confirmationResponseModel.getPassengers().size();
            } else {
                avgAdultFare = confirmationResponseModel.getPriceDetails().getTotalPrice()/confirmationResponseModel.getPassengers().size();
            }
        }

        if (confirmationResponseModel.getOutbound() != null) {
            com.google.android.gms.analytics.ecommerce.Product itemDataBuilder = new com.google.android.gms.analytics.ecommerce.Product();
            // The id carries the whole itinerary plus this bound's origin-destination, so outbound
            // and inbound products share a prefix but stay distinct.
            itemDataBuilder.setId(buildTripLabel(confirmationResponseModel, true));
            itemDataBuilder.setName(String.format("%s-%s",
                    confirmationResponseModel.getOutbound().getOriginCode(),
                    confirmationResponseModel.getOutbound().getDestinationCode()));
            itemDataBuilder.setCategory(path);
            // Variant is the full product name and brand its first two words, both uppercased, so
            // the same fare family groups under one brand.
            itemDataBuilder.setVariant(confirmationResponseModel.getOutbound().getProductDetails().getProductName().toUpperCase());
            itemDataBuilder.setBrand(shortProductName(confirmationResponseModel.getOutbound().getProductDetails().getProductName()).toUpperCase());
            // Quantity is the passenger count, so quantity times the per-passenger price gives
            // this bound's share of the total.
            itemDataBuilder.setQuantity(confirmationResponseModel.getPassengers().size()); //quantity
            itemDataBuilder.setPrice(avgAdultFare);
            ancillaryHits.add(itemDataBuilder);

            //build extras as separated item
            ancillaryHits.addAll(buildAncillaryHits(confirmationResponseModel.getOutbound()));
        }
        if(confirmationResponseModel.getInbound() != null) {
            com.google.android.gms.analytics.ecommerce.Product itemDataBuilder = new com.google.android.gms.analytics.ecommerce.Product();
            itemDataBuilder.setId(buildTripLabel(confirmationResponseModel, false));
            itemDataBuilder.setName(String.format("%s-%s",
                    confirmationResponseModel.getInbound().getOriginCode(),
                    confirmationResponseModel.getInbound().getDestinationCode()));
            itemDataBuilder.setCategory(path);
            itemDataBuilder.setVariant(confirmationResponseModel.getInbound().getProductDetails().getProductName().toUpperCase());
            itemDataBuilder.setBrand(shortProductName(confirmationResponseModel.getInbound().getProductDetails().getProductName()).toUpperCase());
            itemDataBuilder.setQuantity(confirmationResponseModel.getPassengers().size()); //quantity
            itemDataBuilder.setPrice(avgAdultFare);
            ancillaryHits.add(itemDataBuilder);

            //build extras as separated item
            ancillaryHits.addAll(buildAncillaryHits(confirmationResponseModel.getInbound()));
        }

        com.google.android.gms.analytics.ecommerce.ProductAction transactionBuilder =
                new com.google.android.gms.analytics.ecommerce.ProductAction("purchase");
        // The booking reference becomes the transaction id, tying every product and extra in this
        // hit to one purchase.
        transactionBuilder.setTransactionId(confirmationResponseModel.getPnr());
        transactionBuilder.setTransactionAffiliation("APP-ZZ-Booking");
        // Tax and revenue are only set with price details; otherwise the purchase goes out with no
        // revenue figures.
        if (confirmationResponseModel.getPriceDetails() != null) {
            transactionBuilder.setTransactionTax(confirmationResponseModel.getPriceDetails().getTotalTax().floatValue());
            transactionBuilder.setTransactionRevenue(confirmationResponseModel.getPriceDetails().getTotalPrice().floatValue());
        }

        // Wrapping in a separate builder lets the product list and the transaction travel in a
        // single event hit instead of separate calls.
        Map<String, String> ecommerceHit =
                AnalyticsHelper.buildHits(ancillaryHits, transactionBuilder, confirmationResponseModel);
        AnalyticsWrapper.getInstance().sendHit(ecommerceHit);
    }

    /**
     * Keeps the first two space-separated words, e.g. "Alpha Beta Gamma" becomes "Alpha Beta"; a
     * name without a space is returned unchanged.
     */
    private static String shortProductName(String fullName) {
        String[] parts = fullName.split(" ");
        String shortName = fullName;
        if (parts.length > 1) {
            shortName = String.format("%s %s", parts[0], parts[1]);
        }
        return shortName;
    }

    private static Map<String,String> buildHits(List<com.google.android.gms.analytics.ecommerce.Product> ancillaryHits,
                                         com.google.android.gms.analytics.ecommerce.ProductAction transactionBuilder,
                                         D360ConfirmationResponseModel confirmationResponseModel) {
        // The ecommerce data rides on an ordinary event with fixed category, action and label and
        // value 0, and "&cu" sets the currency for all prices in the hit.
        com.google.android.gms.analytics.HitBuilders.EventBuilder ecommerceHitBuilder =
                new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                        .set("&cu", confirmationResponseModel.getCurrency())
                        .setProductAction(transactionBuilder)
                        .setCategory("ecommerce")
                        .setAction("transaction")
                        .setLabel("transaction")
                        .setValue(0L);

        // A null or empty list just yields a hit with the transaction and no products.
        if (ancillaryHits != null && !ancillaryHits.isEmpty()) {
            for(com.google.android.gms.analytics.ecommerce.Product hit : ancillaryHits) {
                ecommerceHitBuilder.addProduct(hit);
            }
        }

        addDimensions(ecommerceHitBuilder, confirmationResponseModel);

        return ecommerceHitBuilder.build();
    }

    /**
     * Adds custom dimensions 20, 22 and 28 for every purchase, and 21, 23 and 24 only for round
     * trips.
     */
    private static void addDimensions(com.google.android.gms.analytics.HitBuilders.EventBuilder hitBuilder, D360ConfirmationResponseModel confirmationResponseModel) {
        org.threeten.bp.format.DateTimeFormatter dateTimeFormatter =
                org.threeten.bp.format.DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);
        // The local departure string is parsed with its offset and then reduced to wall-clock
        // time, so dates follow the airport's local calendar rather than the device's zone.
        org.threeten.bp.LocalDateTime outboundDepartureLocalTime =
                org.threeten.bp.OffsetDateTime.parse(confirmationResponseModel.getOutbound().getDepartureDateTimeLocal()).toLocalDateTime();
        String departureDate =
                outboundDepartureLocalTime.format(dateTimeFormatter);

        // Counted from the current device time; a departure two calendar days after today gives 2
        // whatever the clock times are, since daysBetween compares dates only.
        String daysToDeparture = String.valueOf(daysBetween(org.threeten.bp.LocalDateTime.now(), outboundDepartureLocalTime));

        // Joins the outbound and inbound product names with "+", sent lowercased, e.g.
        // "alpha+beta" for a round trip.
        StringBuilder destinations = new StringBuilder(confirmationResponseModel.getOutbound().getProductDetails().getProductName());
        if (confirmationResponseModel.getInbound() != null) {
            destinations.append(String.format("+%s", confirmationResponseModel.getInbound().getProductDetails().getProductName()));
        }

        hitBuilder.setCustomDimension(20, departureDate);
        hitBuilder.setCustomDimension(22, daysToDeparture);
        hitBuilder.setCustomDimension(28, destinations.toString().toLowerCase());

        if (confirmationResponseModel.getInbound() != null) {
            org.threeten.bp.LocalDateTime inboundArrivalLocalTime =
                    org.threeten.bp.OffsetDateTime.parse(confirmationResponseModel.getInbound().getArrivalDateTimeLocal()).toLocalDateTime();
            String arrivalDate =
                    inboundArrivalLocalTime.format(dateTimeFormatter);
            // Days from today until the inbound arrival, measured the same date-only way as
            // daysToDeparture.
            String daysToReturn = String.valueOf(daysBetween(org.threeten.bp.LocalDateTime.now(), inboundArrivalLocalTime));
            // Trip length runs from outbound departure date to inbound arrival date, so a same-day
            // return gives 0.
            String tripLength = String.valueOf(daysBetween(outboundDepartureLocalTime, inboundArrivalLocalTime));

            hitBuilder.setCustomDimension(21, arrivalDate);
            hitBuilder.setCustomDimension(23, daysToReturn);
            hitBuilder.setCustomDimension(24, tripLength);
        }
    }

    // Whole days between the two date-times, both converted with the same zone offset
    private static int daysBetween(org.threeten.bp.LocalDateTime start, org.threeten.bp.LocalDateTime end) {
        org.threeten.bp.ZoneId offsetLocalTimeZone = org.threeten.bp.ZoneId.systemDefault();
        // Midnight-to-midnight epoch seconds are subtracted, divided by 86400 and truncated to
        // int; an end date before the start date gives a negative count.
        return (int)((end.toLocalDate().atStartOfDay(offsetLocalTimeZone).toEpochSecond() - start.toLocalDate().atStartOfDay(offsetLocalTimeZone).toEpochSecond()) / 60 / 60 / 24);
    }

    /*
    Format: <outbound route>[#<inbound route>]:<origin>-<destination> of the selected bound
      */
    static String buildTripLabel(D360ConfirmationResponseModel confirmationResponseModel, boolean isOutbound) {
        // Each route string starts at the bound's origin and appends every leg's destination, e.g.
        // origin ARN with legs to CPH and LHR gives "ARN-CPH-LHR".
        StringBuilder routeOutbound = new StringBuilder(confirmationResponseModel.getOutbound().getOriginCode());
        for(D360LegModel leg : confirmationResponseModel.getOutbound().getLegs()) {
            routeOutbound.append("-").append(leg.getDestinationCode());
        }
        StringBuilder routeInbound = null;
        if(confirmationResponseModel.getInbound() != null) {
            routeInbound = new StringBuilder(confirmationResponseModel.getInbound().getOriginCode());
            for (D360LegModel leg : confirmationResponseModel.getInbound().getLegs()) {
                routeInbound.append("-").append(leg.getDestinationCode());
            }
        }

        // With an inbound of LHR-ARN and isOutbound false, the label becomes
        // "ARN-CPH-LHR#LHR-ARN:LHR-ARN".
        StringBuilder tripLabel = new StringBuilder(routeOutbound.toString());
        if (confirmationResponseModel.getInbound() != null && routeInbound != null) {
            tripLabel.append(String.format("#%s", routeInbound.toString()));
        }
        String origin = confirmationResponseModel.getOutbound().getOriginCode();
        String destination = confirmationResponseModel.getOutbound().getDestinationCode();
        // Calling this with isOutbound false on a one-way booking would dereference a null
        // inbound, so trackPurchase only does so when an inbound exists.
        if (!isOutbound) {
            origin = confirmationResponseModel.getInbound().getOriginCode();
            destination = confirmationResponseModel.getInbound().getDestinationCode();
        }
        tripLabel.append(String.format(":%s-%s", origin, destination));
        return tripLabel.toString();
    }

    public static void trackAmadeusError(String message, String code) {
        // Only whether the code parses as an int is reported, not the code itself; a null code
        // also lands in the "not an integer" branch, because parseInt throws NumberFormatException
        // for null.
        String errorLabel = "errorCode parameter is an integer";
        try {
            Integer.parseInt(code);
        } catch (NumberFormatException e) {
            errorLabel = "errorCode parameter is not an integer";
        }
        AnalyticsWrapper.getInstance().sendEvent("Amadeus callback error", errorLabel, message, 0L);
    }

    public static void trackExtras(AncillaryResponseModel model) {
        StringBuilder buildString = new StringBuilder();
        buildString.append("options: ");
        List<String> options = new ArrayList<>();
        // A null model still sends the event, with the label "options: " and no options.
        if (model != null) {
            if (AncillaryBoundUtils.hasBag(model.getConnections().getOutbound(), model.getConnections().getInbound())) {
                options.add("bag");
            }
            if (AncillaryBoundUtils.hasMeal(model.getConnections().getOutbound(), model.getConnections().getInbound())) {
                options.add("meal");
            }
            if (AncillaryBoundUtils.hasLounge(model.getConnections().getOutbound(), model.getConnections().getInbound())) {
                options.add("lounge");
            }
            if (AncillaryBoundUtils.hasSeat(model.getConnections().getOutbound(), model.getConnections().getInbound())) {
                options.add("seat");
            }
        }
        // Options are pipe-separated in fixed order, e.g. bag and seat give "options: bag|seat".
        if (!options.isEmpty()) {
            buildString.append(TextUtils.join("|", options));
        }

        AnalyticsWrapper.getInstance().sendEvent("Extras", "Options", buildString.toString(), 0L);
    }

    public static void trackRating(String likesSASApp, String wantsToRate) {
        // Both answers go in the label separated by " | ", with null arguments printed as "null".
        String value = String.format("%s | %s", likesSASApp, wantsToRate);

        AnalyticsWrapper.getInstance().sendEvent("Rating",
                "App satisfaction",
                value,
                0L);
    }

    public static void trackRegistration(String registrationStatus, String autoFinder, String googleSync) {
        String eventLabel = String.format("%s | %s | %s", registrationStatus, autoFinder, googleSync);

        AnalyticsWrapper.getInstance().sendEvent("User",
                "Register",
                eventLabel,
                0L);
    }

    /**
     * Bags are collected per bound first, then for each leg its meals, lounges and seats; a null
     * bound or missing lists give an empty list.
     */
    private static List<com.google.android.gms.analytics.ecommerce.Product> buildAncillaryHits(D360InitiateBookingFlightModel bookedFlight) {
        List<com.google.android.gms.analytics.ecommerce.Product> list = new ArrayList<>();
        if (bookedFlight != null) {
            //bags
            if (bookedFlight.getBaggageDetails() != null && !bookedFlight.getBaggageDetails().isEmpty()) {
                for(AncillaryBagDetailsModel bag : bookedFlight.getBaggageDetails()) {
                    // Bags and meals use their product code as the variant, while lounges and
                    // seats use the fixed words "lounge" and "seat".
                    list.add(buildAncillaryHit(bag, "baggage", "trip/extras/baggage", bag.getProductCode()));
                }
            }

            if (bookedFlight.getLegs() != null && !bookedFlight.getLegs().isEmpty()) {
                for(D360LegModel leg : bookedFlight.getLegs()) {
                    //meals
                    if (leg.getMealDetails() != null && !leg.getMealDetails().isEmpty()) {
                        for(AncillaryProductDetailsModel meal : leg.getMealDetails()) {
                            list.add(buildAncillaryHit(meal, "meal", "trip/extras/meal", meal.getProductCode()));
                        }
                    }
                    //lounges
                    if (leg.getLoungeDetails() != null && !leg.getLoungeDetails().isEmpty()) {
                        for(AncillaryProductDetailsModel lounge : leg.getLoungeDetails()) {
                            list.add(buildAncillaryHit(lounge, "lounge", "trip/extras/lounge", "lounge"));
                        }
                    }
                    //seats
                    if (leg.getSeatDetails() != null && !leg.getSeatDetails().isEmpty()) {
                        for(AncillarySeatDetailsModel seat : leg.getSeatDetails()) {
                            list.add(buildAncillaryHit(seat, "seat", "trip/extras/seat", "seat"));
                        }
                    }
                }
            }
        }
        return list;
    }

    private static com.google.android.gms.analytics.ecommerce.Product buildAncillaryHit(AncillaryDetailsModel extra,
                                             String listName,
                                             String path,
                                             String productName) {
        // Id and name are both the extra's type, so every extra of one type shares one product id;
        // the brand "Extras" sets them apart from flight products.
        com.google.android.gms.analytics.ecommerce.Product hit = new com.google.android.gms.analytics.ecommerce.Product();
        hit.setId(listName);
        hit.setName(listName);
        hit.setCategory(path);
        hit.setVariant(productName);
        hit.setBrand("Extras");
        hit.setQuantity(extra.getCount()); //quantity
        // The price is the extra's total price, not a per-unit price, even though the quantity is
        // set as well.
        hit.setPrice(extra.getTotalPrice().floatValue());
        return hit;
    }

}

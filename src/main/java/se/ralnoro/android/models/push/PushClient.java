/*
 * Assembles a registration payload: the fixed os value "android", this app's version name, a token
 * and one PushBooking per booking. Each PushBooking copies the booking's identifiers and update
 * time. It also adds one PushLeg per leg not marked rebooked and one TravellerInfoModel per
 * traveller. The nested types have no accessors or equality overrides, so every set keeps each
 * object added, even when two look alike.
 */
package se.ralnoro.android.models.push;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import se.ralnoro.android.SASApplication;
import se.ralnoro.android.boardingpass2.BoardingPassController;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.booking.Leg;
import se.ralnoro.android.models.booking.Traveller;

public class PushClient {
    private String os;
    private String version;
    private String token;
    private Set<PushBooking> bookings;

    public PushClient(String token, Collection<Booking> bookings) {
        os = "android";
        this.token = token;
        this.bookings = new HashSet<>();

        try {
            // Reads the version name of this app's own package. If the lookup throws
            // NameNotFoundException, the exception is swallowed and version stays null.
            PackageInfo pInfo = SASApplication.getInstance().getPackageManager().getPackageInfo(SASApplication.getInstance().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // A null or empty collection leaves bookings as an empty set, not null.
        if (bookings != null && !bookings.isEmpty()) {
            for (Booking booking : bookings) {
                this.bookings.add(new PushBooking(booking));
            }
        }
    }

    private class PushBooking {
        private String pnr;
        private String lastname;
        private Set<PushLeg> legs;
        private long timestamp;
        private Set<TravellerInfoModel> travellers;

        public PushBooking(Booking booking) {
            pnr = booking.getPnr();
            // Only the first traveller's last name is kept at booking level; every traveller is
            // also listed separately below.
            lastname = booking.getFirstTravellerLastname();
            timestamp = booking.getLastUpdate().getTime();
            legs = new HashSet<>();
            travellers = new HashSet<>();
            for (Leg leg : booking.getLegs()) {
                if (!leg.isRebooked()) {
                    legs.add(new PushLeg(leg, pnr));
                }
            }
            for (Traveller traveller : booking.getTravellers()) {
                travellers.add(new TravellerInfoModel(traveller));
            }
        }

    }

    private static class TravellerInfoModel {
        private String lastName;
        private String firstName;
        private String ticketNumber;

        public TravellerInfoModel(Traveller traveller) {
            firstName = traveller.getFirstname();
            lastName = traveller.getLastname();
            ticketNumber = traveller.getTicketNumber();
        }
    }

    private class PushLeg {
        private long arrTimeLocal;
        private long arrTimeUtc;
        private long deptTimeLocal;
        private long deptTimeUtc;
        private String flightNo;
        private String originTerminal;
        private String destinationTerminal;
        private String destinationCode;
        private String originCode;
        private boolean hasBP;

        public PushLeg(Leg leg, String pnr) {
            flightNo = leg.getFlightNum();
            // Each timestamp is multiplied by the long literal 1000L, so the product is computed
            // as a long even if the getter returns an int. For example, 1,700,000,000 times 1000
            // would overflow an int.
            deptTimeUtc = leg.getDeparture_gmt_ts() * 1000L;
            arrTimeUtc = leg.getArrival_gmt_ts() * 1000L;
            arrTimeLocal = leg.getLocalArrivalTimestamp() * 1000L;
            deptTimeLocal = leg.getLocalDepartureTimestamp() * 1000L;
            originTerminal = leg.getDepartureTerminal();
            destinationTerminal = leg.getArrivalTerminal();
            destinationCode = leg.getDestCode();
            originCode = leg.getOrgCode();
            // The boarding-pass flag is looked up per leg, using the booking's pnr with this leg's
            // flight number and date.
            hasBP = BoardingPassController.getInstance().hasPassFor(pnr, leg.getFlightNum(), leg.getFlightDate());
        }
    }
}

/*
 * Models a flight booking: its PNR, origin and destination, legs, travellers and flags. It answers
 * timing questions by comparing each leg's GMT timestamps, held in epoch seconds, against the
 * device clock. It crosses Android components as a Parcel, where the Parcel constructor must read
 * fields in exactly the order writeToParcel writes them; googleCalendarEventIDs, lastUpdate and
 * nextBoardingPassFetch are not parcelled. Most leg and traveller queries index or iterate those
 * fields without null checks, so legs and travellers should be set before calling them.
 * doNotFetchBoardingPass and needsBoardingPassFetch share nextBoardingPassFetch to schedule
 * boarding pass fetches.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.helpers.NameMatcher;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.uber.UberCardModel;

public class Booking implements Parcelable {
    /**
     * Not written to the Parcel, so a Booking rebuilt from one starts with this empty list.
     */
    private ArrayList<Long> googleCalendarEventIDs = new ArrayList<>();
    private String pnr;
    private String dest;
    private String dest_name;
    private String org;
    private String org_name;
    private String duration;
    private String flightDate;
    /**
     * Set to the creation time by the no-argument constructor only; the Parcel constructor leaves
     * it null because it is not parcelled.
     */
    private Date lastUpdate;
    /**
     * Null means a fetch is due, see needsBoardingPassFetch; not parcelled, so an unparcelled
     * booking reports a fetch as due until this is set again.
     */
    private Date nextBoardingPassFetch;
    private Leg[] legs;
    private List<Traveller> travellers;
    private boolean isTravelPass;
    private String lastName;
    private boolean isGroupBooking;
    private boolean isMadeByTravelAgent;
    private boolean waitingToBeIssued;
    private boolean isLoading;
    private boolean isAnonymousBooking;

    public static final Creator<Booking> CREATOR = new Creator<Booking>() {
        @Override
        public Booking createFromParcel(Parcel in) {
            return new Booking(in);
        }

        @Override
        public Booking[] newArray(int size) {
            return new Booking[size];
        }
    };
    public Booking() {
        lastUpdate = new Date();
    }

    /**
     * Reads the eight strings, legs, travellers and six flag bytes in the order writeToParcel
     * writes them; changing one side without the other shifts every later field.
     */
    protected Booking(Parcel in) {
        pnr = in.readString();
        lastName = in.readString();
        dest = in.readString();
        dest_name = in.readString();
        org_name = in.readString();
        org = in.readString();
        flightDate = in.readString();
        duration = in.readString();
        legs = in.createTypedArray(Leg.CREATOR);
        travellers = in.createTypedArrayList(Traveller.CREATOR);
        // Each flag is a single byte, where any non-zero value means true.
        isTravelPass = in.readByte() != 0;
        isGroupBooking = in.readByte() != 0;
        isMadeByTravelAgent = in.readByte() != 0;
        waitingToBeIssued = in.readByte() != 0;
        isLoading = in.readByte() != 0;
        isAnonymousBooking = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pnr);
        dest.writeString(lastName);
        dest.writeString(this.dest);
        dest.writeString(dest_name);
        dest.writeString(org_name);
        dest.writeString(org);
        dest.writeString(flightDate);
        dest.writeString(duration);
        // The Parcel constructor rebuilds these with Leg.CREATOR and Traveller.CREATOR, so both
        // types must stay Parcelable.
        dest.writeTypedArray(legs, flags);
        dest.writeTypedList(travellers);
        dest.writeByte((byte) (isTravelPass ? 1 : 0));
        dest.writeByte((byte) (isGroupBooking ? 1 : 0));
        dest.writeByte((byte) (isMadeByTravelAgent ? 1 : 0));
        dest.writeByte((byte) (waitingToBeIssued ? 1 : 0));
        dest.writeByte((byte) (isLoading ? 1 : 0));
        dest.writeByte((byte) (isAnonymousBooking ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isWaitingToBeIssued() {
        return waitingToBeIssued;
    }

    public void setWaitingToBeIssued(boolean waitingToBeIssued) {
        this.waitingToBeIssued = waitingToBeIssued;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getPnr() {
        return pnr;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFlightDestination() {
        return dest;
    }

    public void setFlightDestination(String destination) {
        this.dest = destination;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    /**
     * Copies legs whose isRebooked is false into a new array, keeping their order; returns an
     * empty array when legs is null.
     */
    public Leg[] getLegsWithoutRebooked() {
        ArrayList<Leg> myLegs = new ArrayList<>();
        if (legs != null) {
            for (int i = 0; i < legs.length; i++) {
                if (!legs[i].isRebooked()) {
                    myLegs.add(this.legs[i]);
                }
            }
        }
        return myLegs.toArray(new Leg[myLegs.size()]);
    }

    public Leg[] getLegs() {
        return legs;
    }

    public void setLegs(Leg[] legs) {
        this.legs = legs;
    }

    /**
     * Assumes legs is non-empty; an empty array throws ArrayIndexOutOfBoundsException.
     */
    public Leg getLastLeg() {
        return legs[legs.length - 1];
    }

    public String getDest_name() {
        return dest_name;
    }

    public void setDest_name(String dest_name) {
        this.dest_name = dest_name;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setIsAnonymousBooking(boolean anonymous) {
        isAnonymousBooking = anonymous;
    }

    public boolean isAnonymousBooking() {
        return isAnonymousBooking;
    }

    /**
     * Appends each traveller's last name followed by a comma, so the list keeps a trailing comma:
     * PNR ABC123 with travellers Smith and Lee ends the link with pnr=ABC123&lastnames=Smith,Lee,
     * and travellers must not be null.
     */
    public String getCheckInDeepLink() {
        String link = "airline://checkin?pnr=" + this.getPnr() + "&lastnames=";

        for (Traveller traveller : travellers) {
            link += traveller.getLastname() + ",";
        }
        return link;
    }

    /**
     * Builds the same pnr and lastnames query as getCheckInDeepLink, trailing comma included, on
     * an https address.
     */
    public String getCheckInHttpDeepLink() {
        String link = "https://www.airline.example/en/uk/Generic/Services/Checkin?pnr=" + this.getPnr() + "&lastnames=";

        for (Traveller traveller : travellers) {
            link += traveller.getLastname() + ",";
        }
        return link;
    }

    /**
     * True as soon as any leg offers entertainment; legs must not be null.
     */
    public boolean hasEntertainmentAvailable() {
        for (Leg leg : this.legs) {
            if (leg.hasEntertainmentAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both checks must pass on the same leg: a positive getCheckInPossible value and the leg's own
     * open state.
     */
    public boolean isOpenForCheckIn() {
        for (int i = 0; i < legs.length; i++) {
            Leg leg = legs[i];
            if (leg.getCheckInPossible() > 0 && leg.isOpenForCheckIn()) {
                return true;
            }
        }
        return false;
    }

    public Date getNextBoardingPassFetch() {
        return nextBoardingPassFetch;
    }

    public void setNextBoardingPassFetch(Date nextBoardingPassFetch) {
        this.nextBoardingPassFetch = nextBoardingPassFetch;
    }

    /**
     * Pushes the next fetch to 172800 seconds, 48 hours, after the last leg's GMT arrival and
     * converts to milliseconds; an arrival at 1000000 s gives 1172800000 ms, so
     * needsBoardingPassFetch returns false until that moment.
     */
    public void doNotFetchBoardingPass() {
        Leg lastleg = getLastLeg();
        this.nextBoardingPassFetch = new Date((lastleg.getArrival_gmt_ts() + 172800) * 1000L);
    }

    /**
     * Due when no fetch time is set or the stored time is already in the past.
     */
    public boolean needsBoardingPassFetch() {
        return this.nextBoardingPassFetch == null || this.nextBoardingPassFetch.getTime() < System.currentTimeMillis();
    }

    /**
     * Picks the Uber card to show for this booking, if any: a ride from the destination of a leg that
     * landed within the last 8 hours, or else a ride to the origin of a leg departing within the next 24 hours.
     *
     * @return A UberCardModel for the uber dialog to work with and show the correct card if any.
     */
    public UberCardModel getNextUberCardModel() {
        //If we're in the air we should not return any uber card model we can't book an uber to fly us.
        if (isInAir()) {
            return null;
        }
        // Seconds since the epoch, the same unit as the leg timestamps.
        long currentTime = System.currentTimeMillis() / 1000;

        //A leg that landed within the last 8 hours: offer an uber from its destination airport.
        for (int i = legs.length - 1; i >= 0; i--) {
            Leg leg = legs[i];
            if (leg.hasLanded() && leg.getArrival_gmt_ts() > currentTime - TimeUnit.HOURS.toSeconds(8)) {
                //In a layover: skip when the next flight leaves within 8 hours of landing or has already departed.
                if (i != legs.length - 1 && (legs[i + 1].getDeparture_gmt_ts() - leg.getArrival_gmt_ts() <= TimeUnit.HOURS.toSeconds(8) || legs[i + 1].getDeparture_gmt_ts() <= currentTime)) {
                    continue;
                }
                // An unknown airport or one without Uber enabled falls through to earlier legs
                // instead of ending the search.
                AirportModel airport = AirportsController.getInstance().getAirport(leg.getDestCode());
                if (airport != null) {
                    if (airport.isUberEnabled()) {
                        return new UberCardModel(airport, true);
                    }
                }

            }
        }
        // Re-read so the departure window uses the current clock.
        currentTime = System.currentTimeMillis() / 1000;
        //Next departure within 24 hours: offer an uber to its origin airport.
        for (int i = 0; i < legs.length; i++) {
            Leg leg = legs[i];
            if (!leg.hasFlown() && leg.getDeparture_gmt_ts() < currentTime + TimeUnit.HOURS.toSeconds(24)) {
                //In a layover: skip when the previous flight lands within 8 hours before this departure or has not landed yet.
                if (i != 0 && (leg.getDeparture_gmt_ts() - legs[i - 1].getArrival_gmt_ts() <= TimeUnit.HOURS.toSeconds(8) || legs[i - 1].getArrival_gmt_ts() >= currentTime)) {
                    continue;
                }
                AirportModel airport = AirportsController.getInstance().getAirport(leg.getOrgCode());
                if (airport != null) {
                    if (airport.isUberEnabled()) {
                        return new UberCardModel(airport, false);
                    }
                }
            }
        }
        // Null when neither pass found an Uber-enabled airport.
        return null;
    }

    @Override
    public String toString() {
        String booking_string = "";
        // legs must be non-null here, since its length is read before the loop.
        booking_string += "\n" + pnr + " " + dest + " " + org + " " + flightDate + " " + duration + " Legs.length not in gson = " + legs.length + " ";
        for (Leg leg : legs) {
            booking_string += "\n" + leg.toString();
        }
        return booking_string;
    }

    /**
     * Null when travellers is null or empty.
     */
    public String getFirstTravellerLastname() {
        if (getTravellers() != null && getTravellers().size() > 0) {
            return getTravellers().get(0).getLastname();
        }
        return null;
    }

    public List<Traveller> getTravellers() {
        return travellers;
    }

    public void setTravellers(List<Traveller> travellers) {
        this.travellers = travellers;
    }

    public int getNumberOfTravellers() {
        return getTravellers() != null ? getTravellers().size() : 0;
    }

    /**
     * Joins last names with commas and no trailing comma, e.g. Smith,Lee; null when travellers is
     * null, an empty string for an empty list.
     */
    public String getTravellersLastnames() {
        String travellersLastnames = null;

        if (travellers != null) {
            String[] results = new String[travellers.size()];
            int i = 0;
            for (Traveller traveller : travellers) {
                results[i] = traveller.getLastname();
                i++;
            }
            travellersLastnames = TextUtils.join(",", results);
        }
        return travellersLastnames;
    }

    public boolean isSnowfallTpBooking()
    {
        // True only when the first traveller's ticket number equals travel pass, ignoring case;
        // that ticket number must not be null.
        return travellers != null && travellers.size() > 0 && travellers.get(0).getTicketNumber().equalsIgnoreCase("travel pass");
    }

    /**
     * Checks if any leg that has not flown is open for check-in and was not updated close to departure.
     * @return true if such a leg exists.
     */
    public boolean hasUncheckedDepartingLegs() {
        for (int i = 0; i < legs.length; i++) {

            Leg leg = legs[i];
            if (!leg.hasFlown() && leg.isOpenForCheckIn() && !leg.isUpdatedCloseToDeparture()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for an empty legs array, since no leg fails the check.
     */
    public boolean hasAllLegsFlown() {
        for (Leg leg : legs) {
            if (!leg.hasFlown()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null profile counts as not travelling; otherwise the profile's first and last names go to
     * the name-pair overload.
     */
    public boolean isUserTravelling(ProfileModel loggedInUser) {
        return loggedInUser != null && isUserTravelling(loggedInUser.getFirstName(), loggedInUser.getLastName());
    }

    public boolean hasFirstLegDeparted() {
        // Leg timestamps are seconds, so they are scaled to milliseconds before comparing with the
        // clock; throws when legs is empty.
        return getLegs()[0].getDeparture_gmt_ts() * 1000L < System.currentTimeMillis();
    }

    public boolean checkIfClassIsEligible(int numberOfHoursUntilDeparture) {
        //Eligible when a leg has an empty booking class or one with the checked prefix, far enough before departure
        for (Leg leg : getLegs()) {
            // The class is lowercased and stripped of spaces before the prefix test, so mixed-case
            // and spaced spellings match too.
            if ((TextUtils.isEmpty(leg.getBookingclass()) || leg.getBookingclass().toLowerCase().replace(" ", "").startsWith("sasgo"))
                    && leg.hoursUntilDeparture() >= numberOfHoursUntilDeparture ) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when every leg arrived more than secondsThreshold seconds ago; with threshold 3600
     * and a last arrival 30 minutes ago it returns false. An empty legs array gives true.
     */
    public boolean hasPassed(int secondsThreshold) {
        long currentTS = System.currentTimeMillis() / 1000L;
        for (Leg leg : legs) {
            if (leg.getArrival_gmt_ts() + secondsThreshold > currentTS) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first leg not yet landed, or the last leg when all have landed; null for an
     * empty array.
     */
    public Leg getNextLeg() {
        Leg nextLeg = null;
        if (legs.length > 0) {
            for (Leg leg : legs) {
                if (!leg.hasLanded()) {
                    nextLeg = leg;
                    break;
                }
            }
            return nextLeg != null ? nextLeg : legs[legs.length - 1];
        }
        return null;
    }

    /**
     * Matching is delegated to NameMatcher for each traveller's first and last name pair;
     * travellers must not be null.
     */
    public boolean isUserTravelling(String firstname, String lastname) {
        for (Traveller traveller : travellers) {
            if (NameMatcher.matchesNamePair(traveller.getFirstname(), traveller.getLastname(), firstname, lastname)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when any leg reports being in the air.
     */
    public boolean isInAir() {
        for (Leg leg : getLegs()) {
            if (leg.isInAir()) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<Long> getGoogleCalendarEventIDs() {
        return googleCalendarEventIDs;
    }

    public void setGoogleCalendarEventIDs(ArrayList<Long> googleCalendarEventIDs) {
        this.googleCalendarEventIDs = googleCalendarEventIDs;
    }

    public boolean isTravelPass() {
        return isTravelPass;
    }

    public void setTravelPass(boolean travelPass) {
        isTravelPass = travelPass;
    }

    public boolean isGroupBooking() {
        return isGroupBooking;
    }

    public void setGroupBooking(boolean groupBooking) {
        isGroupBooking = groupBooking;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public boolean isMadeByTravelAgent() {
        return isMadeByTravelAgent;
    }

    public void setMadeByTravelAgent(boolean madeByTravelAgent) {
        isMadeByTravelAgent = madeByTravelAgent;
    }
}

/*
 * Lounge response model. It decides whether a booking class may use the lounge, carries a display
 * card, and holds bookings grouped under string keys. Every class is eligible when autoEligible is
 * set; otherwise only classes in the eligible list are. The inner card type builds a simple card
 * view model with a fixed drawable and picks one image URL from its map by key.
 */
package se.ralnoro.android.models.osloLounge;

import java.util.ArrayList;
import java.util.HashMap;

import se.ralnoro.android.R;
import se.ralnoro.android.models.viewmodels.SimpleCardViewModel;

public class OsloLoungeCardResponseModel {

        private boolean autoEligible;
        private ArrayList<String> eligibleBookingClasses;

        public class OsloLoungeCard {
                private String title;
                private String message;
                private HashMap<String, String> imageUrls;

                public String getTitle() {
                        return title;
                }

                public String getMessage() {
                        return message;
                }

                public HashMap<String, String> getImageUrls() {
                        return imageUrls;
                }

                public String getImageHighResUrl() {
                        // Returns the URL stored under key "3". It returns an empty string when
                        // the map is null or has no value for that key.
                        if (imageUrls != null && imageUrls.get("3") != null) {
                                return imageUrls.get("3");
                        }
                        return "";
                }

                public SimpleCardViewModel toCardModel() {
                        // The whole image URL map is handed to the card, not only the entry
                        // returned by getImageHighResUrl.
                        SimpleCardViewModel card = new SimpleCardViewModel(title, message, imageUrls);
                        // The same drawable resource is set on every card, whatever its title or
                        // images.
                        card.setDrawableId(R.drawable.ic_uber_logo);
                        return card;
                }
        }

        private OsloLoungeCard loungeCard;

        public class SingleBooking {
                int bookingId;
                String fromTime;
                String toTime;
                int price;

                public int getBookingId() {
                        return bookingId;
                }

                public String getFromTime() {
                        return fromTime;
                }

                public String getToTime() {
                        return toTime;
                }

                public int getPrice() {
                        return price;
                }
        }

        /**
         * Each string key maps to its own list of bookings, and each booking has an id, start and
         * end times and a price.
         */
        private HashMap<String, ArrayList<SingleBooking>> bookings;

        public boolean checkEligibility(String bookingClass){
                // When autoEligible is true the list is never read, so it may be null then.
                // Otherwise a null list throws NullPointerException.
                if (autoEligible) {
                        return true;
                }
                for (String eligibleClass : eligibleBookingClasses) {
                        // Matching is exact and case sensitive. A null bookingClass never matches,
                        // because equals on a non-null element returns false for null.
                        if (eligibleClass.equals(bookingClass)) {
                                return true;
                        }
                }
                return false;
        }

        public OsloLoungeCard getLoungeCard() {
                return loungeCard;
        }

        public boolean isAutoEligible() {
                return autoEligible;
        }

        public HashMap<String, ArrayList<SingleBooking>> getBookings() {
                return bookings;
        }
}

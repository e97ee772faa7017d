/*
 * Recycler row for a lounge timetable. It holds a price table, the list of time slots, a header
 * with body text and two column texts, a purpose text and a terms URL. It also keeps selection
 * state: the chosen extension, whether the user has bookings and the position of the user's own
 * booking. A flag marks use from an admin view, and getType returns 17.
 */
package se.ralnoro.android.models.osloLounge;

import java.util.ArrayList;

import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class OsloLoungeTimeTableModel implements RecyclerViewModel {
    private ArrayList<PriceTableModel> priceTable;
    private ArrayList<OsloLoungeTimeSlotModel> timeInfo;
    /**
     * There is no setter for header, so code using this class can only read it. It stays null
     * until filled by other means.
     */
    private OsloLoungeTimeTableModel.HeaderModel header;
    /**
     * Starts at 0, like the other int fields, until its setter runs.
     */
    private int currentSelectedExtension;
    private String purpose;
    private boolean hasBookingsByMe;
    private String termsAndConditionsUrl;
    /**
     * Defaults to 0, which is also a first position, so 0 alone does not show that a booking
     * exists; hasBookingsByMe records that separately.
     */
    private int myBookingPosition;
    private boolean isAccessedFromAdminView;

    public boolean isAccessedFromAdminView() {
        return isAccessedFromAdminView;
    }

    public void setAccessedFromAdminView(boolean accessedFromAdminView) {
        isAccessedFromAdminView = accessedFromAdminView;
    }

    public ArrayList<OsloLoungeTimeSlotModel> getTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(ArrayList<OsloLoungeTimeSlotModel> timeInfo) {
        // The list is stored as given, not copied, so later changes made through the caller's
        // reference appear here too.
        this.timeInfo = timeInfo;
    }

    public ArrayList<PriceTableModel> getPriceTable() {
        return priceTable;
    }

    public void setPriceTable(ArrayList<PriceTableModel> priceTable) {
        this.priceTable = priceTable;
    }

    public int getCurrentSelectedExtension() {
        return currentSelectedExtension;
    }

    public void setCurrentSelectedExtension(int currentSelectedExtension) {
        this.currentSelectedExtension = currentSelectedExtension;
    }

    public boolean getHasBookingsByMe() {
        return hasBookingsByMe;
    }

    public void setHasBookingsByMe(boolean hasBookingsByMe) {
        this.hasBookingsByMe = hasBookingsByMe;
    }

    public String getTermsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }

    public void setTermsAndConditionsUrl(String termsAndConditionsUrl) {
        this.termsAndConditionsUrl = termsAndConditionsUrl;
    }

    public int getMyBookingPosition() {
        return myBookingPosition;
    }

    public void setMyBookingPosition(int myBookingPosition) {
        this.myBookingPosition = myBookingPosition;
    }

    /**
     * Non-static inner class, so creating one with new needs an enclosing timetable instance.
     * Price and message are both kept as text.
     */
    public class PriceTableModel {
        private String price;
        private String message;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    @Override
    public int getType() {
        return 17;
    }

    /**
     * Read-only from outside: body and the two column texts have getters but no setters.
     */
    public class HeaderModel {

        private String body;
        private String leftColumn;
        private String rightColumn;

        public String getBody() {
            return body;
        }

        public String getLeftColumn() {
            return leftColumn;
        }

        public String getRightColumn() {
            return rightColumn;
        }

    }

    public HeaderModel getHeader() {
        return header;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getPurpose() {
        return this.purpose;
    }
}

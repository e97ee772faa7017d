/*
 * Recycler row for one lounge time slot. It holds the slot's times, booking id and availability
 * status, plus UI state: a back reference to the owning timetable, its positions there and in the
 * view, an extended flag and a maximum extension count. Only the status "free" makes a slot
 * bookable, and getType returns 16.
 */
package se.ralnoro.android.models.osloLounge;

import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class OsloLoungeTimeSlotModel implements RecyclerViewModel {
    public static final String TAG = "OSLO_TIME_SLOT_MODEL";

    public static final String STATUS_FREE = "free";
    public static final String STATUS_BOOKED = "booked";
    public static final String STATUS_UNAVAILABLE = "unavailable";

    private int bookingId;
    private String fromTime;
    private String toTime;
    private String availability;
    /**
     * Timetable this slot belongs to; timeTablePosition holds its index there. Callers set both,
     * and nothing in this class keeps them in step.
     */
    private OsloLoungeTimeTableModel timeTableModel;
    private int timeTablePosition;
    /**
     * Set and read through its accessors only; no logic in this class uses it.
     */
    private int viewHolderPosition;
    private boolean isExtended;
    private int maxExtensions;

    public boolean isExtended() {
        return isExtended;
    }

    public void setExtended(boolean extended) {
        isExtended = extended;
    }

    public int getViewHolderPosition() {
        return viewHolderPosition;
    }

    public void setViewHolderPosition(int viewHolderPosition) {
        this.viewHolderPosition = viewHolderPosition;
    }

    public boolean isBookable(){
        // Throws NullPointerException if availability was never set. "booked", "unavailable" and
        // any other text return false, and the comparison is case sensitive.
        return availability.equals(STATUS_FREE);
    }

    public int getMaxExtensions() {
        return maxExtensions;
    }

    public void setMaxExtensions(int maxExtensions) {
        this.maxExtensions = maxExtensions;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public String getAvailability() {
        return availability;
    }

    public int getBookingId() {
        return bookingId;
    }

    public void setBookingId(int bookingId) {
        this.bookingId = bookingId;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public OsloLoungeTimeTableModel getTimeTableModel() {
        return timeTableModel;
    }

    public void setTimeTableModel(OsloLoungeTimeTableModel timeTableModel) {
        this.timeTableModel = timeTableModel;
    }

    public int getTimeTablePosition() {
        return timeTablePosition;
    }

    public void setTimeTablePosition(int timeTablePosition) {
        this.timeTablePosition = timeTablePosition;
    }

    @Override
    public int getType() {
        return 16;
    }
}

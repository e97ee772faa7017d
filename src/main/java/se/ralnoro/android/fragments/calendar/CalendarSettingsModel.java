/*
 * Holds the options for one calendar screen: trip type, header and weekdays flags, the valid date
 * range, preselected dates, low fare endpoints, the name of the next screen and the extras passed
 * to it. Setters return the same object so calls can be chained. The object crosses screens as a
 * Parcelable; writeToParcel and the Parcel constructor must use the same field order and types,
 * and null dates travel as -1.
 */
package se.ralnoro.android.fragments.calendar;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

import se.ralnoro.android.models.SelectedDate;

public class CalendarSettingsModel implements Parcelable {

    private boolean returnTrip;
    private boolean showHeader;
    private boolean allMonths;
    private boolean weekdays;
    private String targetFragment;

    private SelectedDate selectedOutBound;
    private SelectedDate selectedInBound;
    private String lowFareOrigin;
    private String lowFareDestination;

    private Date firstValidDate;
    private Date lastValidDate;

    private Bundle extras;

    public CalendarSettingsModel() {
        // A new settings object allows dates from midnight today up to getDefaultLastDate.
        firstValidDate = getToday();
        lastValidDate = getDefaultLastDate(); // 359 days!
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; any field added or moved
     * must change both methods the same way.
     */
    protected CalendarSettingsModel(Parcel in) {
        returnTrip = in.readByte() != 0;
        showHeader = in.readByte() != 0;
        allMonths = in.readByte() != 0;
        weekdays = in.readByte() != 0;
        selectedOutBound = in.readParcelable(SelectedDate.class.getClassLoader());
        selectedInBound = in.readParcelable(SelectedDate.class.getClassLoader());
        lowFareOrigin = in.readString();
        lowFareDestination = in.readString();

        long date = in.readLong();
        // -1 is the marker writeToParcel uses for a missing date, so it reads back as null.
        firstValidDate = (date == -1) ? null : new Date(date);

        date = in.readLong();
        lastValidDate = (date == -1) ? null : new Date(date);


        targetFragment = in.readString();
        // The extras bundle is read last, matching its place at the end of writeToParcel.
        extras = in.readBundle();
    }

    public boolean isReturnTrip() {
        return returnTrip;
    }

    public CalendarSettingsModel setReturnTrip(boolean returnTrip) {
        this.returnTrip = returnTrip;
        return this;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public CalendarSettingsModel setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        return this;
    }

    public SelectedDate getSelectedOutBound() {
        return selectedOutBound;
    }

    public CalendarSettingsModel setSelectedOutBound(SelectedDate selectedOutBound) {
        this.selectedOutBound = selectedOutBound;
        return this;
    }

    public SelectedDate getSelectedInBound() {
        return selectedInBound;
    }

    public CalendarSettingsModel setSelectedInBound(SelectedDate selectedInBound) {
        this.selectedInBound = selectedInBound;
        return this;
    }

    public Date getFirstValidDate() {
        return firstValidDate;
    }

    public CalendarSettingsModel setFirstValidDate(Date firstValidDate) {
        this.firstValidDate = firstValidDate;
        return this;
    }

    public Date getLastValidDate() {
        return lastValidDate;
    }

    public CalendarSettingsModel setLastValidDate(Date lastValidDate) {
        this.lastValidDate = lastValidDate;
        return this;
    }

    public CalendarSettingsModel setTargetFragment(String targetFragment) {
        this.targetFragment = targetFragment;
        return this;
    }

    public Date getDefaultLastDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Adding to DAY_OF_MONTH rolls over into later months and years, so the result is midnight
        // 359 days after today.
        calendar.add(Calendar.DAY_OF_MONTH, 359);
        return calendar.getTime();
    }

    /**
     * Midnight today in the default time zone, used as the default first valid date.
     */
    public Date getToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public boolean isAllMonths() {
        return allMonths;
    }

    public CalendarSettingsModel setAllMonths(boolean allMonths) {
        this.allMonths = allMonths;
        return this;
    }

    public String getLowFareOrigin() {
        return lowFareOrigin;
    }

    public CalendarSettingsModel setLowFareOrigin(String lowFareOrigin) {
        this.lowFareOrigin = lowFareOrigin;
        return this;
    }

    public String getLowFareDestination() {
        return lowFareDestination;
    }

    public CalendarSettingsModel setLowFareDestination(String lowFareDestination) {
        this.lowFareDestination = lowFareDestination;
        return this;
    }

    public boolean isWeekdays() {
        return weekdays;
    }

    public CalendarSettingsModel setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public CalendarSettingsModel setWeekdays(boolean weekdays) {
        this.weekdays = weekdays;
        return this;
    }

    public String getTargetFragment() {
        return targetFragment;
    }

    /**
     * Returns the stored bundle itself, so anything a caller adds to it is also kept in these
     * settings.
     */
    public Bundle getExtras() {
        return extras;
    }

//======================================
// Parcelable implementation
//======================================

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (returnTrip ? 1 : 0));
        dest.writeByte((byte) (showHeader ? 1 : 0));
        dest.writeByte((byte) (allMonths ? 1 : 0));
        dest.writeByte((byte) (weekdays ? 1 : 0));
        dest.writeParcelable(selectedOutBound, flags);
        dest.writeParcelable(selectedInBound, flags);
        dest.writeString(lowFareOrigin);
        dest.writeString(lowFareDestination);
        // Null dates are written as -1 so the reading constructor can restore them as null.
        dest.writeLong(firstValidDate != null ? firstValidDate.getTime() : -1);
        dest.writeLong(lastValidDate != null ? lastValidDate.getTime() : -1);
        dest.writeString(targetFragment);
        dest.writeBundle(extras);
    }

    /**
     * Android uses this creator to rebuild the object from a parcel, for example when
     * CalendarFragment reads its "settings" argument.
     */
    public static final Parcelable.Creator<CalendarSettingsModel> CREATOR = new Parcelable.Creator<CalendarSettingsModel>() {
        @Override
        public CalendarSettingsModel[] newArray (int size) {
            return new CalendarSettingsModel[size];
        }

        @Override
        public CalendarSettingsModel createFromParcel(Parcel in) {
            return new CalendarSettingsModel(in);
        }
    };
}

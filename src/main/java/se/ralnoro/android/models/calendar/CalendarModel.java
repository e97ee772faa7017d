/*
 * Carries the state of a date picker between screens: the first and last selectable dates, the
 * chosen outbound and inbound dates, and whether a low-fare button is enabled. It is Parcelable,
 * but its parcel form holds only the flag and the two selections, written and read in the same
 * order. The valid-date bounds are not written, so an instance rebuilt from a parcel has them null
 * until they are set again.
 */
package se.ralnoro.android.models.calendar;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import se.ralnoro.android.models.SelectedDate;

public class CalendarModel implements Parcelable {
    private Date firstValidDate;
    private Date lastValidDate;
    private SelectedDate selectedOutBound;
    private SelectedDate selectedInBound;
    private boolean lowFareButtonEnabled;
    
    public CalendarModel() {
        super();
    }
    
    /**
     * Must read in exactly the order writeToParcel writes: one byte for the flag, where any
     * non-zero value means true, then the outbound and inbound selections, either of which may
     * come back null.
     */
    protected CalendarModel(Parcel in) {
        lowFareButtonEnabled = in.readByte() != 0;
        selectedOutBound = in.readParcelable(SelectedDate.class.getClassLoader());
        selectedInBound = in.readParcelable(SelectedDate.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (lowFareButtonEnabled ? 1 : 0));
        dest.writeParcelable(selectedOutBound, flags);
        dest.writeParcelable(selectedInBound, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CalendarModel> CREATOR = new Creator<CalendarModel>() {
        @Override
        public CalendarModel createFromParcel(Parcel in) {
            return new CalendarModel(in);
        }

        @Override
        public CalendarModel[] newArray(int size) {
            return new CalendarModel[size];
        }
    };

    public boolean isLowFareButtonEnabled() {
        return lowFareButtonEnabled;
    }

    public void setLowFareButtonEnabled(boolean lowFareButtonEnabled) {
        this.lowFareButtonEnabled = lowFareButtonEnabled;
    }
    
    public Date getFirstValidDate() {
        return firstValidDate;
    }

    public void setFirstValidDate(Date firstValidDate) {
        this.firstValidDate = firstValidDate;
    }

    public Date getLastValidDate() {
        return lastValidDate;
    }

    public void setLastValidDate(Date lastValidDate) {
        this.lastValidDate = lastValidDate;
    }

    public SelectedDate getSelectedOutBound() {
        return selectedOutBound;
    }

    public void setSelectedOutBound(SelectedDate selectedOutBound) {
        this.selectedOutBound = selectedOutBound;
    }

    public SelectedDate getSelectedInBound() {
        return selectedInBound;
    }

    public void setSelectedInBound(SelectedDate selectedInBound) {
        this.selectedInBound = selectedInBound;
    }
}

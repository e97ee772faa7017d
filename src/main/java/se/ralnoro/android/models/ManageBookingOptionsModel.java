package se.ralnoro.android.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice in the manage-booking options: its title and the value it stands for (for a travel
 * pass booking the bound: out, in or both). A disabled option is shown but cannot be chosen.
 */
public class ManageBookingOptionsModel implements Parcelable {
    private String title;
    private String value;
    private boolean disabled;

    public ManageBookingOptionsModel(String title, String value) {
        this.title = title;
        this.value = value;
    }

    protected ManageBookingOptionsModel(Parcel in) {
        title = in.readString();
        value = in.readString();
        disabled = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(value);
        dest.writeByte((byte) (disabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ManageBookingOptionsModel> CREATOR = new Creator<ManageBookingOptionsModel>() {
        @Override
        public ManageBookingOptionsModel createFromParcel(Parcel in) {
            return new ManageBookingOptionsModel(in);
        }

        @Override
        public ManageBookingOptionsModel[] newArray(int size) {
            return new ManageBookingOptionsModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}

/*
 * Holds one program's code and name and carries them between Android components as a Parcel. The
 * Parcel constructor and writeToParcel must agree on field order, and CREATOR is what the
 * framework uses to rebuild instances.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A frequent flyer program the booking offers for travellers: its code and display name.
 */
public class FrequentFlyerProgramModel implements Parcelable {
    private String code;
    private String name;

    public FrequentFlyerProgramModel() {
    }

    /**
     * Reads code first, then name, the same order writeToParcel writes them; swapping either side
     * would silently exchange the two values.
     */
    protected FrequentFlyerProgramModel(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // Only strings are written and no file descriptors are involved, so no content flags are
        // reported.
        return 0;
    }

    public static final Creator<FrequentFlyerProgramModel> CREATOR = new Creator<FrequentFlyerProgramModel>() {
        @Override
        public FrequentFlyerProgramModel createFromParcel(Parcel in) {
            return new FrequentFlyerProgramModel(in);
        }

        @Override
        public FrequentFlyerProgramModel[] newArray(int size) {
            return new FrequentFlyerProgramModel[size];
        }
    };

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

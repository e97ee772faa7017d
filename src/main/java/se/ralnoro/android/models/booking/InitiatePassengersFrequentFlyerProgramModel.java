/*
 * Holds one passenger's program code, name, membership number, prefix, an error text and an int
 * position, and moves them between components as a Parcel. This also happens when the object is
 * nested inside InitiatePassengerModel. The Parcel constructor and writeToParcel share one order:
 * five strings, then the int.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Frequent flyer program of one passenger in the initiatePassengers request and response; errorText is set by the server when the number is not accepted.
 */
public class InitiatePassengersFrequentFlyerProgramModel implements Parcelable {
    private String code;
    private String name;
    private String number;
    private String prefix;
    /**
     * Carried through the Parcel like the other fields, so an error text set before the object is
     * parcelled is still there afterwards.
     */
    private String errorText;
    /**
     * Starts at 0 when never set, which can't be told apart from an explicitly chosen first
     * position.
     */
    private int spinnerPosition;

    public InitiatePassengersFrequentFlyerProgramModel() {
    }

    /**
     * Reads the five strings in declaration order and the int last, matching writeToParcel. A
     * Parcel keeps no names, so both sides must change together.
     */
    protected InitiatePassengersFrequentFlyerProgramModel(Parcel in) {
        code = in.readString();
        name = in.readString();
        number = in.readString();
        prefix = in.readString();
        errorText = in.readString();
        spinnerPosition = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(number);
        dest.writeString(prefix);
        dest.writeString(errorText);
        dest.writeInt(spinnerPosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InitiatePassengersFrequentFlyerProgramModel> CREATOR = new Creator<InitiatePassengersFrequentFlyerProgramModel>() {
        @Override
        public InitiatePassengersFrequentFlyerProgramModel createFromParcel(Parcel in) {
            return new InitiatePassengersFrequentFlyerProgramModel(in);
        }

        @Override
        public InitiatePassengersFrequentFlyerProgramModel[] newArray(int size) {
            return new InitiatePassengersFrequentFlyerProgramModel[size];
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public int getSpinnerPosition() {
        return spinnerPosition;
    }

    public void setSpinnerPosition(int spinnerPosition) {
        this.spinnerPosition = spinnerPosition;
    }
}

/*
 * Backs a frequent flyer program input form with data binding: every setter except the prefix one
 * notifies bound views. The whole state, including the selected spinner position, can be copied or
 * passed through a parcel. It can be built empty, copied from another view model, or filled from
 * an initiate-passengers program model, in which case the spinner position stays at its default of
 * 0.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;

public class FrequentFlyerProgramViewModel extends BaseObservable implements Parcelable {

    private String code;
    private String number;
    private String name;
    private String errorText;
    private String prefix;

    /**
     * Index of the selection in a spinner; as an int it defaults to 0 when never set.
     */
    private int spinnerPosition;


    public FrequentFlyerProgramViewModel() {

    }

    /**
     * A null source leaves every field at its default: null strings and spinner position 0.
     */
    public FrequentFlyerProgramViewModel(FrequentFlyerProgramViewModel model) {
        if (model != null) {
            this.code = model.getCode();
            this.number = model.getNumber();
            this.name = model.getName();
            this.errorText = model.getErrorText();
            this.prefix = model.getPrefix();
            this.spinnerPosition = model.getSpinnerPosition();
        }
    }

    /**
     * Copies the program's code, number, name, error text and prefix; the source gives no spinner
     * position, so it stays 0.
     */
    public FrequentFlyerProgramViewModel(InitiatePassengersFrequentFlyerProgramModel model) {
        if (model != null) {
            this.code = model.getCode();
            this.number = model.getNumber();
            this.name = model.getName();
            this.errorText = model.getErrorText();
            this.prefix = model.getPrefix();
        }
    }

    /**
     * Reads the five strings in declaration order and then the spinner position, exactly as
     * writeToParcel writes them.
     */
    private FrequentFlyerProgramViewModel(Parcel in) {
        code = in.readString();
        number = in.readString();
        name = in.readString();
        errorText = in.readString();
        prefix = in.readString();
        spinnerPosition = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(number);
        dest.writeString(name);
        dest.writeString(errorText);
        dest.writeString(prefix);
        dest.writeInt(spinnerPosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FrequentFlyerProgramViewModel> CREATOR = new Creator<FrequentFlyerProgramViewModel>() {
        @Override
        public FrequentFlyerProgramViewModel createFromParcel(Parcel in) {
            return new FrequentFlyerProgramViewModel(in);
        }

        @Override
        public FrequentFlyerProgramViewModel[] newArray(int size) {
            return new FrequentFlyerProgramViewModel[size];
        }
    };

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
        // notifyPropertyChanged tells observers registered on this object that the property with
        // the given id changed; each setter passes its own id.
        notifyPropertyChanged(90);
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
        notifyPropertyChanged(12);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyPropertyChanged(83);
    }

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
        notifyPropertyChanged(113);
    }

    public int getSpinnerPosition() {
        return spinnerPosition;
    }

    public void setSpinnerPosition(int spinnerPosition) {
        // Changing the position notifies observers like the text setters do, so a bound spinner
        // can follow the stored index.
        this.spinnerPosition = spinnerPosition;
        notifyPropertyChanged(81);
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        // No change notification is sent here, so bound views are not refreshed by this setter
        // alone.
        this.prefix = prefix;
    }
}

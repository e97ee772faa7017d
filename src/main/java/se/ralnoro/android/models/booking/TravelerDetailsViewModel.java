/*
 * Holds one traveller's entries in a booking form. Text inputs live in ObservableField wrappers so
 * layouts can bind to them, while type, flags, ids and the list of frequent flyer programs are
 * plain fields. The class is Parcelable, so the whole state, including the selected program and
 * the program list, can be carried between Android components; writeToParcel and the Parcel
 * constructor must keep the same field order. Most input setters store the value and also call
 * notifyPropertyChanged with a fixed property id. setFqtv depends on the program list already
 * being set, because it derives the spinner index from that list.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

import java.util.ArrayList;
import java.util.List;

public class TravelerDetailsViewModel extends BaseObservable implements Parcelable {

    private D360PassengerValidationModel fields;
    private String type;
    private boolean isPrimary;
    private int mgwUserId;

    /**
     * Getters hand out these ObservableField instances themselves, so a bound view that writes
     * into one changes this object directly, bypassing the setters and their notifyPropertyChanged
     * calls.
     */
    private ObservableField<String> gender = new ObservableField<>();
    private ObservableField<String> firstName = new ObservableField<>();
    private ObservableField<String> lastName = new ObservableField<>();
    private ObservableField<String> birthDate = new ObservableField<>();
    private ObservableField<String> email = new ObservableField<>();
    private ObservableField<String> mobilePhone = new ObservableField<>();
    private ObservableField<String> ebPrefix = new ObservableField<>();
    private ObservableField<String> ebNumber = new ObservableField<>();
    private ObservableField<FrequentFlyerProgramViewModel> fqtv = new ObservableField<>();

    private String cmpCode;
    private List<FrequentFlyerProgramModel> frequentFlyerPrograms;
    private boolean hasInfant;
    private String id;

    public TravelerDetailsViewModel() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; reordering or adding a field on
     * only one side shifts every later read. Booleans travel as a byte, with any non-zero byte
     * meaning true. A list written as null by writeTypedList comes back null from
     * createTypedArrayList.
     */
    private TravelerDetailsViewModel(Parcel in) {
        fields = in.readParcelable(D360PassengerValidationModel.class.getClassLoader());
        type = in.readString();
        isPrimary = in.readByte() != 0;
        mgwUserId = in.readInt();
        gender.set(in.readString());
        firstName.set(in.readString());
        lastName.set(in.readString());
        birthDate.set(in.readString());
        email.set(in.readString());
        mobilePhone.set(in.readString());
        ebPrefix.set(in.readString());
        ebNumber.set(in.readString());
        fqtv.set(in.readParcelable(FrequentFlyerProgramViewModel.class.getClassLoader()));
        cmpCode = in.readString();
        frequentFlyerPrograms = in.createTypedArrayList(FrequentFlyerProgramModel.CREATOR);
        hasInfant = in.readByte() != 0;
        id = in.readString();
    }

    public static final Creator<TravelerDetailsViewModel> CREATOR = new Creator<TravelerDetailsViewModel>() {
        @Override
        public TravelerDetailsViewModel createFromParcel(Parcel in) {
            return new TravelerDetailsViewModel(in);
        }

        @Override
        public TravelerDetailsViewModel[] newArray(int size) {
            return new TravelerDetailsViewModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(fields, flags);
        dest.writeString(type);
        dest.writeByte((byte) (isPrimary ? 1 : 0));
        dest.writeInt(mgwUserId);
        dest.writeString(gender.get());
        dest.writeString(firstName.get());
        dest.writeString(lastName.get());
        dest.writeString(birthDate.get());
        dest.writeString(email.get());
        dest.writeString(mobilePhone.get());
        dest.writeString(ebPrefix.get());
        dest.writeString(ebNumber.get());
        dest.writeParcelable(fqtv.get(),flags);
        dest.writeString(cmpCode);
        dest.writeTypedList(frequentFlyerPrograms);
        dest.writeByte((byte) (hasInfant ? 1 : 0));
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ObservableField<String> getGender() {
        return gender;
    }

    /**
     * Only the ObservableField is updated here, with no notifyPropertyChanged call, so only
     * listeners on the field itself see the change.
     */
    public void setGender(String gender) {
        this.gender.set(gender);
    }

    public ObservableField<String> getFirstName() {
        return firstName;
    }

    /**
     * Sets the value, which notifies the field's own listeners, then notifies listeners registered
     * on this object for the given property id.
     */
    public void setFirstName(String firstName) {
        this.firstName.set(firstName);
        notifyPropertyChanged(79);
    }

    public ObservableField<String> getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName.set(lastName);
        notifyPropertyChanged(42);
    }

    public ObservableField<String> getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate.set(birthDate);
        notifyPropertyChanged(105);
    }

    public ObservableField<String> getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email.set(email);
        notifyPropertyChanged(49);
    }

    public ObservableField<String> getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone.set(mobilePhone);
        notifyPropertyChanged(35);
    }

    public ObservableField<String> getEbPrefix() {
        return ebPrefix;
    }

    public void setEbPrefix(String ebPrefix) {
        this.ebPrefix.set(ebPrefix);
        notifyPropertyChanged(60);
    }

    public ObservableField<String> getEbNumber() {
        return ebNumber;
    }

    public void setEbNumber(String ebNumber) {
        this.ebNumber.set(ebNumber);
        notifyPropertyChanged(112);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
        notifyPropertyChanged(10);
    }

    public D360PassengerValidationModel getFields() {
        return fields;
    }

    public void setFields(D360PassengerValidationModel fields) {
        this.fields = fields;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public void setPrimary(boolean primary) {
        isPrimary = primary;
    }

    public boolean isValid() {
        return validate();
    }

    public int getMgwUserId() {
        return mgwUserId;
    }

    public void setMgwUserId(int mgwUserId) {
        this.mgwUserId = mgwUserId;
    }

    public ObservableField<FrequentFlyerProgramViewModel> getFqtv() {
        return fqtv;
    }

    /**
     * A null argument is ignored, leaving the previous selection. Otherwise the program's spinner
     * position is resolved against frequentFlyerPrograms before the program is stored, so
     * setFrequentFlyerPrograms must be called first; without a list, or with no matching code, the
     * position becomes -1. The passed object is modified in place.
     */
    public void setFqtv(FrequentFlyerProgramViewModel fqtv) {
        if (fqtv != null) {
            fqtv.setSpinnerPosition(getFqtvSpinnerPosition(fqtv.getCode()));
            this.fqtv.set(fqtv);
            notifyPropertyChanged(87);
        }
    }

    public String getCmpCode() {
        return cmpCode;
    }

    public void setCmpCode(String cmpCode) {
        this.cmpCode = cmpCode;
    }

    public List<FrequentFlyerProgramModel> getFrequentFlyerPrograms() {
        return frequentFlyerPrograms;
    }

    public void setFrequentFlyerPrograms(List<FrequentFlyerProgramModel> frequentFlyerPrograms) {
        this.frequentFlyerPrograms = frequentFlyerPrograms;
    }

    /**
     * Builds a fresh list on every call, in the same order as frequentFlyerPrograms, so index i
     * here is the same index that getFqtvSpinnerPosition returns. A null program list gives an
     * empty list, never null.
     */
    public List<String> getFrequentFlyerProgramNames() {
        List<String> frequentFlyerProgramNames = new ArrayList<>();
        if (frequentFlyerPrograms != null) {
            for (FrequentFlyerProgramModel frequentFlyerProgram : frequentFlyerPrograms) {
                frequentFlyerProgramNames.add(frequentFlyerProgram.getName());
            }
        }
        return frequentFlyerProgramNames;
    }

    /**
     * Linear search for the first program whose code equals the given one, ignoring case. For
     * example, codes ["AB", "CD"] and "cd" give 1. A null list, a null code or no match give -1.
     */
    private int getFqtvSpinnerPosition(String fqtv) {
        if (frequentFlyerPrograms != null && fqtv != null) {
            for (int i = 0; i < frequentFlyerPrograms.size(); i++) {
                if (fqtv.equalsIgnoreCase(frequentFlyerPrograms.get(i).getCode())) {
                    return i;
                }
            }
        }

        return -1;
    }

    public void setHasInfant(boolean hasInfant) {
        this.hasInfant = hasInfant;
    }

    public boolean getHasInfant() {
        return hasInfant;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private boolean validate() {
        return false;
    }
}

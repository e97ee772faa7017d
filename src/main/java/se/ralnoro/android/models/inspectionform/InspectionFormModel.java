/*
 * An inspection form for one flight, date and airport, holding its categories and a submitted
 * flag. getKey builds a text key from flight, date and airport, isValid checks those three are
 * filled in, and isSubmittableForm checks whether any category has answers. The form, its
 * categories and their questions are all Parcelable.
 */
package se.ralnoro.android.models.inspectionform;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class InspectionFormModel implements Parcelable {

    public static final Creator<InspectionFormModel> CREATOR = new Creator<InspectionFormModel>() {
        @Override
        public InspectionFormModel createFromParcel(Parcel in) {
            return new InspectionFormModel(in);
        }

        @Override
        public InspectionFormModel[] newArray(int size) {
            return new InspectionFormModel[size];
        }
    };
    private boolean submitted;
    private String airportCode;
    private String flight;
    private String flightDate;
    private List<InspectionFormCategoryModel> categories;

    public List<InspectionFormCategoryModel> getCategories() {
        return categories;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    /**
     * Returns true at the first category whose answered count is above 0; an empty list gives
     * false, and categories must be non-null.
     */
    public boolean isSubmittableForm(){
        for (InspectionFormCategoryModel category : categories) {
            if(category.getAnswered() > 0){
                return true;
            }
        }
        return false;
    }

    public String getAirportCode() {
        return airportCode;
    }

    public String getFlight() {
        return flight;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public void setFlight(String flight) {
        this.flight = flight;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    /**
     * Only flight is null-checked and uppercased; a null date or airport appears as the text
     * "null". Example: flight "ab12" gives "AB12 - " followed by the date, " - " and the airport
     * code.
     */
    public String getKey() {
        return (flight != null ? flight.toUpperCase() : ""  ) + " - " + flightDate + " - " + airportCode;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both fail.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(flight) && !TextUtils.isEmpty(flightDate) && !TextUtils.isEmpty(airportCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.submitted ? (byte) 1 : (byte) 0);
        dest.writeString(this.airportCode);
        dest.writeString(this.flight);
        dest.writeString(this.flightDate);
        // Categories are written as a typed list and rebuilt with their CREATOR, keeping order.
        dest.writeTypedList(this.categories);
    }

    public InspectionFormModel() {
    }

    protected InspectionFormModel(Parcel in) {
        this.submitted = in.readByte() != 0;
        this.airportCode = in.readString();
        this.flight = in.readString();
        this.flightDate = in.readString();
        this.categories = in.createTypedArrayList(InspectionFormCategoryModel.CREATOR);
    }
}

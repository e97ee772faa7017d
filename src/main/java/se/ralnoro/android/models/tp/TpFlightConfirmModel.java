/*
 * Pairs the passenger data with the selected fares of a flight confirmation and carries both
 * between Android components as a Parcel.
 */
package se.ralnoro.android.models.tp;

import android.os.Parcel;
import android.os.Parcelable;

public class TpFlightConfirmModel implements Parcelable {

    private TpPaxModel pax;
    private TpSelectFaresModel selectFares;

    public TpPaxModel getPax() {
        return pax;
    }

    public TpSelectFaresModel getSelectFares() {
        return selectFares;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // pax is written before selectFares, and the Parcel constructor reads them in that order,
        // each with its own class loader so the nested types can be rebuilt.
        dest.writeParcelable(this.pax, flags);
        dest.writeParcelable(this.selectFares, flags);
    }

    public TpFlightConfirmModel() {
    }

    protected TpFlightConfirmModel(Parcel in) {
        this.pax = in.readParcelable(TpPaxModel.class.getClassLoader());
        this.selectFares = in.readParcelable(TpSelectFaresModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<TpFlightConfirmModel> CREATOR = new Parcelable.Creator<TpFlightConfirmModel>() {
        @Override
        public TpFlightConfirmModel createFromParcel(Parcel source) {
            return new TpFlightConfirmModel(source);
        }

        @Override
        public TpFlightConfirmModel[] newArray(int size) {
            return new TpFlightConfirmModel[size];
        }
    };
}

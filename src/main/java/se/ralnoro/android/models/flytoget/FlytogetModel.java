/*
 * Carries a route's departure and arrival station names and codes plus a URL, and can pass between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle the five
 * strings in one shared order, and CREATOR is what the framework calls to rebuild an instance from
 * a parcel. It also reports type code 7 through RecyclerViewModel, the same code as
 * FlytogetHeaderViewModel.
 */
package se.ralnoro.android.models.flytoget;

import android.os.Parcel;
import android.os.Parcelable;

import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class FlytogetModel implements Parcelable, RecyclerViewModel {

    /**
     * Required by Parcelable; createFromParcel delegates to the protected Parcel constructor, and
     * newArray only allocates an empty typed array.
     */
    public static final Creator<FlytogetModel> CREATOR = new Creator<FlytogetModel>() {
        @Override
        public FlytogetModel createFromParcel(Parcel in) {
            return new FlytogetModel(in);
        }

        @Override
        public FlytogetModel[] newArray(int size) {
            return new FlytogetModel[size];
        }
    };

    private String depStation;

    private String arrStation;

    private String depStationCode;

    private String arrStationCode;

    private String flytogetUrl;

    public FlytogetModel(String depStation, String arrStation, String depStationCode, String arrStationCode, String flytogetUrl) {
        this.depStation = depStation;
        this.arrStation = arrStation;
        this.depStationCode = depStationCode;
        this.arrStationCode = arrStationCode;
        this.flytogetUrl = flytogetUrl;
    }

    public String getDepStation() {
        return depStation;
    }

    public String getArrStation() {
        return arrStation;
    }

    public String getDepStationCode() {
        return depStationCode;
    }

    public String getArrStationCode() {
        return arrStationCode;
    }

    public String getFlytogetUrl() {
        return flytogetUrl;
    }

    /**
     * The write order here is the read order in the Parcel constructor; a new field must be added
     * at the same position in both, or the strings shift into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.depStation);
        dest.writeString(this.arrStation);
        dest.writeString(this.depStationCode);
        dest.writeString(this.arrStationCode);
        dest.writeString(this.flytogetUrl);
    }

    /**
     * Leaves all five fields null; the URL is the only one that can be set afterwards.
     */
    public FlytogetModel() {
    }

    protected FlytogetModel(Parcel in) {
        this.depStation = in.readString();
        this.arrStation = in.readString();
        this.depStationCode = in.readString();
        this.arrStationCode = in.readString();
        this.flytogetUrl = in.readString();
    }

    public void setFlytogetUrl(String flytogetUrl) {
        this.flytogetUrl = flytogetUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getType() {
        return 7;
    }
}

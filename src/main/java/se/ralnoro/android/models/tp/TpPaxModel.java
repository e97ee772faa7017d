/*
 * Holds a passenger's bonus programs and carries them across parcels; only the parcel constructor
 * assigns the array.
 */
package se.ralnoro.android.models.tp;

import android.os.Parcel;
import android.os.Parcelable;

public class TpPaxModel implements Parcelable
{
  private TpBonusProgramModel[] bonusPrograms;

  public TpPaxModel() {
  }

  public TpBonusProgramModel[] getBonusPrograms() {
    return bonusPrograms;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // A null array is written as length -1, and createTypedArray reads it back as null, so null
    // survives the round trip.
    dest.writeTypedArray(this.bonusPrograms, flags);
  }

  protected TpPaxModel(Parcel in) {
    this.bonusPrograms = in.createTypedArray(TpBonusProgramModel.CREATOR);
  }

  public static final Parcelable.Creator<TpPaxModel> CREATOR = new Parcelable.Creator<TpPaxModel>() {
    @Override
    public TpPaxModel createFromParcel(Parcel source) {
      return new TpPaxModel(source);
    }

    @Override
    public TpPaxModel[] newArray(int size) {
      return new TpPaxModel[size];
    }
  };
}

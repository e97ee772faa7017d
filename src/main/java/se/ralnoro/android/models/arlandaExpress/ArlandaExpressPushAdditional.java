/*
 * Holds departure and arrival station names in long, short and code form, and carries them between
 * Android components as a Parcelable. It extends BaseObservable, so data-bound views refresh when
 * the short station names are changed through their setters. The parcel constructor reads the six
 * strings in exactly the order writeToParcel writes them. Reordering either side alone would shift
 * values into the wrong fields.
 */
package se.ralnoro.android.models.arlandaExpress;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;

public class ArlandaExpressPushAdditional extends BaseObservable implements Parcelable {
  /**
   * Android rebuilds instances from a parcel through this CREATOR, which hands the parcel to the
   * protected constructor.
   */
  public static final Parcelable.Creator<ArlandaExpressPushAdditional> CREATOR = new Parcelable
      .Creator<ArlandaExpressPushAdditional>() {

    @Override
    public ArlandaExpressPushAdditional createFromParcel(Parcel parcel) {
      return new ArlandaExpressPushAdditional(parcel);
    }

    @Override
    public ArlandaExpressPushAdditional[] newArray(int size) {
      return new ArlandaExpressPushAdditional[size];
    }
  };

  private String departureStationLong;

  private String arrivalStationLong;

  private String departureStation;

  private String arrivalStation;

  private String departureStationCode;

  private String arrivalStationCode;

  /**
   * Strings are read by position, not by name, so this sequence must match writeToParcel line for
   * line.
   */
  protected ArlandaExpressPushAdditional(Parcel parcel) {
    this.departureStationLong = parcel.readString();
    this.arrivalStationLong = parcel.readString();
    this.departureStation = parcel.readString();
    this.arrivalStation = parcel.readString();
    this.departureStationCode = parcel.readString();
    this.arrivalStationCode = parcel.readString();
  }

  /**
   * Leaves every field null until a setter is called.
   */
  public ArlandaExpressPushAdditional() {
  }

  @Override
  public int describeContents() {
    // Zero means the parcel holds no special contents such as file descriptors.
    return 0;
  }
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.departureStationLong);
    parcel.writeString(this.arrivalStationLong);
    parcel.writeString(this.departureStation);
    parcel.writeString(this.arrivalStation);
    parcel.writeString(this.departureStationCode);
    parcel.writeString(this.arrivalStationCode);
  }

  public String getDepartureStationLong() {
    return this.departureStationLong;
  }

  public String getArrivalStationLong() {
    return this.arrivalStationLong;
  }

  public String getDepartureStation() {
    return this.departureStation;
  }

  public void setDepartureStation(String departureStation) {
    this.departureStation = departureStation;
    // notifyChange tells bindings that all properties changed, so every bound view on this object
    // re-reads, not only the departure station.
    notifyChange();
  }

  public String getArrivalStation() {
    return this.arrivalStation;
  }

  public void setArrivalStation(String arrivalStation) {
    this.arrivalStation = arrivalStation;
    notifyChange();
  }

  public String getDepartureStationCode() {
    return this.departureStationCode;
  }

  /**
   * Unlike the two station-name setters, this one does not call notifyChange, so bound views are
   * not told of the new code.
   */
  public void setDepartureStationCode(String departureStationCode) {
    this.departureStationCode = departureStationCode;
  }
}

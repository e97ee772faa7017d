/*
 * Represents one flight leg as display strings, exposes them through LegModel and carries them
 * across parcels. The fare label arrives later through setFareLabel and is also what
 * getBookingclass reports. Several LegModel members hold no data here and return fixed values.
 */
package se.ralnoro.android.models.tp;

import android.os.Parcel;
import android.os.Parcelable;

import se.ralnoro.android.models.booking.LegModel;

public class TpLegModel implements LegModel, Parcelable
{
  /**
   * These fields have no setters in this class, so besides the parcel constructor only code with
   * protected or package access assigns them.
   */
  protected String outTime;
  protected String inTime;
  protected String orgName;
  protected String destName;
  protected String carrier;
  protected String flightNumber;
  protected String airplane;
  private String fareLabel;

  public TpLegModel()
  {
  }

  public String getFareLabel() {
    return fareLabel;
  }

  public String getOutTime()
  {
    return outTime;
  }

  public String getInTime()
  {
    return inTime;
  }

  public String getOrgName()
  {
    return orgName;
  }

  public String getDestName()
  {
    return destName;
  }

  public String getCarrier()
  {
    return carrier;
  }

  public String getFlightNumber()
  {
    return flightNumber;
  }

  public String getAirplane()
  {
    return airplane;
  }

  @Override
  public void setFareLabel(String label) {
    fareLabel = label;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Write order is airplane, carrier, destName, flightNumber, orgName, outTime, inTime,
    // fareLabel. The parcel constructor reads in the same order, so a new field must go in the
    // same place in both.
    dest.writeString(this.airplane);
    dest.writeString(this.carrier);
    dest.writeString(this.destName);
    dest.writeString(this.flightNumber);
    dest.writeString(this.orgName);
    dest.writeString(this.outTime);
    dest.writeString(this.inTime);
    dest.writeString(this.fareLabel);
  }

  protected TpLegModel(Parcel in) {
    this.airplane = in.readString();
    this.carrier = in.readString();
    this.destName = in.readString();
    this.flightNumber = in.readString();
    this.orgName = in.readString();
    this.outTime = in.readString();
    this.inTime = in.readString();
    this.fareLabel = in.readString();
  }

  /**
   * From here the LegModel members without backing data return constants: null for codes, dates,
   * durations, terminals and local times, false for the flags, 0 seconds, and an empty string for
   * the carrier code.
   */
  public boolean isRebooked() {
    return false;
  }

  public String getCarrierCode() {
    return "";
  }

  public String getOrgCode() {
    return null;
  }

  public String getDestCode() {
    return null;
  }

  public String getFlightDate() {
    return null;
  }

  public String getDuration() {
    return null;
  }

  public String getStopOverDuration() {
    return null;
  }

  /**
   * Reports the fare label, so it is null until setFareLabel has run or a parcel has restored it.
   */
  public String getBookingclass() {
    return fareLabel;
  }

  public String getBaggageAllowance() {
    return null;
  }

  /**
   * getFlightNum and getAircraftType are aliases of the flightNumber and airplane fields.
   */
  public String getFlightNum() {
    return flightNumber;
  }

  public String getAircraftType() {
    return airplane;
  }

  public String getDepartureTerminal() {
    return null;
  }

  public String getArrivalTerminal() {
    return null;
  }

  public String getDepartureDateTimeLocal() {
    return null;
  }

  public String getArrivalDateTimeLocal() {
    return null;
  }

  public boolean hasLanded() {
    return false;
  }

  public int getStopOverDurationSeconds() {
    return 0;
  }

  public static final Parcelable.Creator<TpLegModel> CREATOR = new Parcelable.Creator<TpLegModel>() {
    @Override
    public TpLegModel createFromParcel(Parcel source) {
      return new TpLegModel(source);
    }

    @Override
    public TpLegModel[] newArray(int size) {
      return new TpLegModel[size];
    }
  };
}

/*
 * Seat add-on details for one passenger: id, full name and seat number on top of the shared
 * fields. The parcel order is passenger id, name and seat number, then passenger type, count and
 * product code. The two prices follow, each as a presence byte with the float written only when
 * present. The constructor mirrors that order, so adding a field on one side only would misalign
 * every value read after it.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

public class AncillarySeatDetailsModel extends AncillaryDetailsModel {

  public static final Parcelable.Creator<AncillarySeatDetailsModel> CREATOR = new Creator<AncillarySeatDetailsModel>() {
    public AncillarySeatDetailsModel createFromParcel(Parcel parcel) {
      return new AncillarySeatDetailsModel(parcel);
    }

    public AncillarySeatDetailsModel[] newArray(int size) {
      return new AncillarySeatDetailsModel[size];
    }
  };

  private String passengerId;

  private String passengerFullName;

  private String seatNumber;

  /**
   * Private, so outside code gets instances only through CREATOR.
   */
  private AncillarySeatDetailsModel(Parcel parcel) {
    this.passengerId = parcel.readString();
    this.passengerFullName = parcel.readString();
    this.seatNumber = parcel.readString();
    this.passengerType = parcel.readString();
    this.count = parcel.readInt();
    this.productCode = parcel.readString();
    // For example, the bytes 1, then 250.0, then 0 give a totalPrice of 250.0 and a pricePerUnit
    // of null.
    byte tmpTotalPrice = parcel.readByte();

    this.totalPrice = tmpTotalPrice == 0 ? null : parcel.readFloat();
    byte tmpPricePerUnit = parcel.readByte();

    this.pricePerUnit = tmpPricePerUnit == 0 ? null : parcel.readFloat();
  }

  public String getPassengerId() {
    return this.passengerId;
  }

  public String getPassengerFullName() {
    return this.passengerFullName;
  }

  public String getSeatNumber() {
    return this.seatNumber;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.passengerId);
    parcel.writeString(this.passengerFullName);
    parcel.writeString(this.seatNumber);
    parcel.writeString(this.passengerType);
    parcel.writeInt(this.count);
    parcel.writeString(this.productCode);

    // Writes 0 for a missing total, or 1 followed by the value, matching how the constructor reads
    // the marker before the float.
    if (this.totalPrice == null) {
      parcel.writeByte((byte) 0);
    } else {
      parcel.writeByte((byte) 1);
      parcel.writeFloat(this.totalPrice);
    }

    if (this.pricePerUnit == null) {
      parcel.writeByte((byte) 0);
    } else {
      parcel.writeByte((byte) 1);
      parcel.writeFloat(this.pricePerUnit);
    }
  }

  /**
   * Zero means no file descriptors are written.
   */
  @Override
  public int describeContents() {
    return 0;
  }
}

/*
 * Product add-on details for one passenger, adding passenger id and full name to the shared
 * fields. The parcel layout is passenger id, name, passenger type, count and product code. Each
 * price then follows as a marker byte plus a float only when the price is present. The private
 * constructor reads back in exactly that order, so null prices come back null and the other values
 * come back as written.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

public class AncillaryProductDetailsModel extends AncillaryDetailsModel {

  public static final Parcelable.Creator<AncillaryProductDetailsModel> CREATOR = new Creator<AncillaryProductDetailsModel>() {
    public AncillaryProductDetailsModel createFromParcel(Parcel parcel) {
      return new AncillaryProductDetailsModel(parcel);
    }

    public AncillaryProductDetailsModel[] newArray(int size) {
      return new AncillaryProductDetailsModel[size];

    }
  };

  private String passengerId;

  private String passengerFullName;

  /**
   * Private, so outside code gets instances only through CREATOR.
   */
  private AncillaryProductDetailsModel(Parcel parcel) {
    this.passengerId = parcel.readString();
    this.passengerFullName = parcel.readString();
    this.passengerType = parcel.readString();
    this.count = parcel.readInt();
    this.productCode = parcel.readString();

    // When the marker is 0, no float is consumed. Reading one anyway would swallow the next
    // price's marker and misalign the rest.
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

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.passengerId);
    parcel.writeString(this.passengerFullName);
    parcel.writeString(this.passengerType);
    parcel.writeInt(this.count);
    parcel.writeString(this.productCode);

    if (this.totalPrice == null) {
      parcel.writeByte((byte) 0);
    } else {
      parcel.writeByte((byte) 1);
      // Unboxing happens only on this branch, after the null test, so it cannot throw here.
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

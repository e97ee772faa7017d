/*
 * Bag add-on details, adding a per-unit maximum and a unit type to the shared ancillary fields,
 * and parcelable. The parcel constructor and writeToParcel must agree field by field. The bag
 * fields come first, then passenger type, count, product code and the two prices. Each price is
 * preceded by a marker byte, 0 for null and 1 for present, so a null price survives the round
 * trip.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

public class AncillaryBagDetailsModel extends AncillaryDetailsModel {

  public static final Parcelable.Creator<AncillaryBagDetailsModel> CREATOR = new Creator<AncillaryBagDetailsModel>() {
    public AncillaryBagDetailsModel createFromParcel(Parcel parcel) {
      return new AncillaryBagDetailsModel(parcel);
    }

    public AncillaryBagDetailsModel[] newArray(int size) {
      return new AncillaryBagDetailsModel[size];
    }
  };

  private int maxValuePerUnit;

  private String unitType;

  /**
   * Private, so outside code gets instances only through CREATOR.
   */
  private AncillaryBagDetailsModel(Parcel parcel) {
    this.maxValuePerUnit = parcel.readInt();
    this.unitType = parcel.readString();

    this.passengerType = parcel.readString();
    this.count = parcel.readInt();
    this.productCode = parcel.readString();
    // When the marker is 0, no float follows, so readFloat is skipped and the price stays null.
    byte tmpTotalPrice = parcel.readByte();
    this.totalPrice = tmpTotalPrice == 0 ? null : parcel.readFloat();
    byte tmpPricePerUnit = parcel.readByte();
    this.pricePerUnit = tmpPricePerUnit == 0 ? null : parcel.readFloat();
  }

  /**
   * Zero means no file descriptors are written.
   */
  @Override public int describeContents() {
    return 0;
  }

  public int getMaxValuePerUnit() {
    return this.maxValuePerUnit;
  }

  public String getUnitType() {
    return this.unitType;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(this.maxValuePerUnit);
    parcel.writeString(this.unitType);

    parcel.writeString(this.passengerType);
    parcel.writeInt(this.count);
    parcel.writeString(this.productCode);

    // A null price writes only a 0 byte. A total of 12.5 writes 1 and then 12.5.
    if (this.totalPrice == null) {
      parcel.writeByte((byte) 0);
    } else {
      parcel.writeByte((byte) 1);
      parcel.writeFloat(this.totalPrice.floatValue());
    }

    if (this.pricePerUnit == null) {
      parcel.writeByte((byte) 0);
    } else {
      parcel.writeByte((byte) 1);
      parcel.writeFloat(this.pricePerUnit.floatValue());
    }
  }
}

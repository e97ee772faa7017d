/*
 * Describes a product held under a tp: type codes, booking class, punch counts, a map from origin
 * to allowed destinations and a validity window. Validity is stored as epoch seconds and turned
 * into start-of-day Calendars on request. The origin and destination lookups read the onds map.
 * Equality and hashing use only productName and tp, and parceling writes every field in one fixed
 * order.
 */
package se.ralnoro.android.models.tp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class TpProductModel implements Parcelable
{
  public static final String TYPE_CODE_TMP = "TMP";
  public static final String TYPE_CODE_TPC = "TPC";
  private String typeCode;
  private String typeName;
  private String bookingClass;
  private int numPunches = -1;
  private String cff;
  private int numUsedPunches = -1;
  private boolean unlimited;
  private HashMap<String, String[]> onds;
  private String productName;
  private String tp;
  private String[] airports;
  private long validFrom;
  private long validTo;

  public Calendar getValidFrom() {
    if(validFrom<=0){
      // will happen if field doesn't exist
      return null;
    }

    // validFrom is in epoch seconds; truncate to start of day,
    // moving one day ahead for time zones west of UTC
    Calendar cal = Calendar.getInstance();
    // Example: 86400 is midnight UTC on the epoch's second day. At UTC-5 that reads as 19:00 on
    // the first day, truncates to that midnight, then moves to the second day's midnight. At UTC+1
    // it reads 01:00 on the second day and truncates with no shift. ZONE_OFFSET is the raw offset,
    // so daylight saving does not change the choice.
    cal.setTimeInMillis(validFrom*1000);
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    int offset = cal.get(Calendar.ZONE_OFFSET);
    if(offset<0){
      cal.add(Calendar.DAY_OF_MONTH, 1);
    }
    return cal;
  }

  public Calendar getValidTo() {
    if(validTo<=0){
      // will happen if field doesn't exist
      return null;
    }

    // validTo is in epoch seconds; truncate to start of day,
    // moving one day ahead for time zones west of UTC
    Calendar cal = Calendar.getInstance();
    // Same conversion as getValidFrom, applied to validTo.
    cal.setTimeInMillis(validTo*1000);
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    int offset = cal.get(Calendar.ZONE_OFFSET);
    if(offset<0){
      cal.add(Calendar.DAY_OF_MONTH, 1);
    }
    return cal;
  }

  /**
   * Raw epoch seconds, without the day truncation or the null check of getValidFrom.
   */
  public long getValidFromTimestamp(){
    return validFrom;
  }

  public long getValidToTimestamp(){
    return validTo;
  }

  public String[] getAirports() {
    return airports;
  }

  public String getTypeCode() {
    return typeCode;
  }

  public String getTypeName() {
    return typeName;
  }

  public String getBookingClass() {
    return bookingClass;
  }

  public String getCff() {
    return cff;
  }

  public int getNumPunches() {
    return numPunches;
  }

  public int getNumUsedPunches() {
    return numUsedPunches;
  }

  public boolean isUnlimited() {
    return unlimited;
  }

  public HashMap<String, String[]> getOnds() {
    return onds;
  }

  public String getProductName() {
    return productName;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public String getTp() {
    return tp;
  }

  /**
   * Plain difference with no check of unlimited. 10 punches with 3 used gives 7, and with both
   * counts left at their default of -1 it gives 0.
   */
  public int getNumPunchesLeft() {
    return numPunches - numUsedPunches;
  }

  public TpProductModel() {
  }

  public void setTypeCode(String typeCode) {
    this.typeCode = typeCode;
  }

  public void setCff(String cff) {
    this.cff = cff;
  }

  public void setTp(String tp) {
    this.tp = tp;
  }

  public List<String> getOrigins() {
    // Requires onds to be set. The list is a fresh copy of the keys in HashMap order, which is
    // unspecified.
    List<String> result = new ArrayList<>();
    result.addAll(onds.keySet());
    return result;
  }

  // given origin, returns the destinations from that origin
  // if origin is null, returns all destinations
  public List<String> getDestinations(String origin) {
    List<String> result = new ArrayList<>();
    if (origin == null) {
      // The HashSet keeps a destination reachable from several origins only once. {ARN:[CPH,OSL],
      // GOT:[CPH]} yields CPH and OSL once each, in no fixed order.
      HashSet<String> dst = new HashSet<>();
      for (String ondOrigin : onds.keySet()) {
        dst.addAll(Arrays.asList(onds.get(ondOrigin)));
      }
      result.addAll(dst);
    }
    else if (onds.containsKey(origin)) {
      result.addAll(Arrays.asList(onds.get(origin)));
    }
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    // Only productName and tp are compared, and productName must be non-null on this object.
    // hashCode hashes the same two fields, so equal products hash alike.
    if (obj != null && obj instanceof TpProductModel) {
      if (productName.equals(((TpProductModel) obj).getProductName()) &&
          tp.equals(((TpProductModel) obj).getTp())) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {productName, tp});
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.typeCode);
    dest.writeString(this.typeName);
    dest.writeString(this.bookingClass);
    dest.writeString(this.cff);
    dest.writeInt(this.numPunches);
    dest.writeInt(this.numUsedPunches);
    dest.writeByte(this.unlimited ? (byte) 1 : (byte) 0);
    // onds goes in as a Serializable and is cast back to HashMap<String, String[]> when read. The
    // read order in the parcel constructor mirrors this write order.
    dest.writeSerializable(this.onds);
    dest.writeString(this.productName);
    dest.writeString(this.tp);
    dest.writeStringArray(this.airports);
    dest.writeLong(this.validFrom);
    dest.writeLong(this.validTo);
  }

  protected TpProductModel(Parcel in) {
    this.typeCode = in.readString();
    this.typeName = in.readString();
    this.bookingClass = in.readString();
    this.cff = in.readString();
    this.numPunches = in.readInt();
    this.numUsedPunches = in.readInt();
    this.unlimited = in.readByte() != 0;
    this.onds = (HashMap<String, String[]>) in.readSerializable();
    this.productName = in.readString();
    this.tp = in.readString();
    this.airports = in.createStringArray();
    this.validFrom = in.readLong();
    this.validTo = in.readLong();
  }

  public static final Parcelable.Creator<TpProductModel> CREATOR = new Parcelable.Creator<TpProductModel>() {
    @Override
    public TpProductModel createFromParcel(Parcel source) {
      return new TpProductModel(source);
    }

    @Override
    public TpProductModel[] newArray(int size) {
      return new TpProductModel[size];
    }
  };
}

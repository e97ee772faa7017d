/*
 * Collects what a rebooking needs: the pnr, last name, tp, cmpCode, cid and codsId strings, the
 * product, currency, leg information as a JSON string, and seat data. It is filled either from a
 * session info object plus setters or from a parcel. getBookedSeats turns the stored seat list
 * into a per-leg map.
 */
package se.ralnoro.android.models.tp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TpRebookInfoModel implements Parcelable
{
  private String pnr;
  private String lastName;
  private String tp;
  private String cmpCode;
  private String cid;
  private String codsId;
  private String currency;
  private String legsInfoJson;
  private TpProductModel tpProduct;
  private boolean canBookSeat;
  private ArrayList<TpBookedSeat> bookedSeats;
  public TpRebookInfoModel() {
  }

  public TpRebookInfoModel(TpRebookSessionInfoModel tpRebookSessionInfo)
  {
    // Copies the identifiers and product from the session. currency, legsInfoJson, canBookSeat and
    // bookedSeats keep their defaults until their setters run.
    pnr = tpRebookSessionInfo.getPnr();
    lastName = tpRebookSessionInfo.getLastName();
    tp = tpRebookSessionInfo.getTp();
    cmpCode = tpRebookSessionInfo.getCmpCode();
    cid = tpRebookSessionInfo.getCid();
    codsId = tpRebookSessionInfo.getCodsId();
    tpProduct = tpRebookSessionInfo.getProduct();
  }

  /* returns map legId -> seat number, empty when no seats are booked */
  public LinkedHashMap<String,String> getBookedSeats() {
    // A new map is built on every call, in list order. If two entries share a leg id, the later
    // seat wins but the key keeps its first position: [(L1,12A),(L2,3C),(L1,14B)] gives {L1=14B,
    // L2=3C}.
    LinkedHashMap<String, String> seatsByLeg = new LinkedHashMap<>();
    if(bookedSeats!=null){
      for (TpBookedSeat bookedSeat : bookedSeats) {
        seatsByLeg.put(bookedSeat.getLegId(), bookedSeat.getSeat());
      }
    }
    return seatsByLeg;
  }

  public void setBookedSeats(ArrayList<TpBookedSeat> seats)
  {
    // The list is stored as passed, not copied, so later changes by the caller show in
    // getBookedSeats.
    bookedSeats = seats;
  }

  public String getCurrency()
  {
    return this.currency;
  }

  public void setCurrency(String cur)
  {
    currency = cur;
  }

  public String getPnr()
  {
    return pnr;
  }

  public String getLastName()
  {
    return lastName;
  }

  public String getTp()
  {
    return tp;
  }

  public String getCmpCode()
  {
    return cmpCode;
  }

  public String getCid()
  {
    return cid;
  }

  public String getCodsId()
  {
    return codsId;
  }

  public void setPnr(String pnr)
  {
    this.pnr = pnr;
  }
  public void setLastName(String lastName)
  {
    this.lastName = lastName;
  }
  public void setTp(String tp)
  {
    this.tp = tp;
  }
  public void setCmpCode(String cmpCode)
  {
    this.cmpCode = cmpCode;
  }
  public void setCid(String cid)
  {
    this.cid = cid;
  }
  public void setCodsId(String codsId)
  {
    this.codsId = codsId;
  }


  public TpProductModel getTpProduct()
  {
    return tpProduct;
  }

  public void setTpProduct(TpProductModel product)
  {
    tpProduct = product;
  }

  public String getLegsInfoJson()
  {
    return legsInfoJson;
  }

  public void setLegsInfoJson(String legsInfoJson)
  {
    this.legsInfoJson = legsInfoJson;
  }

  public boolean canBookSeat()
  {
    return canBookSeat;
  }

  public void setCanBookSeat(boolean canBookSeat)
  {
    this.canBookSeat = canBookSeat;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The product is written first and the seat list last, and the parcel constructor reads in
    // exactly this order. A null seat list is written as length -1 and comes back as null, which
    // getBookedSeats tolerates.
    dest.writeParcelable(this.tpProduct, flags);
    dest.writeString(this.pnr);
    dest.writeString(this.lastName);
    dest.writeString(this.tp);
    dest.writeString(this.cmpCode);
    dest.writeString(this.cid);
    dest.writeString(this.codsId);
    dest.writeString(this.currency);
    dest.writeString(this.legsInfoJson);
    dest.writeByte(this.canBookSeat ? (byte) 1 : (byte) 0);
    dest.writeTypedList(bookedSeats);
  }

  protected TpRebookInfoModel(Parcel in) {
    this.tpProduct = in.readParcelable(TpProductModel.class.getClassLoader());
    this.pnr = in.readString();
    this.lastName = in.readString();
    this.tp = in.readString();
    this.cmpCode = in.readString();
    this.cid = in.readString();
    this.codsId = in.readString();
    this.currency = in.readString();
    this.legsInfoJson = in.readString();
    this.canBookSeat = in.readByte() != 0;
    this.bookedSeats = in.createTypedArrayList(TpBookedSeat.CREATOR);
  }

  public static final Parcelable.Creator<TpRebookInfoModel> CREATOR = new Parcelable.Creator<TpRebookInfoModel>() {
    @Override
    public TpRebookInfoModel createFromParcel(Parcel source) {
      return new TpRebookInfoModel(source);
    }

    @Override
    public TpRebookInfoModel[] newArray(int size) {
      return new TpRebookInfoModel[size];
    }
  };
}

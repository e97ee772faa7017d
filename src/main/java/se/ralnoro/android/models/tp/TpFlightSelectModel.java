package se.ralnoro.android.models.tp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import se.ralnoro.android.models.booking.FareModel;
import se.ralnoro.android.models.booking.FlightModel;
import se.ralnoro.android.models.booking.FlightSelectModel;

public class TpFlightSelectModel extends FlightSelectModel
{

  /**
   * Writes the fare's label onto every leg of the given flight, so those shared leg objects change
   * for every other holder too. The legs must be TpLegModel instances, or the loop fails.
   */
  public TpFlightSelectModel(FlightModel f, FareModel f2)
  {
    flight = f;
    fare = f2;
    if (f.getLegs() != null) {
      for (TpLegModel leg : (List<TpLegModel>)f.getLegs()) {
        leg.setFareLabel(f2.getLabel());
      }
    }
  }

  /**
   * Only the flight id and the fare fields come from the bound info. The flight built here has no
   * legs.
   */
  public TpFlightSelectModel(TpAvailabilityModel.TpRebookAvailabilityBoundInfo ab)
  {
    TpFlightModel f = new TpFlightModel();
    f.setFlightId(ab.getFlightId());
    TpFareModel f2 = new TpFareModel();
    f2.setPrice(ab.getPrice());
    f2.setType(ab.getFareType());
    f2.setRecoIds(ab.getRecoIds());
    f2.setRecoPrices(ab.getRecoPrices());
    flight = f;
    fare = f2;
  }

  @Override
  public String getFlightId() {
    return flight.getFlightId();
  }

  @Override
  public String getFareType() {
    return fare.getType();
  }

  public String[] getRecoIds() {
    return fare.getRecoIds();
  }

  @Override
  public FlightModel getFlight() {
    return flight;
  }

  @Override
  public FareModel getFare() {
    return fare;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Flight goes first and fare second. The Parcel constructor reads them in this same order.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.flight, flags);
    dest.writeParcelable(this.fare, flags);
  }

  protected TpFlightSelectModel(Parcel in) {
    // The app class loader lets concrete subclasses such as TpFlightModel be rebuilt from the
    // parcel.
    this.flight = in.readParcelable(FlightModel.class.getClassLoader());
    this.fare = in.readParcelable(FareModel.class.getClassLoader());
  }

  public static final Parcelable.Creator<TpFlightSelectModel> CREATOR = new Parcelable.Creator<TpFlightSelectModel>() {
    @Override
    public TpFlightSelectModel createFromParcel(Parcel source) {
      return new TpFlightSelectModel(source);
    }

    @Override
    public TpFlightSelectModel[] newArray(int size) {
      return new TpFlightSelectModel[size];
    }
  };
}

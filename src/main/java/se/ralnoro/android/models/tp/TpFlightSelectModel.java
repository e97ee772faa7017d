/*
 * Pairs one flight with one fare for selection and carries the pair across Android parcels. One
 * constructor takes existing models and stamps the fare's label onto each leg. The other builds
 * minimal flight and fare objects from a rebook bound. The accessors read the flight and fare
 * fields these constructors set, and parceling writes and reads them in a fixed order.
 */
package se.ralnoro.android.models.tp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import se.ralnoro.android.models.booking.FareModel;
import se.ralnoro.android.models.booking.FlightModel;
import se.ralnoro.android.models.booking.FlightSelectModel;

public class TpFlightSelectModel extends FlightSelectModel
{

  public TpFlightSelectModel(FlightModel flightModel, FareModel fareModel)
  {
    flight = flightModel;
    fare = fareModel;
    // Null legs skip the label copy. Each element must be a TpLegModel, because the cast is
    // unchecked and any other type fails with ClassCastException inside the loop.
    if (flightModel.getLegs() != null) {
      for (TpLegModel leg : (List<TpLegModel>)flightModel.getLegs()) {
        leg.setFareLabel(fareModel.getLabel());
      }
    }
  }

  public TpFlightSelectModel(TpAvailabilityModel.TpRebookAvailabilityBoundInfo boundInfo)
  {
    // The flight gets only its id. The fare gets price, type, and the reco ids and prices from the
    // bound.
    TpFlightModel tpFlight = new TpFlightModel();
    tpFlight.setFlightId(boundInfo.getFlightId());
    TpFareModel tpFare = new TpFareModel();
    tpFare.setPrice(boundInfo.getPrice());
    tpFare.setType(boundInfo.getFareType());
    tpFare.setRecoIds(boundInfo.getRecoIds());
    tpFare.setRecoPrices(boundInfo.getRecoPrices());
    flight = tpFlight;
    fare = tpFare;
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

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Flight is written before fare, and the parcel constructor must read them in this same order.
    dest.writeParcelable(this.flight, flags);
    dest.writeParcelable(this.fare, flags);
  }

  protected TpFlightSelectModel(Parcel in) {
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

/*
 * Card view model that picks its title, body and logo from the travel direction. When the
 * direction is from the airport, the body text includes the airport's city name. The string
 * resources come from the application context.
 */
package se.ralnoro.android.models.uber;

import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.models.viewmodels.SimpleCardViewModel;

public class UberCardModel extends SimpleCardViewModel {

    private AirportModel airportModel;
    private boolean isDirectionFrom;

    public UberCardModel(AirportModel airportModel, boolean isDirectionFrom) {
        // The empty title and body passed here are replaced straight away by setFromInfo or
        // setToInfo.
        super("", "");
        this.isDirectionFrom = isDirectionFrom;
        this.airportModel = airportModel;
        setDrawableId(R.drawable.ic_uber_logo);
        // airportModel must be non-null in the from-airport case, because its city name is read
        // here; the to-airport case does not read it.
        if (isDirectionFrom) {
            setFromInfo(airportModel.getCityName());
        } else {
            setToInfo();
        }
    }

    public boolean getIsDirectionFrom() {
        return isDirectionFrom;
    }

    public AirportModel getAirportModel() {
        return airportModel;
    }

    /**
     * Public, so callers can switch the text later; this does not change isDirectionFrom.
     */
    public void setToInfo() {
        setTitle(SASApplication.getAppContext().getString(R.string.to_airport_uber));
        setBody(SASApplication.getAppContext().getString(R.string.get_to_destination));
    }

    public void setFromInfo(String cityName) {
        setTitle(SASApplication.getAppContext().getString(R.string.from_airport_uber));
        // cityName fills the format argument in the get_from_destination string.
        setBody(SASApplication.getAppContext().getString(R.string.get_from_destination, cityName));
    }
}

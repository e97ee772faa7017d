/*
 * Declares the remote airport source as Rx streams: the airport list, fetched with the caller's
 * current ETag, and a forecast for one airport code.
 */
package se.ralnoro.android.data;

import se.ralnoro.android.models.AirportListModel;
import se.ralnoro.android.models.weather.ForecastModel;

public interface AirportApi
{
	io.reactivex.Observable<AirportListModel> getAirports(String currentEtag);
	io.reactivex.Observable<ForecastModel> getForecast(String airportCode);
}

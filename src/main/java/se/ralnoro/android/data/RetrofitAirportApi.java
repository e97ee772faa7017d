/*
 * Implements the airport API over Retrofit, with Gson for bodies and RxJava 2 for results, and
 * adds conditional fetching. The stored ETag goes out as If-None-Match. A 304 reply becomes a
 * ServiceException, any other non-2xx status an IOException, and a successful reply's ETag header
 * is stored for the next request.
 */
package se.ralnoro.android.data;


import java.net.HttpURLConnection;

import okhttp3.OkHttpClient;

import se.ralnoro.android.exceptions.ServiceException;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.AirportListModel;
import se.ralnoro.android.models.weather.ForecastModel;

public class RetrofitAirportApi implements AirportApi
{
	private AirportService service;


	RetrofitAirportApi(OkHttpClient okHttpClient)
	{
		// Retrofit requires the base URL to end in a slash; the relative paths all and forecast
		// resolve beneath it.
		service = new retrofit2.Retrofit.Builder()
						.client(okHttpClient)
						.baseUrl("https://api.airline.example/airport/")
						.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
						.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
						.build().create(AirportService.class);
	}


	@Override
	public io.reactivex.Observable<AirportListModel> getAirports(String etag)
	{
		// The Response wrapper is requested so the status code and headers can be read here.
		return service.fetchAllAirports(etag).map(new io.reactivex.functions.Function<retrofit2.Response<AirportListModel>, AirportListModel>()
		{
			@Override
			public AirportListModel apply(retrofit2.Response<AirportListModel> response) throws Exception
			{
				// Nothing changed since the stored ETag; signalled as an error so the cache is left as it is
				if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED)
				{
					throw new ServiceException();
				}

				if (!response.isSuccessful())
				{
					throw new java.io.IOException("HTTP " + response.code());
				}

				// A reply without the header stores null, so the following fetch is unconditional.
				SharedPreferenceHelper.getInstance().setAirportsEtag(response.headers().get("etag"));

				return response.body();
			}
		});
	}

	@Override
	public io.reactivex.Observable<ForecastModel> getForecast(String airportCode)
	{
		return service.fetchForecast(airportCode);
	}


	interface AirportService
	{
		@retrofit2.http.GET("all")
		io.reactivex.Observable<retrofit2.Response<AirportListModel>> fetchAllAirports(@retrofit2.http.Header("If-None-Match") String etag);
		@retrofit2.http.GET("forecast")
		io.reactivex.Observable<ForecastModel> fetchForecast(@retrofit2.http.Query("airportCode") String airportCode);
	}
}

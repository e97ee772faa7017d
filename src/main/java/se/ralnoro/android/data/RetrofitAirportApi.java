package se.ralnoro.android.data;

import e.c.t;

import java.net.HttpURLConnection;

import okhttp3.x;

import se.ralnoro.android.exceptions.ServiceException;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.AirportListModel;
import se.ralnoro.android.models.weather.ForecastModel;

/**
 * Airport endpoints. getAirports sends the stored ETag and saves the new one from each full
 * response.
 */
public class RetrofitAirportApi implements AirportApi
{
	private AirportService service;


	RetrofitAirportApi(x okHttpClient)
	{
		service = new e.n.a_2()
						.a(okHttpClient)
						.a("https://api.airline.example/airport/")
						.a(e.b.a.a_2.a())
						.a(e.a.a.h.a())
						.a()
						.a(AirportService.class);
	}


	@Override
	public b.a.o<AirportListModel> getAirports(String etag)
	{
		return service.fetchAllAirports(etag).a(new b.a.d.e_2<e.m<AirportListModel>, AirportListModel>()
		{
			@Override
			public AirportListModel apply(e.m<AirportListModel> response) throws Exception
			{
				// Nothing changed since the stored ETag; signalled as an error so the cache is left as it is
				if (response.a() == HttpURLConnection.HTTP_NOT_MODIFIED)
				{
					throw new ServiceException();
				}

				// Saved before the body is returned. AirportRepository passes it back here, and it
				// is sent as If-None-Match on the next request.
				SharedPreferenceHelper.getInstance().setAirportsEtag(response.c().a("etag"));

				return response.e();
			}
		});
	}

	@Override
	public b.a.o<ForecastModel> getForecast(String airportCode)
	{
		return service.fetchForecast(airportCode);
	}


	interface AirportService
	{
		@e.c.f(a = "all")
		b.a.o<e.m<AirportListModel>> fetchAllAirports(@e.c.i(a = "If-None-Match") String etag);
		@e.c.f(a = "forecast")
		b.a.o<ForecastModel> fetchForecast(@t(a = "airportCode") String airportCode);
	}
}

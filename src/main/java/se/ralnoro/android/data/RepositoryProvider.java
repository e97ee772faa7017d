package se.ralnoro.android.data;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import se.ralnoro.android.exceptions.NetworkException;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.ui.checkin.mapper.CheckinMapper;

/**
 * Holds the repositories, each created on first use over one shared OkHttp client. The client sends
 * requests to the backend set in RequestBuilder.backendUrl, with the session header the request
 * tasks send (HttpRequestTask), and turns an error answer (status 400 and up) that carries the
 * backend's error model into a NetworkException, so callers can read its statusCode (1001, 1005,
 * 1006, 2002, ...).
 */
public class RepositoryProvider
{
	private static RepositoryProvider instance;

	private final OkHttpClient client = new OkHttpClient.Builder()
					.addInterceptor(new BackendInterceptor())
					.build();
	private CheckinRepository checkinRepository;
	private ReservationRepository reservationRepository;
	private ReserveRepository bookingRepository;
	private AirportRepository airportRepository;
	private PandionRepository pandionRepository;

	public static synchronized RepositoryProvider getInstance()
	{
		if (instance == null)
		{
			instance = new RepositoryProvider();
		}
		return instance;
	}

	public synchronized CheckinRepository getCheckinRepository()
	{
		if (checkinRepository == null)
		{
			checkinRepository = new CheckinRepository(new RetrofitCheckinApi(client), new CheckinMapper());
		}
		return checkinRepository;
	}

	public synchronized ReservationRepository getReservationRepository()
	{
		if (reservationRepository == null)
		{
			reservationRepository = new ReservationRepository(client);
		}
		return reservationRepository;
	}

	public synchronized ReserveRepository getBookingRepository()
	{
		if (bookingRepository == null)
		{
			bookingRepository = new ReserveRepository(new RetrofitReserveService(client));
		}
		return bookingRepository;
	}

	/**
	 * The airport list and the airport forecast, from the airport API and its file cache.
	 */
	public synchronized AirportRepository getSessionRepository()
	{
		if (airportRepository == null)
		{
			airportRepository = new AirportRepository(new RetrofitAirportApi(client), new AirportFileDataSource());
		}
		return airportRepository;
	}

	public synchronized PandionRepository getPandionRepository()
	{
		if (pandionRepository == null)
		{
			pandionRepository = new PandionRepository(client);
		}
		return pandionRepository;
	}

	public AirportRepository getWeatherService()
	{
		return getSessionRepository();
	}

	static final class BackendInterceptor implements Interceptor
	{
		@Override
		public Response intercept(Chain chain) throws IOException
		{
			Request request = chain.request();
			String url = RequestBuilder.resolveUrl(request.url().toString());
			HttpUrl resolved = HttpUrl.parse(url);
			if (resolved != null && !resolved.equals(request.url()))
			{
				request = request.newBuilder().url(resolved).build();
			}
			String auth = HttpRequestTask.sessionHeader();
			if (auth != null && auth.length() > 0)
			{
				request = request.newBuilder().header("Authorization", auth).build();
			}
			Response response = chain.proceed(request);
			if (response.code() >= 400)
			{
				ResponseBody body = response.peekBody(1024 * 1024);
				NetworkErrorModel error = null;
				try
				{
					error = new Gson().fromJson(body.string(), NetworkErrorModel.class);
				}
				catch (RuntimeException ignored)
				{
					// not the backend's error model: left to the caller as an HTTP error
				}
				if (error != null && error.getStatusCode() != 0)
				{
					response.close();
					throw new NetworkException(error);
				}
			}
			return response;
		}
	}
}

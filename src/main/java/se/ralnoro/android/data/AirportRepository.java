package se.ralnoro.android.data;

import java.util.List;

import se.ralnoro.android.exceptions.ServiceException;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.AirportListModel;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.models.weather.ForecastModel;

/**
 * Serves airports from the local file, then asks the server for changes. It re-emits through
 * airportsSubject only when the file was rewritten.
 */
public class AirportRepository
{
	private AirportApi remoteSource;
	private AirportDataSource localSource;

	private b.a.h.a_2<List<AirportModel>> airportsSubject = b.a.h.a_2.d();


	AirportRepository(AirportApi remoteSource, AirportDataSource localSource)
	{
		this.remoteSource = remoteSource;
		this.localSource = localSource;
	}

	public b.a.e_2<List<AirportModel>> getAirports()
	{
		// Cached airports are pushed before the server is asked, so callers still get them if the
		// request fails.
		loadCache();

		String currentEtag = SharedPreferenceHelper.getInstance().getAirportsEtag();
		remoteSource.getAirports(currentEtag)
						.b(b.a.g.a_2.a())
						.a(new b.a.d.d_2<AirportListModel>()
						{
							@Override
							public void accept(AirportListModel model) throws Exception
							{
								// false means the list was unchanged, empty or not written, so
								// nothing is emitted again.
								if (localSource.saveAirports(model))
								{
									loadCache();
								}
							}
						}, new b.a.d.d_2<Throwable>()
						{
							@Override
							public void accept(Throwable error) throws Exception
							{
								// A not-modified reply arrives as ServiceException, so it is
								// logged as no change rather than as an error.
								if (error instanceof ServiceException)
								{
									AppLogger.logDebug("AirportRepository", "No airport changes.");
								}
								else
								{
									AppLogger.logError("AirportRepository", "Something went wrong when loading airports.", error);
								}
							}
						});

		return airportsSubject.a(b.a.a_2.BUFFER);
	}

	private void loadCache()
	{
		AppLogger.logDebug("AirportRepository", "Loading airports cache...");
		localSource.loadAirports()
						.b(b.a.g.a_2.a())
						.a(new b.a.d.d_2<AirportListModel>()
						{
							@Override
							public void accept(AirportListModel model) throws Exception
							{
								airportsSubject.a(model.getAirports());
							}
						}, new b.a.d.d_2<Throwable>()
						{
							@Override
							public void accept(Throwable throwable) throws Exception
							{
								AppLogger.logError("AirportRepository",
												"Something went wrong when saving airports to file.", throwable);
							}
						});
	}

	/**
	 * Reads the local file only. No request is made and the stored ETag is left untouched.
	 */
	public b.a.o<List<AirportModel>> observeAirports()
	{
		return localSource.loadAirports().a(new b.a.d.e_2<AirportListModel, List<AirportModel>>()
		{
			@Override
			public List<AirportModel> apply(AirportListModel model) throws Exception
			{
				return model.getAirports();
			}
		});
	}

	public b.a.o<ForecastModel> getForecast(String airportCode)
	{
		return remoteSource.getForecast(airportCode);
	}
}

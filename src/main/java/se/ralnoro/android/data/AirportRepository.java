/*
 * Joins the remote airport API and the local file store, and exposes the list through one shared
 * BehaviorSubject. getAirports first pushes the cached file contents, then starts a background
 * conditional fetch. The fetched list is saved and, when the file actually changed, read again
 * into the same subject. observeAirports reads the file once and bypasses the subject, and
 * forecasts pass straight to the remote source.
 */
package se.ralnoro.android.data;

import java.util.List;

import se.ralnoro.android.exceptions.ServiceException;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.AirportListModel;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.models.weather.ForecastModel;

public class AirportRepository
{
	private AirportApi remoteSource;
	private AirportDataSource localSource;

	/**
	 * Holds the latest list and replays it to each new subscriber, so repeated getAirports calls
	 * share one stream.
	 */
	private io.reactivex.subjects.BehaviorSubject<List<AirportModel>> airportsSubject = io.reactivex.subjects.BehaviorSubject.create();


	AirportRepository(AirportApi remoteSource, AirportDataSource localSource)
	{
		this.remoteSource = remoteSource;
		this.localSource = localSource;
	}

	public io.reactivex.Flowable<List<AirportModel>> getAirports()
	{
		// The cached list is emitted before the network call, so subscribers get stored airports
		// even when the fetch fails.
		loadCache();

		String currentEtag = SharedPreferenceHelper.getInstance().getAirportsEtag();
		// The subscription is not kept, so this class has no way to cancel the fetch once it has
		// started.
		remoteSource.getAirports(currentEtag)
						.subscribeOn(io.reactivex.schedulers.Schedulers.io())
						.subscribe(new io.reactivex.functions.Consumer<AirportListModel>()
						{
							@Override
							public void accept(AirportListModel model) throws Exception
							{
								// saveAirports returns true only after rewriting the file, so an
								// unchanged or empty response causes no second emission.
								if (localSource.saveAirports(model))
								{
									loadCache();
								}
							}
						}, new io.reactivex.functions.Consumer<Throwable>()
						{
							@Override
							public void accept(Throwable error) throws Exception
							{
								// RetrofitAirportApi throws ServiceException for a 304 reply,
								// which means the stored list is current, so this is logged only
								// at debug level.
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

		// BUFFER holds every emitted list for a slow consumer instead of dropping any.
		return airportsSubject.toFlowable(io.reactivex.BackpressureStrategy.BUFFER);
	}

	private void loadCache()
	{
		AppLogger.logDebug("AirportRepository", "Loading airports cache...");
		localSource.loadAirports()
						.subscribeOn(io.reactivex.schedulers.Schedulers.io())
						.subscribe(new io.reactivex.functions.Consumer<AirportListModel>()
						{
							@Override
							public void accept(AirportListModel model) throws Exception
							{
								airportsSubject.onNext(model.getAirports());
							}
						}, new io.reactivex.functions.Consumer<Throwable>()
						{
							@Override
							public void accept(Throwable throwable) throws Exception
							{
								// This also receives the error raised when the file source
								// produced null; the subject keeps its previous value.
								AppLogger.logError("AirportRepository",
												"Something went wrong when saving airports to file.", throwable);
							}
						});
	}

	public io.reactivex.Observable<List<AirportModel>> observeAirports()
	{
		// Reads the file once per subscription and touches neither the subject nor the network.
		return localSource.loadAirports().map(new io.reactivex.functions.Function<AirportListModel, List<AirportModel>>()
		{
			@Override
			public List<AirportModel> apply(AirportListModel model) throws Exception
			{
				return model.getAirports();
			}
		});
	}

	public io.reactivex.Observable<ForecastModel> getForecast(String airportCode)
	{
		return remoteSource.getForecast(airportCode);
	}
}

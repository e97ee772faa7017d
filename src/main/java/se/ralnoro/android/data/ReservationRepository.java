/*
 * Wraps a Retrofit service for the reservation API in RxJava 2 types, so each call returns an
 * Observable or Completable that sends its request only when subscribed. Most methods pass their
 * arguments straight through. The frequent flyer and next-seat-empty calls map the raw response
 * into an app model on each emission. Requests go through the OkHttp client given at construction.
 * RepositoryProvider passes its shared client, whose interceptor can rewrite the URL, add the
 * Authorization header and turn a backend error model into a NetworkException.
 */
package se.ralnoro.android.data;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import se.ralnoro.android.models.booking.GetRebookingResponse;
import se.ralnoro.android.models.booking.NextSeatEmptyModel;
import se.ralnoro.android.models.booking.NextSeatEmptyResponse;
import se.ralnoro.android.models.bp.BoardingPass;
import se.ralnoro.android.models.bp.BoardingPassRequestModel;
import se.ralnoro.android.models.checkin.GetFqtvModel;
import se.ralnoro.android.models.checkin.GetFqtvProgramsResponseModel;
import se.ralnoro.android.models.checkin.GetFqtvResponseModel;
import se.ralnoro.android.models.checkin.UpdateFqtvRequestModel;
import se.ralnoro.android.ui.checkin.mapper.FqtvMapper;
import se.ralnoro.android.ui.checkin.mapper.NextSeatEmptyMapper;

/**
 * Calls on an existing booking, by booking reference and last name: its boarding passes, its
 * frequent flyer numbers, the next-seat-empty offer and the rebooking page.
 */
public class ReservationRepository
{
	/**
	 * Built once in the constructor and used by every method, so all calls share one client and
	 * one base URL.
	 */
	private final ReservationService service;

	ReservationRepository(OkHttpClient client)
	{
		// The base URL ends in a slash so Retrofit resolves the relative paths below under
		// reservation/. Gson decodes the bodies, and the RxJava 2 adapter lets the service return
		// Observable and Completable.
		service = new retrofit2.Retrofit.Builder()
						.client(client)
						.baseUrl("https://api.airline.example/reservation/")
						.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
						.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
						.build().create(ReservationService.class);
	}

	/**
	 * firstName narrows the passes to one traveller; empty gives the passes of every traveller the
	 * last name matches.
	 */
	public Observable<List<BoardingPass>> getBoardingPasses(String pnr, String lastName, String firstName)
	{
		// Example: ("ABC123", "Smith", "") requests boardingpass/ABC123/Smith?firstName= , while a
		// null firstName leaves the query parameter out.
		return service.getBoardingPasses(pnr, lastName, firstName);
	}

	public Observable<List<BoardingPass>> getGroupBoardingPasses(String pnr, BoardingPassRequestModel requestModel)
	{
		return service.getGroupBoardingPasses(pnr, requestModel);
	}

	public Observable<GetFqtvModel> getFqtvModel(String pnr, String lastName)
	{
		// A new FqtvMapper is made for each emitted response. A failed request skips the mapper
		// and reaches the subscriber's onError.
		return service.getFqtv(pnr, lastName).map(response -> new FqtvMapper().toGetFqtvModel(response));
	}

	public Observable<GetFqtvProgramsResponseModel> getFqtvPrograms()
	{
		return service.getFqtvPrograms();
	}

	public Completable updateFqtv(String pnr, String lastName, UpdateFqtvRequestModel requestModel)
	{
		// Completes with no value on success. HTTP or backend errors arrive through onError.
		return service.updateFqtv(pnr, lastName, requestModel);
	}

	public Observable<NextSeatEmptyModel> getNextSeatEmptyModel(String pnr, String firstName, String lastName, String language)
	{
		// The caller passes firstName before lastName, but the service takes lastName first, so
		// the order is swapped here. The pnr goes to the mapper together with the response.
		return service.getNextSeatEmpty(pnr, lastName, firstName, language)
						.map(response -> new NextSeatEmptyMapper().toNextSeatEmptyModel(pnr, response));
	}

	public Observable<GetRebookingResponse> getRebooking(String pnr, String lastName, String currency)
	{
		return service.getRebooking(pnr, lastName, currency);
	}

	/**
	 * Retrofit URL-encodes the path values, so a last name with spaces or reserved characters
	 * still forms a single segment.
	 */
	interface ReservationService
	{
		@retrofit2.http.GET("boardingpass/{pnr}/{lastName}")
		Observable<List<BoardingPass>> getBoardingPasses(@retrofit2.http.Path("pnr") String pnr, @retrofit2.http.Path("lastName") String lastName,
						@retrofit2.http.Query("firstName") String firstName);

		@retrofit2.http.POST("boardingpass/{pnr}")
		Observable<List<BoardingPass>> getGroupBoardingPasses(@retrofit2.http.Path("pnr") String pnr, @retrofit2.http.Body BoardingPassRequestModel requestModel);

		@retrofit2.http.GET("fqtv/{pnr}/{lastName}")
		Observable<GetFqtvResponseModel> getFqtv(@retrofit2.http.Path("pnr") String pnr, @retrofit2.http.Path("lastName") String lastName);

		@retrofit2.http.GET("fqtv/programs")
		Observable<GetFqtvProgramsResponseModel> getFqtvPrograms();

		@retrofit2.http.POST("fqtv/{pnr}/{lastName}")
		Completable updateFqtv(@retrofit2.http.Path("pnr") String pnr, @retrofit2.http.Path("lastName") String lastName, @retrofit2.http.Body UpdateFqtvRequestModel requestModel);

		@retrofit2.http.GET("nextseatempty/{pnr}/{lastName}")
		Observable<NextSeatEmptyResponse> getNextSeatEmpty(@retrofit2.http.Path("pnr") String pnr, @retrofit2.http.Path("lastName") String lastName,
						@retrofit2.http.Query("firstName") String firstName, @retrofit2.http.Query("lang") String language);

		@retrofit2.http.GET("rebooking/{pnr}/{lastName}")
		Observable<GetRebookingResponse> getRebooking(@retrofit2.http.Path("pnr") String pnr, @retrofit2.http.Path("lastName") String lastName,
						@retrofit2.http.Query("currency") String currency);
	}
}

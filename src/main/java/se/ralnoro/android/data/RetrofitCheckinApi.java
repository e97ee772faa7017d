/*
 * Implements the check-in API by passing every call unchanged to a Retrofit proxy built from the
 * nested service interface. It uses Gson for bodies and RxJava 2 adapters for results. Because
 * each method only delegates, the shape of each request lives entirely in the annotations.
 * Session-scoped calls put the session id first in the path, while the bounds lookup and the
 * group-name submission start with the pnr.
 */
package se.ralnoro.android.data;


import okhttp3.OkHttpClient;

import se.ralnoro.android.models.checkin.ApisResponseModel;
import se.ralnoro.android.models.checkin.BoundsOpenForCheckinResponseModel;
import se.ralnoro.android.models.checkin.CheckinRequestModel;
import se.ralnoro.android.models.checkin.CheckinResponseModel;
import se.ralnoro.android.models.checkin.ContactInfoRequestModel;
import se.ralnoro.android.models.checkin.FlightOptionsResponseModel;
import se.ralnoro.android.models.checkin.GroupCheckinRequestModel;
import se.ralnoro.android.models.checkin.InitApisRequestModel;
import se.ralnoro.android.models.checkin.InitCheckinRequestModel;
import se.ralnoro.android.models.checkin.InitCheckinResponse;
import se.ralnoro.android.models.checkin.SubmitAdcRequestModel;
import se.ralnoro.android.models.checkin.SubmitAdcResponseModel;
import se.ralnoro.android.models.checkin.SubmitApisRequestModel;
import se.ralnoro.android.models.checkin.SubmitApisResponseModel;

public final class RetrofitCheckinApi implements CheckinApi
{
	/**
	 * Retrofit-generated proxy, created once in the constructor and shared by every call; the
	 * class keeps no other state.
	 */
	private final CheckinService api;

	/**
	 * The caller supplies the client, so its configuration applies to every check-in request; its
	 * interceptor sends the placeholder host to the backend set at the time of each request.
	 */
	public RetrofitCheckinApi(OkHttpClient okHttpClient) {
		// Retrofit rejects a base URL without a trailing slash, and the relative paths in
		// CheckinService resolve beneath this checkin segment.
		this.api = new retrofit2.Retrofit.Builder()
						.client(okHttpClient)
						.baseUrl("https://api.airline.example/checkin/")
						.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
						.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
						.build().create(CheckinService.class);
	}

	/**
	 * The delegating methods add no checks; a null path value such as the session id surfaces as
	 * an error from Retrofit when the call runs.
	 */
	@Override
	public io.reactivex.Observable<InitCheckinResponse> initCheckin(String sessionId, InitCheckinRequestModel initCheckinRequestModel) {
		return api.initCheckin(sessionId, initCheckinRequestModel);
	}

	@Override
	public io.reactivex.Observable<BoundsOpenForCheckinResponseModel> getCheckinBounds(String pnr, String lastName) {
		// Needs no session id, so it does not depend on any earlier init call.
		return api.getCheckinBounds(pnr, lastName);
	}

	@Override
	public io.reactivex.Observable<CheckinResponseModel> checkin(String sessionId) {
		return api.checkin(sessionId);
	}

	@Override
	public io.reactivex.Observable<CheckinResponseModel> cancelCheckin(String sessionId, CheckinRequestModel cancelCheckinRequestModel) {
		return api.cancelCheckin(sessionId, cancelCheckinRequestModel);
	}

	@Override
	public io.reactivex.Observable<ApisResponseModel> getApis(String sessionId) {
		return api.getApis(sessionId);
	}

	@Override
	public io.reactivex.Observable<ApisResponseModel> initApis(String sessionId, InitApisRequestModel requestModel) {
		return api.initApis(sessionId, requestModel);
	}

	@Override
	public io.reactivex.Observable<SubmitApisResponseModel> submitApis(String sessionId, SubmitApisRequestModel requestModel) {
		return api.submitApis(sessionId, requestModel);
	}

	@Override
	public io.reactivex.Observable<SubmitAdcResponseModel> submitAdc(String sessionId, SubmitAdcRequestModel requestModel) {
		return api.submitAdc(sessionId, requestModel);
	}

	@Override
	public io.reactivex.Observable<FlightOptionsResponseModel> getFlightOptions(String sessionId, int flightId) {
		return api.getFlightOptions(sessionId, flightId);
	}

	@Override
	public io.reactivex.Completable changeFlight(String sessionId, int oldFlightId, int newFlightId) {
		// The RxJava 2 adapter's Completable completes on any 2xx status and ignores the body; any
		// other status arrives as an HttpException error.
		return api.changeFlight(sessionId, oldFlightId, newFlightId);
	}

	@Override
	public io.reactivex.Completable updateContactInfo(String sessionId, int passengerId, ContactInfoRequestModel contactInfoRequestModel) {
		return api.updateContactInfo(sessionId, passengerId, contactInfoRequestModel);
	}

	@Override
	public io.reactivex.Observable<BoundsOpenForCheckinResponseModel> submitGroupNames(String pnr, GroupCheckinRequestModel requestModel) {
		return api.submitGroupNames(pnr, requestModel);
	}

	/**
	 * Paths are relative to the base URL, and Retrofit URL-encodes each Path value, so a last name
	 * with spaces or slashes stays a single segment.
	 */
	public interface CheckinService {
		/**
		 * Both flight ids travel in the path and no body is sent; the old id comes before the new
		 * one.
		 */
		@retrofit2.http.POST("{sessionId}/flight/{oldFlightId}/change/{newFlightId}")
		io.reactivex.Completable changeFlight(
						@retrofit2.http.Path("sessionId") String sessionId,
						@retrofit2.http.Path("oldFlightId") int oldFlightId,
						@retrofit2.http.Path("newFlightId") int newFlightId);

		/**
		 * passengerId limits the update to one passenger; the Gson converter serializes the
		 * contact model as the JSON body.
		 */
		@retrofit2.http.POST("{sessionId}/{passengerId}/contactInformation")
		io.reactivex.Completable updateContactInfo(
						@retrofit2.http.Path("sessionId") String sessionId,
						@retrofit2.http.Path("passengerId") int passengerId,
						@retrofit2.http.Body ContactInfoRequestModel contactInfoRequestModel);

		/**
		 * A POST with no Body parameter, so Retrofit sends an empty request body; the session id
		 * is the only input.
		 */
		@retrofit2.http.POST("{sessionId}/checkin")
		io.reactivex.Observable<CheckinResponseModel> checkin(@retrofit2.http.Path("sessionId") String sessionId);

		/**
		 * Also a POST with an empty body, although it returns data; the flight id selects which
		 * flight's options come back.
		 */
		@retrofit2.http.POST("{sessionId}/flight/{flightId}/options")
		io.reactivex.Observable<FlightOptionsResponseModel> getFlightOptions(
						@retrofit2.http.Path("sessionId") String sessionId,
						@retrofit2.http.Path("flightId") int flightId);

		/**
		 * One of only two GET routes; both values are path segments, so the last name is part of
		 * the URL.
		 */
		@retrofit2.http.GET("{pnr}/{lastName}")
		io.reactivex.Observable<BoundsOpenForCheckinResponseModel> getCheckinBounds(@retrofit2.http.Path("pnr") String pnr, @retrofit2.http.Path("lastName") String lastName);

		@retrofit2.http.POST("{sessionId}/cancel")
		io.reactivex.Observable<CheckinResponseModel> cancelCheckin(@retrofit2.http.Path("sessionId") String sessionId, @retrofit2.http.Body CheckinRequestModel cancelCheckinRequestModel);

		/**
		 * Shares the pnr prefix with the bounds lookup and returns the same bounds model.
		 */
		@retrofit2.http.POST("{pnr}/names")
		io.reactivex.Observable<BoundsOpenForCheckinResponseModel> submitGroupNames(@retrofit2.http.Path("pnr") String pnr, @retrofit2.http.Body GroupCheckinRequestModel requestModel);

		/**
		 * Kept apart from initCheckin: this route adds apis/init, while initCheckin uses init
		 * directly under the session.
		 */
		@retrofit2.http.POST("{sessionId}/apis/init")
		io.reactivex.Observable<ApisResponseModel> initApis(@retrofit2.http.Path("sessionId") String sessionId, @retrofit2.http.Body InitApisRequestModel requestModel);

		@retrofit2.http.POST("{sessionId}/init")
		io.reactivex.Observable<InitCheckinResponse> initCheckin(@retrofit2.http.Path("sessionId") String sessionId, @retrofit2.http.Body InitCheckinRequestModel initCheckinRequestModel);

		@retrofit2.http.POST("{sessionId}/adc")
		io.reactivex.Observable<SubmitAdcResponseModel> submitAdc(@retrofit2.http.Path("sessionId") String sessionId, @retrofit2.http.Body SubmitAdcRequestModel requestModel);

		/**
		 * Same path as getApis; only the HTTP method separates submitting from reading, so
		 * changing either verb would route to the other call.
		 */
		@retrofit2.http.POST("{sessionId}/apis")
		io.reactivex.Observable<SubmitApisResponseModel> submitApis(@retrofit2.http.Path("sessionId") String sessionId, @retrofit2.http.Body SubmitApisRequestModel requestModel);

		/**
		 * A GET returning the same model as initApis, so callers can read the current state
		 * without sending a request body.
		 */
		@retrofit2.http.GET("{sessionId}/apis")
		io.reactivex.Observable<ApisResponseModel> getApis(@retrofit2.http.Path("sessionId") String sessionId);
	}
}

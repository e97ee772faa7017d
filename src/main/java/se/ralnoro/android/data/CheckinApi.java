/*
 * Declares the check-in backend calls as Rx streams. Most calls take a session id, while the
 * bounds lookup and the group-name submission are keyed by pnr instead. The two calls that return
 * nothing use Completable, so they signal only completion or failure.
 */
package se.ralnoro.android.data;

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

public interface CheckinApi
{
	io.reactivex.Observable<InitCheckinResponse> initCheckin(String sessionId, InitCheckinRequestModel initCheckinRequestModel);
	/**
	 * Needs neither a session id nor a request body, only pnr and last name.
	 */
	io.reactivex.Observable<BoundsOpenForCheckinResponseModel> getCheckinBounds(String pnr, String lastName);
	io.reactivex.Observable<CheckinResponseModel> checkin(String sessionId);
	io.reactivex.Observable<CheckinResponseModel> cancelCheckin(String sessionId, CheckinRequestModel cancelCheckinRequestModel);
	/**
	 * Returns the same bounds model as getCheckinBounds, so callers can handle both replies in one
	 * way.
	 */
	io.reactivex.Observable<BoundsOpenForCheckinResponseModel> submitGroupNames(String pnr, GroupCheckinRequestModel requestModel);
	io.reactivex.Observable<ApisResponseModel> initApis(String sessionId, InitApisRequestModel requestModel);
	io.reactivex.Observable<SubmitAdcResponseModel> submitAdc(String sessionId, SubmitAdcRequestModel requestModel);
	io.reactivex.Observable<SubmitApisResponseModel> submitApis(String sessionId, SubmitApisRequestModel requestModel);
	io.reactivex.Observable<ApisResponseModel> getApis(String sessionId);
	/**
	 * Flight ids are ints here, while the session id is a string.
	 */
	io.reactivex.Observable<FlightOptionsResponseModel> getFlightOptions(String sessionId, int flightId);
	io.reactivex.Completable changeFlight(String sessionId, int oldFlightId, int newFlightId);
	/**
	 * Emits no value: callers learn only whether the update completed or failed.
	 */
	io.reactivex.Completable updateContactInfo(String sessionId, int passengerId, ContactInfoRequestModel contactInfoRequestModel);
}

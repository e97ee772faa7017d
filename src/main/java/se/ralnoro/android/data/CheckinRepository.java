/*
 * Every call goes straight to CheckinApi and returns its RxJava stream without subscribing or
 * caching. Some calls hand the API's response model through unchanged; others map each emitted
 * response with CheckinMapper into the model the screen uses. Apart from the two bounds lookups,
 * every call takes a session id.
 */
package se.ralnoro.android.data;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;
import se.ralnoro.android.models.checkin.ApisResponseModel;
import se.ralnoro.android.models.checkin.BoundsOpenForCheckinResponseModel;
import se.ralnoro.android.models.checkin.CheckinAdcModel;
import se.ralnoro.android.models.checkin.CheckinApisModel;
import se.ralnoro.android.models.checkin.CheckinConfirmationModel;
import se.ralnoro.android.models.checkin.CheckinRequestModel;
import se.ralnoro.android.models.checkin.ContactInfoRequestModel;
import se.ralnoro.android.models.checkin.FlightOptionsModel;
import se.ralnoro.android.models.checkin.GroupCheckinRequestModel;
import se.ralnoro.android.models.checkin.InitApisRequestModel;
import se.ralnoro.android.models.checkin.InitCheckinModel;
import se.ralnoro.android.models.checkin.InitCheckinRequestModel;
import se.ralnoro.android.models.checkin.SubmitAdcRequestModel;
import se.ralnoro.android.models.checkin.SubmitAdcResponseModel;
import se.ralnoro.android.models.checkin.SubmitApisRequestModel;
import se.ralnoro.android.ui.checkin.mapper.CheckinMapper;

/**
 * The check-in calls the screens make: each goes to CheckinApi, and the answers the screens show
 * are turned into their models by CheckinMapper.
 */
public class CheckinRepository
{
	private final CheckinApi api;
	private final CheckinMapper mapper;

	/**
	 * The constructor is package-private, so only classes in se.ralnoro.android.data can create a
	 * repository.
	 */
	CheckinRepository(CheckinApi api, CheckinMapper mapper)
	{
		this.api = api;
		this.mapper = mapper;
	}

	public Observable<BoundsOpenForCheckinResponseModel> getBoundsOpenForCheckin(String pnr, String lastName)
	{
		// The API's response model is returned as is, with no mapping.
		return api.getCheckinBounds(pnr, lastName);
	}

	/**
	 * A group booking: the names of the travellers to check in select the booking.
	 */
	public Observable<BoundsOpenForCheckinResponseModel> getBoundsOpenForGroupCheckin(String pnr, GroupCheckinRequestModel requestModel)
	{
		// This returns the same response type as getBoundsOpenForCheckin, so callers can handle
		// both lookups alike.
		return api.submitGroupNames(pnr, requestModel);
	}

	public Observable<CheckinConfirmationModel> cancelCheckin(String sessionId, CheckinRequestModel requestModel)
	{
		// map runs the mapper on each response. An exception thrown by the mapper ends the stream
		// with onError.
		return api.cancelCheckin(sessionId, requestModel).map(mapper::buildConfirmationModel);
	}

	public Observable<CheckinConfirmationModel> checkin(String sessionId)
	{
		// Only the session id is sent. The answer is mapped into the same confirmation model that
		// cancelCheckin gives.
		return api.checkin(sessionId).map(mapper::buildConfirmationModel);
	}

	public Observable<InitCheckinModel> initCheckin(String sessionId, InitCheckinRequestModel requestModel)
	{
		return api.initCheckin(sessionId, requestModel).map(mapper::buildInitCheckinModel);
	}

	public Observable<CheckinApisModel> getApis(String sessionId, List<Integer> travelerIds)
	{
		// travelerIds never reach the API. The mapper combines them with the response to build the
		// model.
		return api.getApis(sessionId).map(response -> mapper.buildApisModel(response, travelerIds));
	}

	public Observable<ApisResponseModel> initApis(String sessionId, InitApisRequestModel requestModel)
	{
		// The API's answer is passed through unmapped, unlike getApis.
		return api.initApis(sessionId, requestModel);
	}

	public Observable<CheckinAdcModel> submitApis(String sessionId, SubmitApisRequestModel requestModel)
	{
		// The API's answer to the submitted APIS data is mapped into the ADC step's model.
		return api.submitApis(sessionId, requestModel).map(mapper::buildCheckinAdcModel);
	}

	public Observable<SubmitAdcResponseModel> submitAdc(String sessionId, SubmitAdcRequestModel requestModel)
	{
		// The API's answer is passed through unmapped.
		return api.submitAdc(sessionId, requestModel);
	}

	public Observable<FlightOptionsModel> getFlightOptions(String sessionId, int flightId)
	{
		// The flight options for one flight id are fetched within the session and mapped for the
		// screen.
		return api.getFlightOptions(sessionId, flightId).map(mapper::buildFlightOptionsModel);
	}

	public Completable updateFlightSelection(String sessionId, int oldFlightId, int newFlightId)
	{
		// The Completable only completes or errors and carries no data. The old and new flight ids
		// say which flight is swapped for which.
		return api.changeFlight(sessionId, oldFlightId, newFlightId);
	}

	public Completable updateContactInfo(String sessionId, int passengerId, ContactInfoRequestModel requestModel)
	{
		// The contact info applies to one passenger of the session and, like the flight change,
		// returns only completion or an error.
		return api.updateContactInfo(sessionId, passengerId, requestModel);
	}
}

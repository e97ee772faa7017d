package se.ralnoro.android.data;

import e.c.s;

import okhttp3.x;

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

/**
 * Forwards each argument unchanged to CheckinService and returns its result as is. No errors are
 * mapped or retried here.
 */
public final class RetrofitCheckinApi implements CheckinApi
{
	private final CheckinService api;

	/**
	 * The caller supplies the client, so its configuration applies to every check-in request.
	 */
	public RetrofitCheckinApi(x okHttpClient) {
		this.api = new e.n.a_2()
						.a(okHttpClient)
						.a("https://api.airline.example/checkin/")
						.a(e.b.a.a_2.a())
						.a(e.a.a.h.a())
						.a().a(CheckinService.class);
	}

	@Override
	public b.a.o<InitCheckinResponse> initCheckin(String sessionId, InitCheckinRequestModel initCheckinRequestModel) {
		return api.initCheckin(sessionId, initCheckinRequestModel);
	}

	/**
	 * pnr and lastName are both Strings and fill the path in that order. Swapped arguments still
	 * compile.
	 */
	@Override
	public b.a.o<BoundsOpenForCheckinResponseModel> getCheckinBounds(String pnr, String lastName) {
		return api.getCheckinBounds(pnr, lastName);
	}

	@Override
	public b.a.o<CheckinResponseModel> checkin(String sessionId) {
		return api.checkin(sessionId);
	}

	@Override
	public b.a.o<CheckinResponseModel> cancelCheckin(String sessionId, CheckinRequestModel cancelCheckinRequestModel) {
		return api.cancelCheckin(sessionId, cancelCheckinRequestModel);
	}

	@Override
	public b.a.o<ApisResponseModel> getApis(String sessionId) {
		return api.getApis(sessionId);
	}

	@Override
	public b.a.o<ApisResponseModel> initApis(String sessionId, InitApisRequestModel requestModel) {
		return api.initApis(sessionId, requestModel);
	}

	@Override
	public b.a.o<SubmitApisResponseModel> submitApis(String sessionId, SubmitApisRequestModel requestModel) {
		return api.submitApis(sessionId, requestModel);
	}

	@Override
	public b.a.o<SubmitAdcResponseModel> submitAdc(String sessionId, SubmitAdcRequestModel requestModel) {
		return api.submitAdc(sessionId, requestModel);
	}

	@Override
	public b.a.o<FlightOptionsResponseModel> getFlightOptions(String sessionId, int flightId) {
		return api.getFlightOptions(sessionId, flightId);
	}

	/**
	 * Both ids are ints. Callers must pass the old flight before the new one, because nothing
	 * checks the order.
	 */
	@Override
	public b.a.b_2 changeFlight(String sessionId, int oldFlightId, int newFlightId) {
		return api.changeFlight(sessionId, oldFlightId, newFlightId);
	}

	@Override
	public b.a.b_2 updateContactInfo(String sessionId, int passengerId, ContactInfoRequestModel contactInfoRequestModel) {
		return api.updateContactInfo(sessionId, passengerId, contactInfoRequestModel);
	}

	@Override
	public b.a.o<BoundsOpenForCheckinResponseModel> submitGroupNames(String pnr, GroupCheckinRequestModel requestModel) {
		return api.submitGroupNames(pnr, requestModel);
	}

	/**
	 * Paths are relative to the check-in base URL. Each placeholder in braces must match a
	 * parameter binding of the same name, or building the call fails.
	 */
	public interface CheckinService {
		@e.c.o(a = "{sessionId}/flight/{oldFlightId}/change/{newFlightId}")
		b.a.b_2 changeFlight(
						@s(a = "sessionId") String sessionId,
						@s(a = "oldFlightId") int oldFlightId,
						@s(a = "newFlightId") int newFlightId);

		@e.c.o(a = "{sessionId}/{passengerId}/contactInformation")
		b.a.b_2 updateContactInfo(
						@s(a = "sessionId") String sessionId,
						@s(a = "passengerId") int passengerId,
						@e.c.a_2 ContactInfoRequestModel contactInfoRequestModel);

		@e.c.o(a = "{sessionId}/checkin")
		b.a.o<CheckinResponseModel> checkin(@s(a = "sessionId") String sessionId);

		@e.c.o(a = "{sessionId}/flight/{flightId}/options")
		b.a.o<FlightOptionsResponseModel> getFlightOptions(
						@s(a = "sessionId") String sessionId,
						@s(a = "flightId") int flightId);

		@e.c.f(a = "{pnr}/{lastName}")
		b.a.o<BoundsOpenForCheckinResponseModel> getCheckinBounds(@s(a = "pnr") String pnr, @s(a = "lastName") String lastName);

		@e.c.o(a = "{sessionId}/cancel")
		b.a.o<CheckinResponseModel> cancelCheckin(@s(a = "sessionId") String sessionId, @e.c.a_2 CheckinRequestModel cancelCheckinRequestModel);

		/**
		 * Keyed by pnr like getCheckinBounds rather than by a session.
		 */
		@e.c.o(a = "{pnr}/names")
		b.a.o<BoundsOpenForCheckinResponseModel> submitGroupNames(@s(a = "pnr") String pnr, @e.c.a_2 GroupCheckinRequestModel requestModel);

		@e.c.o(a = "{sessionId}/apis/init")
		b.a.o<ApisResponseModel> initApis(@s(a = "sessionId") String sessionId, @e.c.a_2 InitApisRequestModel requestModel);

		@e.c.o(a = "{sessionId}/init")
		b.a.o<InitCheckinResponse> initCheckin(@s(a = "sessionId") String sessionId, @e.c.a_2 InitCheckinRequestModel initCheckinRequestModel);

		@e.c.o(a = "{sessionId}/adc")
		b.a.o<SubmitAdcResponseModel> submitAdc(@s(a = "sessionId") String sessionId, @e.c.a_2 SubmitAdcRequestModel requestModel);

		/**
		 * submitApis and getApis share the path {sessionId}/apis and differ only in their request
		 * annotation.
		 */
		@e.c.o(a = "{sessionId}/apis")
		b.a.o<SubmitApisResponseModel> submitApis(@s(a = "sessionId") String sessionId, @e.c.a_2 SubmitApisRequestModel requestModel);

		@e.c.f(a = "{sessionId}/apis")
		b.a.o<ApisResponseModel> getApis(@s(a = "sessionId") String sessionId);
	}
}

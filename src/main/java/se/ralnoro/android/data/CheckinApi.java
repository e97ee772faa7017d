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

/**
 * Check-in calls. All of them take a sessionId except getCheckinBounds and submitGroupNames, which
 * are keyed by pnr instead.
 */
public interface CheckinApi
{
	b.a.o<InitCheckinResponse> initCheckin(String sessionId, InitCheckinRequestModel initCheckinRequestModel);
	b.a.o<BoundsOpenForCheckinResponseModel> getCheckinBounds(String pnr, String lastName);
	b.a.o<CheckinResponseModel> checkin(String sessionId);
	b.a.o<CheckinResponseModel> cancelCheckin(String sessionId, CheckinRequestModel cancelCheckinRequestModel);
	/**
	 * Answers with the same bounds model as getCheckinBounds, so both can feed the same handling.
	 */
	b.a.o<BoundsOpenForCheckinResponseModel> submitGroupNames(String pnr, GroupCheckinRequestModel requestModel);
	b.a.o<ApisResponseModel> initApis(String sessionId, InitApisRequestModel requestModel);
	b.a.o<SubmitAdcResponseModel> submitAdc(String sessionId, SubmitAdcRequestModel requestModel);
	b.a.o<SubmitApisResponseModel> submitApis(String sessionId, SubmitApisRequestModel requestModel);
	b.a.o<ApisResponseModel> getApis(String sessionId);
	b.a.o<FlightOptionsResponseModel> getFlightOptions(String sessionId, int flightId);
	b.a.b_2 changeFlight(String sessionId, int oldFlightId, int newFlightId);
	b.a.b_2 updateContactInfo(String sessionId, int passengerId, ContactInfoRequestModel contactInfoRequestModel);
}

package se.ralnoro.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import backend.BackendServer;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.HttpException;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.checkin.BoundOpenForCheckin;
import se.ralnoro.android.models.checkin.BoundsOpenForCheckinResponseModel;
import se.ralnoro.android.models.checkin.CheckinBoundRequestModel;
import se.ralnoro.android.models.checkin.CheckinRequestModel;
import se.ralnoro.android.models.checkin.CheckinResponseModel;
import se.ralnoro.android.models.checkin.GroupCheckinRequestModel;
import se.ralnoro.android.models.checkin.InitCheckinBoundRequestModel;
import se.ralnoro.android.models.checkin.InitCheckinRequestModel;
import se.ralnoro.android.models.checkin.InitCheckinResponse;
import se.ralnoro.android.models.checkin.TravelerNameModel;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * Native check-in against the backend replacement, through the app's Retrofit check-in API: the
 * bounds of a booking, the group booking and not-found answers the screens branch on, and check-in
 * and cancel changing who is checked in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CheckinApiTest {
    private BackendServer server;
    private CheckinApi api;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        RequestBuilder.backendUrl = server.getUrl();
        // the app's requests keep their placeholder URLs; the backend setting sends them to the server
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(HttpUrl.parse(RequestBuilder.resolveUrl(chain.request().url().toString()))).build()))
                .build();
        api = new RetrofitCheckinApi(client);
    }

    @After
    public void tearDown() {
        RequestBuilder.backendUrl = null;
        server.stop();
    }

    private static int statusCode(Throwable error) throws Exception {
        HttpException http = (HttpException) error;
        return new Gson().fromJson(http.response().errorBody().string(), NetworkErrorModel.class).getStatusCode();
    }

    @Test
    public void checkInAndCancel() {
        BoundsOpenForCheckinResponseModel bounds = api.getCheckinBounds("CHK123", "berg").blockingFirst();
        BoundOpenForCheckin bound = bounds.getBounds().get(0);
        assertEquals(2, bound.getPassengersAvailableForCheckin().size());
        assertEquals("ARN", bound.getOrigin().getAirportCode());

        String session = bounds.getSessionId();
        InitCheckinResponse init = api.initCheckin(session, new InitCheckinRequestModel(
                Collections.singletonList(new InitCheckinBoundRequestModel("1", Collections.singletonList(1))))).blockingFirst();
        assertEquals(1, init.getBounds().get(0).getPassengers().size());

        CheckinResponseModel checkedIn = api.checkin(session).blockingFirst();
        assertTrue(checkedIn.getBounds().get(0).getLegs().get(0).getPassengers().get(0).getCheckedIn());
        assertEquals(1, api.getCheckinBounds("CHK123", "BERG").blockingFirst().getBounds().get(0).getPassengersCheckedIn().size());

        api.cancelCheckin(session, new CheckinRequestModel(Collections.singletonList(
                new CheckinBoundRequestModel("1", Collections.singletonList(1))))).blockingFirst();
        assertEquals(0, api.getCheckinBounds("CHK123", "BERG").blockingFirst().getBounds().get(0).getPassengersCheckedIn().size());
    }

    @Test
    public void wrongNameIsNotFoundAndGroupBookingAsksForNames() throws Exception {
        try {
            api.getCheckinBounds("CHK123", "SMITH").blockingFirst();
            fail();
        } catch (HttpException e) {
            assertEquals(1005, statusCode(e));
        }
        try {
            api.getCheckinBounds("GRP789", "NYGREN").blockingFirst();
            fail();
        } catch (HttpException e) {
            assertEquals(1006, statusCode(e));
        }
        BoundsOpenForCheckinResponseModel group = api.submitGroupNames("GRP789", new GroupCheckinRequestModel(Arrays.asList(
                new TravelerNameModel("Lisa", "Nygren"), new TravelerNameModel("Eva", "Strand")))).blockingFirst();
        assertEquals(2, group.getBounds().get(0).getPassengersAvailableForCheckin().size());
    }

    @Test
    public void apisIsNeededBeforeCheckin() throws Exception {
        String session = api.getCheckinBounds("APS456", "HOLM").blockingFirst().getSessionId();
        api.initCheckin(session, new InitCheckinRequestModel(Collections.singletonList(
                new InitCheckinBoundRequestModel("1", Collections.singletonList(1))))).blockingFirst();
        try {
            api.checkin(session).blockingFirst();
            fail();
        } catch (HttpException e) {
            assertEquals(1001, statusCode(e));
        }
        assertEquals(1, api.getApis(session).blockingFirst().getPassengers().size());
    }
}

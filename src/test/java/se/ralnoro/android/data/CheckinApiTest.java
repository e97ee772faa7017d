package se.ralnoro.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import backend.BackendServer;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.HttpException;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.checkin.InitCheckinBoundRequestModel;
import se.ralnoro.android.models.checkin.InitCheckinRequestModel;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * The rule native check-in rests on after init, through the app's Retrofit check-in API against
 * the backend replacement: checking in a traveller whose travel documents (APIS) are missing is
 * refused with 1001, and the APIS fields are then offered. (The screens' paths are tested from the
 * app's start in ui/checkin.)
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

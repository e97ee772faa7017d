package se.ralnoro.android.fragments.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.callbacks.GenericCallback;
import se.ralnoro.android.fragments.eurobonus.ScreenHost;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.connection.ConnectionModel;
import se.ralnoro.android.models.connection.ToggleSharedConnectionModel;
import se.ralnoro.android.net.requests.RequestBuilder;
import se.ralnoro.android.network.connections.AcceptConnectionRequest;
import se.ralnoro.android.network.connections.GetConnectionLinkRequest;
import se.ralnoro.android.network.connections.GetConnectionRequest;
import se.ralnoro.android.network.connections.ToggleSharedConnectionRequest;

/**
 * Travel companions: one member shares a connection link, the other accepts it, the companion
 * then appears on the connections screen, and sharing flight events switches the companion's
 * incoming state from off to on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SASApplication.class)
public class ConnectionsScreenTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        RequestBuilder.backendUrl = backend.getUrl();
        TestSession.initUserController();
    }

    @After
    public void stopBackend() {
        TestSession.endSession();
        backend.stop();
    }

    private static <T> List<Object> call(java.util.function.Consumer<GenericCallback<T>> request) throws InterruptedException {
        final List<Object> result = new ArrayList<>();
        request.accept(new GenericCallback<T>() {
            @Override
            public void onValue(T value) {
                result.add(value);
            }

            @Override
            public void onFlag(boolean isOn) {
                result.add("failed " + isOn);
            }
        });
        TestSession.awaitMain(() -> !result.isEmpty());
        return result;
    }

    private static ConnectionModel connection(int userId) throws InterruptedException {
        final List<ConnectionModel> result = new ArrayList<>();
        new GetConnectionRequest(userId, new GetConnectionRequest.ConnectionCallback() {
            @Override
            public void onSuccess(ConnectionModel connection) {
                result.add(connection);
            }

            @Override
            public void onNetworkError(NetworkErrorModel networkError, boolean sessionIsValid) {
                throw new AssertionError("connection not loaded");
            }
        }).load();
        TestSession.awaitMain(() -> !result.isEmpty());
        return result.get(0);
    }

    @Test
    public void acceptedCompanionIsListedAndSharingTurnsOn() throws Exception {
        TestSession.logIn("anna@example.com", "secret1");
        String link = (String) call((GenericCallback<String> cb) -> new GetConnectionLinkRequest(cb).load()).get(0);
        String secret = link.substring(link.indexOf("secret=") + 7);

        int erikId = TestSession.logIn("erik@example.com", "secret2").getUserProfile().getMgwUserId();
        ConnectionModel annaForErik = (ConnectionModel) call((GenericCallback<ConnectionModel> cb) -> new AcceptConnectionRequest(secret, cb).load()).get(0);
        assertEquals("Anna", annaForErik.getFirstName());

        ScreenHost host = Robolectric.buildActivity(ScreenHost.class).setup().get();
        host.show(ConnectionsFragment.onError2());
        final ListView list = host.findViewById(R.id.connections_list_view);
        // the spacer header plus one companion
        TestSession.awaitMain(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Anna", ((ConnectionModel) list.getItemAtPosition(1)).getFirstName());

        int annaId = annaForErik.getMgwUserId();
        assertFalse(connection(annaId).getOutgoingConnectionDirectionModel("FlightEvent").isEnabled());
        assertEquals(1, call((GenericCallback<Integer> cb) -> new ToggleSharedConnectionRequest(new ToggleSharedConnectionModel(annaId,
                ToggleSharedConnectionModel.ConnectionDirection.OUTGOING, true, "FlightEvent"), cb).load()).get(0));
        assertTrue(connection(annaId).getOutgoingConnectionDirectionModel("FlightEvent").isEnabled());

        // Seen from Anna, Erik now shares his flights with her
        TestSession.logIn("anna@example.com", "secret1");
        assertTrue(connection(erikId).getIncomingConnectionDirectionModel("FlightEvent").isEnabled());
    }
}

package se.ralnoro.android.fragments.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.activities.SplashActivity;
import se.ralnoro.android.boardingpass2.ConnectionsController;
import se.ralnoro.android.fragments.eurobonus.ProfileDetailsFragment;
import se.ralnoro.android.fragments.eurobonus.Screens;
import se.ralnoro.android.misc.connection.NotificationButtonReceiver;
import se.ralnoro.android.misc.gcm.PushListenerService;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.connection.ConnectionModel;
import se.ralnoro.android.models.connection.RequestPersonalInformationModel;
import se.ralnoro.android.network.connections.RequestPersonalInformationRequest;

/** Erik shares his flights with Anna from the switch on her detail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ConnectionSharingTest {
    @After
    public void after() throws Exception {
        ConnectionsScreenTest.stop();
    }

    @Test
    public void shareToggleSharesTheMembersFlightsWithTheConnection() throws Exception {
        Main linked = ConnectionsScreenTest.erikOpensAnna();
        CompoundButton share = AppStart.shown(linked).getView().findViewById(R.id.sharing_flight_status_to_switch);
        Screens.await(() -> share.isEnabled());
        assertFalse(share.isChecked());
        share.performClick();
        Map<?, ?> link = (Map<?, ?>) ((List<?>) ConnectionsScreenTest.backend().get("connections")).get(0);
        Screens.await(() -> String.valueOf(link.get("shared")).contains("erik@example.com>anna@example.com={FlightEvent=true}"));
        Screens.await(() -> share.isChecked()
                && ConnectionsController.getInstance().getConnection(1001).getOutgoingConnectionDirectionModel("FlightEvent").isEnabled());
    }
}

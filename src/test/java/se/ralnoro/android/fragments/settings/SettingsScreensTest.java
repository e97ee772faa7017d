package se.ralnoro.android.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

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
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.fragments.eurobonus.ScreenHost;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.fragments.passengerlist.SubscriptionSettingsFragment;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.models.SubscriptionsItemModel;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * Settings tabs for a logged-in member: marketing subscriptions (tab 22) switched on the server
 * and in the stored profile, and the fingerprint switch (tab 21) kept in the preferences.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SASApplication.class)
public class SettingsScreensTest {

    private BackendServer backend;
    private ScreenHost host;

    @Before
    public void logIn() throws Exception {
        backend = BackendServer.start(0);
        RequestBuilder.backendUrl = backend.getUrl();
        TestSession.initUserController();
        TestSession.logIn("anna@example.com", "secret1");
        host = Robolectric.buildActivity(ScreenHost.class).setup().get();
    }

    @After
    public void stopBackend() {
        TestSession.endSession();
        backend.stop();
    }

    private static SubscriptionsItemModel storedSmsOffers() {
        return UserController.getInstance().getProfile().getSubscriptions().get(0).getItems().get(1);
    }

    @Test
    public void subscriptionSwitchIsSavedOnTheServerAndInTheProfile() throws Exception {
        host.show(new SubscriptionSettingsFragment());
        final LinearLayout categories = host.findViewById(R.id.subscriptions_category_list_view);
        TestSession.awaitMain(() -> categories.getChildCount() == 2);
        ViewGroup newsletterTypes = categories.getChildAt(0).findViewById(R.id.subscriptions_category_type_list);
        final SwitchCompat sms = newsletterTypes.getChildAt(1).findViewById(R.id.subscription_switch);
        assertEquals("Offers by text message", sms.getText().toString());
        assertFalse(sms.isChecked());

        sms.setChecked(true);
        TestSession.awaitMain(() -> storedSmsOffers().isActive());

        // A fresh profile from the server has the change too
        final List<Boolean> reloaded = new ArrayList<>();
        UserController.getInstance().fetchProfile(true, new UserController.ProfileListener() {
            @Override
            public void onProfileLoaded(se.ralnoro.android.models.ProfileModel profile) {
                reloaded.add(profile.getSubscriptions().get(0).getItems().get(1).isActive());
            }

            @Override
            public void onProfileFailed(boolean needsRefresh) {
                throw new AssertionError("profile not loaded");
            }
        });
        TestSession.awaitMain(() -> !reloaded.isEmpty());
        assertTrue(reloaded.get(0));
    }

    @Test
    public void fingerprintSwitchIsKept() {
        host.show(new FingerprintSettingsFragment());
        SwitchCompat fingerprint = host.findViewById(R.id.setting_switch);
        assertFalse(fingerprint.isChecked());
        fingerprint.setChecked(true);
        assertTrue(AppPreferences.isFingerprintEnabled());
    }
}

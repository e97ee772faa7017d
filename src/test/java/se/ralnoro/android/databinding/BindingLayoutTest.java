/*
 * Checks data binding classes against their inflated layouts. The first test constructs
 * LoadingNotificationSettingBinding by hand over an inflated root and follows a LoadingModel
 * through it. It advances the main looper with idleFrame for changes and uses
 * executePendingBindings to apply one at once. The other tests inflate through DataBindingUtil and
 * compare each binding field with findViewById on the root.
 */
package se.ralnoro.android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import se.ralnoro.android.SASApplication;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.DateOfBirthBinding;
import se.ralnoro.android.databinding2.ImageTitleBinding;
import se.ralnoro.android.databinding2.LoadingNotificationSettingBinding;
import se.ralnoro.android.databinding2.ProductInformationBinding;
import se.ralnoro.android.models.LoadingModel;

/**
 * A notification-setting row: the binding class the app's mapper makes for
 * notification_setting_with_subsetting finds its views in the layout, and the loading state of its
 * observed LoadingModel shows in the row once the next frame runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SASApplication.class)
public class BindingLayoutTest {

    @Test
    public void boundRowFollowsItsLoadingModel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before the inflate below, so the layout is inflated with this theme.
        activity.setTheme(R.style.Theme_AppCompat_Light);
        View root = LayoutInflater.from(activity).inflate(R.layout.notification_setting_with_subsetting, null);
        // Read before the binding is made, because constructing the binding clears this tag, as
        // asserted further down.
        assertEquals("layout/notification_setting_with_subsetting_0", root.getTag());

        LoadingNotificationSettingBinding binding = new LoadingNotificationSettingBinding(null, root);
        activity.setContentView(root);

        // views found by id and by binding tag, and the binding kept on its root
        assertSame(root.findViewById(R.id.notification_switch), binding.switchView);
        assertSame(root.findViewById(R.id.subsetting_value), binding.description);
        assertNotNull(binding.container);
        assertNull(root.getTag());
        assertSame(binding, DataBindingUtil.getBinding(root));

        LoadingModel model = new LoadingModel();
        binding.setLoadingModel(model);
        // The first binding is read only after a frame has run.
        idleFrame();
        // The progress bar is taken by position, as the root's second child; child 0 is the one
        // hidden on failure below, so reordering the layout's children breaks these checks.
        View progressBar = ((android.view.ViewGroup) root).getChildAt(1);
        assertEquals(View.GONE, progressBar.getVisibility());
        assertEquals(View.VISIBLE, binding.container.getVisibility());

        // a change of the observed model is bound at the next frame
        model.setLoading(true);
        idleFrame();
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        assertEquals(View.GONE, binding.container.getVisibility());

        model.setLoading(false);
        model.setHasFailed(true);
        // executePendingBindings applies the failed state at once, with no frame to wait for.
        binding.executePendingBindings();
        assertEquals(View.GONE, ((android.view.ViewGroup) root).getChildAt(0).getVisibility());
    }

    @Test
    public void dateOfBirthFieldsHoldTheirViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // DataBindingUtil.inflate with no parent and attach false returns the typed binding for
        // the layout's root.
        DateOfBirthBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.passenger_date_of_birth_view, null, false);
        assertSame(binding.getRoot().findViewById(R.id.date_of_birth_title), binding.dateTitle);
        assertSame(binding.getRoot().findViewById(R.id.date_error_text), binding.dateErrorText);
    }

    @Test
    public void signUpTileFieldsHoldTheirViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageTitleBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.adapter_item_sign_up, null, false);
        assertSame(binding.getRoot().findViewById(R.id.txt_title), binding.titleText);
        assertSame(binding.getRoot().findViewById(R.id.text_view), binding.subtitleText);
    }

    @Test
    public void mealCardSubtitleIsItsOwnView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProductInformationBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.ancillary_meal_item_view, null, false);
        assertSame(binding.getRoot().findViewById(R.id.subtitle), binding.subtitle);
    }

    private static void idleFrame() {
        // Advances the paused main looper's clock by 50 ms and runs what falls due in that time,
        // including the frame the bindings are scheduled on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}

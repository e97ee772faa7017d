package se.ralnoro.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.fragments.IntroDialogFragment;
import se.ralnoro.android.helpers.SharedPreferenceHelper;

/**
 * The intro Main shows while the stored intro version is below 16: one page with Done only, and
 * showing it records version 16 so it is not shown again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SASApplication.class)
public class IntroDialogTest {

    @Test
    public void introShowsOnePageAndIsRecorded() {
        assertEquals(0, SharedPreferenceHelper.getInstance().getIntroVersion());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.Theme_SAS);

        IntroDialogFragment intro = IntroDialogFragment.newInstance();
        intro.show(activity.getSupportFragmentManager(), "IntroDialogFragment");
        shadowOf(Looper.getMainLooper()).idle();

        View view = intro.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.done).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.next).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.skip).getVisibility());
        TextView title = view.findViewById(R.id.title);
        assertEquals(activity.getString(R.string.intro_title_1), title.getText().toString());
        assertEquals(16, SharedPreferenceHelper.getInstance().getIntroVersion());

        view.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("IntroDialogFragment"));
    }
}

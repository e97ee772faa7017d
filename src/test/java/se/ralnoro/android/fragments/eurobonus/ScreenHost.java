package se.ralnoro.android.fragments.eurobonus;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.FragmentHost;
import se.ralnoro.android.activities.SASFragmentActivity;
import se.ralnoro.android.models.ProfileModel;

/**
 * Test host for the loyalty screens while the app's Main activity is not in the build: a
 * SASFragmentActivity with one content frame that shows each requested screen on top, the way
 * Main's FragmentHost does.
 */
public class ScreenHost extends SASFragmentActivity implements FragmentHost {
    static final int CONTENT = 0x7f0f1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(se.ralnoro.android.R.style.Theme_SAS);
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(CONTENT);
        setContentView(frame);
    }

    public void show(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(CONTENT, fragment, fragment.getScreenName2()).commitNow();
    }

    @Override
    public void showDialogFragment(DialogFragment dialog) {
        dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    public void navigateTo(String screenName, boolean addToBackStack, Bundle extras) {
    }

    @Override
    public void replaceFragment(BaseFragment fragment) {
        show(fragment);
    }

    @Override
    public void addFragment(BaseFragment fragment, boolean addToBackStack) {
        getSupportFragmentManager().beginTransaction().replace(CONTENT, fragment, fragment.getScreenName2())
                .addToBackStack(fragment.getScreenName2()).commit();
    }

    @Override
    public void setDrawerEnabled(boolean enabled) {
    }

    @Override
    public boolean canNavigateTo(String screenName) {
        return true;
    }

    @Override
    public BaseFragment getRootFragment() {
        Fragment top = getSupportFragmentManager().findFragmentById(CONTENT);
        return top instanceof BaseFragment ? (BaseFragment) top : null;
    }

    @Override
    public void setToolbarVisible(boolean visible) {
    }

    @Override
    public void onNavigationClosed() {
    }

    @Override
    public void showLoginScreen() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void updateProfile(ProfileModel profile) {
    }

    @Override
    public void setOrientationMode(int oritentationMode) {
    }
}

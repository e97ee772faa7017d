/*
 * Hosts a screen whose onCreate inflates its layout and passes UserController.init a login-flow
 * listener with three empty callbacks. Every FragmentHost method is a no-op, canNavigateTo returns
 * false for any module and getRootFragment returns null, so fragments calling back into this host
 * get no navigation, dialogs, drawer or toolbar changes.
 */
package se.ralnoro.android.bookingfeature.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.FragmentHost;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.R;
import se.ralnoro.android.models.LoginModel;
import se.ralnoro.android.models.ProfileModel;

public class InstantAppBookingActivity extends AppCompatActivity implements FragmentHost {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_app_booking);
        // Registered after setContentView; login, logout and data-change notifications sent
        // through this listener are ignored.
        UserController.init(new UserController.LoginFlowListener() {
            @Override
            public void onLoggedIn(LoginModel loginModel) {

            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onDataChanged() {

            }
        });
    }

    @Override
    public void setDrawerLockMode(int lockMode) {

    }

    @Override
    public void showDialogFragment(androidx.fragment.app.DialogFragment dialogFragment) {

    }

    @Override
    public void navigateTo(String moduleName, boolean isDeepLink, Bundle args) {

    }

    @Override
    public void replaceFragment(BaseFragment fragment) {

    }

    @Override
    public void addFragment(BaseFragment fragment, boolean addToBackstack) {

    }

    @Override
    public void setToolbarVisible(boolean visible) {

    }

    @Override
    public boolean canNavigateTo(String moduleName) {
        return false;
    }

    @Override
    public void setDrawerEnabled(boolean enabled) {

    }

    @Override
    public void updateProfile(ProfileModel profile) {

    }

    @Override
    public void showLoginScreen() {

    }

    @Override
    public void onNavigationClosed() {

    }

    /**
     * No root fragment is kept, so callers get null and must handle it.
     */
    @Override
    public BaseFragment getRootFragment() {
        return null;
    }
}

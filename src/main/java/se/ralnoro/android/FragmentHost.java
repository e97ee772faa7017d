package se.ralnoro.android;

import android.os.Bundle;

import se.ralnoro.android.models.ProfileModel;

/**
 * BaseFragment casts getActivity() to this type for every navigation call, so the fragments'
 * activity must implement it.
 */
public interface FragmentHost {
    void showDialogFragment(androidx.fragment.app.DialogFragment dialog);

    void navigateTo(String screenName, boolean addToBackStack, Bundle extras);

    void replaceFragment(BaseFragment fragment);

    void addFragment(BaseFragment fragment, boolean addToBackStack);

    void setDrawerEnabled(boolean enabled);

    boolean canNavigateTo(String screenName);

    BaseFragment getRootFragment();

    void setToolbarVisible(boolean visible);

    void onNavigationClosed();

    void showLoginScreen();

    void updateProfile(ProfileModel profile);

    /**
     * BaseFragment passes DrawerLayout.LOCK_MODE_LOCKED_CLOSED when entering fullscreen landscape
     * and LOCK_MODE_UNLOCKED when returning to portrait.
     */
    void setDrawerLockMode(int lockMode);
}

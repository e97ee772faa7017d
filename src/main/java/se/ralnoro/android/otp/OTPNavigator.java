/*
 * Calls that a child page makes on its host dialog: moving between pages, the shared progress
 * dialog, sending the entered code and setting the toolbar icon.
 */
package se.ralnoro.android.otp;

import androidx.fragment.app.Fragment;

public interface OTPNavigator {
    void showFragment(Fragment fragment, String tag);
    void navigateBack();
    void hideProgress();
    void showProgress();
    void sendVerificationCode(String code);
    void setNavigationIcon(int icon);
}

/*
 * Lets main-screen content drive its host: loading and offline messages, the check-in panel,
 * confirmation dialogs, boarding-pass button state, and page or info-state changes.
 */
package se.ralnoro.android.callbacks;

public interface MainScreenListener {

     void closeCheckin();
     void showLoadingMessage();
     void dismissLoadingMessage();
     boolean isOffline();
     void showNoConnectionMessage();
     boolean isCheckinVisible();
     void showConfirmationDialog(boolean confirmation, boolean changeFlight, boolean roundTrip, String title, String message, String positiveButton, String negativeButton);
     void checkBoardingPassButton();
     void onCheckinComplete();
     void onPageChanged(String routeName, String pageName);
     void onInfoStateChanged(String title, String state);
     void onDangerousGoodsInfoStateChanged(final String state);
}

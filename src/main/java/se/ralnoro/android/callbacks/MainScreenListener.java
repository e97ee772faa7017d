package se.ralnoro.android.callbacks;

public interface MainScreenListener {

     void showProgress();
     void hideProgress();
     void showError();
     boolean isConnected();
     void clearSearch();
     boolean isSearchVisible();
     void updateSearch(boolean travel, boolean flight, boolean customer, String name, String leg, String flightNumber, String passengerNumber);
     void resetForm();
     void onSecondaryAction();
     void onRouteSelected(String name, String route);
     void onDateRangeSelected(String name, String range);
     void showMessage(final String message);
}

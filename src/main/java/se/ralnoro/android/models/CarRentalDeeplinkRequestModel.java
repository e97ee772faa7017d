package se.ralnoro.android.models;

/**
 * Body of the car rental deeplink request: the user's currency.
 */
public class CarRentalDeeplinkRequestModel {

    private String currency;

    public CarRentalDeeplinkRequestModel(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }
}

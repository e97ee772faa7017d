package se.ralnoro.android.models;

/**
 * A request to let the API know which card we are going to pay with
 */
public class CreditCardFeesRequestModel {

    /**
     * Both values are sent as given. The setters accept any value, null included.
     */
    private String offerId;
    private String binNumber;

    public CreditCardFeesRequestModel(String offerId, String binNumber) {
        this.offerId = offerId;
        this.binNumber = binNumber;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getBinNumber() {
        return binNumber;
    }

    public void setBinNumber(String binNumber) {
        this.binNumber = binNumber;
    }
}

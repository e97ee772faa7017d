package se.ralnoro.android.models.uber;

import java.util.List;

/**
 * Response of the fare estimates request: the products with their estimates, the names of both
 * ends of the trip and the sign-up link used when the Uber app is not installed.
 */
public class UberResponseModel {

    private List<UberPriceInfoModel> estimates;
    private String originName;
    private String destinationName;
    private String signUpUrl;

    public List<UberPriceInfoModel> getEstimates() {
        return estimates;
    }

    public String getOriginName() {
        return originName;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getSignUpUrl() {
        return signUpUrl;
    }
}

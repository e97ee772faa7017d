package se.ralnoro.android.models.booking;

/**
 * Body of the secure payment call: the data the payment page posted back and the payment provider.
 */
public class PaySecureRequestModel {
    private final String postData;
    private final String psp;

    public PaySecureRequestModel(String postData, String psp) {
        this.postData = postData;
        this.psp = psp;
    }

    public String getPostData() {
        return postData;
    }

    public String getPsp() {
        return psp;
    }
}

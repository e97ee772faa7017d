/*
 * Plain holder for one ride product's estimate: name, low and high price, a price text, a time
 * estimate in seconds and a deep-link URI. The numeric fields use boxed Double and Integer, so
 * each may be null. Unboxing a null value into a double or an int throws NullPointerException, so
 * callers should check for null first. Nothing checks that the low estimate is at most the high
 * one, or that the text agrees with the numbers. The constructor sets every field, and each setter
 * replaces one value without checks.
 */
package se.ralnoro.android.models.uber;

public class UberPriceInfoModel {

    private String productName;
    private Double priceLowEstimate;
    private Double priceHighEstimate;
    /**
     * Stored as text next to the numeric low and high values and never derived from them.
     */
    private String priceEstimate;
    private Integer timeEstimateSeconds;
    private String deepLinkUri;

    public UberPriceInfoModel(String productName, Double priceLowEstimate, Double priceHighEstimate, String priceEstimate, Integer timeEstimateSeconds, String deepLinkUri) {
        this.productName = productName;
        this.priceLowEstimate = priceLowEstimate;
        this.priceHighEstimate = priceHighEstimate;
        this.priceEstimate = priceEstimate;
        this.timeEstimateSeconds = timeEstimateSeconds;
        this.deepLinkUri = deepLinkUri;
    }

    public Double getPriceLowEstimate() {
        return priceLowEstimate;
    }

    public void setPriceLowEstimate(Double priceLowEstimate) {
        this.priceLowEstimate = priceLowEstimate;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Double getPriceHighEstimate() {
        return priceHighEstimate;
    }

    public void setPriceHighEstimate(Double priceHighEstimate) {
        this.priceHighEstimate = priceHighEstimate;
    }

    public String getPriceEstimate() {
        return priceEstimate;
    }

    public void setPriceEstimate(String priceEstimate) {
        this.priceEstimate = priceEstimate;
    }

    public Integer getTimeEstimateSeconds() {
        return timeEstimateSeconds;
    }

    public void setTimeEstimateSeconds(Integer timeEstimateSeconds) {
        this.timeEstimateSeconds = timeEstimateSeconds;
    }

    public String getDeepLinkUri() {
        return deepLinkUri;
    }

    public void setDeepLinkUri(String deepLinkUri) {
        this.deepLinkUri = deepLinkUri;
    }
}

/*
 * Carries a cart id, checkout id and dcpId, set once by the constructor with no getters or
 * setters.
 */
package models;

public class ReserveProductRequestModel {
    private String cartId;
    private String checkoutId;
    private String dcpId;


    public ReserveProductRequestModel(final String cartId, final String checkoutId, final String dcpId) {
        this.cartId = cartId;
        this.checkoutId = checkoutId;
        this.dcpId = dcpId;
    }
}

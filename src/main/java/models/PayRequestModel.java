/*
 * Mutable payment request naming the card by an Integer id, which may be null, with the dcpId and
 * offer id, each set through setters.
 */
package models;

public class PayRequestModel {
    private Integer cardId;
    private String dcpId;
    private String offerId;

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public Integer getCardId() {
        return cardId;
    }

    public void setCardId(Integer cardId) {
        this.cardId = cardId;
    }

    public String getDcpId() {
        return dcpId;
    }

    public void setDcpId(String dcpId) {
        this.dcpId = dcpId;
    }
}

/*
 * Mutable holder for a payment response: the list of stored cards, a payment URL and a dcpId, each
 * with a getter and setter.
 */
package models;

import java.util.ArrayList;
import java.util.List;

public class CreditCardsResponseModel {
    private List<D360StoredCreditCardModel> storedCards;
    private String paymentUrl;
    private String dcpId;

    /**
     * Starts with an empty list, so getStoredCards is non-null unless setStoredCards is given
     * null.
     */
    public CreditCardsResponseModel() {
        storedCards = new ArrayList<>();
    }

    /**
     * Returns the field itself, so a caller's changes to the list alter this model.
     */
    public List<D360StoredCreditCardModel> getStoredCards() {
        return storedCards;
    }

    public void setStoredCards(List<D360StoredCreditCardModel> storedCards) {
        this.storedCards = storedCards;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    public String getDcpId() {
        return dcpId;
    }

    public void setDcpId(String dcpId) {
        this.dcpId = dcpId;
    }
}

/*
 * Read-only payment options response with a dcpId, a payment URL, a retry count and a list of
 * stored cards. It has only getters, so the fields are filled from outside the class.
 */
package models;

import java.util.ArrayList;

public class GetPaymentOptionsResponseModel {

    private String dcpId;
    private String paymentUrl;
    private int mayPaymentRetries;
    private ArrayList<CreditCardModel> storedCards;

    public String getDcpId() {
        return dcpId;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public int getMayPaymentRetries() {
        return mayPaymentRetries;
    }

    public ArrayList<CreditCardModel> getStoredCards() {
        return storedCards;
    }

    /**
     * Being private, this card type cannot be named outside GetPaymentOptionsResponseModel, so its
     * getters are reachable only from within this class.
     */
    private class CreditCardModel {
        private String id;
        private String nickname;
        private String number;
        private String nameOnCard;
        private String expiryDate;
        private String type;

        public String getExpiryDate() {
            return expiryDate;
        }

        public String getId() {
            return id;
        }

        public String getNameOnCard() {
            return nameOnCard;
        }

        public String getNickname() {
            return nickname;
        }

        public String getNumber() {
            return number;
        }

        public String getType() {
            return type;
        }
    }
}

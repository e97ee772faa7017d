/*
 * Holds the user's stored cards, a payment URL, the dcpId value, the card limit and the dialog for
 * reaching that limit, each with a plain getter and setter. The nested dialog model keeps a title,
 * a message and button titles; the button titles are an inner class that holds only a dismiss
 * label.
 */
package se.ralnoro.android.models;

import java.util.ArrayList;
import java.util.List;

public class CreditCardsResponseModel {

    /**
     * Starts as an empty list, so getStoredCards returns an empty list rather than null until
     * setStoredCards replaces it, and that setter accepts null.
     */
    private List<D360StoredCreditCardModel> storedCards = new ArrayList<>();
    private String paymentUrl;
    private String dcpId;
    /** Maximum number of cards the user is allowed to store */
    private int maxCards;
    /** A dialog shown to the user when they try to add more cards than they are allowed */
    private MaxCardsReachedDialogModel maxCardsReachedDialog;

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

    /**
     * Returns 0 until setMaxCards runs, since int fields default to zero.
     */
    public int getMaxCards() {
        return maxCards;
    }

    public void setMaxCards(int maxCards) {
        this.maxCards = maxCards;
    }

    public MaxCardsReachedDialogModel getMaxCardsReachedDialog() {
        return maxCardsReachedDialog;
    }

    public void setMaxCardsReachedDialog(MaxCardsReachedDialogModel maxCardsReachedDialog) {
        this.maxCardsReachedDialog = maxCardsReachedDialog;
    }

    /**
     * Models data needed to display a dialog when the user tries to add more cards than allowed
     */
    public static class MaxCardsReachedDialogModel {
        private String title;
        private String message;
        private ButtonTitles buttonTitles;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public MaxCardsReachedDialogModel.ButtonTitles getButtonTitles() {
            return buttonTitles;
        }

        public void setButtonTitles(MaxCardsReachedDialogModel.ButtonTitles buttonTitles) {
            this.buttonTitles = buttonTitles;
        }

        /**
         * ButtonTitles is a non-static inner class, so creating one in Java needs an enclosing
         * MaxCardsReachedDialogModel instance, as in dialog.new ButtonTitles().
         */
        public class ButtonTitles {
            private String dismiss;

            public String getDismiss() {
                return dismiss;
            }

            public void setDismiss(String dismiss) {
                this.dismiss = dismiss;
            }
        }
    }
}

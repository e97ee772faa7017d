/*
 * Mutable request body for editing a stored card: name on card, nickname, expiry date, currency,
 * card id and whether it becomes the default card. The constructor sets all six values together,
 * and each can be changed afterwards through its setter.
 */
package models;

public class EditCardRequestModel {
    private String nameOnCard;
    private String nickname;
    private String expiryDate;
    private String currency;
    /**
     * Boxed, so null is a possible id, and code that unboxes getId must check for it first.
     */
    private Integer id;
    /**
     * Primitive, so it always holds true or false, never null.
     */
    private boolean defaultCard;

    public EditCardRequestModel(String nameOnCard, String nickname, String expiryDate, String currency, Integer id, boolean defaultCard) {
        this.nameOnCard = nameOnCard;
        this.nickname = nickname;
        this.expiryDate = expiryDate;
        this.currency = currency;
        this.id = id;
        this.defaultCard = defaultCard;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean isDefaultCard() {
        return defaultCard;
    }

    public void setDefaultCard(final boolean defaultCard) {
        this.defaultCard = defaultCard;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
}

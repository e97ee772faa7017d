/*
 * Bundles the editable details of a saved card, together with the id that identifies the card, for
 * an edit request. The only constructor takes all six values, so every field is set at creation,
 * and the setters let single values be changed afterwards.
 */
package se.ralnoro.android.models;

public class EditCardRequestModel {
    private String nameOnCard;
    private String nickname;
    private String expiryDate;
    private String currency;
    private String id;
    private boolean defaultCard;

    /**
     * Arguments are stored as given with no checks, so nulls pass through. Five of the six
     * parameters are Strings, so the compiler cannot catch arguments passed in the wrong order; id
     * is the fifth.
     */
    public EditCardRequestModel(String nameOnCard, String nickname, String expiryDate, String currency, String id, boolean defaultCard) {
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

    public void setDefaultCard(boolean defaultCard) {
        this.defaultCard = defaultCard;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

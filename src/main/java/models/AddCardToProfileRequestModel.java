/*
 * Carries a card's dcpId, nickname and currency, set once by the constructor and exposed by no
 * getter or setter.
 */
package models;

public class AddCardToProfileRequestModel {
    private String dcpId;
    private String nickname;
    private String currency;

    public AddCardToProfileRequestModel(final String dcpId, final String nickname, final String currency) {
        this.dcpId = dcpId;
        this.nickname = nickname;
        this.currency = currency;
    }
}

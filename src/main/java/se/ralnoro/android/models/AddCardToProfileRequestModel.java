package se.ralnoro.android.models;

/**
 * A request to add a card to profile
 */
public class AddCardToProfileRequestModel {

    private String dcpId;
    private String nickname;
    private String currency;

    /**
     * The values are set only here; the class exposes no getters or setters.
     */
    public AddCardToProfileRequestModel(String dcpId, String nickname, String currency) {
        this.dcpId = dcpId;
        this.nickname = nickname;
        this.currency = currency;
    }
}

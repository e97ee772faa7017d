/*
 * Request body that carries a station code, a token and a type, with setters only. setStationCode
 * fills the field named arrivalCode.
 */
package se.ralnoro.android.models.notifications;

public class DefaultNotificationsStationRequestModel {
    private String arrivalCode;
    private String token;
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public void setStationCode(String arrivalCode) {
        this.arrivalCode = arrivalCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

}

/*
 * Carries one connection secret, set only by the constructor; there are no accessors.
 */
package se.ralnoro.android.models.connection;

public class AcceptConnectionModel {
    private String connectionSecret;


    public AcceptConnectionModel(String connectionSecret) {
        this.connectionSecret = connectionSecret;
    }
}

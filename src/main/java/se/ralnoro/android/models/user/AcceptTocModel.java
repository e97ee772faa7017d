/*
 * Holds one int version, fixed at construction, with no getter or setter.
 */
package se.ralnoro.android.models.user;

public class AcceptTocModel {
    private int version;

    public AcceptTocModel(int version) {
        this.version = version;
    }
}

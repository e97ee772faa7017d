/*
 * Carries user ids given as varargs; a call with no arguments stores an empty array.
 */
package se.ralnoro.android.models.connection;

public class DeleteConnectionsModel {

    private Integer[] mgwIds;

    public DeleteConnectionsModel(Integer... mgwIds) {
        this.mgwIds = mgwIds;
    }
}

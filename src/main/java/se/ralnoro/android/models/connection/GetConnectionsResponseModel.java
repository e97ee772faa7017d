/*
 * Response with the connection list and an optional pending incoming connection, plus lookup of
 * one connection by user id.
 */
package se.ralnoro.android.models.connection;

import java.util.List;

/**
 * Response model holding the connections
 */
public class GetConnectionsResponseModel {

    private PendingConnectionModel deeplinkPendingIncoming;
    private List<ConnectionModel> connections;

    public List<ConnectionModel> getConnections() {
        return connections;
    }

    public PendingConnectionModel getDeepLinkPendingIncoming() {
        return deeplinkPendingIncoming;
    }

    public ConnectionModel getConnection(int mgwId) {
        // Returns the first connection whose id matches, or null if none does; a null list throws
        // NullPointerException.
        for (ConnectionModel connection : connections) {
            if (connection.getMgwUserId() == mgwId) {
                return connection;
            }
        }
        return null;
    }
}

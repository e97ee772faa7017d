/*
 * Holds the user's connections in a map keyed by user id, seeded from a shared-preferences cache,
 * and wraps each connections network call in a request object that is started immediately and
 * returned so the caller can keep it. Fetching the full list merges the server result into the map
 * and writes the map back to the cache; fetching one connection stores it the same way. A pending
 * incoming deep-link connection from the list response is kept in memory and announced with a
 * local broadcast. The other request methods only start their calls and pass their callbacks
 * through, leaving the map untouched.
 */
package se.ralnoro.android.boardingpass2;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import se.ralnoro.android.SASApplication;
import se.ralnoro.android.callbacks.GenericCallback;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.connection.AcceptPersonalInformationRequestModel;
import se.ralnoro.android.models.connection.ConnectionModel;
import se.ralnoro.android.models.connection.DeclinePersonalInformationRequestModel;
import se.ralnoro.android.models.connection.DeleteConnectionsModel;
import se.ralnoro.android.models.connection.GetConnectionsResponseModel;
import se.ralnoro.android.models.connection.PendingConnectionModel;
import se.ralnoro.android.models.connection.RequestPersonalInformationModel;
import se.ralnoro.android.models.connection.ToggleSharedConnectionModel;
import se.ralnoro.android.network.connections.AcceptConnectionRequest;
import se.ralnoro.android.network.connections.AcceptPersonalInformationRequest;
import se.ralnoro.android.network.connections.DeclinePersonalInformationRequest;
import se.ralnoro.android.network.connections.DeleteConnectionsRequest;
import se.ralnoro.android.network.connections.GetConnectionLinkRequest;
import se.ralnoro.android.network.connections.GetConnectionRequest;
import se.ralnoro.android.network.connections.GetConnectionsRequest;
import se.ralnoro.android.network.connections.RequestPersonalInformationRequest;
import se.ralnoro.android.network.connections.ToggleSharedConnectionRequest;

public class ConnectionsController {
    private static ConnectionsController instance;

    /**
     * Only replaced when a list response carries a pending item; otherwise the earlier value
     * stays.
     */
    private PendingConnectionModel pendingDeepLink;
    /**
     * Keyed by getMgwUserId(); each change made here is followed by setMyFriendsCache so the cache
     * tracks the map.
     */
    private HashMap<Integer, ConnectionModel> connections;


    public static ConnectionsController getInstance() {
        if (instance == null) {
            instance = new ConnectionsController();
        }

        return instance;
    }

    public interface ConnectionsListener {
        void onConnectionsLoaded(List<ConnectionModel> connections);
        void onConnectionsError(boolean invalidSession);
    }


    public ConnectionsController() {
        // Every method dereferences this map directly, so the cache must yield a non-null map.
        connections = SharedPreferenceHelper.getInstance().getMyFriendsCache();
    }

    /**
     * With useCache the listener is called synchronously with the cached list before the request
     * starts, and again with the merged list on success, so it can fire twice; on failure only
     * onConnectionsError runs.
     */
    public GetConnectionsRequest loadConnections(String language, boolean useCache, ConnectionsListener listener) {

        if (useCache) {
            listener.onConnectionsLoaded(getConnectionList());
        }

        GetConnectionsRequest request = new GetConnectionsRequest(language, new GetConnectionsRequest.ConnectionsCallback() {
            @Override
            public void onSuccess(GetConnectionsResponseModel model) {
                mergeConnections(model.getConnections());

                // The field is set before the broadcast is sent, so a receiver calling
                // getPendingDeepLink() sees the new value.
                if (model.getDeepLinkPendingIncoming() != null) {
                    pendingDeepLink = model.getDeepLinkPendingIncoming();
                    LocalBroadcastManager.getInstance(SASApplication.getInstance()).sendBroadcast(new Intent("EVENT_CONNECTIONS_PENDING_CONNECTION_RESPONSE"));
                }

                // Reported after merging and persisting, so the list already reflects additions
                // and removals.
                listener.onConnectionsLoaded(getConnectionList());
            }

            @Override
            public void onFailure(boolean sessionInvalid) {
                listener.onConnectionsError(sessionInvalid);
            }
        });

        request.load();
        return request;
    }

        /**
         * Wraps the caller's callback so the fetched connection is put into the map and cache
         * before the caller hears of it; network errors pass straight through.
         */
        public GetConnectionRequest loadConnectionDetails(int userId, GetConnectionRequest.ConnectionCallback callback) {
        GetConnectionRequest request = new GetConnectionRequest(userId, new GetConnectionRequest.ConnectionCallback() {
            @Override
            public void onSuccess(ConnectionModel connectionModel) {
                saveConnection(connectionModel);

                callback.onSuccess(connectionModel);
            }

            @Override
            public void onNetworkError(NetworkErrorModel networkError, boolean sessionIsValid) {
                callback.onNetworkError(networkError, sessionIsValid);
            }
        });

        request.load();
        return request;
    }

    /**
     * This and the following request methods start their call without touching the map, so
     * server-side changes they cause reach the map only through a later loadConnections,
     * loadConnectionDetails or removeConnection.
     */
    public GetConnectionLinkRequest loadPendingNames(GenericCallback<String> callback) {
        GetConnectionLinkRequest request = new GetConnectionLinkRequest(callback);
        request.load();
        return request;
    }

    public AcceptConnectionRequest loadConnectionByName(String name, GenericCallback<ConnectionModel> callback) {
        AcceptConnectionRequest request = new AcceptConnectionRequest(name, callback);
        request.load();
        return request;
    }

    public RequestPersonalInformationRequest requestPersonalInformation(RequestPersonalInformationModel model, RequestPersonalInformationRequest.RequestPersonalInformationCallback callback) {
        RequestPersonalInformationRequest request = new RequestPersonalInformationRequest(model, callback);
        request.load();
        return request;

    }

    public AcceptPersonalInformationRequest acceptPersonalInformationRequest(AcceptPersonalInformationRequestModel model, GenericCallback<Integer> callback) {
        AcceptPersonalInformationRequest request = new AcceptPersonalInformationRequest(model, callback);
        request.load();
        return request;
    }

    public DeclinePersonalInformationRequest declinePersonalInformationRequest(DeclinePersonalInformationRequestModel model, GenericCallback<Integer> callback) {
        DeclinePersonalInformationRequest request = new DeclinePersonalInformationRequest(model, callback);
        request.load();
        return request;
    }

    /**
     * The varargs ids are wrapped in one DeleteConnectionsModel; the map is not changed here.
     */
    public DeleteConnectionsRequest deleteConnections(GenericCallback<Integer> callback, Integer... connectionsIds) {
        DeleteConnectionsRequest request = new DeleteConnectionsRequest(new DeleteConnectionsModel(connectionsIds), callback);
        request.load();
        return request;
    }

    public ToggleSharedConnectionRequest toggleSharedConnection(ToggleSharedConnectionModel model, GenericCallback<Integer> callback) {
        ToggleSharedConnectionRequest request = new ToggleSharedConnectionRequest(model, callback);
        request.load();
        return request;
    }

    /**
     * A fetched entry overwrites name and details on the cached object, keeping its other fields,
     * or is added as is when its id is new.
     */
    private void mergeConnections(List<ConnectionModel> fetchedConnections) {
        for (ConnectionModel connection : fetchedConnections) {
            int id = connection.getMgwUserId();

            if (connections.containsKey(id)) {
                ConnectionModel existingConnection = connections.get(id);

                existingConnection.setFirstName(connection.getFirstName());
                existingConnection.setLastName(connection.getLastName());
                existingConnection.setConnectionDetails(connection.getConnectionDetails());
                connections.put(id, existingConnection);
            } else {
                connections.put(id, connection);
            }
        }

        // The stale scan runs only when the counts differ after merging. Example: cached ids
        // {1,2,3} and fetched [1,2] leave three map entries against two fetched, so 3 is found
        // missing and removed. Membership is tested with fetchedConnections.contains, which uses
        // ConnectionModel.equals.
        if (fetchedConnections.size() != connections.size()) {
            // Ids are collected first and removed afterwards, because removing from the HashMap
            // while iterating its values() would throw ConcurrentModificationException.
            ArrayList<Integer> connectionsToRemove = new ArrayList<>();
            for (ConnectionModel connection : connections.values()) {
                if (!fetchedConnections.contains(connection)) {
                    connectionsToRemove.add(connection.getMgwUserId());
                }
            }

            for (Integer id : connectionsToRemove) {
                connections.remove(id);
            }
        }

        SharedPreferenceHelper.getInstance().setMyFriendsCache(connections);
    }

    private void saveConnection(ConnectionModel connection) {
        connections.put(connection.getMgwUserId(), connection);
        SharedPreferenceHelper.getInstance().setMyFriendsCache(connections);
    }

    /**
     * Returns a new list on each call, in HashMap iteration order, so adding or removing entries
     * in it does not change the map.
     */
    public List<ConnectionModel> getConnectionList() {
        return new ArrayList<>(connections.values());
    }

    public ConnectionModel getConnection(int id) {
        return connections.get(id);
    }

    /**
     * Local removal only, persisted at once; it sends no request.
     */
    public void removeConnection(int id) {
        connections.remove(id);
        SharedPreferenceHelper.getInstance().setMyFriendsCache(connections);
    }

    public int getConnectionCount() {
        return connections.size();
    }

    public PendingConnectionModel getPendingDeepLink() {
        return pendingDeepLink;
    }


}

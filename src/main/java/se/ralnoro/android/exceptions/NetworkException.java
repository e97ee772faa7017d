/*
 * An IOException that carries a NetworkErrorModel, passed in at construction and read back through
 * getNetworkErrorModel; it sets no message or cause.
 */
package se.ralnoro.android.exceptions;

import java.io.IOException;

import se.ralnoro.android.models.NetworkErrorModel;

public class NetworkException extends IOException {
    private NetworkErrorModel networkErrorModel;

    public NetworkException(NetworkErrorModel networkErrorModel) {
        super();
        this.networkErrorModel = networkErrorModel;
    }

    public NetworkErrorModel getNetworkErrorModel() {
        return networkErrorModel;
    }
}

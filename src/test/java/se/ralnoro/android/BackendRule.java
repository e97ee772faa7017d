package se.ralnoro.android;

import org.junit.rules.ExternalResource;

import backend.BackendServer;
import se.ralnoro.android.net.requests.RequestBuilder;

/** Test rule: the backend replacement on a free port for each test, with the request layer's setting pointed at it. */
public final class BackendRule extends ExternalResource {
    private BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = BackendServer.start(0);
        RequestBuilder.backendUrl = server.getUrl();
    }

    @Override
    protected void after() {
        RequestBuilder.backendUrl = null;
        server.stop();
    }

    public String getUrl() {
        return server.getUrl();
    }
}

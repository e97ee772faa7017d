package se.ralnoro.android.net.requests;

import java.util.HashMap;

/**
 * Mutable request description read by the network tasks. Every setter returns this for chaining,
 * except addHeader.
 */
public class RequestBuilder {

    /**
     * The one setting that points the app at another backend: when set (system property
     * backend.url, e.g. http://127.0.0.1:8080), requests to the placeholder hosts go to this
     * address, keeping their path and query. Unset, URLs are used as written.
     */
    public static volatile String backendUrl = System.getProperty("backend.url");

    private static final String[] BACKEND_HOSTS = {"mgw.airline.example", "api.airline.example",
            "gateway.airline.example", "sales.airline.example", "api.example", "mgw.carrier.example",
            "content.example"};

    /**
     * Gives the URL a request really goes to: url itself, or, with backendUrl set and url on one
     * of the placeholder hosts, the same path and query on backendUrl.
     */
    public static String resolveUrl(String url) {
        String backend = backendUrl;
        if (backend == null || backend.length() == 0 || url == null) {
            return url;
        }
        for (String host : BACKEND_HOSTS) {
            for (String scheme : new String[]{"https://", "http://"}) {
                String prefix = scheme + host;
                if (url.startsWith(prefix) && (url.length() == prefix.length()
                        || "/?:".indexOf(url.charAt(prefix.length())) >= 0)) {
                    String rest = url.substring(prefix.length());
                    // Drops a port written after the host
                    if (rest.startsWith(":")) {
                        int slash = rest.indexOf('/');
                        rest = slash < 0 ? "" : rest.substring(slash);
                    }
                    return (backend.endsWith("/") ? backend.substring(0, backend.length() - 1) : backend) + rest;
                }
            }
        }
        return url;
    }

    private String url;
    private String method = "GET";
    /**
     * Both timeouts default to 1000 * 60 = 60000. SubscribePushTask lowers both to 2500.
     */
    private int connectTimeout = 1000 * 60;
    private int readTimeout = 1000 * 60;
    /**
     * There is no setter, so this is always false.
     */
    private boolean followRedirects;
    private String tag;

    private HashMap<String, String> headers = new HashMap<>();
    private Object body;
    /**
     * Null until setParams or addParam is called, so getParams can return null.
     */
    private HashMap<String, String> params;

    public RequestBuilder(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the live map, so changes made through it alter this request.
     */
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public Object getBody() {
        return body;
    }

    public RequestBuilder setMethod(String method) {
        this.method = method;
        return this;
    }

    /**
     * Replaces the whole map and drops anything added with addParam before. Later addParam calls
     * write into the caller's map.
     */
    public RequestBuilder setParams(HashMap<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestBuilder addParam(String key, String value) {
        if (params == null) {
            params = new HashMap<>();
        }

        params.put(key, value);
        return this;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public RequestBuilder setBody(Object body) {
        this.body = body;
        return this;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public RequestBuilder setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public RequestBuilder setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    /**
     * Returns void, so a chain cannot continue past this call.
     */
    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public RequestBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return tag;
    }
}

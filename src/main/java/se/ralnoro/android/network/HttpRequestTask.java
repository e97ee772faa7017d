package se.ralnoro.android.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * Base of the app's JSON requests. A subclass fills {@link #request} in its constructor and starts
 * it in {@link #load()} with addDefaultHeaders(callback) (adds the session headers) or send(callback)
 * (headers as built). The call runs on a worker thread and the callback runs on the main looper:
 * a 2xx status goes to onResponse/onSuccess, any other status to the error-response methods, and
 * a failed connection to the network-error methods.
 */
public abstract class HttpRequestTask {

    private static final String TAG = "HttpRequestTask";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected RequestBuilder request;
    protected Gson gson = new Gson();

    private volatile boolean running;
    private volatile boolean cancelled;
    private volatile Call call;

    /**
     * Starts the request. Subclasses without their own response handling send it with the default
     * headers and ignore the answer.
     */
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
        });
    }

    /**
     * Off the main thread, runs the request with the default headers and returns its response.
     * On the main thread, where a blocking call is not allowed, it starts {@link #load()} and
     * returns null; the subclass's callback gets the result.
     */
    public ResponseModel execute() throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            load();
            return null;
        }
        putDefaultHeaders();
        running = true;
        try {
            return perform();
        } finally {
            running = false;
        }
    }

    public void addDefaultHeaders(HttpResponseCallback callback) {
        send(callback);
    }

    // With the session header too: the lounge and ground-transport requests that need the member's
    // session call send directly
    public void send(final HttpResponseCallback callback) {
        putDefaultHeaders();
        cancelled = false;
        running = true;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ResponseModel response = null;
                IOException error = null;
                try {
                    response = perform();
                } catch (IOException e) {
                    error = e;
                }
                final ResponseModel result = response;
                final IOException failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        running = false;
                        if (cancelled || callback == null) {
                            return;
                        }
                        if (failure != null) {
                            Log.w(TAG, "Request failed: " + request.getUrl(), failure);
                            callback.onFailure(failure);
                        } else if (result.getHttpStatusCode() >= 200 && result.getHttpStatusCode() < 300) {
                            callback.onResponse(result);
                        } else {
                            callback.onErrorResponse(result);
                        }
                    }
                });
            }
        });
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Stops the call; its callback is not called any more.
     */
    public void cancel() {
        cancelled = true;
        running = false;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    private void putDefaultHeaders() {
        String authHeader = sessionHeader();
        if (authHeader != null && authHeader.length() > 0) {
            request.addHeader("Authorization", authHeader);
        }
        request.addHeader("Accept", "application/json");
    }

    // The session header stored at login (AppPreferences.setMgwAuthHeader); null before the
    // application has started, as the preferences need its context
    public static String sessionHeader() {
        return SASApplication.getInstance() == null ? null : AppPreferences.getMgwAuthHeader();
    }

    // Runs the request on the calling thread
    private ResponseModel perform() throws IOException {
        HttpUrl url = HttpUrl.parse(RequestBuilder.resolveUrl(request.getUrl()));
        if (url == null) {
            throw new IOException("Bad url: " + request.getUrl());
        }
        if (request.getParams() != null) {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (Map.Entry<String, String> param : request.getParams().entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
            url = urlBuilder.build();
        }

        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        String method = request.getMethod() == null ? "GET" : request.getMethod().toUpperCase();
        RequestBody body = null;
        if (request.getBody() instanceof String) {
            // Already JSON, made by the caller
            body = RequestBody.create(JSON, (String) request.getBody());
        } else if (request.getBody() != null) {
            body = RequestBody.create(JSON, gson.toJson(request.getBody()));
        } else if (method.equals("POST") || method.equals("PUT") || method.equals("PATCH")) {
            body = RequestBody.create(JSON, "");
        }
        builder.method(method, method.equals("GET") || method.equals("HEAD") ? null : body);

        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(request.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(request.getReadTimeout(), TimeUnit.MILLISECONDS)
                .followRedirects(request.isFollowRedirects())
                .build();
        call = client.newCall(builder.build());
        try (Response response = call.execute()) {
            String text = response.body() != null ? response.body().string() : "";
            return new ResponseModel(parseJson(text), response.headers(), response.code());
        }
    }

    // An empty body reads as JSON null, a body that is not JSON as a string
    static JsonElement parseJson(String text) {
        if (text == null || text.trim().length() == 0) {
            return JsonNull.INSTANCE;
        }
        try {
            return new JsonParser().parse(text);
        } catch (JsonParseException e) {
            return new JsonPrimitive(text);
        }
    }

    /** The error body mapped to NetworkErrorModel, or null where it does not map (not JSON, not an object). */
    public static NetworkErrorModel errorModel(ResponseModel response) {
        try {
            return new Gson().fromJson(response.getResponseJson(), NetworkErrorModel.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Result callback. Every method can be overridden; each one not overridden passes the call on:
     * onResponse → onSuccess; onErrorResponse → onServerError → onError → onFailure(ResponseModel);
     * onFailure(IOException) → onNetworkError → onException.
     */
    public static abstract class HttpResponseCallback {

        /** Any 2xx response. */
        public void onResponse(ResponseModel response) {
            onSuccess(response);
        }

        public void onSuccess(ResponseModel response) {
        }

        /** A response with a status other than 2xx. */
        public void onErrorResponse(ResponseModel response) {
            onServerError(response);
        }

        public void onServerError(ResponseModel response) {
            onError(response);
        }

        public void onError(ResponseModel response) {
            onFailure(response);
        }

        public void onFailure(ResponseModel response) {
        }

        /** No response came (connection refused, time-out, ...). */
        public void onFailure(IOException error) {
            onNetworkError(error);
        }

        public void onNetworkError(IOException error) {
            onException(error);
        }

        public void onException(IOException error) {
        }
    }
}

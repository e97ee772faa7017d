package se.ralnoro.android.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * Base of the form requests to the sales gateway. execute() calls onRequestStart on the calling
 * thread, where the subclass sets the URL and the parameters (or cancels); the parameters are then
 * posted as a form on a worker thread, and onRequestFinished runs on the main looper, where the
 * subclass reads isSuccess, getJsonResponse or getErrorResponse.
 */
public abstract class ApiRequestTask {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private String url;
    private HashMap<String, String> params;

    private volatile boolean running;
    private volatile boolean cancelled;
    private volatile Call call;

    private int httpStatusCode;
    private JsonElement jsonResponse;
    private boolean noResponse;

    protected abstract void onRequestStart();

    protected abstract void onRequestFinished();

    public void execute() {
        cancelled = false;
        httpStatusCode = 0;
        jsonResponse = null;
        noResponse = false;
        onRequestStart();
        if (cancelled) {
            return;
        }
        running = true;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                perform();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        running = false;
                        if (!cancelled) {
                            onRequestFinished();
                        }
                    }
                });
            }
        });
    }

    // Posts the parameters as a form and keeps the answer
    private void perform() {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    form.add(param.getKey(), param.getValue());
                }
            }
        }
        try {
            Request request = new Request.Builder()
                    .url(RequestBuilder.resolveUrl(url))
                    .header("Accept", "application/json")
                    .post(form.build())
                    .build();
            call = CLIENT.newCall(request);
            try (Response response = call.execute()) {
                httpStatusCode = response.code();
                jsonResponse = HttpRequestTask.parseJson(response.body() != null ? response.body().string() : "");
            }
        } catch (IOException | IllegalArgumentException e) {
            noResponse = true;
            logException(e);
        }
    }

    protected void setUrl(String url) {
        this.url = url;
    }

    protected void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public void cancel() {
        cancelled = true;
        running = false;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    public void abort() {
        cancel();
    }

    public boolean isExecuting() {
        return running;
    }

    /**
     * A 2xx answer with a JSON object body.
     */
    public boolean isSuccess() {
        return !noResponse && httpStatusCode >= 200 && httpStatusCode < 300
                && jsonResponse != null && jsonResponse.isJsonObject();
    }

    /**
     * True when no answer came at all (no connection, time-out).
     */
    public boolean hasNoResponse() {
        return noResponse;
    }

    public JsonElement getJsonResponse() {
        return jsonResponse;
    }

    /**
     * The body of an unsuccessful answer as a JSON object, or null.
     */
    public JsonObject getErrorResponse() {
        if (isSuccess() || jsonResponse == null || !jsonResponse.isJsonObject()) {
            return null;
        }
        return jsonResponse.getAsJsonObject();
    }

    /**
     * The error code of the answer's "error" object when it has one, else the HTTP status (0 when
     * no answer came).
     */
    public int getApiStatusCode() {
        JsonObject error = getErrorResponse();
        if (error != null && error.has("error") && error.get("error").isJsonObject()) {
            JsonElement code = error.getAsJsonObject("error").get("code");
            if (code != null && code.isJsonPrimitive() && code.getAsJsonPrimitive().isNumber()) {
                return code.getAsInt();
            }
        }
        return httpStatusCode;
    }

    protected void logException(Exception e) {
        Log.e(getClass().getSimpleName(), "Request failed", e);
    }
}

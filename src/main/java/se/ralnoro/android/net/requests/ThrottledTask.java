/*
 * Serves as the base for tasks that build their request in prepareRequest and report the result in
 * handleResponse, each of which returns an id. At start the request is prepared, and if the id is
 * throttled, the request is cancelled and handleResponse(true) is called. When the request
 * finishes, handleResponse(false) is called, and on success the current time is stored under the
 * id. The time map is static, so all subclasses share it and are keyed by id alone.
 */
package se.ralnoro.android.net.requests;

import java.util.HashMap;

import se.ralnoro.android.network.ApiRequestTask;

public abstract class  ThrottledTask extends ApiRequestTask {

    public static long lastCallTime = 0;
    private static HashMap<String, Long> lastRequestTimes = new HashMap<>();

    @Override
    protected void onRequestStart() {
        // prepareRequest runs on every start, even one that is then cancelled, so it must be free
        // of side effects beyond setting the request up.
        String taskId = prepareRequest();

        if (taskId != null && isThrottled(taskId)) {
            cancel();
            // The id returned on a cancelled run is ignored, so a cancelled run never updates the
            // stored time.
            handleResponse(true);
        }
    }

    @Override
    protected void onRequestFinished() {
        String taskId = handleResponse(false);

        // A time is stored only for a successful request with a non-null id; failures leave the
        // previous time in place.
        if (isSuccess() && taskId != null) {
            lastRequestTimes.put(taskId, System.currentTimeMillis());
        }
    }

    // True once more than ten minutes have passed since the last successful request for this id
    private boolean isThrottled(String taskId) {
        // An id with no stored time counts as 0, so an id that has never succeeded is never
        // throttled.
        long lastRequestTime = lastRequestTimes.get(taskId) != null
                ? lastRequestTimes.get(taskId) : 0;

        // With a last success at time t, the limit is t + 600000 ms; a check at t + 600001 returns
        // true, and a check at t + 599999 returns false.
        return lastRequestTime > 0 && System.currentTimeMillis() > (lastRequestTime + 10 * 60 * 1000);
    }


    public abstract String handleResponse(boolean wasCancelled);
    public abstract String prepareRequest();
}

/*
 * Replacement of Firebase JobDispatcher (not served): a scheduled job is started, at the start of
 * its execution window, as the app's own JobService (registered in the manifest) with the job in
 * the intent; the service runs it and reschedules it by its retry strategy when it asks for a
 * retry.
 */
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class FirebaseJobDispatcher {
    public static final int SCHEDULE_RESULT_SUCCESS = 0;

    static final String EXTRA_TAG = "jobdispatcher.tag";
    static final String EXTRA_EXTRAS = "jobdispatcher.extras";
    static final String EXTRA_RETRY = "jobdispatcher.retry";
    static final String EXTRA_POLICY = "jobdispatcher.policy";

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public int schedule(Job job) {
        Trigger.JobTrigger window = job.getExecutionWindow();
        start(driver.getContext(), job.getService(), job.getTag(), job.getExtras(), 0,
                job.getRetryStrategy() == RetryStrategy.DEFAULT_LINEAR ? RetryStrategy.RETRY_POLICY_LINEAR : RetryStrategy.RETRY_POLICY_EXPONENTIAL,
                window.getWindowStart() * 1000L);
        return SCHEDULE_RESULT_SUCCESS;
    }

    public void mustSchedule(Job job) {
        schedule(job);
    }

    static void start(final Context context, String service, String tag, android.os.Bundle extras, int retry, int policy, long delayMs) {
        final Intent intent = new Intent().setClassName(context, service)
                .putExtra(EXTRA_TAG, tag)
                .putExtra(EXTRA_EXTRAS, extras)
                .putExtra(EXTRA_RETRY, retry)
                .putExtra(EXTRA_POLICY, policy);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                context.startService(intent);
            }
        }, delayMs);
    }
}

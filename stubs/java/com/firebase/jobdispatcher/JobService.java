/*
 * Replacement of Firebase JobDispatcher's JobService: started by FirebaseJobDispatcher with one
 * job in the intent; onStartJob runs it, and jobFinished(job, true) reschedules it after the
 * retry strategy's back-off.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class JobService extends Service {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL_RETRY = 1;
    public static final int RESULT_FAIL_NORETRY = 2;

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getStringExtra(FirebaseJobDispatcher.EXTRA_TAG) == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        StartedJob job = new StartedJob(intent, startId);
        if (!onStartJob(job)) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        StartedJob started = (StartedJob) job;
        if (needsReschedule) {
            RetryStrategy strategy = started.getRetryStrategy();
            FirebaseJobDispatcher.start(getApplicationContext(), getClass().getName(), started.getTag(), started.getExtras(),
                    started.retry + 1, strategy.getPolicy(), strategy.getBackoffSeconds(started.retry) * 1000L);
        }
        stopSelf(started.startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields null here, so jobs arrive only as started-service intents, while Firebase
        // JobDispatcher's JobService returns a binder for its backend.
        return null;
    }

    private final class StartedJob implements JobParameters {
        private final String tag;
        private final Bundle extras;
        private final int retry;
        private final int policy;
        private final int startId;

        StartedJob(Intent intent, int startId) {
            tag = intent.getStringExtra(FirebaseJobDispatcher.EXTRA_TAG);
            Bundle b = intent.getBundleExtra(FirebaseJobDispatcher.EXTRA_EXTRAS);
            extras = b != null ? b : new Bundle();
            retry = intent.getIntExtra(FirebaseJobDispatcher.EXTRA_RETRY, 0);
            policy = intent.getIntExtra(FirebaseJobDispatcher.EXTRA_POLICY, RetryStrategy.RETRY_POLICY_EXPONENTIAL);
            this.startId = startId;
        }

        @Override
        public String getTag() {
            return tag;
        }

        @Override
        public String getService() {
            return JobService.this.getClass().getName();
        }

        @Override
        public Bundle getExtras() {
            return extras;
        }

        /**
         * The intent carries no constraints, lifetime or recurrence, so these four getters give
         * fixed values whatever the job was built with, unlike Firebase JobDispatcher.
         */
        @Override
        public int[] getConstraints() {
            return new int[0];
        }

        @Override
        public int getLifetime() {
            return Lifetime.FOREVER;
        }

        @Override
        public boolean isRecurring() {
            return false;
        }

        @Override
        public boolean shouldReplaceCurrent() {
            return false;
        }


        @Override
        public RetryStrategy getRetryStrategy() {
            return policy == RetryStrategy.RETRY_POLICY_LINEAR ? RetryStrategy.DEFAULT_LINEAR : RetryStrategy.DEFAULT_EXPONENTIAL;
        }
    }
}

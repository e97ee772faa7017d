/*
 * Replacement of Firebase JobDispatcher's SimpleJobService: onRunJob runs on a background thread;
 * RESULT_FAIL_RETRY reschedules the job.
 */
package com.firebase.jobdispatcher;

import android.os.AsyncTask;

public abstract class SimpleJobService extends JobService {

    public abstract int onRunJob(JobParameters job);

    @Override
    public boolean onStartJob(final JobParameters job) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final int result = onRunJob(job);
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        jobFinished(job, result == RESULT_FAIL_RETRY);
                    }
                });
            }
        });
        return true;
    }

    /**
     * Does not interrupt onRunJob, unlike Firebase JobDispatcher's SimpleJobService, which cancels
     * the running task.
     */
    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}

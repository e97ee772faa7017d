/*
 * Replacement of Firebase JobDispatcher's job description as seen by the job service.
 */
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {
    String getTag();

    String getService();

    Bundle getExtras();

    int[] getConstraints();

    int getLifetime();

    boolean isRecurring();

    boolean shouldReplaceCurrent();


    RetryStrategy getRetryStrategy();

}

/*
 * Replacement of Firebase JobDispatcher (not served): the backend that runs scheduled jobs.
 */
package com.firebase.jobdispatcher;

import android.content.Context;

public interface Driver {
    Context getContext();
}

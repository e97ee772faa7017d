package com.firebase.jobdispatcher;

import android.content.Context;

/**
 * Replacement of Firebase JobDispatcher (not served): the backend that runs scheduled jobs.
 */
public interface Driver {
    Context getContext();
}

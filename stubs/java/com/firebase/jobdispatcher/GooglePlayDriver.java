/*
 * Replacement of Firebase JobDispatcher's Play-services driver: jobs are started as the app's own
 * service (see FirebaseJobDispatcher), without Play services.
 */
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver implements Driver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public Context getContext() {
        return context;
    }
}

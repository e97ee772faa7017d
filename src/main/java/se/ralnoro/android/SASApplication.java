/*
 * Application that keeps a static reference to itself for global access and initializes
 * ThreeTenABP time-zone data and Firebase at startup.
 */
package se.ralnoro.android;

import android.app.Application;
import android.content.Context;

public class SASApplication extends Application {
    private static SASApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance stays null until this line runs; getInstance() and getAppContext() depend on
        // it.
        instance = this;

        com.jakewharton.threetenabp.AndroidThreeTen.init(this);

        com.google.firebase.FirebaseApp.initializeApp(this);
    }

    public static SASApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return getInstance().getApplicationContext();
    }
}

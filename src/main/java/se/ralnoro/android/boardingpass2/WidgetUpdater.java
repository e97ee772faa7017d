/*
 * Asks the app widget provider to reload, either at once by broadcast or later through an alarm,
 * using the application context captured by the lazily created singleton. Both paths send the same
 * explicit intent with action RELOAD.
 */
package se.ralnoro.android.boardingpass2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import se.ralnoro.android.SASApplication;
import se.ralnoro.android.appwidget.SASAppWidgetProvider;

public class WidgetUpdater {
    private static WidgetUpdater instance;

    private Context context;

    public static WidgetUpdater getInstance() {
        if (instance == null) {
            synchronized (WidgetUpdater.class) {
                if (instance == null) {
                    instance = new WidgetUpdater(SASApplication.getInstance());
                }
            }
        }
        return instance;
    }

    private WidgetUpdater(Context context) {
        this.context = context;
    }

    public void sendReload() {
        Intent intent = new Intent(context, SASAppWidgetProvider.class);
        intent.setAction("RELOAD");

        context.sendBroadcast(intent);
    }

    public void scheduleReload(long time) {
        //Schedule execution
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, SASAppWidgetProvider.class);
        intent.setAction("RELOAD");

        // Request code 0 and an identical intent make every call resolve to the same
        // PendingIntent, so AlarmManager.set replaces any earlier scheduled reload instead of
        // adding another; time is wall-clock milliseconds.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        mgr.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }
}

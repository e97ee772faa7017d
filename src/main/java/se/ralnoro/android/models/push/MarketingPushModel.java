package se.ralnoro.android.models.push;

import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * Builds nothing. The builder keeps whatever it already had.
 */
public class MarketingPushModel extends PushModel {
    @Override
    public void buildNotification(Context c, NotificationCompat.Builder builder) {
        // No notification is built for this push.
    }
}

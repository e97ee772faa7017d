package se.ralnoro.android.models.push;

import android.content.Context;

import androidx.core.app.g;

/**
 * Builds nothing. The builder keeps whatever it already had.
 */
public class MarketingPushModel extends PushModel {
    @Override
    public void buildNotification(Context c, g.d_2 builder) {
        // No notification is built for this push.
    }
}

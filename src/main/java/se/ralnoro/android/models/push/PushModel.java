/*
 * Base for push payloads that holds a title and a message. Each subclass writes its content into a
 * builder the caller supplies through buildNotification.
 */
package se.ralnoro.android.models.push;

import android.content.Context;

import androidx.core.app.NotificationCompat;

public abstract class PushModel {

    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public abstract void buildNotification(Context c, NotificationCompat.Builder builder);

}

/*
 * Widget RemoteViews for the logged-out state, where the only wired control is the log-in button,
 * which opens Main with the flysas login link.
 */
package se.ralnoro.android.views.saswidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;

public class LoggedOutWidgetView extends RemoteViews {

    public LoggedOutWidgetView(Context context) {
        super(context.getPackageName(), R.layout.logged_out_widget_view_layout);

        Intent intent = new Intent(context, Main.class);
        intent.setData(Uri.parse(String.format("flysas://%s", "login")));
        // Request code 0 and no flags. The link data alone distinguishes this PendingIntent from
        // the other widgets' ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        setOnClickPendingIntent(R.id.log_in_button, pendingIntent);
    }

}

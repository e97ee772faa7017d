/*
 * Gives the widget's booking list a BookingRemoteViewsFactory built on the application context.
 */
package se.ralnoro.android.appwidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class BookingListWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new BookingRemoteViewsFactory(this.getApplicationContext(), intent);
    }
}

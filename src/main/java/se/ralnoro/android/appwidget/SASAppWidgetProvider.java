/*
 * Drives the home-screen widget by rebuilding each instance's content. The first view that applies
 * is shown: a boarding pass for the next pass, then a booking view with a leg list when the next
 * booking has a next leg. After those come a EuroBonus view when the profile has a number, then a
 * travel pass view, and last a logged-out view. onReceive also handles custom actions to reload,
 * open a booking by PNR in Main, or fetch EuroBonus or travel pass data and then redraw.
 */
package se.ralnoro.android.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.boardingpass2.BoardingPassController;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.bp.BoardingPass;
import se.ralnoro.android.models.eurobonus.EuroBonusModel;
import se.ralnoro.android.views.saswidget.BoardingPassWidgetView;
import se.ralnoro.android.views.saswidget.BookingWidgetView;
import se.ralnoro.android.views.saswidget.EurobonusWidgetView;
import se.ralnoro.android.views.saswidget.LoggedOutWidgetView;
import se.ralnoro.android.views.saswidget.TravelpassWidgetView;

public class SASAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base call comes first so that the standard widget broadcasts still reach onUpdate
        // and the other callbacks.
        super.onReceive(context, intent);

        if ("RELOAD".equals(intent.getAction())) {
            updateWidgets(context);
        } else if ("BOOKING_PNR".equals(intent.getAction())) {
            Intent i = new Intent(context, Main.class);
            i.setData(Uri.parse(String.format("flysas://%s?pnr=%s", "bookingPnr", Uri.encode(intent.getStringExtra("pnr")))));
            // Started from a receiver context, so a new task is required
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else if ("ACTION_FETCH_EUROBONUS".equals(intent.getAction())) {
            // The redraw reads the stored data as soon as the fetch call returns.
            UserController.getInstance().fetchEuroBonus(null);
            updateWidgets(context);
        }else if ("ACTION_FETCH_TRAVELPASS".equals(intent.getAction())) {
            UserController.getInstance().fetchTravelPassNumbers();
            updateWidgets(context);
        }
    }

    /**
     * Collects every widget id of this provider and runs onUpdate on all of them, so each custom
     * action refreshes every instance.
     */
    private void updateWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName watchWidget = new ComponentName(context, SASAppWidgetProvider.class);
        int ids[] = appWidgetManager.getAppWidgetIds(watchWidget);
        onUpdate(context, appWidgetManager, ids);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; i++) {
            int widgetId = appWidgetIds[i];
            // A new RemoteViews is built for each widget, and populateViews clears its container
            // before adding content.
            RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.sas_widget);

            populateViews(view, context);

            appWidgetManager.updateAppWidget(widgetId, view);
        }
        // Marks the list data as changed so that the factory's onDataSetChanged reloads the legs,
        // even when no booking list is shown.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.bookingListView);
    }

    private void populateViews(RemoteViews view, Context context) {
        view.removeAllViews(R.id.widget_container);
        Log.d("SASAppWidgetProvider", "Updating widgets...");

        BoardingPass nextPass = BoardingPassController.getInstance().getNextPass();
        if (nextPass != null) {
            view.addView(R.id.widget_container, new BoardingPassWidgetView(context, nextPass));
        } else {
            Booking booking = BookingController.getInstance().getNextBooking();
            if (booking != null && booking.getNextLeg() != null) {
                view.addView(R.id.widget_container, new BookingWidgetView(context, booking));
                // Only the booking view connects the list to BookingListWidgetService.
                view.setRemoteAdapter(R.id.bookingListView,
                        new Intent(context, BookingListWidgetService.class));
            } else {
                ProfileModel profile= UserController.getInstance().getProfile();
                EuroBonusModel bonus =UserController.getInstance().getStoredEuroBonus();


                // The choice depends only on the profile's number, and the stored bonus is passed
                // in as it is.
                if (profile != null && !TextUtils.isEmpty(profile.getEbNumber())) {
                    view.addView(R.id.widget_container, new EurobonusWidgetView(context, bonus));
                }else if(UserController.getInstance().hasTravelPass()){
                    view.addView(R.id.widget_container, new TravelpassWidgetView(context));
                } else {
                    view.addView(R.id.widget_container, new LoggedOutWidgetView(context));
                }
            }
        }
    }

    /**
     * onEnabled, onDisabled and onDeleted only call the base implementation.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }
}

/*
 * Builds notification content from a push carrying a message, a FlytogetModel with station names
 * and a list of departures. On API 24 and later, buildNotification places the RemoteViews
 * timetable from getFormattedContent in a decorated custom view. Below that, it adds the Spanned
 * rows from getLines to an inbox style. Station names and times appear only when the departure
 * list is non-empty.
 */
package se.ralnoro.android.models.push;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

import se.ralnoro.android.models.arlandaExpress.ArlandaExpressDepartureModel;

import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.models.flytoget.FlytogetModel;

public class FlytogetPushModel extends PushModel {

    /**
     * Its getDepStation and getArrStation fill the station header. It is read only when departures
     * is non-empty.
     */
    private FlytogetModel additional;
    private ArrayList<ArlandaExpressDepartureModel> departures;

    public FlytogetModel getAdditional() {
        return additional;
    }

    @Override
    public void buildNotification(Context c, NotificationCompat.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // Use this if possible
            builder
                    .setCustomContentView(getFormattedContent(c))
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        } else {
            // The inbox style shows each Spanned as a separate line, in the order getLines returns
            // them.
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            for (Spanned line : getLines()) {
                inboxStyle.addLine(line);
            }
            builder.setStyle(inboxStyle);
        }
    }

    private ArrayList<Spanned> getLines() {
        ArrayList<Spanned> lines = new ArrayList<>();
        // With no departures the list stays empty, so the older-platform notification gets no
        // inbox lines, not even the message.
        if (departures != null && !departures.isEmpty()) {
            //Top content
            lines.add(Html.fromHtml(getMessage()));
            lines.add(Html.fromHtml(
                    "<b>" + additional.getDepStation() + "</b>" +
                            " \t\t\t" + "<b>" + additional.getArrStation() + "</b>"));

            //Body content
            for (ArlandaExpressDepartureModel departure : departures) {
                // Tabs separate the time columns: two tabs come before the departure time and
                // thirteen before the arrival time. The station header uses a space and three
                // tabs.
                String rowStr = "\t\t" +
                        departure.getDepartureTime() +
                        "\t\t\t\t\t\t\t\t\t\t\t\t\t" +
                        departure.getArrivalTime();
                lines.add(Html.fromHtml(rowStr));
            }
        }
        return lines;
    }

    private RemoteViews getFormattedContent(Context c) {
        RemoteViews notificationLayout = new RemoteViews(c.getPackageName(), R.layout.push_notification_timetable_layout);
        // Set unconditionally, so the message shows even when the departure list is empty.
        notificationLayout.setTextViewText(R.id.timetable_message, getMessage());

        if (departures != null && !departures.isEmpty()) {
            //General information
            notificationLayout.setTextViewText(R.id.timetable_departure_station, additional.getDepStation());
            notificationLayout.setTextViewText(R.id.timetable_arrival_station, additional.getArrStation());


            //Departures
            for (ArlandaExpressDepartureModel departureDetails : departures) {
                // A new row view per departure is appended to the container in list order. Each
                // row uses the application's package name rather than the package of the context
                // argument.
                RemoteViews departureTimesLayout = new RemoteViews(SASApplication.getInstance().getPackageName(), R.layout.push_notification_timetable_row_layout);

                departureTimesLayout.setTextViewText(R.id.timetable_departure_time, departureDetails.getDepartureTime());
                departureTimesLayout.setTextViewText(R.id.timetable_arrival_time, departureDetails.getArrivalTime());

                notificationLayout.addView(R.id.timetable_times_container, departureTimesLayout);
            }
        }

        return notificationLayout;
    }
}

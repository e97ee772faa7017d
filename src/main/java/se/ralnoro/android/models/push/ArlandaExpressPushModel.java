/*
 * Turns a push carrying a message, a station pair and a list of departures into notification
 * content. buildNotification chooses the form by platform level. From API 24 it uses the
 * RemoteViews timetable from getFormattedContent inside a decorated custom view. Below that it
 * adds the Spanned rows from getLines to an inbox style. Both paths show stations and times only
 * when the departure list is non-null and non-empty.
 */
package se.ralnoro.android.models.push;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.models.arlandaExpress.ArlandaExpressPushAdditional;
import se.ralnoro.android.models.arlandaExpress.ArlandaExpressDepartureModel;

public class ArlandaExpressPushModel extends PushModel {

    /**
     * Supplies the departure and arrival station names for the header. It is read only when
     * departures is non-empty and has no setter in this class.
     */
    private ArlandaExpressPushAdditional additional;
    private ArrayList<ArlandaExpressDepartureModel> departures;

    public ArlandaExpressPushAdditional getAdditional() {
        return additional;
    }

    @Override
    public void buildNotification(Context c, NotificationCompat.Builder builder) {
        // DecoratedCustomViewStyle places the custom view inside the system's standard
        // notification frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // Use this if possible
            builder
                    .setCustomContentView(getFormattedContent(c))
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        } else {
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            for (Spanned line : getLines()) {
                inboxStyle.addLine(line);
            }
            builder.setStyle(inboxStyle);
        }
    }

    private ArrayList<Spanned> getLines() {
        ArrayList<Spanned> lines = new ArrayList<>();
        // Without departures nothing is added here, not even the message. The older-platform inbox
        // style then gets no lines at all.
        if (departures != null && !departures.isEmpty()) {
            //Top content
            lines.add(Html.fromHtml(getMessage()));
            lines.add(Html.fromHtml(
                    "<b>" + additional.getDepartureStation() + "</b>" +
                            " \t\t\t\t\t" + "<b>" + additional.getArrivalStation() + "</b>"));

            //Body content
            for (ArlandaExpressDepartureModel departure : departures) {
                // Tabs separate the columns: two tabs come before the departure time and nine
                // before the arrival time. The header line uses a space and five tabs.
                String rowStr = "\t\t" +
                        departure.getDepartureTime() +
                        "\t\t\t\t\t\t\t\t\t" +
                        departure.getArrivalTime();
                lines.add(Html.fromHtml(rowStr));
            }
        }
        return lines;
    }

    private RemoteViews getFormattedContent(Context c) {
        RemoteViews notificationLayout = new RemoteViews(c.getPackageName(), R.layout.push_notification_timetable_layout);
        // The message is set on every call, so the timetable view shows it even when no rows
        // follow.
        notificationLayout.setTextViewText(R.id.timetable_message, getMessage());

        if (departures != null && !departures.isEmpty()) {
            //General information
            notificationLayout.setTextViewText(R.id.timetable_departure_station, additional.getDepartureStation());
            notificationLayout.setTextViewText(R.id.timetable_arrival_station, additional.getArrivalStation());


            //Departures
            for (ArlandaExpressDepartureModel departureDetails : departures) {
                // One row view is inflated per departure and appended to the container, so rows
                // appear in list order. Each row is built with the application's package name, not
                // the package of the context argument.
                RemoteViews departureTimesLayout = new RemoteViews(SASApplication.getInstance().getPackageName(), R.layout.push_notification_timetable_row_layout);

                departureTimesLayout.setTextViewText(R.id.timetable_departure_time, departureDetails.getDepartureTime());
                departureTimesLayout.setTextViewText(R.id.timetable_arrival_time, departureDetails.getArrivalTime());

                notificationLayout.addView(R.id.timetable_times_container, departureTimesLayout);
            }
        }

        return notificationLayout;
    }
}

package se.ralnoro.android.views.connections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import java.util.Locale;

import org.b.a.d_2;
import org.b.a.g;
import org.b.a.b.b_2;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.BaseCardBinding;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.models.connection.ConnectionLegModel;

/**
 * Card for the next leg: departure and arrival lines, the duration as caption, and the departure
 * date as footer.
 */
public class UpcomingFlightDetailsView extends LinearLayout {

  /**
   * Initialised after super() returns, so getContext() is usable and both constructors get the
   * binding.
   */
  private BaseCardBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.connection_details_upcoming_flight_details, this, true);

  public UpcomingFlightDetailsView(Context context) {
    this(context, null);
  }

  public UpcomingFlightDetailsView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public void bind(ConnectionLegModel connectionLegModel) {
    // Hours come from local times, but the footer date below comes from the UTC departure time.
    // Near midnight, the footer date can therefore differ from the local departure day. The
    // terminal slot is an empty string when there is no terminal.
    String originString = String
      .format(getResources().getString(R.string.sas_connection_upcoming_flight_details_format), formatHourOfDay(connectionLegModel.getDepartureTimeLocal()), connectionLegModel.getOrgAirportName(),
        connectionLegModel.getOrgCode(),
        connectionLegModel.getOrgTerminal() != null ? String.format(getResources().getString(R.string.sas_connection_terminal_format), connectionLegModel.getOrgTerminal()) : "");

    String destinationString = String
      .format(getResources().getString(R.string.sas_connection_upcoming_flight_details_format), formatHourOfDay(connectionLegModel.getArrivalTimeLocal()), connectionLegModel.getDestAirportName(),
        connectionLegModel.getDestCode(),
        connectionLegModel.getDestTerminal() != null ? String.format(getResources().getString(R.string.sas_connection_terminal_format), connectionLegModel.getDestTerminal()) : "");

    g departureTime = g.a(connectionLegModel.getDepartureTimeUtc(), b_2.a(getResources().getString(R.string.sas_connection_backend_time_format)));

    binding.badgeText.setText(String.format(getResources().getString(R.string.sas_connection_next_flight_format), connectionLegModel.getFlightNumber()));
    // A fixed English locale keeps the footer date independent of the device language.
    Locale locale = new Locale("en", "EN");
    binding.footerText.setText(departureTime.a(b_2.a(getResources().getString(R.string.sas_connection_flight_date_format), locale)));

    binding.primaryText.setText(originString);
    d_2 duration = d_2.a(connectionLegModel.getDuration());
    binding.captionText.setText(DateUtils.formatDuration((int)duration.a()));
    binding.secondaryText.setText(destinationString);
  }

  /**
   * Same conversion as CurrentFlightDetailsView.formatHourOfDay: read with the backend format,
   * written with the hour-of-day format.
   */
  private String formatHourOfDay(String time) {
    return g.a(time, b_2.a(getResources().getString(R.string.sas_connection_backend_time_format)))
      .a(b_2.a(getResources().getString(R.string.sas_connection_hour_of_day_format)));
  }
}

/*
 * Fills a card previewing an upcoming flight leg: a badge with the flight number, the departure
 * date as footer, origin and destination lines each led by the local scheduled hour, and the
 * flight duration between them. Everything comes from the ConnectionLegModel in a single bind
 * call.
 */
package se.ralnoro.android.views.connections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import java.util.Locale;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.BaseCardBinding;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.models.connection.ConnectionLegModel;

public class UpcomingFlightDetailsView extends LinearLayout {

  /**
   * Inflated in a field initializer, which runs after the superclass constructor, so getContext is
   * available and the binding exists before either constructor body finishes.
   */
  private BaseCardBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.connection_details_upcoming_flight_details, this, true);

  public UpcomingFlightDetailsView(Context context) {
    this(context, null);
  }

  public UpcomingFlightDetailsView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public void bind(ConnectionLegModel connectionLegModel) {
    // Format arguments are the local departure hour, airport name, code and a terminal fragment
    // that is empty when the terminal is null.
    String originString = String
      .format(getResources().getString(R.string.sas_connection_upcoming_flight_details_format), formatHourOfDay(connectionLegModel.getDepartureTimeLocal()), connectionLegModel.getOrgAirportName(),
        connectionLegModel.getOrgCode(),
        connectionLegModel.getOrgTerminal() != null ? String.format(getResources().getString(R.string.sas_connection_terminal_format), connectionLegModel.getOrgTerminal()) : "");

    String destinationString = String
      .format(getResources().getString(R.string.sas_connection_upcoming_flight_details_format), formatHourOfDay(connectionLegModel.getArrivalTimeLocal()), connectionLegModel.getDestAirportName(),
        connectionLegModel.getDestCode(),
        connectionLegModel.getDestTerminal() != null ? String.format(getResources().getString(R.string.sas_connection_terminal_format), connectionLegModel.getDestTerminal()) : "");

    // The footer date comes from the UTC departure time, so it shows the UTC calendar date.
    LocalDateTime departureTime = LocalDateTime.parse(connectionLegModel.getDepartureTimeUtc(), DateTimeFormatter.ofPattern(getResources().getString(R.string.sas_connection_backend_time_format)));

    binding.badgeText.setText(String.format(getResources().getString(R.string.sas_connection_next_flight_format), connectionLegModel.getFlightNumber()));
    Locale locale = new Locale("en", "EN");
    binding.footerText.setText(departureTime.format(DateTimeFormatter.ofPattern(getResources().getString(R.string.sas_connection_flight_date_format), locale)));

    binding.primaryText.setText(originString);
    // ISO-8601 duration; for example PT1H5M gives 3900 seconds for DateUtils.formatDuration.
    Duration duration = Duration.parse(connectionLegModel.getDuration());
    binding.captionText.setText(DateUtils.formatDuration((int)duration.getSeconds()));
    binding.secondaryText.setText(destinationString);
  }

  /**
   * Parses with the backend pattern and re-formats with the hour-of-day pattern; a string not
   * matching the backend pattern throws DateTimeParseException.
   */
  private String formatHourOfDay(String time) {
    return LocalDateTime.parse(time, DateTimeFormatter.ofPattern(getResources().getString(R.string.sas_connection_backend_time_format)))
      .format(DateTimeFormatter.ofPattern(getResources().getString(R.string.sas_connection_hour_of_day_format)));
  }
}

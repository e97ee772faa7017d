/*
 * Renders one flight leg as a vertical timeline of five steps: check-in, boarding, departure, the
 * flight duration and arrival. bind fills the header and the two airport strings, then
 * bindLegTimes sets each step's default wording, then updateEventStates dims everything and
 * highlights the steps reached. Progress comes from the leg's event map and, for departure and
 * arrival, from comparing the current UTC time with the scheduled UTC times. originAirportText and
 * destAirportText are shared state that bind writes and the other two methods read, so bind must
 * run before either of them.
 */
package se.ralnoro.android.views.connections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import java.util.HashMap;
import java.util.Locale;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.BaseFlightTimelineBinding;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.models.connection.ConnectionLegEventModel;
import se.ralnoro.android.models.connection.ConnectionLegModel;

public class CurrentFlightDetailsView extends LinearLayout {

  /**
   * Alpha for steps not yet reached; fullAlpha (1.0) goes on steps the leg has reached.
   */
  private final float dimmedAlpha = 0.3f;

  private final float fullAlpha = 1.0f;

  /**
   * Inflated in the constructor with this view as parent and attached, so it is non-null for every
   * later call.
   */
  BaseFlightTimelineBinding binding;

  /**
   * Airport line for the origin, shared by the check-in, boarding and departure steps;
   * destAirportText serves only the arrival step. Both stay null until bind runs.
   */
  String originAirportText;

  String destAirportText;

  public CurrentFlightDetailsView(Context context) {
    this(context, null);
  }

  public CurrentFlightDetailsView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);

    binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.connection_details_current_flight_details, this, true);
  }

  public void bind(ConnectionLegModel connectionLegModel) {
    binding.valueText.setText(getResources().getString(R.string.flight).toUpperCase() + " " + connectionLegModel.getFlightNumber());

    // The header date is parsed from the UTC departure time, so it shows the UTC calendar date,
    // which can differ from the local departure date.
    LocalDateTime departureTime = LocalDateTime.parse(connectionLegModel.getDepartureTimeUtc(), DateTimeFormatter.ofPattern(getResources().getString(R.string.sas_connection_backend_time_format)));
    Locale locale = new Locale("en", "EN");

    binding.titleText.setText(departureTime.format(DateTimeFormatter.ofPattern(getResources().getString(R.string.sas_connection_flight_date_format), locale)));

    // Arguments are airport name, code and a terminal fragment; a null terminal becomes an empty
    // string, so the format still receives three arguments and the terminal part is simply absent.
    originAirportText = String.format(getResources().getString(R.string.sas_connection_current_flight_details_airport_format), connectionLegModel.getOrgAirportName(),
      connectionLegModel.getOrgCode(), connectionLegModel.getOrgTerminal() != null ? String.format(getResources().getString(R.string.sas_connection_terminal_format), connectionLegModel.getOrgTerminal()) : "");

    destAirportText = String.format(getResources().getString(R.string.sas_connection_current_flight_details_airport_format), connectionLegModel.getDestAirportName(),
      connectionLegModel.getDestCode(), connectionLegModel.getDestTerminal() != null ? String.format(getResources().getString(R.string.sas_connection_terminal_format), connectionLegModel.getDestTerminal()) : "");

    // Order matters: bindLegTimes writes the default texts, and updateEventStates then overwrites
    // those for the steps that were reached.
    bindLegTimes(connectionLegModel);

    updateEventStates(connectionLegModel);
  }

  /**
   * Sets the not-yet-happened wording for every step. Check-in and boarding carry no title or
   * subtitle; departure and arrival get the scheduled local hour as subtitle, and every title
   * stays empty here.
   */
  private void bindLegTimes(ConnectionLegModel connectionLegModel) {
    String title = "";
    String subtitle = "";
    String label = getResources().getString(R.string.check_in_Capitalized);
    String description = originAirportText;

    binding.checkInInfo.setDetails(title, subtitle, label, description);

    label = getResources().getString(R.string.boarding);
    description = originAirportText;

    binding.boardingInfo.setDetails(title, subtitle, label, description);

    subtitle = String.format(getResources().getString(R.string.sas_connection_scheduled_format), formatHourOfDay(connectionLegModel.getDepartureTimeLocal()));
    label = getResources().getString(R.string.departing);
    description = originAirportText;

    binding.departureInfo.setDetails(title, subtitle, label, description);

    // getDuration is read as an ISO-8601 duration; for example PT2H15M parses to 8100 seconds,
    // which is passed on as an int.
    Duration duration = Duration.parse(connectionLegModel.getDuration());
    binding.durationTimeText.setText(DateUtils.formatDuration((int)duration.getSeconds()));

    subtitle = String.format(getResources().getString(R.string.sas_connection_scheduled_format), formatHourOfDay(connectionLegModel.getArrivalTimeLocal()));
    label = getResources().getString(R.string.arriving);
    description = destAirportText;

    binding.arrivalInfo.setDetails(title, subtitle, label, description);
  }

  /**
   * Updates the event info based on the events for this leg.
   *
   * @param connectionLegModel Leg model with info on the leg details.
   */
  public void updateEventStates(ConnectionLegModel connectionLegModel) {
    final HashMap<String, ConnectionLegEventModel> events = connectionLegModel.getEvents();
    // Step reached: 1 nothing, 2 check-in, 3 boarded, 4 departed, 5 arrived. Math.max keeps the
    // highest value seen, and later steps are examined first so that earlier steps can be marked
    // done by inference.
    int progressIndex = 1;

    // Resets every step to dimmed and gray, so a repeat call does not keep highlights from an
    // earlier call. Texts are not reset here; their defaults come from bindLegTimes.
    binding.checkInInfo.dim();
    binding.boardingInfo.dim();
    binding.departureInfo.dim();
    binding.durationText.setAlpha(dimmedAlpha);
    binding.durationTimeText.setAlpha(dimmedAlpha);
    binding.arrivalInfo.dim();

    binding.checkInImage.setImageResource(R.drawable.ic_leg_details_dot_gray);
    binding.checkInImage.setAlpha(dimmedAlpha);
    binding.fiveDotsAboveBoarding.setAlpha(dimmedAlpha);
    binding.boardingImage.setImageResource(R.drawable.ic_leg_details_dot_gray);
    binding.boardingImage.setAlpha(dimmedAlpha);
    binding.fiveDotsAboveDeparture.setAlpha(dimmedAlpha);
    binding.departureImage.setImageResource(R.drawable.ic_leg_details_dot_gray);
    binding.departureImage.setAlpha(dimmedAlpha);
    binding.fiveDotsAboveDuration.setAlpha(dimmedAlpha);
    binding.durationImage.setImageResource(R.drawable.ic_airplane_looking_down_gray);
    binding.durationImage.setAlpha(dimmedAlpha);
    binding.fiveDotsAboveArrival.setAlpha(dimmedAlpha);
    binding.arrivalImage.setImageResource(R.drawable.ic_leg_details_dot_gray);
    binding.arrivalImage.setAlpha(dimmedAlpha);


    if (events.containsKey("arrived")) {
      ConnectionLegEventModel event = events.get("arrived");
      progressIndex = Math.max(progressIndex, 5);
      // The actual time becomes the title only when it is present and differs, as a raw string,
      // from the scheduled one; the scheduled local hour then moves to the parentheses subtitle.
      // An equal or missing actual time gives the plain scheduled wording.
      if (event.getActualTime() != null && !event.getActualTime().equals(event.getScheduledTime())) {
        String title = formatUtcHourOfDay(event.getActualTime());
        String subtitle = String.format(getResources().getString(R.string.sas_connection_scheduled_parentheses_format), formatHourOfDay(connectionLegModel.getArrivalTimeLocal()));
        String label = getResources().getString(R.string.arrived);
        String description = destAirportText;
        binding.arrivalInfo.setDetails(title, subtitle, label, description);
      } else {
        String title = "";
        String subtitle = String.format(getResources().getString(R.string.sas_connection_scheduled_format), formatHourOfDay(connectionLegModel.getArrivalTimeLocal()));
        String label = getResources().getString(R.string.arrived);
        String description = destAirportText;
        binding.arrivalInfo.setDetails(title, subtitle, label, description);
      }
    } else if (ZonedDateTime.now(ZoneOffset.UTC).toLocalDateTime().isAfter(parseBackendTime(connectionLegModel.getArrivalTimeUtc()))) {
      progressIndex = Math.max(progressIndex, 5);
      String title = "";
      String subtitle = String.format(getResources().getString(R.string.sas_connection_scheduled_format), formatHourOfDay(connectionLegModel.getArrivalTimeLocal()));
      String label = getResources().getString(R.string.arrived);
      String description = destAirportText;
      binding.arrivalInfo.setDetails(title, subtitle, label, description);
    }

    if (events.containsKey("departed")) {
      ConnectionLegEventModel event = events.get("departed");
      progressIndex = Math.max(progressIndex, 4);
      if (event.getActualTime() != null && !event.getActualTime().equals(event.getScheduledTime())) {
        String title = formatUtcHourOfDay(event.getActualTime());
        String subtitle = String.format(getResources().getString(R.string.sas_connection_scheduled_parentheses_format), formatHourOfDay(connectionLegModel.getDepartureTimeLocal()));
        String label = getResources().getString(R.string.departed);
        String description = originAirportText;
        binding.departureInfo.setDetails(title, subtitle, label, description);
      } else {
        String title = "";
        String subtitle = String.format(getResources().getString(R.string.sas_connection_scheduled_format), formatHourOfDay(connectionLegModel.getDepartureTimeLocal()));
        String label = getResources().getString(R.string.departed);
        String description = originAirportText;
        binding.departureInfo.setDetails(title, subtitle, label, description);
      }
    } else if (ZonedDateTime.now(ZoneOffset.UTC).toLocalDateTime().isAfter(parseBackendTime(connectionLegModel.getDepartureTimeUtc()))) {
      progressIndex = Math.max(progressIndex, 4);
      final String title = "";
      String subtitle = String.format(getResources().getString(R.string.sas_connection_scheduled_format), formatHourOfDay(connectionLegModel.getDepartureTimeLocal()));
      String label = getResources().getString(R.string.departed);
      String description = originAirportText;
      binding.departureInfo.setDetails(title, subtitle, label, description);
    } else if (progressIndex > 4) {
      final String title = "";
      String subtitle = String.format(getResources().getString(R.string.sas_connection_scheduled_format), formatHourOfDay(connectionLegModel.getDepartureTimeLocal()));
      String label = getResources().getString(R.string.departed);
      String description = originAirportText;
      binding.departureInfo.setDetails(title, subtitle, label, description);
    }

    if (events.containsKey("boarded")) {
      progressIndex = Math.max(progressIndex, 3);
      String title = "";
      String subtitle = "";
      String label = getResources().getString(R.string.boarded);
      String description = originAirportText;
      binding.boardingInfo.setDetails(title, subtitle, label, description);
    } else if (progressIndex > 3) {
      String title = "";
      String subtitle = "";
      String label = getResources().getString(R.string.boarded);
      String description = originAirportText;
      binding.boardingInfo.setDetails(title, subtitle, label, description);
    }

    if (events.containsKey("check-in")) {
      progressIndex = Math.max(progressIndex, 2);
      String title = "";
      String subtitle = "";
      String label = getResources().getString(R.string.checked_in);
      String description = originAirportText;
      binding.checkInInfo.setDetails(title, subtitle, label, description);
    } else if (progressIndex > 2) {
      String title = "";
      String subtitle = "";
      String label = getResources().getString(R.string.checked_in);
      String description = originAirportText;
      binding.checkInInfo.setDetails(title, subtitle, label, description);
    }

    // Cases have no break, so each case also runs every case below it: progress 4 highlights
    // departure, duration, boarding and check-in but leaves arrival dimmed, and progress 1
    // highlights nothing.
    switch (progressIndex) {
      case 5:
        binding.arrivalInfo.highlight();
        binding.fiveDotsAboveArrival.setAlpha(fullAlpha);
        binding.arrivalImage.setImageResource(R.drawable.ic_leg_details_dot_blue);
        binding.arrivalImage.setAlpha(fullAlpha);
      case 4:
        binding.durationText.setAlpha(fullAlpha);
        binding.durationTimeText.setAlpha(fullAlpha);
        binding.fiveDotsAboveDuration.setAlpha(fullAlpha);
        binding.durationImage.setImageResource(R.drawable.ic_airplane_looking_down_blue);
        binding.durationImage.setAlpha(fullAlpha);
        binding.departureInfo.highlight();
        binding.fiveDotsAboveDeparture.setAlpha(fullAlpha);
        binding.departureImage.setImageResource(R.drawable.ic_leg_details_dot_blue);
        binding.departureImage.setAlpha(fullAlpha);
      case 3:
        binding.boardingInfo.highlight();
        binding.fiveDotsAboveBoarding.setAlpha(fullAlpha);
        binding.boardingImage.setImageResource(R.drawable.ic_leg_details_dot_blue);
        binding.boardingImage.setAlpha(fullAlpha);
      case 2:
        binding.checkInInfo.highlight();
        binding.checkInImage.setImageResource(R.drawable.ic_leg_details_dot_blue);
        binding.checkInImage.setAlpha(fullAlpha);
      case 1:
        break;
    }
  }

  /**
   * tz holds a date-time string in the backend pattern; it is parsed and re-formatted with the
   * hour-of-day pattern. Used for the local scheduled times.
   */
  private String formatHourOfDay(String tz) {
    return LocalDateTime.parse(tz, DateTimeFormatter.ofPattern(getResources().getString(R.string.sas_connection_backend_time_format))).format(DateTimeFormatter.ofPattern(getResources().getString(R.string.sas_connection_hour_of_day_format)));
  }

  /**
   * Unlike formatHourOfDay, the input is read with ISO_LOCAL_DATE_TIME rather than the backend format
   * string. Event actual times must therefore arrive in that form.
   */
  private String formatUtcHourOfDay(String tz) {
    return LocalDateTime.parse(tz, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
      .format(DateTimeFormatter.ofPattern(getResources().getString(R.string.sas_connection_hour_of_day_format)));
  }

  /**
   * Uses the same backend pattern as formatHourOfDay, so the scheduled UTC strings must match it
   * or parse throws DateTimeParseException.
   */
  private LocalDateTime parseBackendTime(String time) {
    return LocalDateTime.parse(time, DateTimeFormatter.ofPattern(getResources().getString(R.string.sas_connection_backend_time_format)));
  }
}

/*
 * Shows a notice that a friend has no upcoming flight, building an upper-case possessive of the
 * name for the title and a sentence-case one for the message.
 */
package se.ralnoro.android.views.connections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.BaseAlertMessageBinding;

public class NoUpcomingFlightsView extends LinearLayout {

  /**
   * A field initializer runs right after super, so getContext is already set when this inflates.
   */
  BaseAlertMessageBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.connection_details_no_upcoming_flights_notification, this, true);

  public NoUpcomingFlightsView(Context context) {
    this(context, null);
  }

  public NoUpcomingFlightsView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public void setFriendName(String name) {
    String friendName = name.toUpperCase();
    // Adds an apostrophe, plus S unless the name already ends in S: ANNA becomes ANNA'S, JAMES
    // becomes JAMES'. name must be non-empty, since substring(length - 1) needs one character.
    friendName += "'" + (friendName.substring(friendName.length() - 1).equals("S") ? "" : "S");

    binding.titleText.setText(String.format(getContext().getString(R.string.sas_connections_friends_next_flight), friendName));

    // Keeps the first letter and lower-cases the rest, so ANNA'S becomes Anna's.
    friendName = friendName.substring(0, 1) + friendName.substring(1).toLowerCase();
    binding.messageText.setText(String.format(getContext().getString(R.string.sas_connections_want_to_see_friends_upcoming_flight), friendName));
  }
}

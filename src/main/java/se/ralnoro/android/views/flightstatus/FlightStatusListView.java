/*
 * ListView that sets its own FlightStatusAdapter when constructed, so inflating it from XML needs
 * no separate adapter setup.
 */
package se.ralnoro.android.views.flightstatus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import se.ralnoro.android.adapters.FlightStatusAdapter;

public class FlightStatusListView extends ListView {
    public FlightStatusListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new FlightStatusAdapter(context));
    }
}

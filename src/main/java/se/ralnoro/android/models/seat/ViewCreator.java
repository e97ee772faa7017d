/*
 * Contract for objects that produce an Android View when given a SeatMapFactory.
 */
package se.ralnoro.android.models.seat;

import android.view.View;

public interface ViewCreator {
    View createView(SeatMapFactory factory);
}

/*
 * Part of the Places replacement (see Places): PlaceBuffer, a status and the places found.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

public class PlaceBuffer implements Result, Releasable {

    private final Status status;
    private final List<Place> places;

    PlaceBuffer(Status status, List<Place> places) {
        this.status = status;
        this.places = places;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    /** Asking past the end throws IllegalStateException (GooglePlacesClient catches it). */
    public Place get(int position) {
        if (position >= places.size()) {
            throw new IllegalStateException("No place at " + position);
        }
        return places.get(position);
    }

    @Override
    public void release() {
        places.clear();
    }
}

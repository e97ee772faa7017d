/*
 * Stand-in for the legacy Places PlaceBuffer (see Places): a status and the places found (none from
 * the stand-in API).
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlaceBuffer implements Result, Releasable, Iterable<Place> {

    private final Status status;
    private final List<Place> places = new ArrayList<>();

    PlaceBuffer(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public int getCount() {
        return places.size();
    }

    /** Asking past the end throws IllegalStateException (GooglePlacesClient catches it). */
    public Place get(int position) {
        if (position >= places.size()) {
            throw new IllegalStateException("No place at " + position);
        }
        return places.get(position);
    }

    @Override
    public Iterator<Place> iterator() {
        return places.iterator();
    }

    @Override
    public void release() {
        places.clear();
    }
}

/*
 * Part of the Places replacement (see Places): Place.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public interface Place {

    CharSequence getAddress();

    LatLng getLatLng();

    LatLngBounds getViewport();
}

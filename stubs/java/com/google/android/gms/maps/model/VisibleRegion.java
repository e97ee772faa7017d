/*
 * Plain stand-in for Google Maps' VisibleRegion (see com.google.android.gms.maps.Projection): the box
 * the map's view shows.
 */
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}

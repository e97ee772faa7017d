/*
 * Plain stand-in for Google Maps' Marker (see com.google.android.gms.maps.MapView): a marker a map keeps.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** The image the stand-in MapView shows, or null. */
    public BitmapDescriptor getIcon() {
        return icon;
    }
}

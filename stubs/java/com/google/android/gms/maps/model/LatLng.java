/*
 * Plain stand-in for Google Maps' LatLng (see com.google.android.gms.maps.MapView), served only within
 * play-services-maps with the renderer: a position in degrees, the latitude clamped to ±90 and the
 * longitude brought into [-180, 180), as the real one does.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        this.longitude = -180 <= longitude && longitude < 180 ? longitude : ((longitude - 180) % 360 + 360) % 360 - 180;
    }
}

/*
 * Plain stand-in for Google Maps' OnMapReadyCallback (see MapView).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}

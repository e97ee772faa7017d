/*
 * Stand-in for Play services' FusedLocationProviderApi (see LocationServices): the one look-up the app makes.
 */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {

    /** The device's latest known position, or null when it has none. */
    Location getLastLocation(GoogleApiClient client);
}

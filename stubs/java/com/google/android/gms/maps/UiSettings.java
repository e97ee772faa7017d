/*
 * Plain stand-in for Google Maps' UiSettings (see MapView): the stand-in draws no controls.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}

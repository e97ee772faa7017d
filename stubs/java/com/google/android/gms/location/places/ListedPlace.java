/*
 * Part of the Places replacement (see Places): one place of its list (places.json), both as a
 * prediction and with its details.
 */
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Collections;
import java.util.List;

final class ListedPlace implements Place, AutocompletePrediction {

    private final String id;
    private final String name;
    private final String address;
    private final LatLng position;

    ListedPlace(String id, String name, String address, LatLng position) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public CharSequence getName() {
        return name;
    }

    @Override
    public CharSequence getAddress() {
        return address;
    }

    @Override
    public LatLng getLatLng() {
        return position;
    }

    /** The list holds no viewports; the API answers null for a place without one. */
    @Override
    public LatLngBounds getViewport() {
        return null;
    }

    @Override
    public String getPlaceId() {
        return id;
    }

    /** The list holds no place types. */
    @Override
    public List<Integer> getPlaceTypes() {
        return Collections.emptyList();
    }

    /** The texts come without match styling (the app passes no style). */
    @Override
    public CharSequence getFullText(CharacterStyle matchStyle) {
        return name + ", " + address;
    }

    @Override
    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return name;
    }
}

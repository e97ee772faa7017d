/*
 * Holds one Google place: its id, type codes and two text labels from construction, plus position,
 * address and viewport, which stay null until their setters run. Equality and hashing depend only
 * on the place id, ignoring case, so two objects for the same place collapse into one in sets or
 * as map keys.
 */
package se.ralnoro.android.models.collaborativemap;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

/**
 * Model class for a Google place
 */
public class GooglePlaceModel {

    private String placeId;
    private List<Integer> placeTypes;

    private LatLng position;
    private String address;
    private LatLngBounds viewPort;

    // Example: "Green Park Underground Station"
    private String primaryText;

    // Example: "Green Park, London, United Kingdom"
    private String fullText;

    public GooglePlaceModel(String placeId, List<Integer> placeTypes, String fullText, String primaryText) {
        this.placeId = placeId;
        this.placeTypes = placeTypes;
        this.fullText = fullText;
        this.primaryText = primaryText;
    }

    public String getPlaceId() {
        return placeId;
    }

    public List<Integer> getPlaceTypes() {
        return placeTypes;
    }

    public String getFullText() {
        return fullText;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LatLngBounds getViewPort() {
        return viewPort;
    }

    public void setViewPort(LatLngBounds viewPort) {
        this.viewPort = viewPort;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Folds each character to one case the way equalsIgnoreCase compares them, so ids that
        // differ only in case hash alike; for "Ab", 'a'=97 and 'b'=98 give 31*97+98 = 3105, the
        // same as "aB". A null placeId throws NullPointerException.
        for (int i = 0; i < placeId.length(); i++) {
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(placeId.charAt(i)));
        }
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GooglePlaceModel) {
            // Compares only the place ids, ignoring case; text, position and the other fields play
            // no part. A null id on the other object throws NullPointerException.
            return ((GooglePlaceModel) obj).getPlaceId().equalsIgnoreCase(getPlaceId());
        }
        return false;
    }
}

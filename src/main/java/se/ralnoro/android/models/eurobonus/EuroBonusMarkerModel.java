package se.ralnoro.android.models.eurobonus;

import android.os.Parcelable;

/**
 * Base class for the EuroBonus merchant models.
 */
public abstract class EuroBonusMarkerModel implements Parcelable
{
	/*
	    The zoom level of the marker data.
	 */
	protected int zoomLevel;

	public int getZoomLevel() {
	    return zoomLevel;
    }

    /**
     * Each subclass writes zoomLevel last in its parcel and must read it last.
     */
    public void setZoomLevel(int zoomLevel) {
	    this.zoomLevel = zoomLevel;
    }
}

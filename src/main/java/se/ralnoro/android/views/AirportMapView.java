/*
 * Thin TouchImageView subclass exposing only the constructor that layout inflation from XML uses.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.util.AttributeSet;

public class AirportMapView extends TouchImageView
{
    public AirportMapView(final Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}

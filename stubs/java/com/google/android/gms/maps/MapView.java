/*
 * Plain stand-in for Google Maps' MapView (play-services-maps), whose renderer needs Google Play services
 * on the device. It draws no map: getMapAsync answers on the main thread with a GoogleMap that keeps
 * its camera and markers; each marker shows as a plain image at its place on the view (the marker's
 * title as its content description), and tapping it does what tapping a marker does.
 * Same names and signatures as the members the app calls.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View infoWindow;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    Handler handler() {
        return handler;
    }

    void showMarker(final Marker marker) {
        ImageView view = new ImageView(getContext());
        if (marker.getIcon() != null) {
            marker.getIcon().applyTo(view);
        }
        view.setContentDescription(marker.getTitle());
        view.setTag(marker);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.markerTapped(marker);
            }
        });
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the info window above the marker, in place of one shown before. */
    void showInfoWindow(Marker marker, View window) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindow = window;
        window.setTag(marker);
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void clearMarkers() {
        removeAllViews();
        infoWindow = null;
    }

    /** The map fills the space it is given, as a map's surface does; its markers take what they need. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    /** Places each marker's bottom centre (and an info window's bottom centre) on the marker's point. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Projection projection = map.getProjection();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Point point = projection.toScreenLocation(((Marker) child.getTag()).getPosition());
            float above = child == infoWindow ? markerHeight((Marker) child.getTag()) : 0;
            child.setTranslationX(point.x - child.getWidth() / 2f);
            child.setTranslationY(point.y - above - child.getHeight());
        }
    }

    private int markerHeight(Marker marker) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != infoWindow && getChildAt(i).getTag() == marker) {
                return getChildAt(i).getHeight();
            }
        }
        return 0;
    }
}

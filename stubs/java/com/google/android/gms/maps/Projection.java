/*
 * Plain stand-in for Google Maps' Projection (see MapView): the Web Mercator projection of the camera on
 * the view, 256 dp for the world's width at zoom 0, doubling with each zoom level, the camera's target in
 * the middle of the view less its padding. The visible region is the view's box around the camera; a view
 * not laid out yet counts as the size of the screen.
 */
package com.google.android.gms.maps;

import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final double worldPixels;
    private final double centreX;
    private final double centreY;
    private final int width;
    private final int height;
    private final double cameraX;
    private final double cameraY;

    Projection(CameraPosition camera, View view, int[] padding) {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        width = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        height = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        worldPixels = 256 * metrics.density * Math.pow(2, camera.zoom);
        centreX = (width + padding[0] - padding[2]) / 2.0;
        centreY = (height + padding[1] - padding[3]) / 2.0;
        cameraX = x(camera.target.longitude);
        cameraY = y(camera.target.latitude);
    }

    public Point toScreenLocation(LatLng location) {
        double dx = x(location.longitude) - cameraX;
        // the nearer way round the world
        dx -= Math.floor(dx + 0.5);
        return new Point((int) Math.round(centreX + dx * worldPixels),
                (int) Math.round(centreY + (y(location.latitude) - cameraY) * worldPixels));
    }

    public VisibleRegion getVisibleRegion() {
        double west = cameraX - centreX / worldPixels;
        double east = cameraX + (width - centreX) / worldPixels;
        double north = Math.max(0, cameraY - centreY / worldPixels);
        double south = Math.min(1, cameraY + (height - centreY) / worldPixels);
        if (east - west >= 1) {
            west = 0;
            east = 0.999999;
        }
        return new VisibleRegion(new LatLngBounds(new LatLng(latitude(south), longitude(west)),
                new LatLng(latitude(north), longitude(east))));
    }

    /** A longitude as a share of the world's width from 180° west. */
    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** A latitude as a share of the world's height from the north edge of the Mercator square. */
    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double longitude(double x) {
        return x * 360 - 180;
    }

    private static double latitude(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2);
    }
}

/*
 * Sorts ADRTile objects by ascending zoom index; any other element type fails with a cast
 * exception.
 */
package com.tornemex.adr.view.page.tile;

import com.tornemex.adr.core.tile.ADRTile;

import java.util.Comparator;

class ZoomIndexComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        ADRTile tile1 = (ADRTile) o1;
        ADRTile tile2 = (ADRTile) o2;
        return tile1.getZoomIndex() - tile2.getZoomIndex();
    }
}

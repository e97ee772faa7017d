/*
 * Callback that a category row fires when one of its submitted question cells is tapped.
 */
package se.ralnoro.android.views;

public interface CategoryTapListener {
    
    void onCellTapped();

}

/*
 * Click listener that selects the right tab of an ADRTocSelector; if that tab is already selected,
 * nothing happens.
 */
package com.tornemex.adr.view.tableOfContent;

import android.view.View;

class RightClickListener implements View.OnClickListener {
    final ADRTocSelector selector;

    RightClickListener(ADRTocSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        selector.setCurrentSelection(ADRTocSelector.TocSelection.RIGHT);
    }
}

/*
 * Forwards a click on any view to the given container through callOnClick, so the container's own
 * listener runs as if the container itself had been tapped.
 */
package com.tornemex.adr.view.tableOfContent;

import android.view.View;
import android.view.ViewGroup;

class ContainerClickDelegate implements View.OnClickListener {

    final ViewGroup container;

    ContainerClickDelegate(ADRTocMainFragment fragment, ViewGroup container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.callOnClick();
    }
}

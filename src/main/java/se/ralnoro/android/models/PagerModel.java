/*
 * Base for pager pages: each page has a layout resource id and fills its inflated view in
 * initModel.
 */
package se.ralnoro.android.models;

import android.view.View;

public abstract class PagerModel {

    private int layoutResId;

    public PagerModel(int layoutResId) {

        this.layoutResId = layoutResId;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public abstract void initModel(View view);
}

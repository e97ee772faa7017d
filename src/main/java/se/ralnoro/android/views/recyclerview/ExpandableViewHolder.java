/*
 * Row holder whose expanded state is restored from, and saved to, an array shared by adapter
 * position.
 */
package se.ralnoro.android.views.recyclerview;

import android.util.SparseBooleanArray;
import android.view.View;

public abstract class ExpandableViewHolder extends BaseViewHolder {

    public ExpandableViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindExpansion(SparseBooleanArray expansions);
}

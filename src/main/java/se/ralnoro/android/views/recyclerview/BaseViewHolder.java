/*
 * Common base for the recycler row holders; each subclass casts the shared RecyclerViewModel to
 * its own model type in bind.
 */
package se.ralnoro.android.views.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(RecyclerViewModel model);
}

/*
 * Loading row holding a progress bar. The bar is found once in the constructor and exposed as a
 * public field, and bind ignores its model.
 */
package se.ralnoro.android.views.recyclerview;

import android.view.View;
import android.widget.ProgressBar;

import se.ralnoro.android.R;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class ProgressViewHolder extends BaseViewHolder {
    public ProgressBar progressBar;

    public ProgressViewHolder(View itemView) {
        super(itemView);
        progressBar = (ProgressBar) this.itemView.findViewById(R.id.progress_bar);
    }

    @Override
    public void bind(RecyclerViewModel model) {

    }
}

/*
 * A LinearLayout row that inflates its data-bound layout into itself from every constructor and
 * shows a title. The title goes through the attached view model when there is one, and onto the
 * binding directly when there is not.
 */
package se.ralnoro.android.views.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import se.ralnoro.android.databinding.AppConfig;
import se.ralnoro.android.boardingpass.CommonRowItemBinding;
import se.ralnoro.android.models.viewmodels.CommonRowItemViewModel;

public class CommonRowItemView extends LinearLayout {
    /**
     * Stays null when the view is built in the layout editor, because only the plain layout is
     * inflated there.
     */
    CommonRowItemBinding binding;

    public CommonRowItemView(Context context) {
        super(context);
        inflate();
    }

    public CommonRowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate();
    }

    public CommonRowItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate();
    }

    private void inflate() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        if (isInEditMode()) {
            // Data binding is unavailable in the layout editor, so inflate the plain layout there
            layoutInflater.inflate(AppConfig.Layout.common_row_item_layout, this);
        } else {
            this.binding = CommonRowItemBinding.inflate(layoutInflater, this, true);
        }
    }

    /**
     * With a view model set, the title goes to the model so the model stays the single source.
     * Without one, it is set on the binding's own title variable.
     */
    public void setTitle(String title) {
        if (this.binding.getViewModel() != null) {
            this.binding.getViewModel().setTitle(title);
        } else {
            this.binding.setTitle(title);
        }
    }

    public void setModel(CommonRowItemViewModel model) {
        this.binding.setViewModel(model);
    }
}

/*
 * Shows a section header from a HeaderItemModel as upper-cased text in a data-bound layout.
 */
package se.ralnoro.android.views.recyclerview;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import java.util.Locale;

import se.ralnoro.android.databinding2.AbstractBlackTextBinding;
import se.ralnoro.android.models.inspectionform.HeaderItemModel;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class HeaderViewHolder extends BaseViewHolder {
    public HeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(RecyclerViewModel model) {
        final HeaderItemModel itemModel = (HeaderItemModel) model;

        AbstractBlackTextBinding binding = DataBindingUtil.bind(itemView);
        // Locale.ENGLISH keeps the upper-casing independent of the device locale, so letters such
        // as i don't turn into locale-specific forms.
        binding.setText(itemModel.getHeader().toUpperCase(Locale.ENGLISH));
    }
}

/*
 * Binds the timetable header model to the header layout: the column titles always, the body text
 * only when it is non-empty.
 */
package se.ralnoro.android.oslolounge;

import android.text.TextUtils;
import android.view.View;

import se.ralnoro.android.databinding2.LoungeBookingsHeaderBinding;
import se.ralnoro.android.models.osloLounge.OsloLoungeTimeTableModel;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;
import se.ralnoro.android.views.recyclerview.BaseViewHolder;

public class OsloLoungeHeaderViewHolder extends BaseViewHolder {

    private LoungeBookingsHeaderBinding binding;

    public OsloLoungeHeaderViewHolder(View itemView) {
        super(itemView);
        binding = LoungeBookingsHeaderBinding.bind(itemView);
    }

    @Override
    public void bind(RecyclerViewModel model) {
        final OsloLoungeTimeTableModel.HeaderModel headerModel = ((OsloLoungeTimeTableModel) model).getHeader();
        // TextUtils.isEmpty treats null and "" alike, so either one hides the body.
        binding.bodyText.setVisibility(!TextUtils.isEmpty(headerModel.getBody()) ? View.VISIBLE : View.GONE);
        binding.bodyText.setText(headerModel.getBody());
        binding.leftColumnText.setText(headerModel.getLeftColumn());
        binding.rightColumnText.setText(headerModel.getRightColumn());
    }
}

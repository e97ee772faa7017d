/*
 * Search header row for the inspection form. It binds the SearchClickHandler and the
 * SearchReportHeaderModel into SearchReportBinding and keeps the flight field in sync with the
 * model, writing typed text back to the model in normalized form.
 */
package se.ralnoro.android.views.recyclerview;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import se.ralnoro.android.databinding2.SearchReportBinding;
import se.ralnoro.android.fragments.inspectionform.InspectionFormSearchFragment.SearchClickHandler;
import se.ralnoro.android.models.inspectionform.SearchReportHeaderModel;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class SearchReportHeaderViewHolder extends BaseViewHolder{
    private final SearchClickHandler listener;
    /**
     * The watcher from the last bind, kept so the next bind can detach it before this recycled row
     * is reused.
     */
    private TextWatcher flightWatcher;

    public SearchReportHeaderViewHolder(View view, SearchClickHandler listener) {
        super(view);
        this.listener = listener;
    }

    @Override
    public void bind(RecyclerViewModel model) {
        final SearchReportHeaderModel headerModel = (SearchReportHeaderModel) model;
        SearchReportBinding binding = (SearchReportBinding) androidx.databinding.DataBindingUtil.bind(itemView);

        binding.setPresenter(listener);
        binding.setHeader(headerModel);
        String tmp = headerModel.getFlight();
        // The old watcher is detached before setText, because otherwise filling in the new model's
        // flight would fire it and write into the previous model.
        if (flightWatcher != null) {
            binding.infoWidget.getText().removeTextChangedListener(flightWatcher);
        }
        binding.infoWidget.getText().setText(tmp != null ? tmp.toUpperCase() :"");
        flightWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                // Stores the flight uppercased with spaces removed, so "sk 123" becomes "SK123",
                // while the field keeps what was typed.
                headerModel.setFlight(s.toString().toUpperCase().replace(" ", ""));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };
        binding.infoWidget.getText().addTextChangedListener(flightWatcher);
    }
}

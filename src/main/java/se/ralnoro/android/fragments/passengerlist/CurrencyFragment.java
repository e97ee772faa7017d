/*
 * Shows one settings row holding the stored currency and lets the user pick another one from a
 * list of currencies cached in SharedPreferenceHelper. onViewCreated wires the row so that it
 * opens a ListDialogFragment, but only when that cached list is non-empty. The dialog is targeted
 * back at this fragment with request code 14. onActivityResult receives the chosen CurrencyModel
 * and passes it to saveCurrency, which stores it, redraws the row and clears catalog and ancillary
 * fetch state. The row text is always read back from preferences by showStoredCurrency, so
 * rowModel must exist before that method runs.
 */
package se.ralnoro.android.fragments.passengerlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.boardingpass2.DmController;
import se.ralnoro.android.dialogFragments.ListDialogFragment;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.CurrencyModel;
import se.ralnoro.android.models.viewmodels.CommonRowItemViewModel;
import se.ralnoro.android.net.requests.booking.AncillariesCardTask;
import se.ralnoro.android.views.ui.CommonRowItemView;

public class CurrencyFragment extends BaseFragment {
    /**
     * Backs the currency row. It is assigned in onViewCreated and dereferenced by
     * showStoredCurrency, so that method must not run before the view exists.
     */
    private CommonRowItemViewModel rowModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.currency_fragment, container, false);
    }

    @Override
    public void onScreenHidden() {
        // Called from onPause, so any message this screen posted under its screen name is
        // dismissed when the screen leaves the foreground.
        dismissMessage("CurrencyFragment");
    }

    @Override
    public String getScreenName2() {
        return "CurrencyFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonRowItemView currencyRow = (CommonRowItemView) view.findViewById(R.id.currency_row);
        currencyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when the cached currency list is non-null and non-empty,
                // which showCurrencyDialog relies on.
                if (hasCurrencyList()) {
                    showCurrencyDialog();
                }
            }
        });

        rowModel = new CommonRowItemViewModel(getString(R.string.currency));
        currencyRow.setModel(rowModel);
        // The arrow follows the same non-empty check as the click guard. It is computed only once,
        // at view creation, so a list cached later shows no arrow until the view is created again.
        rowModel.setShouldShowArrow(hasCurrencyList());

        showStoredCurrency();
    }

    /**
     * The names are built in the same order as the models, so the name at each dialog index
     * belongs to the model at the same position. Request code 14 is the value onActivityResult
     * matches.
     */
    private void showCurrencyDialog() {
        List<CurrencyModel> list = SharedPreferenceHelper.getInstance().getCurrencyList();
        List<String> listNames = new ArrayList<>();
        for (CurrencyModel m : list) {
            listNames.add(m.getName());
        }

        ListDialogFragment ldf = ListDialogFragment.newInstance((ArrayList) list, (ArrayList) listNames, getString(R.string.select_currency));
        ldf.setTargetFragment(this, 14);
        onFragmentRequested(ldf);
    }

    @Override
    public void onScreenReady() {
    }

    @Override
    public void onResume() {
        super.onResume();
        onScreenReady();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing stored currency falls back to the
     * "select" prompt.
     */
    private void showStoredCurrency() {
        String currencyStr = SharedPreferenceHelper.getInstance().getCurrency();
        if (!TextUtils.isEmpty(currencyStr)) {
            rowModel.setDescription(currencyStr);
        } else {
            rowModel.setDescription(getString(R.string.select));
        }
    }

    private void saveCurrency(CurrencyModel model) {
        // The currency is stored before the row refresh, because showStoredCurrency reads it back
        // from preferences.
        SharedPreferenceHelper.getInstance().setCurrency(model.getCurrency());
        showStoredCurrency();
        // This runs on every confirmed pick, even when the same currency is chosen again, because
        // saveCurrency does no comparison with the stored value.
        DmController.getInstance().invalidateCatalogs();
        AncillariesCardTask.resetFetchTime();
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.currency);
    }

    @Override
    public void onPause() {
        super.onPause();
        onScreenHidden();
    }

    @Override
    public void onDestroyView() {
        // Dismissed here as well as in onScreenHidden, so a message still showing does not outlive
        // the view.
        dismissMessage("CurrencyFragment");
        super.onDestroyView();
    }

    /**
     * A null list and an empty list both count as having no currencies.
     */
    private boolean hasCurrencyList() {
        List<CurrencyModel> currencies = SharedPreferenceHelper.getInstance().getCurrencyList();
        return currencies != null && currencies.size() > 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker's own request code 14 with RESULT_OK is handled. A cancelled dialog
        // leaves the stored currency unchanged. The returned extra is cast to CurrencyModel
        // because the dialog was given CurrencyModel items.
        if (requestCode == 14 && resultCode == Activity.RESULT_OK) {
            Parcelable p = data.getParcelableExtra("PARCELABLE_TO_RETURN_EXTRA");
            saveCurrency((CurrencyModel) p);
        }
    }
}

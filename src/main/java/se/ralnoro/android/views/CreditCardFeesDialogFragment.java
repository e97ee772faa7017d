/*
 * Builds a non-cancelable alert dialog that shows a credit card fee breakdown and reports whether
 * the user accepts or dismisses. newInstance packs the response model and currency into the
 * fragment arguments, and onCreateDialog reads them back, inflates the layout and fills in the
 * title, message, price rows and fee through PriceFormatter. setListener must be called before the
 * user can press a button, because both button handlers call the listener without a null check.
 * showDialog adds the fragment through a transaction that is committed allowing state loss.
 */
package se.ralnoro.android.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import se.ralnoro.android.R;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.helpers.PriceFormatter;
import se.ralnoro.android.models.CreditCardFeesDialogModel;
import se.ralnoro.android.models.CreditCardFeesPriceDetailsModel;
import se.ralnoro.android.models.CreditCardFeesResponseModel;

public class CreditCardFeesDialogFragment extends AlertDialogFragment {

    private static final String ARGUMENT_CREDIT_CARD_FEES_RESPONSE = "ARGUMENT_CREDIT_CARD_FEES_RESPONSE";
    private static final String ARGUMENT_CURRENCY = "ARGUMENT_CURRENCY";
    private CreditCardFeesListener listener;

    /**
     * The model and currency go into the arguments Bundle rather than fields, so the framework can
     * restore them when it recreates the fragment.
     */
    public static CreditCardFeesDialogFragment newInstance(CreditCardFeesResponseModel creditCardFeesResponseModel,
                                                           String currency) {
        CreditCardFeesDialogFragment fragment = new CreditCardFeesDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARGUMENT_CREDIT_CARD_FEES_RESPONSE, creditCardFeesResponseModel);
        arguments.putString(ARGUMENT_CURRENCY, currency);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        CreditCardFeesResponseModel creditCardFeesResponseModel = (CreditCardFeesResponseModel) getArguments().getParcelable(ARGUMENT_CREDIT_CARD_FEES_RESPONSE);
        String currency = getArguments().getString(ARGUMENT_CURRENCY);
        // Without a response model, no content view and no buttons are added, and builder.create()
        // returns a bare dialog.
        if (creditCardFeesResponseModel != null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View contentView = layoutInflater.inflate(R.layout.fragment_credit_card_fees_dialog, null);

            CreditCardFeesDialogModel creditCardFeesDialogModel = creditCardFeesResponseModel.getDialog();
            // The buttons, title and message all come from the nested dialog model; when it is
            // null, only the fee rows below are filled and no buttons are added.
            if(creditCardFeesDialogModel != null) {
                // Button labels come from the response's button titles, and each click is
                // forwarded to the listener registered through setListener.
                builder.setPositiveButton(creditCardFeesDialogModel.getButtonTitles().getAccept(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onAccept();
                            }
                        });

                builder.setNegativeButton(creditCardFeesDialogModel.getButtonTitles().getDismiss(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onDismiss();
                            }
                        });

                TextView titleValueText = (TextView) contentView.findViewById(R.id.title_value_txt);
                titleValueText.setText(creditCardFeesDialogModel.getTitle());

                TextView descriptionValueText = (TextView) contentView.findViewById(R.id.description_value_txt);
                descriptionValueText.setText(creditCardFeesDialogModel.getMessage());
            }

            CreditCardFeesPriceDetailsModel creditCardFeesPriceDetailsModel = creditCardFeesResponseModel.getPriceDetails();
            // The three price rows are filled only when price details exist; otherwise they keep
            // whatever the layout defines.
            if(creditCardFeesPriceDetailsModel != null) {
                TextView priceForTravelValueText = (TextView) contentView.findViewById(R.id.price_for_travel_value_text);
                // Each BigDecimal-like amount is narrowed to float before PriceFormatter formats
                // it with the argument currency.
                priceForTravelValueText.setText(PriceFormatter.formatAmount(creditCardFeesPriceDetailsModel.getBasePrice().floatValue(), currency, false));

                TextView taxesAndCarrierImposedFeesValueText = (TextView) contentView.findViewById(R.id.taxes_and_carrier_imposed_fees_value_text);
                taxesAndCarrierImposedFeesValueText.setText(PriceFormatter.formatAmount(creditCardFeesPriceDetailsModel.getTotalTax().floatValue(), currency, false));

                TextView totalValueText = (TextView) contentView.findViewById(R.id.total_value_text);
                totalValueText.setText(PriceFormatter.formatAmount(creditCardFeesPriceDetailsModel.getTotalPrice().floatValue(), currency, false));
            }

            // The fee row is filled whenever the response exists, independently of the price
            // details.
            TextView creditCardFeesValueText = (TextView) contentView.findViewById(R.id.credit_card_fees_value_text);
            creditCardFeesValueText.setText(PriceFormatter.formatAmount(creditCardFeesResponseModel.getCreditCardFee().floatValue(), currency, false));

            builder.setView(contentView);
        }

        return builder.create();
    }

    public void setListener(CreditCardFeesListener listener) {
        this.listener = listener;
    }

    public interface CreditCardFeesListener {
        void onAccept();

        void onDismiss();
    }

    /**
     * setCancelable(false) stops the back key and outside touches from closing the dialog, so it
     * closes through its buttons. commitAllowingStateLoss lets the add go through even after the
     * host has saved its state, in which case the add is not part of the saved state.
     */
    public void showDialog(FragmentManager fragmentManager) {
        setCancelable(false);
        FragmentTransaction transactionManager = fragmentManager.beginTransaction();
        transactionManager.add(this, "CreditCardFeesDialogFragmentTag");
        transactionManager.commitAllowingStateLoss();
    }
}

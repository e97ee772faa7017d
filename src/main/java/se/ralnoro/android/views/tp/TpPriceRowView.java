/*
 * Shows a price summary: taxes, optional fees, a total and an optional previous total. Each line
 * is a label followed by an amount formatted for the given currency. bindPrices sets both the text
 * and the visibility of every optional line, so calling it again with new numbers fully refreshes
 * the row.
 */
package se.ralnoro.android.views.tp;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.TaxesFeesBinding;
import se.ralnoro.android.helpers.PriceFormatter;
import se.ralnoro.android.helpers.TypefaceHelper;

public class TpPriceRowView extends RelativeLayout {

    private TaxesFeesBinding binding;

    public TpPriceRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_tp_price_row, this, true);
    }

    public void bindPrices(float taxes, float fees, float total, float userBalance, String currencyCode) {
        String taxesText = getResources().getString(R.string.taxes) + " ";
        // Taxes have no zero check and always show; a value of 0 still displays a formatted zero
        // amount.
        String taxAmount = PriceFormatter.formatAmount(taxes, currencyCode, false);
        Spannable spannable = TypefaceHelper.buildStyledText(getContext(), taxesText, taxAmount, TypefaceHelper.FontFamily.ScandinavianBold, Typeface.BOLD, 0);
        binding.taxesText.setText(spannable);

        // Float.compare matches only an exact 0, so fees of 0.001 still show the line.
        if (Float.compare(fees, 0f) == 0) {
            binding.feesText.setVisibility(View.GONE);
        } else {
            String feesText = getResources().getString(R.string.fees) + " ";
            String feesAmount = PriceFormatter.formatAmount(fees, currencyCode, false);
            Spannable feesSpan = TypefaceHelper.buildStyledText(getContext(), feesText, feesAmount, TypefaceHelper.FontFamily.ScandinavianBold, Typeface.BOLD,0);

            binding.feesText.setText(feesSpan);
            binding.feesText.setVisibility(View.VISIBLE);
        }


        String totalText = getResources().getString(R.string.total) + " ";
        String totalAmount = PriceFormatter.formatAmount(total, currencyCode, false);
        Spannable totalSpan = TypefaceHelper.buildStyledText(getContext(), totalText, totalAmount, TypefaceHelper.FontFamily.ScandinavianBold, Typeface.BOLD,0);
        binding.totalPriceText.setText(totalSpan);


        // The header title holds the previous total.
        if (Float.compare(userBalance, 0f) == 0) {
            // A zero balance hides the header title. Any other value, e.g. 150, shows the previous
            // total label in bold followed by the formatted amount.
            binding.headerInclude.titleView.setVisibility(View.GONE);
        } else {
            String userBalanceText = getResources().getString(R.string.previous_total) + " ";
            String userBalanceAmount = PriceFormatter.formatAmount(userBalance, currencyCode, false);
            // Built as HTML so only the label inside the strong tag renders bold.
            binding.headerInclude.titleView.setText(Html.fromHtml("<strong>" + userBalanceText + "</strong> " + userBalanceAmount));
            binding.headerInclude.titleView.setVisibility(View.VISIBLE);
        }
    }
}

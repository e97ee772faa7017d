/*
 * Fills a price summary row from one of three price models, with one overload for each. A zero
 * total collapses the fee rows and writes a single price line into the header. Otherwise the
 * taxes, fees, total and points rows are filled or hidden. Most labelled amounts are built the
 * same way: a localized label plus a space, and an amount formatted by PriceFormatter, merged by
 * TypefaceHelper.buildStyledText with the bold font. setTotalPoints instead puts a plain points
 * figure into the header.
 */
package se.ralnoro.android.views.booking;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.BasePriceSummaryBinding;
import se.ralnoro.android.helpers.PriceFormatter;
import se.ralnoro.android.helpers.TypefaceHelper;
import se.ralnoro.android.models.booking.D360ConfirmationResponseModel;
import se.ralnoro.android.models.booking.UnPaymentInfoModel;
import se.ralnoro.android.models.tp.TpConfirmPriceModel;

public class PriceRowView extends RelativeLayout {
    private BasePriceSummaryBinding binding;

    public PriceRowView(Context context) {
        super(context);
        initBinding();
    }

    public PriceRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public PriceRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    /**
     * Inflates price_row through DataBindingUtil and attaches it to this view, so binding is set
     * once any constructor returns.
     */
    private void initBinding() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.price_row, this, true);
    }

    /**
     * Only the exact string "0" counts as a zero total; anything else, such as "0.00" or null,
     * takes the breakdown branch. In that branch the total and rebooking-fee rows are always
     * written. The taxes row is written only for non-null taxes, and the points row only when
     * totalPoints is neither null nor empty. Otherwise the points row keeps whatever visibility it
     * already had.
     */
    public void setPaymentModelPrice(UnPaymentInfoModel unPayment) {
        String currencyCode = unPayment.getCurrency();
        if("0".equals(unPayment.getTotalPrice())) {
            binding.feesContainer.setVisibility(GONE);

            // The zero amount still goes through the currency formatting, so the header reads the
            // price label followed by the formatted zero.
            String priceLabel = getResources().getString(R.string.price) + " ";
            String priceText = PriceFormatter.applyCurrencySign(unPayment.getTotalPrice(), currencyCode, false);
            Spannable priceSpannable = TypefaceHelper.buildStyledText(getContext(), priceLabel, priceText, TypefaceHelper.FontFamily.ScandinavianBold, Typeface.BOLD, 0);
            binding.header.titleView.setText(priceSpannable);
        } else {
            setTotalPrice(unPayment.getTotalPrice(), currencyCode);
            setTaxesRow(unPayment.getTaxes(), currencyCode);
            setRebookingFees(unPayment.getRebookingFees(), currencyCode);
            if(!TextUtils.isEmpty(unPayment.getTotalPoints())) {
                setPaidInPoints(unPayment.getTotalPoints());
            }
        }
    }

    /**
     * Here the zero test is numeric, so a total of 0.00 also counts as free, unlike the string
     * test in the overload above. For a non-zero total, this overload builds its own taxes and
     * total lines as new TextViews in feesContainer and hides all four bound rows. The layout's
     * own rows therefore never show on this path.
     */
    public void setPaymentModelPrice(D360ConfirmationResponseModel.D360ConfirmationPriceDetailsModel d360, String currency) {
        String currencyCode = currency;
        if(d360.getTotalPrice().floatValue() == 0) {
            binding.feesContainer.setVisibility(GONE);

            String priceLabel = getResources().getString(R.string.price) + " ";
            String priceText = PriceFormatter.formatAmount(d360.getTotalPrice().floatValue(), currencyCode, false);
            Spannable priceSpannable = TypefaceHelper.buildStyledText(getContext(), priceLabel, priceText, TypefaceHelper.FontFamily.ScandinavianBold, Typeface.BOLD, 0);
            binding.header.titleView.setText(priceSpannable);
        } else {
            // Each created line uses 13 sp text in the gray colour resource. Lines are appended,
            // so taxes then total land after anything feesContainer already holds.
            TextView taxes = new TextView(getContext());
            String taxesLabelString = getResources().getString(R.string.taxes);
            String taxValue = PriceFormatter.formatAmount(d360.getTotalTax().floatValue(), currencyCode, false);
            Spannable taxesLabel = TypefaceHelper.buildStyledText(getContext(), taxesLabelString, taxValue, TypefaceHelper.FontFamily.ScandinavianBold, Typeface.BOLD, 0);
            taxes.setText(taxesLabel);
            taxes.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_deep_sas));
            taxes.setTextSize(Dimension.SP, 13);
            binding.feesContainer.addView(taxes);

            TextView total = new TextView(getContext());
            String totalLabelString = getResources().getString(R.string.total);
            String totalValue = PriceFormatter.formatAmount(d360.getTotalPrice().floatValue(), currencyCode, false);
            Spannable totalLabel = TypefaceHelper.buildStyledText(getContext(), totalLabelString, totalValue, TypefaceHelper.FontFamily.ScandinavianBold, Typeface.BOLD, 0);
            total.setText(totalLabel);
            total.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_deep_sas));
            total.setTextSize(Dimension.SP, 13);
            binding.feesContainer.addView(total);

            binding.taxesText.setVisibility(GONE);
            binding.feesText.setVisibility(GONE);
            binding.paidPointsText.setVisibility(GONE);
            binding.totalPriceText.setVisibility(GONE);
        }
    }

    /**
     * Unlike the other overloads, this one has no zero-total branch. Taxes and total are always
     * written, the fees row shows only for a non-zero fee, and the points row is always hidden.
     */
    public void setPaymentModelPrice(TpConfirmPriceModel tpPrice) {
        String taxLabel = getResources().getString(R.string.taxes) + " ";
        String taxValue = PriceFormatter.formatAmount(tpPrice.getTaxes(), tpPrice.getCurrency(), false);
        Spannable taxText = TypefaceHelper.buildStyledText(getContext(), taxLabel, taxValue, TypefaceHelper.FontFamily.ScandinavianBold, Typeface.BOLD, 0);

        binding.taxesText.setText(taxText);
        // Float.compare returns 0 only for an exact zero, so even a fee of 0.01 makes the row
        // visible.
        if(Float.compare(tpPrice.getFees(), 0) == 0) {
            binding.feesText.setVisibility(GONE);
        } else {
            String feeLabel = getResources().getString(R.string.fees) + " ";
            String feesValue = PriceFormatter.formatAmount(tpPrice.getFees(), tpPrice.getCurrency(), false);
            Spannable feeText = TypefaceHelper.buildStyledText(getContext(), feeLabel, feesValue, TypefaceHelper.FontFamily.ScandinavianBold, Typeface.BOLD, 0);
            binding.feesText.setText(feeText);
            binding.feesText.setVisibility(VISIBLE);
        }

        String totalLabel = getResources().getString(R.string.total) + " ";
        String totalValue = PriceFormatter.formatAmount(tpPrice.getTotal(), tpPrice.getCurrency(), false);
        Spannable totalText = TypefaceHelper.buildStyledText(getContext(), totalLabel, totalValue, TypefaceHelper.FontFamily.ScandinavianBold, Typeface.BOLD, 0);

        binding.totalPriceText.setText(totalText);

        binding.paidPointsText.setVisibility(GONE);
    }

    /**
     * Hides the fee rows and puts unstyled text into the header. For example, points "12000" with
     * label "points" reads "12000 points".
     */
    public void setTotalPoints(String points, String label) {
        binding.feesContainer.setVisibility(GONE);
        String description = points + " " + label;
        binding.header.titleView.setText(description);
    }

    /**
     * Reached only when totalPoints is non-empty, and it is the only place that makes the points
     * row visible.
     */
    private void setPaidInPoints(String points) {
        String priceLabel = getResources().getString(R.string.paid_in_points) + " ";
        String pointsValue = PriceFormatter.applyCurrencySign(points, "", false);
        Spannable pointsSpan = TypefaceHelper.buildStyledText(getContext(), priceLabel, pointsValue, TypefaceHelper.FontFamily.ScandinavianBold, Typeface.BOLD, 0);
        binding.paidPointsText.setText(pointsSpan);
        binding.paidPointsText.setVisibility(VISIBLE);
    }

    /**
     * Sets only the text, not visibility, so the row shows or hides as the layout or an earlier
     * call left it.
     */
    private void setTotalPrice(String roundTripPrice, String currencyCode) {
        String totalPrice = getResources().getString(R.string.total) + " ";
        String roundTripPriceString = PriceFormatter.applyCurrencySign(roundTripPrice, currencyCode, false);
        Spannable total = TypefaceHelper.buildStyledText(getContext(), totalPrice, roundTripPriceString, TypefaceHelper.FontFamily.ScandinavianBold, Typeface.BOLD, 0);
        binding.totalPriceText.setText(total);
    }

    /**
     * Makes the fees row visible whatever the amount. How a zero or null amount prints is left to
     * PriceFormatter.
     */
    private void setRebookingFees(String rebookingFees, String currencyCode) {
        String feeString = getResources().getString(R.string.rebooking_fees) + " ";
        String feesAmount = PriceFormatter.applyCurrencySign(rebookingFees, currencyCode, false);
        Spannable rebookingFeesSpan = TypefaceHelper.buildStyledText(getContext(), feeString, feesAmount, TypefaceHelper.FontFamily.ScandinavianBold, Typeface.BOLD, 0);
        binding.feesText.setText(rebookingFeesSpan);
        binding.feesText.setVisibility(VISIBLE);
    }

    /**
     * Only null hides the row; an empty taxes string still makes it visible.
     */
    private void setTaxesRow(String taxes, String currencyCode) {
        if(taxes != null) {
            String taxesString = getResources().getString(R.string.taxes) + " ";
            String currency = PriceFormatter.applyCurrencySign(taxes, currencyCode, false);
            Spannable taxesSpan = TypefaceHelper.buildStyledText(getContext(), taxesString, currency, TypefaceHelper.FontFamily.ScandinavianBold, Typeface.BOLD, 0);
            binding.taxesText.setText(taxesSpan);
            binding.taxesText.setVisibility(VISIBLE);
        } else {
            binding.taxesText.setVisibility(GONE);
        }
    }
}

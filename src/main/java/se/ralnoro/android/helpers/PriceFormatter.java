package se.ralnoro.android.helpers;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formats prices for display: the amount in the device's number format followed by the currency
 * code, e.g. "1,234.50 SEK". Whole amounts are shown without decimals.
 */
public class PriceFormatter {

    /**
     * @param wholeUnits true rounds to whole units (list prices, "from" prices), false keeps the
     *                   two decimals of a non-whole amount (totals, taxes, fees).
     */
    public static String formatAmount(float amount, String currency, boolean wholeUnits) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setGroupingUsed(true);
        format.setRoundingMode(RoundingMode.HALF_UP);
        if (wholeUnits || amount == Math.rint(amount)) {
            format.setMaximumFractionDigits(0);
        } else {
            format.setMinimumFractionDigits(2);
            format.setMaximumFractionDigits(2);
        }
        return applyCurrencySign(format.format(amount), currency, wholeUnits);
    }

    public static String formatAmount(String amount, String currency, boolean wholeUnits) {
        return formatAmount(Float.parseFloat(amount), currency, wholeUnits);
    }

    public static String formatAmount(float amount, String currency) {
        return formatAmount(amount, currency, false);
    }

    /**
     * Appends the currency code to an already formatted amount; an empty or null currency (e.g.
     * points) leaves the amount alone.
     */
    public static String applyCurrencySign(String amount, String currency, boolean wholeUnits) {
        if (currency == null || currency.isEmpty()) {
            return amount;
        }
        return amount + " " + currency;
    }
}

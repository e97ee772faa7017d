/*
 * Checks PriceFormatter's amount text and the date labels of GetAvailableBookingsRequestModel
 * under the US locale. setUp installs that locale so grouping commas and decimal points are
 * predictable, and tearDown restores the previous default.
 */
package se.ralnoro.android.models.booking;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import se.ralnoro.android.helpers.PriceFormatter;

/**
 * Prices as the availability list (whole units) and the recap and price details (two decimals
 * when not whole) show them, and the search dates of the availability header.
 */
public class PriceAndSearchRulesTest {

    private Locale saved;

    @Before
    public void setUp() {
        saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        Locale.setDefault(saved);
    }

    @Test
    public void listPricesAreRoundedToWholeUnits() {
        // Rounding 1234.5 for the list gives 1235, printed with grouping as 1,235.
        assertEquals("1,235 SEK", PriceFormatter.formatAmount(1234.5f, "SEK", true));
        assertEquals("899 NOK", PriceFormatter.formatAmount(899f, "NOK", true));
    }

    @Test
    public void totalsKeepTheirDecimalsUnlessWhole() {
        assertEquals("1,234.50 SEK", PriceFormatter.formatAmount(1234.5f, "SEK", false));
        // A whole total drops its decimals even when not rounding, so 2000 prints as 2,000.
        assertEquals("2,000 EUR", PriceFormatter.formatAmount(1000f * 2, "EUR", false));
        assertEquals("12.05 DKK", PriceFormatter.formatAmount(12.05f, "DKK"));
    }

    @Test
    public void pointsHaveNoCurrency() {
        // An empty currency is used for points, so the number comes back with no sign.
        assertEquals("15000", PriceFormatter.applyCurrencySign("15000", "", false));
        assertEquals("300 SEK", PriceFormatter.applyCurrencySign("300", "SEK", false));
    }

    @Test
    public void oneWaySearchHasNoInboundDate() {
        GetAvailableBookingsRequestModel search = new GetAvailableBookingsRequestModel();
        search.setStartDate("2024-03-04");
        assertEquals("Mon 4 Mar", search.getOutboundDate());
        // Without an end date the search is one way and the inbound label is empty.
        assertEquals("", search.getInboundDate());
        search.setEndDate("2024-03-10");
        assertEquals("Sun 10 Mar", search.getInboundDate());
    }
}

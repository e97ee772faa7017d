package se.ralnoro.android.models.booking;

import java.util.List;

/**
 * Answer of the fare prices request: the taxes of the offer, one entry per tax, and their total.
 */
public class D360FarePricesResponseModel {
    private List<D360TaxModel> taxes;
    private Double totalTax;

    public List<D360TaxModel> getTaxes() {
        return taxes;
    }

    public Double getTotalTax() {
        return totalTax;
    }

    public static class D360TaxModel {
        private String description;
        private Double amount;

        public String getDescription() {
            return description;
        }

        public Double getAmount() {
            return amount;
        }
    }
}

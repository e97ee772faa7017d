/*
 * Read-only reservation response holding a pnr string and a list of insurance products, each with
 * a name, currency, code and price.
 */
package models;

import java.util.ArrayList;

public class ReserveProductResponseModel {

    private String pnr;
    private ArrayList<InsuranceProduct> insuranceProducts;

    public String getPnr() {
        return pnr;
    }

    public ArrayList<InsuranceProduct> getInsuranceProducts() {
        return insuranceProducts;
    }

    public class InsuranceProduct {

        private String name;
        private String currency;
        private String code;
        /**
         * The price is kept as a String, so callers must parse it before doing arithmetic. The
         * currency comes from its own field.
         */
        private String price;

        public String getCode() {
            return code;
        }

        public String getCurrency() {
            return currency;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

    }
}

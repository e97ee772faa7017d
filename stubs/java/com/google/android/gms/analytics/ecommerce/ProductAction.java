/*
 * Stand-in for the Google Analytics enhanced-ecommerce product action (see HitBuilders).
 */
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps an action and transaction fields; build copies only the fields, not the action.
 */
public class ProductAction {
    public static final String ACTION_PURCHASE = "purchase";
    private final String action;
    private final Map<String, String> map = new HashMap<>();

    public ProductAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public ProductAction setTransactionId(String id) {
        map.put("&ti", id);
        return this;
    }

    public ProductAction setTransactionAffiliation(String affiliation) {
        map.put("&ta", affiliation);
        return this;
    }

    public ProductAction setTransactionRevenue(double revenue) {
        map.put("&tr", Double.toString(revenue));
        return this;
    }

    public ProductAction setTransactionTax(double tax) {
        map.put("&tt", Double.toString(tax));
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(map);
    }
}

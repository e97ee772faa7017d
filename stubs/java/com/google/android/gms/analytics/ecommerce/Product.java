/*
 * Stand-in for the Google Analytics enhanced-ecommerce product (see HitBuilders).
 */
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps product fields under short keys; build returns a copy that later setters leave unchanged.
 */
public class Product {
    private final Map<String, String> map = new HashMap<>();

    public Product setId(String id) {
        map.put("id", id);
        return this;
    }

    public Product setName(String name) {
        map.put("nm", name);
        return this;
    }

    public Product setBrand(String brand) {
        map.put("br", brand);
        return this;
    }

    public Product setCategory(String category) {
        map.put("ca", category);
        return this;
    }

    public Product setVariant(String variant) {
        map.put("va", variant);
        return this;
    }

    public Product setPrice(double price) {
        map.put("pr", Double.toString(price));
        return this;
    }

    public Product setQuantity(int quantity) {
        map.put("qt", Integer.toString(quantity));
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(map);
    }
}

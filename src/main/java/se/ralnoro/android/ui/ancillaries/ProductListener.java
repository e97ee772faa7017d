/*
 * Callback for choosing a product item within a booking and connection.
 */
package se.ralnoro.android.ui.ancillaries;

import se.ralnoro.android.ui.ancillaries.model.ProductItem;

public interface ProductListener {
    void onProductSelected(String bookingId, String connectionId, ProductItem item);
}

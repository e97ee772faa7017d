/*
 * Wraps one AncillaryProduct as a selectable display row for a connection and flight. The
 * constructor copies the product name into the price label, the included flag into availability,
 * the image URL into a final field, and a formatted price into the description. Rows start
 * unselected and enabled.
 */
package se.ralnoro.android.ui.ancillaries.model;

import kotlin.jvm.internal.Intrinsics;

import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.ancillaries.AncillaryProduct;

public final class ProductItem extends BaseProductItem {

    private AncillaryProduct product;

    private final String imageUrl;
    private boolean selected = false;
    private boolean enabled = true;

    public final AncillaryProduct getProduct() {
        return this.product;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public ProductItem( String connectionIdString, String flightIdString, AncillaryProduct ancillaryProductModel) {
        super();
        Intrinsics.checkParameterIsNotNull(connectionIdString, "connectionIdString");

        Intrinsics.checkParameterIsNotNull(flightIdString, "flightIdString");

        Intrinsics.checkParameterIsNotNull(ancillaryProductModel, "ancillaryProductModel");

        // The connection id is stored through setPrice and the flight id as subtitle.
        this.setPrice(connectionIdString);
        this.setSubtitle(flightIdString);
        this.product = ancillaryProductModel;
        this.setPriceLabel(ancillaryProductModel.getProductName());
        this.setAvailable(ancillaryProductModel.getIncluded());
        Float price = ancillaryProductModel.getPrice();
        // With no price the description is not set at all and keeps the base item's value.
        if (null != price) {
            float amount = price.floatValue();
            Object[] args = new Object[]{amount, SharedPreferenceHelper.getInstance().getCurrency()};
            // Rounds to whole units, so 99.5 becomes "100" followed by the stored currency.
            String description = String.format("%.0f %s", args);
            Intrinsics.checkExpressionValueIsNotNull(description, "java.lang.String.format(this, *args)");
            this.setDescription(description);
        }
        // Read once here, so a later change to the product's image URL is not seen.
        this.imageUrl = ancillaryProductModel.getImageUrl();
    }

}

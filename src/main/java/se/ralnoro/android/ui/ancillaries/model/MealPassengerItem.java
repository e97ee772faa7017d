/*
 * Holds the mutable state of one passenger's meal row on a flight: the chosen main and secondary
 * product items, the meal code, the selection, enabled and expanded flags, and the listeners the
 * row's view can call. The constructor only fills the base item's ids. Everything else is set
 * through setters afterwards, and none of it is validated or kept in step with the rest. The row
 * always uses the same layout.
 */
package se.ralnoro.android.ui.ancillaries.model;

import kotlin.jvm.internal.Intrinsics;

import se.ralnoro.android.R;
import se.ralnoro.android.ui.ancillaries.CodeListener;
import se.ralnoro.android.ui.ancillaries.ProductListener;

public final class MealPassengerItem extends AncillaryItem{
    private String mealTitle, flightId;
    private ProductItem product;
    private ProductListener productListener;
    private CodeListener codeListener;

    private boolean selected;
    /**
     * Rows start enabled, unselected and collapsed.
     */
    private boolean enabled = true;
    /**
     * Setting product does not change mealCode, nor the reverse.
     */
    private String mealCode;

    private boolean expanded;

    /**
     * Independent of product; either one may be null.
     */
    private ProductItem secondaryProduct;

    public MealPassengerItem(String connectionId, String passengerIdString, String flightIdString) {
        super();

        Intrinsics.checkParameterIsNotNull(connectionId, "connectionIdString");
        Intrinsics.checkParameterIsNotNull(passengerIdString, "passengerIdString");
        Intrinsics.checkParameterIsNotNull(flightIdString, "flightIdString");

        // Fills the base item's fields. mealTitle and flightId in this class stay null until
        // their own setters are called.
        this.setConnectionId(connectionId);
        this.setPassengerId(passengerIdString);
        this.setLabel(flightIdString);
    }

    @Override
    public int getLayoutId()
    {
        // AncillaryAdapter uses this id as the view type and inflates it as the row's binding.
        return R.layout.ancillary_meals_passenger_item_view;
    }

    public final String getMealTitle() {
        return this.mealTitle;
    }

    public final void setMealTitle( String mealTitle) {
        this.mealTitle = mealTitle;
    }

    public final String getFlightId() {
        return this.flightId;
    }

    public final void setFlightId( String flightId) {
        this.flightId = flightId;
    }

    /**
     * Replaces the product reference without touching selected, enabled or mealCode.
     */
    public final void setProduct(ProductItem product) {
        this.product = product;
    }

    public final ProductItem getProduct() {
        return this.product;
    }

    public final void setProductListener(ProductListener listener) {
        this.productListener = listener;
    }

    public final ProductListener getProductListener() {
        return this.productListener;
    }

    public final void setCodeListener(CodeListener listener) {
        codeListener = listener;
    }

    public final CodeListener getCodeListener() {
        return this.codeListener;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    /**
     * Separate from the ProductItem's own enabled flag; nothing here keeps the two in step.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setMealCode(String mealCode) {
        this.mealCode = mealCode;
    }

    public final String getMealCode() {
        return this.mealCode;
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public final boolean isExpanded() {
        return this.expanded;
    }

    public final void setSecondaryProduct(ProductItem product) {
        secondaryProduct = product;
    }

    public final ProductItem getSecondaryProduct() {
        return this.secondaryProduct;
    }



}

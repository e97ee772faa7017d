/*
 * Shared base for bag, product and seat add-on details: passenger type, count, product code and
 * two prices behind getters. Subclasses fill the protected fields and do their own parceling.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcelable;

public abstract class AncillaryDetailsModel implements Parcelable {
    protected String passengerType;
    protected int count;
    protected String productCode;
    /**
     * Both prices are boxed Floats, so a price can be absent and its getter then returns null.
     */
    protected Float totalPrice;
    protected Float pricePerUnit;

    public String getPassengerType() {
        return this.passengerType;
    }

    public int getCount() {
        return this.count;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public Float getTotalPrice() {
        return this.totalPrice;
    }

    public Float getPricePerUnit() {
        return this.pricePerUnit;
    }

}

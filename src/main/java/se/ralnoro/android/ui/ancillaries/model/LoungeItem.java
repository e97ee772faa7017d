/*
 * Turns one lounge AncillaryProduct into a display row for a passenger, connection and flight. All
 * five arguments must be non-null. The product name becomes the price label and the included flag
 * becomes the availability.
 */
package se.ralnoro.android.ui.ancillaries.model;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.ancillaries.AncillaryProduct;

public final class LoungeItem extends BaseProductItem {

    private AncillaryProduct lounge;

    public final AncillaryProduct getLounge() {
        return this.lounge;
    }

    public LoungeItem(String connectionIdString, String passengerIdString, String flightIdString, AncillaryProduct lounge,
                      String includedString) {
        super();
        Intrinsics.checkParameterIsNotNull(connectionIdString, "connectionIdString");
        Intrinsics.checkParameterIsNotNull(passengerIdString, "passengerIdString");
        Intrinsics.checkParameterIsNotNull(flightIdString, "flightIdString");
        Intrinsics.checkParameterIsNotNull(lounge, "lounge");
        Intrinsics.checkParameterIsNotNull(includedString, "includedString");
        // The connection id is kept through setPrice, the passenger id as title and the flight id
        // as subtitle.
        this.setPrice(connectionIdString);
        this.setTitle(passengerIdString);
        this.setSubtitle(flightIdString);
        this.lounge = lounge;
        this.setPriceLabel(lounge.getProductName());
        this.setAvailable(lounge.getIncluded());
        String description;
        Object[] args;
        // Included lounges show includedString. Others show the price with no decimals plus the
        // stored currency, so 349.5 becomes "350" and the currency, and a null price gives an
        // empty description.
        if (lounge.getIncluded()) {
            description = includedString;
            this.setDescription(description);
        } else {
            args = new Object[]{lounge.getPrice(), SharedPreferenceHelper.getInstance().getCurrency()};
            description = lounge.getPrice() == null ? "" : String.format("%.0f %s", Arrays.copyOf(args, args.length));
            Intrinsics.checkExpressionValueIsNotNull(description, "java.lang.String.format(this, *args)");
            this.setDescription(description);
        }

    }

}

/*
 * Turns one AncillaryBagProduct into a display row for a passenger on a connection. The
 * constructor fills the base item fields from the bag: a unit label, a quantity-and-name label, an
 * availability flag, and a description chosen by allowance, inclusion or price. It also keeps the
 * bag and its available unit count for later reads.
 */
package se.ralnoro.android.ui.ancillaries.model;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.ancillaries.AncillaryBagProduct;

public final class BagItem extends BaseProductItem {

    private AncillaryBagProduct bag;
    private int availableUnits;

    public final AncillaryBagProduct getBag() {
        return this.bag;
    }

    public final int getAvailableUnits() {
        return this.availableUnits;
    }

    public BagItem( String connectionIdString, String passengerIdString, final AncillaryBagProduct bag, String includedString,
                    String tierAllowanceString) {
        super();

        Intrinsics.checkParameterIsNotNull(connectionIdString, "connectionIdString");

        Intrinsics.checkParameterIsNotNull(bag, "bag");

        Intrinsics.checkParameterIsNotNull(includedString, "includedString");

        Intrinsics.checkParameterIsNotNull(tierAllowanceString, "tierAllowanceString");

        // The connection id is stored through setPrice and the passenger id through setTitle;
        // passengerIdString is the only string argument not checked for null.
        this.setPrice(connectionIdString);
        this.setTitle(passengerIdString);
        this.bag = bag;
        // Unit label, so 23 and kg give "23 kg".
        Object[] unitArgs = new Object[]{bag.getMaxValuePerUnit(), bag.getUnitType()};
        String priceLabel = String.format("%s %s", Arrays.copyOf(unitArgs, unitArgs.length));
        Intrinsics.checkExpressionValueIsNotNull(priceLabel, "java.lang.String.format(this, *args)");
        this.setCode(priceLabel);
        this.availableUnits = bag.getAvailableUnits();
        String description;
        Object[] args;
        // Included bags show their base allowance with the product name, such as "2 Checked bag";
        // bags that are not included always show a count of 1.
        if (bag.getIncluded()) {
            args = new Object[]{bag.getBaseAllowance(), bag.getProductName()};
            description = String.format("%s %s", Arrays.copyOf(args, args.length));
            Intrinsics.checkExpressionValueIsNotNull(description, "java.lang.String.format(this, *args)");
            this.setPriceLabel(description);
        } else {
            args = new Object[]{"1", bag.getProductName()};
            description = String.format("%s %s", Arrays.copyOf(args, args.length));
            Intrinsics.checkExpressionValueIsNotNull(description, "java.lang.String.format(this, *args)");
            this.setPriceLabel(description);
        }

        this.setAvailable(bag.getIncluded());
        // Tier allowance takes priority over the included text, and only a bag with neither flag
        // shows a price. A price of 249.6 is rounded to "250" and followed by the stored currency;
        // a null price gives an empty description.
        if (bag.getTierAllowance()) {
            description = tierAllowanceString;
            this.setDescription(description);
        } else if (bag.getIncluded()) {
            description = includedString;
            this.setDescription(description);
        } else {
            Object[] priceArgs = new Object[]{bag.getPrice(), SharedPreferenceHelper.getInstance().getCurrency()};
            description = bag.getPrice() == null ? "" : String.format("%.0f %s", Arrays.copyOf(priceArgs, priceArgs.length));
            Intrinsics.checkExpressionValueIsNotNull(description, "java.lang.String.format(this, *args)");
            this.setDescription(description);
        }

    }

}

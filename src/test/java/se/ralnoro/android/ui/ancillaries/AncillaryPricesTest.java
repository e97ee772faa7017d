/*
 * Builds ancillary bound models by hand and checks the counts, bag price, total price and offer
 * checks of AncillaryBoundUtils. The helpers fix every constructor argument except passenger,
 * code, price and the included flag, so the tests vary only what pricing reads.
 */
package se.ralnoro.android.ui.ancillaries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import se.ralnoro.android.models.ancillaries.AncillaryBagProduct;
import se.ralnoro.android.models.ancillaries.AncillaryBagProducts;
import se.ralnoro.android.models.ancillaries.AncillaryBound;
import se.ralnoro.android.models.ancillaries.AncillaryFlight;
import se.ralnoro.android.models.ancillaries.AncillaryProduct;
import se.ralnoro.android.models.ancillaries.AncillaryProducts;
import se.ralnoro.android.ui.ancillaries.summary.AncillaryBoundUtils;

/**
 * The extras row of the booking recap: which extras the trip offers, how many the travellers
 * added and what they cost. Included products (part of the fare) are not counted or charged.
 */
public class AncillaryPricesTest {

    private static AncillaryBagProduct bag(String passenger, float price, boolean included) {
        // Every bag shares the same product fields. Only the passenger, the price and the included
        // flag change.
        return new AncillaryBagProduct("PC", "23", "BAG", passenger, "BAG1", "Bag", price, included, false, "1", 2);
    }

    private static AncillaryProduct product(String passenger, String code, float price, boolean included) {
        return new AncillaryProduct(passenger, code, code, price, null, included);
    }

    private static AncillaryFlight flight(String id, AncillaryProducts meal, AncillaryProducts lounge) {
        // The lounge products go in the slot before the meal products, following the constructor's
        // argument order.
        return new AncillaryFlight(id, "ARN", "OSL", "XA", "1453", null, null, null, null, lounge, meal, null);
    }

    private static AncillaryProducts assigned(AncillaryProduct... products) {
        // The given products go into the second list, with an empty first list and nulls for the
        // last two arguments.
        return new AncillaryProducts(Collections.<AncillaryProduct>emptyList(), Arrays.asList(products), null, null);
    }

    @Test
    public void paidExtrasOfBothBoundsAreSummedAndIncludedOnesAreFree() {
        AncillaryBound outbound = new AncillaryBound("out",
                new AncillaryBagProducts(null, Arrays.asList(bag("1", 250f, false), bag("2", 0f, true)), null),
                Arrays.asList(flight("f1", assigned(product("1", "VGML", 120f, false), product("2", "CHML", 0f, true)), null)));
        AncillaryBound inbound = new AncillaryBound("in",
                new AncillaryBagProducts(null, Collections.singletonList(bag("1", 250f, false)), null),
                Arrays.asList(flight("f2", null, assigned(product("1", "LOUNGE", 400f, false)))));

        // The bag count is 2: the paid outbound bag and the paid inbound bag. The included bag for
        // passenger 2 is not counted. Meals count 1 (VGML, with CHML included) and lounge counts
        // 1.
        assertEquals(2, AncillaryBoundUtils.countAssigned(AncillaryBoundUtils.ProductType.BAG, outbound, inbound));
        assertEquals(1, AncillaryBoundUtils.countAssigned(AncillaryBoundUtils.ProductType.MEAL, outbound, inbound));
        assertEquals(1, AncillaryBoundUtils.countAssigned(AncillaryBoundUtils.ProductType.LOUNGE, outbound, inbound));
        // The two paid bags at 250 each give 500.
        assertEquals(500f, AncillaryBoundUtils.bagPrice(outbound, inbound), 0.001f);
        // The total is 500 for bags, 120 for the meal and 400 for the lounge, giving 1020.
        // Included products are priced at 0 and add nothing.
        assertEquals(1020f, AncillaryBoundUtils.totalPrice(outbound, inbound), 0.001f);
    }

    @Test
    public void aOneWayTripOffersOnlyWhatItsFlightsHave() {
        // The bound has null bag products, and its flight has meal products with nothing assigned
        // and a null lounge.
        AncillaryBound outbound = new AncillaryBound("out", null,
                Arrays.asList(flight("f1", assigned(), null)));

        // A meal offer exists because the meal products are present, even with nothing assigned.
        // Bags and lounge are absent, and the null inbound is accepted by every check.
        assertTrue(AncillaryBoundUtils.hasMeal(outbound, null));
        assertFalse(AncillaryBoundUtils.hasBag(outbound, null));
        assertFalse(AncillaryBoundUtils.hasLounge(outbound, null));
        // With nothing assigned, the total is 0.
        assertEquals(0f, AncillaryBoundUtils.totalPrice(outbound, null), 0.001f);
    }
}

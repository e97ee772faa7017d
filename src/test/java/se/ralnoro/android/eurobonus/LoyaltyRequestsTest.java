package se.ralnoro.android.eurobonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import se.ralnoro.android.BackendRule;
import se.ralnoro.android.fragments.eurobonus.CardItem;
import se.ralnoro.android.models.eurobonus.CoordinatesModel;
import se.ralnoro.android.models.eurobonus.EurobonusCreditCardsModel;
import se.ralnoro.android.models.eurobonus.EurobonusSupportNumbersModel;

/**
 * Loyalty requests against the backend replacement: the credit cards offered per country (and the
 * rows the cards screen builds from them), a city's position for the partner map, and the member
 * service numbers by country for a gold member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoyaltyRequestsTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private static void awaitMain(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no callback within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private static EurobonusCreditCardsModel loadCards() throws InterruptedException {
        final List<EurobonusCreditCardsModel> result = new ArrayList<>();
        new EurobonusCardsRequest(2, new EurobonusCardsRequest.CardsListener() {
            @Override
            public void onCards(EurobonusCreditCardsModel creditCards) {
                result.add(creditCards);
            }

            @Override
            public void onError(boolean alsoShowToast) {
                throw new AssertionError("cards request failed");
            }
        }).load();
        awaitMain(() -> !result.isEmpty());
        return result.get(0);
    }

    @Test
    public void creditCardsAreOfferedPerCountry() throws Exception {
        EurobonusCreditCardsModel cards = loadCards();

        assertEquals("Sweden", cards.getCountryCode("se").getCountryName());
        assertEquals(2, cards.getCards("se").size());
        assertEquals(1, cards.getCards("NO").size());
        assertNull("no cards in a country without offers", cards.getCards("FI"));
        assertNull(cards.getCountryCode("FI"));

        CardItem classic = new CardItem("SE", cards.getCards("SE").get(0));
        assertEquals("Classic", classic.getCardName());
        assertEquals("North Bank", classic.getSubtitle());
        assertEquals("https://northbank.example/se/classic", classic.getLinkUrl());
        assertEquals("\u2022 1 point per 10 SEK\n\u2022 No annual fee the first year", classic.getDescription());
        assertEquals(11, classic.getType());
    }

    @Test
    public void cityCodeGivesPositionAndUnknownCityAnError() throws Exception {
        final List<Object> results = new ArrayList<>();
        CoordinatesRequest.CoordinatesListener listener = new CoordinatesRequest.CoordinatesListener() {
            @Override
            public void onCoordinates(CoordinatesModel coordinatesModel) {
                results.add(coordinatesModel);
            }

            @Override
            public void onError(boolean hadException) {
                results.add(hadException);
            }
        };
        new CoordinatesRequest("CPH", listener).load();
        awaitMain(() -> results.size() == 1);
        CoordinatesModel copenhagen = (CoordinatesModel) results.get(0);
        assertEquals(55.68, copenhagen.getLatitude(), 0.01);
        assertEquals(12.57, copenhagen.getLongitude(), 0.01);

        new CoordinatesRequest("XXX", listener).load();
        awaitMain(() -> results.size() == 2);
        assertEquals(false, results.get(1));
    }

    @Test
    public void goldMemberGetsSupportNumbersByCountry() throws Exception {
        final List<EurobonusSupportNumbersModel> result = new ArrayList<>();
        new SupportNumbersRequest("EBG", supportNumbers -> result.add(supportNumbers)).load();
        awaitMain(() -> !result.isEmpty());

        EurobonusSupportNumbersModel numbers = result.get(0);
        assertEquals("+47 21 000 200", numbers.getNumbers().get("NO").getNumber());
        assertTrue(numbers.getNumbers().containsKey("SE"));
        assertTrue(!numbers.getNumbers().containsKey("sv"));
    }
}

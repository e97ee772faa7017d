package se.ralnoro.android.fragments.bookings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import se.ralnoro.android.models.AddCardToProfileRequestModel;
import se.ralnoro.android.models.CreditCardsResponseModel;
import se.ralnoro.android.models.D360StoredCreditCardModel;
import se.ralnoro.android.models.EditCardRequestModel;
import se.ralnoro.android.net.requests.RequestBuilder;

/**
 * The saved payment cards of the signed-in user (tab 6) against the backend replacement, with the
 * request bodies the card requests send: list, add through the card page's reference, edit
 * (expiry checked) and delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SavedCardsTest {

    private static final String CARDS = "https://mgw.airline.example/mgw/user/cards";
    private static final String CARD = "https://mgw.airline.example/mgw/user/card";
    private BackendServer backend;
    private String session;
    private final Gson gson = new Gson();

    @Before
    public void startBackendAndLogIn() throws Exception {
        backend = BackendServer.start(0);
        RequestBuilder.backendUrl = backend.getUrl();
        Map<String, String> credentials = new HashMap<>();
        credentials.put("userName", "anna@example.com");
        credentials.put("password", "secret1");
        session = new NewBookingFlowTest.Call("POST", "https://mgw.airline.example/mgw/v2/user/login", credentials)
                .run().json().getAsJsonObject("data").get("authHeader").getAsString();
    }

    @After
    public void stopBackend() {
        RequestBuilder.backendUrl = null;
        backend.stop();
    }

    private CreditCardsResponseModel cards() throws Exception {
        return gson.fromJson(new NewBookingFlowTest.Call("GET", CARDS, null).param("currency", "SEK")
                .header("Authorization", session).run().answer.getResponseData(), CreditCardsResponseModel.class);
    }

    @Test
    public void cardsCanBeAddedEditedAndDeleted() throws Exception {
        CreditCardsResponseModel before = cards();
        assertEquals(1, before.getStoredCards().size());
        assertTrue(before.getStoredCards().get(0).isDefault());

        new NewBookingFlowTest.Call("PUT", CARD, new AddCardToProfileRequestModel("DCP-1", "Work card", "SEK"))
                .header("Authorization", session).run();
        D360StoredCreditCardModel added = cards().getStoredCards().get(1);
        assertEquals("Work card", added.getNickname());
        assertFalse(added.isDefault());

        EditCardRequestModel badExpiry = new EditCardRequestModel("ANNA LIND", "Work", "13/29", "SEK", added.getId(), true);
        assertEquals(400, new NewBookingFlowTest.Call("POST", CARD, badExpiry).header("Authorization", session)
                .run().answer.getHttpStatusCode());
        new NewBookingFlowTest.Call("POST", CARD, new EditCardRequestModel("ANNA LIND", "Work", "11/29", "SEK", added.getId(), true))
                .header("Authorization", session).run();
        D360StoredCreditCardModel edited = cards().getStoredCards().get(1);
        assertTrue("the edited card became the default", edited.isDefault());
        assertFalse(cards().getStoredCards().get(0).isDefault());

        new NewBookingFlowTest.Call("DELETE", CARD, null).param("id", added.getId()).header("Authorization", session).run();
        assertEquals(1, cards().getStoredCards().size());
    }

    @Test
    public void cardsNeedASignedInUser() throws Exception {
        assertEquals(418, new NewBookingFlowTest.Call("GET", CARDS, null).run().json().get("statusCode").getAsInt());
    }
}

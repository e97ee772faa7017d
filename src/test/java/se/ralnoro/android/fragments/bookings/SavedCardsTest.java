/*
 * Exercises the stored payment cards for a logged-in user. One test goes through the screens: the
 * PIN activity is started for a result and answered, then the card list is read, one card is
 * edited and saved, one is added through the add-card page's callback, and one is deleted. The
 * other test calls CardRequestTask directly and collects the message for each refused change in
 * the order the calls were made. The helpers wait for the list to match an expected row count
 * before any row is read or clicked.
 */
package se.ralnoro.android.fragments.bookings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.InsertPinActivity;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.databinding2.CreditCardItemBinding;
import se.ralnoro.android.databinding2.EditCreditCardBase;
import se.ralnoro.android.fragments.bookings.payment.CreditCardsFragment;
import se.ralnoro.android.fragments.bookings.payment.EditCreditCardFragment;
import se.ralnoro.android.fragments.eurobonus.TestSession;
import se.ralnoro.android.models.EditCardRequestModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.net.requests.CardRequestTask;

/**
 * Payment details (settings item 6): the PIN is asked first (request 4), then the stored cards
 * list; a card is edited and deleted on its page, and one is added through the card page's
 * callback. A change the server refuses (a wrong expiry, a card not stored) brings its message.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedCardsTest {

    @After
    public void stop() {
        AppStart.stop();
    }

    private static RecyclerView cardList(Main main, int rows) throws InterruptedException {
        // The test waits until both the adapter's count and the laid-out rows equal the expected
        // number, so getChildAt(row) returns a real row.
        RecyclerView list = ((CreditCardsFragment) AppStart.shown(main)).getView().findViewById(R.id.recycler_view);
        TestSession.awaitMain(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    private static String nickname(RecyclerView list, int row) {
        // Reads the nickname through the row's data binding and not by view id.
        return ((CreditCardItemBinding) DataBindingUtil.getBinding(list.getChildAt(row))).nicknameView.getText().toString();
    }

    private static EditCreditCardBase open(Main main, RecyclerView list, int row) {
        // Clicking a row opens that card's edit page, and its binding is returned for filling in.
        list.getChildAt(row).performClick();
        AppStart.idle();
        return DataBindingUtil.getBinding(((EditCreditCardFragment) AppStart.shown(main)).getView());
    }

    @Test
    public void afterThePinTheCardsAreListedEditedAddedAndDeleted() throws Exception {
        Main main = AppStart.launch();
        TestSession.logIn("anna@example.com", "secret1");
        // The two menu taps lead to the payment details item, which starts the PIN check shown
        // below.
        AppStart.tapMenu(main, -2);
        AppStart.tapMenu(main, 6);
        // The PIN screen is started for a result, not shown as a fragment.
        ShadowActivity.IntentForResult pin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(InsertPinActivity.class.getName(), pin.intent.getComponent().getClassName());
        assertEquals(4, pin.requestCode);
        // A RESULT_OK answer stands for a correct PIN and lets the card list load.
        shadowOf(main).receiveResult(pin.intent, Activity.RESULT_OK, null);
        AppStart.idle();

        RecyclerView list = cardList(main, 1);
        assertEquals("My Visa", nickname(list, 0));
        EditCreditCardBase edit = open(main, list, 0);
        assertEquals("12/28", edit.firstInputField.editText.getText().toString());
        edit.thirdInputField.editText.setText("Travel");
        // The expiry field is cleared and then typed in pieces; the field adds the slash itself,
        // so "1", "1", "29" reads "11/29".
        edit.firstInputField.editText.setText("");
        edit.firstInputField.editText.append("1");
        edit.firstInputField.editText.append("1");
        edit.firstInputField.editText.append("29");
        assertEquals("11/29", edit.firstInputField.editText.getText().toString());
        // Saving returns to the card list, where the new nickname is checked.
        edit.acceptButton.performClick();
        TestSession.awaitMain(() -> AppStart.shown(main) instanceof CreditCardsFragment);
        list = cardList(main, 1);
        assertEquals("Travel", nickname(list, 0));

        ((CreditCardsFragment) AppStart.shown(main)).getView().findViewById(R.id.no_card).performClick();
        AppStart.idle();
        AmadeusAddCardWebViewFragment page = (AmadeusAddCardWebViewFragment) AppStart.shown(main);
        WebView web = page.getView().findViewById(R.id.web_view);
        assertEquals("https://pay.airline.example/addcard", shadowOf(web).getLastLoadedUrl());
        // The page's client takes the callback itself (it returns true), and the label in the URL
        // becomes the new card's nickname on the second row.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                AppStart.webCallbackScheme() + "://profile?action=profile&dcpid=DCP-9&label=Work"));
        TestSession.awaitMain(() -> AppStart.shown(main) instanceof CreditCardsFragment);
        list = cardList(main, 2);
        assertEquals("Work", nickname(list, 1));

        // Deleting the second card leaves only the edited one.
        open(main, list, 1).deleteCardButton.performClick();
        TestSession.awaitMain(() -> AppStart.shown(main) instanceof CreditCardsFragment);
        assertEquals("Travel", nickname(cardList(main, 1), 0));
    }

    @Test
    public void aCardChangeTheServerRefusesBringsItsMessage() throws Exception {
        AppStart.launch();
        TestSession.logIn("anna@example.com", "secret1");
        List<String> answers = new ArrayList<>();
        // Records "saved" or the user message for each answer, so the list ends up in the order
        // the answers arrive.
        CardRequestTask.CardListener listener = new CardRequestTask.CardListener() {
            @Override
            public void onSuccess() {
                answers.add("saved");
            }

            @Override
            public void onError(NetworkErrorModel model, boolean retryLogin) {
                answers.add(model.getUserMessage());
            }
        };
        CardRequestTask.editCard(new EditCardRequestModel("ANNA LIND", "Visa", "1329", "SEK", "1", false), listener).load();
        // Each request is awaited before the next one starts, so the list order matches the
        // request order.
        TestSession.awaitMain(() -> answers.size() == 1);
        CardRequestTask.deleteCard("9", listener).load();
        TestSession.awaitMain(() -> answers.size() == 2);
        assertEquals(Arrays.asList("Enter the expiry date as MM/YY.", "This card is not stored in your profile."), answers);
    }
}

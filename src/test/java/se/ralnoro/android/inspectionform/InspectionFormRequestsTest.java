/*
 * Runs the inspection form requests against the backend that the rule provides. The first test
 * loads a flight's form, answers questions, flattens the answers into a save model and posts it,
 * then loads the form again to see the stored answers. Listeners are called on the main looper, so
 * each request is followed by awaitMain, which pumps that looper until the listener has recorded a
 * result. The row test binds a view to a loaded category and checks that clicks update both the
 * count text and the model.
 */
package se.ralnoro.android.inspectionform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import se.ralnoro.android.BackendRule;
import se.ralnoro.android.R;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.inspectionform.InspectionFormCategoryModel;
import se.ralnoro.android.models.inspectionform.InspectionFormModel;
import se.ralnoro.android.models.inspectionform.InspectionFormPolarOptionalQuestionModel;
import se.ralnoro.android.models.inspectionform.InspectionFormPolarQuestionModel;
import se.ralnoro.android.models.inspectionform.InspectionFormRatingQuestionModel;
import se.ralnoro.android.models.inspectionform.SaveInspectionFormModel;
import se.ralnoro.android.views.InspectionFormCategoryRow;

/**
 * The crew inspection report against the backend replacement: a flight's form comes with its
 * questions typed by the "type" field, answers are flattened in category order when saved, a saved
 * report comes back submitted with its answers, and an unknown flight gives the server's error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InspectionFormRequestsTest {

    /**
     * Every request below goes to this backend, so the XA1453 form and the XA9999 error come from
     * its data.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Polls the supplier and idles the main looper each round so posted callbacks run. It sleeps 5
     * ms between rounds so other threads get time, and fails with an AssertionError after 10
     * seconds.
     */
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

    /**
     * Builds the key a form is loaded by: airport code, flight number and today's date in ISO
     * yyyy-MM-dd form.
     */
    private static InspectionFormModel header(String airport, String flight) {
        InspectionFormModel model = new InspectionFormModel();
        model.setAirportCode(airport);
        model.setFlight(flight);
        model.setFlightDate(LocalDate.now().toString());
        return model;
    }

    /**
     * Loads one form and returns a list whose first element is either the InspectionFormModel or
     * the NetworkErrorModel. Callers cast element 0 to whichever they expect, and the exception
     * flag is dropped.
     */
    private static List<Object> load(InspectionFormModel header) throws InterruptedException {
        final List<Object> results = new ArrayList<>();
        new InspectionFormRequest(header, new InspectionFormRequest.InspectionFormListener() {
            @Override
            public void onLoaded(InspectionFormModel inspectionFormModel) {
                results.add(inspectionFormModel);
            }

            @Override
            public void onError(NetworkErrorModel error, boolean exception) {
                results.add(error);
            }
        }).load();
        awaitMain(() -> !results.isEmpty());
        return results;
    }

    @Test
    public void reportIsLoadedFilledSavedAndLoadedAsSubmitted() throws Exception {
        InspectionFormModel form = (InspectionFormModel) load(header("ARN", "XA1453")).get(0);
        assertFalse(form.isSubmitted());
        InspectionFormCategoryModel cabin = form.getCategories().get(0);
        // The "type" field decides the subclass: the first three cabin questions come back as
        // polar, rating and optional polar.
        assertTrue(cabin.getQuestions().get(0) instanceof InspectionFormPolarQuestionModel);
        assertTrue(cabin.getQuestions().get(1) instanceof InspectionFormRatingQuestionModel);
        assertTrue(cabin.getQuestions().get(2) instanceof InspectionFormPolarOptionalQuestionModel);
        // The answered count is read only after init, which gives 0/3 while nothing is answered.
        cabin.init(false);
        assertEquals("0/3", cabin.getAnsweredString());
        assertFalse("nothing answered yet", form.isSubmittableForm());

        ((InspectionFormPolarQuestionModel) cabin.getQuestions().get(0)).setAnswer(true);
        ((InspectionFormRatingQuestionModel) cabin.getQuestions().get(1)).setAnswer(4);
        // init is run again on both categories after answering, so the counts and the submittable
        // check see the new answers.
        cabin.init(false);
        form.getCategories().get(1).init(false);
        assertEquals("2/3", cabin.getAnsweredString());
        // The form is submittable even though the optional third cabin question is still
        // unanswered.
        assertTrue(form.isSubmittableForm());

        SaveInspectionFormModel save = new SaveInspectionFormModel(form);
        save.setAnswers(form.getCategories());
        // Five is the three cabin questions plus those of the later categories. The first entry
        // carries question id 11, and the unanswered fifth entry keeps a null answer.
        assertEquals("one answer per question, in category order", 5, save.getAnswers().size());
        assertEquals(Integer.valueOf(11), save.getAnswers().get(0).getId());
        assertNull(save.getAnswers().get(4).getAnswer());

        final List<Object> saved = new ArrayList<>();
        new SaveInspectionFormRequest(save, new SaveInspectionFormRequest.SaveInspectionFormListener() {
            @Override
            public void onSaved() {
                saved.add("ok");
            }

            @Override
            public void onError(NetworkErrorModel error, boolean exception) {
                saved.add(error);
            }
        }).load();
        awaitMain(() -> !saved.isEmpty());
        assertEquals("ok", saved.get(0));

        // Loading the same flight again shows what the save stored: the form is submitted, the
        // polar answer is unchanged and the rating comes back as the string "4".
        InspectionFormModel again = (InspectionFormModel) load(header("ARN", "XA1453")).get(0);
        assertTrue(again.isSubmitted());
        assertEquals(form.getCategories().get(0).getQuestions().get(0).getAnswer(),
                again.getCategories().get(0).getQuestions().get(0).getAnswer());
        assertEquals("4", again.getCategories().get(0).getQuestions().get(1).getAnswer());
    }

    @Test
    public void answeringInTheCategoryRowCountsAndKeepsTheAnswer() throws Exception {
        InspectionFormModel form = (InspectionFormModel) load(header("ARN", "XA1453")).get(0);
        InspectionFormCategoryModel cabin = form.getCategories().get(0);
        cabin.init(false);
        // The row gets a no-op callback; bind ties its count text and buttons to the cabin
        // category.
        InspectionFormCategoryRow row = new InspectionFormCategoryRow(RuntimeEnvironment.getApplication(), () -> { });
        row.bind(cabin);
        TextView count = row.findViewById(R.id.count_text);
        assertEquals("0/3", count.getText().toString());

        // The yes and no buttons act on the first question. Switching from yes to no replaces the
        // stored answer rather than adding a second one.
        row.findViewById(R.id.yes_btn).performClick();
        assertEquals("1/3", count.getText().toString());
        assertEquals("yes", cabin.getQuestions().get(0).getAnswer());
        row.findViewById(R.id.no_btn).performClick();
        assertEquals("changing an answer doesn't count it twice", "1/3", count.getText().toString());
        assertEquals("no", cabin.getQuestions().get(0).getAnswer());

        View questions = row.findViewById(R.id.expandableLayout);
        // The expected state is taken from the current visibility, so the check holds whichever
        // way the row starts.
        boolean shown = questions.getVisibility() == View.VISIBLE;
        row.findViewById(R.id.text).performClick();
        assertEquals("tapping the title opens or closes the questions", !shown, questions.getVisibility() == View.VISIBLE);
    }

    @Test
    public void unknownFlightGivesTheServerMessage() throws Exception {
        // The backend does not know XA9999, so the listener receives the error with status 404
        // instead of a form.
        Object result = load(header("ARN", "XA9999")).get(0);
        NetworkErrorModel error = (NetworkErrorModel) result;
        assertEquals(404, error.getStatusCode());
    }
}

/*
 * Expandable row for one inspection form category: a header with title and answered count over a
 * collapsible list of question cells. bind builds fresh cells from the category each time and
 * swaps them into the expandable layout, replacing the previous batch. The expanded flag survives
 * across binds, so a reused row reopens in the same state. Before submission, answering a question
 * updates the count and re-measures the layout; after submission, cells are locked and taps go to
 * the CategoryTapListener.
 */
package se.ralnoro.android.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.Utils;

import se.ralnoro.android.R;
import se.ralnoro.android.fragments.inspectionform.OnAnsweredListener;
import se.ralnoro.android.fragments.inspectionform.QuestionCellFactory;
import se.ralnoro.android.fragments.inspectionform.QuestionViewCell;
import se.ralnoro.android.models.inspectionform.InspectionFormCategoryModel;
import se.ralnoro.android.models.inspectionform.InspectionFormQuestionModel;

public class InspectionFormCategoryRow extends RelativeLayout {

    private TextView title;
    private TextView countText;
    private ExpandableRelativeLayout expandableLayout;
    private RelativeLayout button;
    /**
     * Passed to each question's createView so the question can build its own cell type.
     */
    private QuestionCellFactory viewFactory = new QuestionCellFactory();
    private CategoryTapListener listener;

    /**
     * Written by the expandable layout's open and close callbacks and reapplied at the start of
     * the next bind.
     */
    private boolean expanded;

    /**
     * Question container from the previous bind, kept so that the next bind can remove it first;
     * without this, rebinding would stack one question list per bind.
     */
    private LinearLayout boundQuestions;

    public InspectionFormCategoryRow(Context context, CategoryTapListener listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    private void initViews() {

        inflate(getContext(), R.layout.inspection_form_category_row, this);

        this.expandableLayout = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout);
        this.title = (TextView) findViewById(R.id.text);
        this.countText = (TextView) findViewById(R.id.count_text);
        this.button = (RelativeLayout) findViewById(R.id.button);
    }

    public void bind(final InspectionFormCategoryModel category) {

        countText.setText(category.answeredString);
        title.setText(category.getName());
        // The interpolator and duration are reapplied on every bind, and the same interpolator
        // type drives the arrow rotation.
        expandableLayout.setInterpolator(Utils.createInterpolator(8));
        expandableLayout.setDuration(300);
        expandableLayout.setExpanded(expanded);

        LinearLayout questionLayout = new LinearLayout(getContext());
        questionLayout.setOrientation(LinearLayout.VERTICAL);
        for (InspectionFormQuestionModel question : category.getQuestions()) {
            QuestionViewCell cell = question.createView(viewFactory, getContext());
            if (!category.isSubmitted()) {
                cell.setOnAnsweredListener(new OnAnsweredListener() {
                    @Override
                    public void onAnswered(InspectionFormQuestionModel question) {
                        // The count is raised only when the question still reports itself
                        // unanswered. The guard raises it unless it already exceeds the question
                        // count; for example, with 3 questions a count of 3 becomes 4, and 4 stays
                        // 4.
                        if (!question.isAnswered()) {
                            category.setAnswered(
                                    category.getAnswered() > category.getQuestions().size() ? category.getAnswered() : category.getAnswered() + 1);
                            countText.setText(category.getAnsweredString());
                        }
                        // Recomputes the expandable layout's size after a cell's content changes,
                        // so the expanded height matches the new content.
                        expandableLayout.initLayout();
                    }
                });
            } else {
                // In a submitted category, cells are shown as submitted and a tap on any of them
                // notifies the listener instead of taking an answer.
                cell.setSubmitted(true);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCellTapped();
                    }
                });
            }
            questionLayout.addView(cell);
        }
        if (boundQuestions != null) {
            expandableLayout.removeView(boundQuestions);
        }
        expandableLayout.addView(questionLayout);
        boundQuestions = questionLayout;

        // The listener is replaced on each bind. Opening and closing animate the arrow between 0
        // and 90 degrees and record the new state in expanded.
        expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onOpened() {
                rotateArrow(button, 0f, 90f).start();
                expanded = true;
            }

            @Override
            public void onClosed() {
                rotateArrow(button, 90f, 0f).start();
                expanded = false;
            }
        });

        // Sets the rotation directly, without animation, so the arrow matches the restored
        // expanded state.
        if (expanded) {
            button.setRotation(90f);
        } else {
            button.setRotation(0f);
        }

        // The title and the arrow button both toggle the same expandable layout.
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                runAction(expandableLayout);
            }
        });
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                runAction(expandableLayout);
            }
        });
    }

    private void runAction(ExpandableLayout view) {
        view.toggle();
    }

    /**
     * Builds a 50 ms animation of the view's rotation property; the caller has to start it.
     */
    public ObjectAnimator rotateArrow(View view, float fromDegrees, float toDegrees) {
        ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(view, "rotation", fromDegrees, toDegrees);
        arrowAnimator.setDuration(50);
        arrowAnimator.setInterpolator(Utils.createInterpolator(8));
        return arrowAnimator;
    }
}

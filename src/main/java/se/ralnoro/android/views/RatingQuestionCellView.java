/*
 * Question cell that shows a rating question either as an interactive RateBar or, once submitted,
 * as read-only text such as (3/5). setModel and setSubmitted both go through updateAnswerState,
 * and the answered listener passes RateBar changes to the form and then stores the new rating in
 * the model.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import se.ralnoro.android.R;
import se.ralnoro.android.fragments.inspectionform.OnAnsweredListener;
import se.ralnoro.android.fragments.inspectionform.QuestionViewCell;
import se.ralnoro.android.models.inspectionform.InspectionFormRatingQuestionModel;

public class RatingQuestionCellView extends QuestionViewCell {

    private TextView questionText;
    private RateBar rateBar;
    private TextView answeredText;

    private InspectionFormRatingQuestionModel model;

    public RatingQuestionCellView(Context context) {
        super(context);
        initViews();
    }

    public RatingQuestionCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RatingQuestionCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.rating_question_cell_layout, this);
        questionText = (TextView) findViewById(R.id.text);
        answeredText = (TextView) findViewById(R.id.answered_text);
        rateBar = (RateBar) findViewById(R.id.rate_bar);
    }

    public void setModel(InspectionFormRatingQuestionModel model) {
        this.model = model;
        questionText.setText(model.getQuestion());
        updateAnswerState(model.isAnswered());
    }

    /**
     * Does nothing when not answered, so the previous bar or text state stays. Before submission
     * the stored answer must parse as an integer. For example an answer of 4 shows four blue stars
     * before submission and (4/5) after.
     */
    private void updateAnswerState(boolean isAnswered) {
        if(isAnswered) {
            if(isSubmitted()) {
                answeredText.setVisibility(VISIBLE);
                answeredText.setText(String.format("(%s/5)", model.getAnswer() != null ? model.getAnswer() : "0"));
                rateBar.setVisibility(GONE);
            } else {
                int answeredRating = Integer.parseInt(model.getAnswer());
                rateBar.withRateValue(answeredRating);
                rateBar.setVisibility(VISIBLE);
                answeredText.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setSubmitted(boolean isSubmitted) {
        super.setSubmitted(isSubmitted);
        // Submitting takes the answered branch even for an unanswered model, which then shows
        // (0/5) when the answer is null; without a model nothing is updated.
        updateAnswerState(model != null && (isSubmitted || model.isAnswered()));
    }

    @Override
    public void setOnAnsweredListener(final OnAnsweredListener answeredListener) {
        rateBar.setRateBarClickedListener(new RateBar.OnRateChangedListener() {
            @Override
            public void onRateChanged() {
                // The listener sees the model before the new rating is stored in it.
                answeredListener.onAnswered(model);
                model.setAnswer(rateBar.getRateValue());
            }
        });
    }
}

/*
 * Question cell with yes, no and not-applicable buttons that act as a single-choice group through
 * their selected state. setModel shows the question text and restores the selection from the
 * model's stored answer string. setOnAnsweredListener installs button handlers that update the
 * selection, notify the listener with the model and then write the answer back. setModel must be
 * called before any button is clicked, since the handlers use the stored model.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import se.ralnoro.android.R;
import se.ralnoro.android.fragments.inspectionform.OnAnsweredListener;
import se.ralnoro.android.fragments.inspectionform.QuestionViewCell;
import se.ralnoro.android.models.inspectionform.InspectionFormPolarOptionalQuestionModel;

public class PolarOptionalQuestionCellView extends QuestionViewCell {

    private TextView questionText;
    private Button yesButton;
    private Button noButton;
    private Button naButton;

    private InspectionFormPolarOptionalQuestionModel model;

    public PolarOptionalQuestionCellView(Context context) {
        super(context);
        initViews();
    }

    public PolarOptionalQuestionCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PolarOptionalQuestionCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs in each constructor after the superclass constructor, so the button fields are set
     * before any listener method can reach them.
     */
    private void initViews() {
        inflate(getContext(), R.layout.polar_optional_question_cell_layout, this);
        questionText = (TextView) findViewById(R.id.text);
        yesButton = (Button) findViewById(R.id.yes_btn);
        noButton = (Button) findViewById(R.id.no_btn);
        naButton = (Button) findViewById(R.id.na_btn);
    }

    /**
     * Replaces the click listeners of all three buttons, so it overrides the handlers from
     * setOnAnsweredListener and the other way round; whichever of the two runs last decides what a
     * button click does.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);

        yesButton.setOnClickListener(listener);
        noButton.setOnClickListener(listener);
        naButton.setOnClickListener(listener);
    }

    @Override
    public void setOnAnsweredListener(final OnAnsweredListener answeredListener) {
        yesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the already-selected button leaves the selection unchanged but still
                // notifies the listener and writes the answer again.
                if(!yesButton.isSelected()) {
                    yesButton.setSelected(!yesButton.isSelected());
                    noButton.setSelected(false);
                    naButton.setSelected(false);
                }
                // The listener is called while the model still holds its previous answer.
                answeredListener.onAnswered(model);
                model.setAnswer("yes");
            }
        });
        noButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!noButton.isSelected()) {
                    noButton.setSelected(!noButton.isSelected());
                    yesButton.setSelected(false);
                    naButton.setSelected(false);
                }
                answeredListener.onAnswered(model);
                model.setAnswer("no");

            }
        });
        naButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!naButton.isSelected()) {
                    naButton.setSelected(!naButton.isSelected());
                    yesButton.setSelected(false);
                    noButton.setSelected(false);
                }
                answeredListener.onAnswered(model);
                model.setAnswer("na");

            }
        });

    }

    public void setModel(InspectionFormPolarOptionalQuestionModel model) {
        this.model = model;
        questionText.setText(model.getQuestion());
        // Only answered models change the buttons. For an unanswered model, or an answer other
        // than yes, no or na, the selection left by the previous model stays as it was.
        if(model.isAnswered()) {
            String answer = model.getAnswer();
            if (answer != null) {
                switch (answer) {
                    case "yes":
                        yesButton.setSelected(true);
                        noButton.setSelected(false);
                        naButton.setSelected(false);
                        break;
                    case "no":
                        noButton.setSelected(true);
                        yesButton.setSelected(false);
                        naButton.setSelected(false);
                        break;
                    case "na":
                        naButton.setSelected(true);
                        noButton.setSelected(false);
                        yesButton.setSelected(false);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}

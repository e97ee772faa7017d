/*
 * Shows a yes/no question with two buttons. Every constructor inflates the layout and finds the
 * views. setModel shows the question and restores the buttons from a saved answer.
 * setOnAnsweredListener makes each button select itself, deselect the other, call the listener and
 * then store the answer. The listener therefore sees the model before the new answer is written.
 * setOnClickListener replaces the button listeners, so whichever of the two setters is called last
 * decides what the buttons do. setModel has to be called before any click, because the handlers
 * use model.
 */
package se.ralnoro.android.fragments.inspectionform;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import se.ralnoro.android.R;
import se.ralnoro.android.models.inspectionform.InspectionFormPolarQuestionModel;

public class PolarQuestionCellView extends QuestionViewCell {
    private InspectionFormPolarQuestionModel model;
    private TextView questionText;
    private Button yesButton;
    private Button noButton;

    public PolarQuestionCellView(Context context) {
        super(context);
        bindViews();
    }

    public PolarQuestionCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public PolarQuestionCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    @Override
    public void setOnAnsweredListener(final OnAnsweredListener listener) {
        yesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //don't allow to trigger again when yes was already selected
                if(!yesButton.isSelected()) {
                    yesButton.setSelected(!yesButton.isSelected());
                    noButton.setSelected(false);
                }
                listener.onAnswered(model);
                // The answer is always the yes state: true after yes, false after no.
                model.setAnswer(yesButton.isSelected());
            }
        });

        noButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //don't allow to trigger again when no was already selected
                if(!noButton.isSelected()) {
                    noButton.setSelected(!noButton.isSelected());
                    yesButton.setSelected(false);
                }
                listener.onAnswered(model);
                // This also stores the yes state, which is false once no is selected.
                model.setAnswer(yesButton.isSelected());
            }
        });
    }

    private void bindViews() {
        // The layout is attached to this view itself, so findViewById finds its children.
        inflate(getContext(), R.layout.polar_question_cell_layout, this);
        questionText = (TextView) findViewById(R.id.text);
        yesButton = (Button) findViewById(R.id.yes_btn);
        noButton = (Button) findViewById(R.id.no_btn);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The button listeners are overwritten, so any answer handling set earlier stops working.
        super.setOnClickListener(listener);
        yesButton.setOnClickListener(listener);
        noButton.setOnClickListener(listener);
    }

    public void setModel(InspectionFormPolarQuestionModel model) {
        this.model = model;
        questionText.setText(model.getQuestion());
        // An unanswered model leaves the buttons as they are. Otherwise yes is selected exactly
        // when the answer is positive, and no when it is not.
        if (model.isAnswered()) {
            if (model.isPositive()) {
                yesButton.setSelected(model.isPositive());
                noButton.setSelected(!model.isPositive());
            } else {
                yesButton.setSelected(model.isPositive());
                noButton.setSelected(!model.isPositive());
            }
        }
    }
}

/*
 * Common base for inspection questions, holding id, active flag, question text, answer and type. A
 * question counts as answered whenever answer is non-null, and each subclass supplies createView
 * to get its cell from the factory. Serializable lets a list of questions be written as one
 * Serializable object.
 */
package se.ralnoro.android.models.inspectionform;

import android.content.Context;
import android.os.Parcelable;

import java.io.Serializable;

import se.ralnoro.android.fragments.inspectionform.QuestionViewCell;
import se.ralnoro.android.fragments.inspectionform.QuestionCellFactory;

public abstract class InspectionFormQuestionModel implements Parcelable, Serializable {

    protected Integer id;
    protected boolean active;
    protected String question;
    protected String answer;
    protected String type;
    public String getQuestion() {
        return question;
    }

    public Integer getId() {
        return id;
    }

    public boolean isActive() {
        return active;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isAnswered() {
        return answer != null;
    }

    public abstract QuestionViewCell createView(QuestionCellFactory questionCellFactory, Context context);

}

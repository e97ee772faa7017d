/*
 * A question with an optional free-form answer: createView asks the factory for the polar optional
 * cell, so each question subclass picks its own view. The answer is stored as any string, and the
 * fields inherited from the question base class are parcelled in a fixed order.
 */
package se.ralnoro.android.models.inspectionform;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import se.ralnoro.android.fragments.inspectionform.QuestionViewCell;
import se.ralnoro.android.fragments.inspectionform.QuestionCellFactory;

public class InspectionFormPolarOptionalQuestionModel extends InspectionFormQuestionModel implements Parcelable {

    public static final Creator<InspectionFormPolarOptionalQuestionModel> CREATOR = new Creator<InspectionFormPolarOptionalQuestionModel>() {
        @Override
        public InspectionFormPolarOptionalQuestionModel createFromParcel(Parcel in) {
            return new InspectionFormPolarOptionalQuestionModel(in);
        }

        @Override
        public InspectionFormPolarOptionalQuestionModel[] newArray(int size) {
            return new InspectionFormPolarOptionalQuestionModel[size];
        }
    };
    @Override
    public QuestionViewCell createView(QuestionCellFactory questionCellFactory, Context context) {
        return questionCellFactory.createPolarOptionalCell(this, context);
    }

    /**
     * Stores the string as given; passing null makes isAnswered false again.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order id, active, question, answer, type must match the Parcel constructor; id uses
     * writeValue so a null is kept.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeString(this.question);
        dest.writeString(this.answer);
        dest.writeString(this.type);
    }

    public InspectionFormPolarOptionalQuestionModel() {
    }

    protected InspectionFormPolarOptionalQuestionModel(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.active = in.readByte() != 0;
        this.question = in.readString();
        this.answer = in.readString();
        this.type = in.readString();
    }
}

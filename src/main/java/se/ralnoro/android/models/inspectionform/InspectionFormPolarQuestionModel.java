/*
 * A yes/no question: the boolean answer is stored as the string "yes" or "no", and isPositive
 * reads it back. createView asks the factory for the polar cell and narrows the return type to
 * PolarQuestionCellView. Inherited fields are parcelled in the same order as the optional variant.
 */
package se.ralnoro.android.models.inspectionform;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import se.ralnoro.android.fragments.inspectionform.PolarQuestionCellView;
import se.ralnoro.android.fragments.inspectionform.QuestionCellFactory;

public class InspectionFormPolarQuestionModel extends InspectionFormQuestionModel implements Parcelable {

    public static final Creator<InspectionFormPolarQuestionModel> CREATOR = new Creator<InspectionFormPolarQuestionModel>() {
        @Override
        public InspectionFormPolarQuestionModel createFromParcel(Parcel in) {
            return new InspectionFormPolarQuestionModel(in);
        }

        @Override
        public InspectionFormPolarQuestionModel[] newArray(int size) {
            return new InspectionFormPolarQuestionModel[size];
        }
    };

    @Override
    public PolarQuestionCellView createView(QuestionCellFactory questionCellFactory, Context context) {
        return questionCellFactory.createPolarCell(this, context);
    }

    /**
     * Once set, the answer is never null, so isAnswered becomes true.
     */
    public void setAnswer(boolean answer) {
        this.answer = answer ? "yes" : "no";
    }

    /**
     * Null or any other text, such as "no", gives false.
     */
    public boolean isPositive() {
        return TextUtils.equals(this.answer, "yes");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeString(this.question);
        dest.writeString(this.answer);
        dest.writeString(this.type);
    }

    public InspectionFormPolarQuestionModel() {
    }

    /**
     * Reads must follow the write order in writeToParcel exactly.
     */
    protected InspectionFormPolarQuestionModel(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.active = in.readByte() != 0;
        this.question = in.readString();
        this.answer = in.readString();
        this.type = in.readString();
    }
}

/*
 * A rating question in an inspection form. It asks the given cell factory for a rating cell to
 * show itself, and it stores the chosen rating as text in the inherited answer field. It can also
 * be written to and rebuilt from an Android Parcel, with id, active flag, question, answer and
 * type kept in one fixed order.
 */
package se.ralnoro.android.models.inspectionform;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import se.ralnoro.android.fragments.inspectionform.QuestionCellFactory;
import se.ralnoro.android.fragments.inspectionform.QuestionViewCell;

public class InspectionFormRatingQuestionModel extends InspectionFormQuestionModel implements Parcelable {
    @Override
    public QuestionViewCell createView(QuestionCellFactory questionCellFactory, Context context) {
        return questionCellFactory.createRatingCell(this, context);
    }

    public void setAnswer(int rating) {
        // The rating is kept as decimal text, so a rating of 4 is stored as "4" in the shared
        // answer field.
        this.answer = String.valueOf(rating);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for id so that a null Integer survives the round trip, and the active
        // flag is sent as a single byte, 1 or 0.
        dest.writeValue(this.id);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeString(this.question);
        dest.writeString(this.answer);
        dest.writeString(this.type);
    }

    public InspectionFormRatingQuestionModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcels hold no field names, so
     * changing the order on one side alone puts values in the wrong fields.
     */
    protected InspectionFormRatingQuestionModel(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.active = in.readByte() != 0;
        this.question = in.readString();
        this.answer = in.readString();
        this.type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<InspectionFormRatingQuestionModel> CREATOR = new Parcelable.Creator<InspectionFormRatingQuestionModel>() {
        @Override
        public InspectionFormRatingQuestionModel createFromParcel(Parcel source) {
            return new InspectionFormRatingQuestionModel(source);
        }

        @Override
        public InspectionFormRatingQuestionModel[] newArray(int size) {
            return new InspectionFormRatingQuestionModel[size];
        }
    };
}

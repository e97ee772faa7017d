/*
 * A named category of inspection questions that tracks how many are answered, both as a count and
 * as an "answered/total" label. init recounts from the questions and records the submitted flag;
 * setAnswered overrides the count and rebuilds the label. The category is Parcelable, with the
 * question list carried as one Serializable.
 */
package se.ralnoro.android.models.inspectionform;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class InspectionFormCategoryModel implements Parcelable {

    public static final Creator<InspectionFormCategoryModel> CREATOR = new Creator<InspectionFormCategoryModel>() {
        @Override
        public InspectionFormCategoryModel createFromParcel(Parcel in) {
            return new InspectionFormCategoryModel(in);
        }

        @Override
        public InspectionFormCategoryModel[] newArray(int size) {
            return new InspectionFormCategoryModel[size];
        }
    };

    /**
     * Kept in step with answered by init and setAnswered; it is public and parcelled on its own,
     * so a direct write is not tied to the count.
     */
    public String answeredString;

    private Integer id;
    private int answered;
    private String name;
    private boolean active;
    private ArrayList<InspectionFormQuestionModel> questions;
    private boolean submitted;

    public String getName() {
        return name;
    }

    public List<InspectionFormQuestionModel> getQuestions() {
        return questions;
    }

    /**
     * questions must be non-null. Example: 5 questions, 2 with a non-null answer, give answered 2
     * and label "2/5"; with no questions the label is "0/0".
     */
    public void init(boolean submitted) {
        this.submitted = submitted;
        answered = 0;
        answeredString = answered + "/" + questions.size();
        for (InspectionFormQuestionModel question : questions) {
            if (question.isAnswered()) {
                answered++;
                answeredString = answered + "/" + questions.size();
            }
        }
    }

    public String getAnsweredString() {
        return answeredString;
    }

    public int getAnswered() {
        return answered;
    }

    /**
     * The value is not checked against the question count, so 7 with 5 questions yields "7/5".
     */
    public void setAnswered(int answered) {
        this.answered = answered;
        this.answeredString = answered + "/" + questions.size();
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor; id goes through writeValue so a null id
     * survives, and the questions rely on the list and its elements being Serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.answeredString);
        dest.writeValue(this.id);
        dest.writeInt(this.answered);
        dest.writeString(this.name);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.questions);
        dest.writeByte(this.submitted ? (byte) 1 : (byte) 0);
    }

    public InspectionFormCategoryModel() {
    }

    protected InspectionFormCategoryModel(Parcel in) {
        this.answeredString = in.readString();
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.answered = in.readInt();
        this.name = in.readString();
        this.active = in.readByte() != 0;
        // Unchecked cast of the Serializable read back.
        this.questions = (ArrayList<InspectionFormQuestionModel>) in.readSerializable();
        this.submitted = in.readByte() != 0;
    }
}

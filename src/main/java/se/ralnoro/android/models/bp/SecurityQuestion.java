/*
 * Holds up to three security question strings and passes them between Android components as a
 * Parcelable. The parcel constructor reads the three strings back in the same order that
 * writeToParcel writes them, so the two must change together. hasSecurityQuestion reports whether
 * any of the three has text.
 */
package se.ralnoro.android.models.bp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SecurityQuestion implements Parcelable {
    private String question1;

    private String question2;

    private String question3;

    public String getQuestion1() {
        return question1;
    }

    public void setQuestion1(String question1) {
        this.question1 = question1;
    }

    public String getQuestion2() {
        return question2;
    }

    public void setQuestion2(String question2) {
        this.question2 = question2;
    }

    public String getQuestion3() {
        return question3;
    }

    public void setQuestion3(String question3) {
        this.question3 = question3;
    }

    /**
     * True when at least one of the three questions has text; TextUtils.isEmpty treats null and an
     * empty string alike, so three null or empty questions give false.
     */
    public boolean hasSecurityQuestion() {
        return !TextUtils.isEmpty(question1) || !TextUtils.isEmpty(question2) 
                || !TextUtils.isEmpty(question3);
    }

    protected SecurityQuestion(Parcel in) {
        question1 = in.readString();
        question2 = in.readString();
        question3 = in.readString();
    }

    public SecurityQuestion() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question1);
        dest.writeString(question2);
        dest.writeString(question3);
    }

    /**
     * Android uses this to rebuild instances and arrays from a parcel; createFromParcel hands the
     * parcel to the protected parcel constructor.
     */
    public static final Parcelable.Creator<SecurityQuestion> CREATOR = new Parcelable.Creator<SecurityQuestion>() {
        public SecurityQuestion createFromParcel(Parcel in) {
            return new SecurityQuestion(in);
        }

        public SecurityQuestion[] newArray(int size) {
            return new SecurityQuestion[size];
        }
    };
}

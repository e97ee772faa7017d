/*
 * A question cell calls this with its own model when the user answers.
 */
package se.ralnoro.android.fragments.inspectionform;

import se.ralnoro.android.models.inspectionform.InspectionFormQuestionModel;

public interface OnAnsweredListener {
    void onAnswered(InspectionFormQuestionModel model);
}

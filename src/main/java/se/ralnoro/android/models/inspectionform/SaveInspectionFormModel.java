/*
 * Builds the payload for saving a filled-in inspection form. It copies airport code, flight and
 * flight date from a form header, then flattens every question of every category into one list of
 * id and answer pairs.
 */
package se.ralnoro.android.models.inspectionform;

import java.util.ArrayList;
import java.util.List;

public class SaveInspectionFormModel {
    private String airportCode;
    private String flight;
    private String flightDate;
    private List<InspectionFormAnswerModel> answers;

    public SaveInspectionFormModel(InspectionFormModel inspectionFormHeaderModel) {
        this.airportCode = inspectionFormHeaderModel.getAirportCode();
        this.flight = inspectionFormHeaderModel.getFlight();
        this.flightDate = inspectionFormHeaderModel.getFlightDate();
    }

    public void setAnswers(List<InspectionFormCategoryModel> categories) {
        // Each call replaces the list, so answers from an earlier call are dropped. Before the
        // first call, getAnswers returns null.
        this.answers = new ArrayList<>();

        for (InspectionFormCategoryModel category : categories) {
            for (InspectionFormQuestionModel question : category.getQuestions()) {
                answers.add(new InspectionFormAnswerModel(question.getId(), question.getAnswer()));
            }
        }
    }

    public List<InspectionFormAnswerModel> getAnswers() {
        return answers;
    }

    public String getKey() {
        // Example: code "ARN", flight "SK1" and date "d" give "ARN_SK1_d". Java string
        // concatenation turns a null part into the text "null".
        return airportCode + "_" + flight + "_" + flightDate;
    }
}

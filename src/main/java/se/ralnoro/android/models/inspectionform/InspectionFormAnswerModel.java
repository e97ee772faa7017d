package se.ralnoro.android.models.inspectionform;

/**
 * One answer of a saved report: the question id and the answer text as the form holds it.
 */
public class InspectionFormAnswerModel {

    private Integer id;
    private String answer;

    public InspectionFormAnswerModel(Integer id, String answer) {
        this.id = id;
        this.answer = answer;
    }

    public Integer getId() {
        return id;
    }

    public String getAnswer() {
        return answer;
    }
}

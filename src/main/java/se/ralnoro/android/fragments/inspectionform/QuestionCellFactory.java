/*
 * Builds the cells for three kinds of question model. Each method constructs the matching view
 * with the given context and passes it the model through setModel before returning it.
 */
package se.ralnoro.android.fragments.inspectionform;

import android.content.Context;

import se.ralnoro.android.models.inspectionform.InspectionFormPolarOptionalQuestionModel;
import se.ralnoro.android.models.inspectionform.InspectionFormPolarQuestionModel;
import se.ralnoro.android.models.inspectionform.InspectionFormRatingQuestionModel;
import se.ralnoro.android.views.PolarOptionalQuestionCellView;
import se.ralnoro.android.views.RatingQuestionCellView;

public class QuestionCellFactory {

    public PolarQuestionCellView createPolarCell(InspectionFormPolarQuestionModel model, Context context) {
        // PolarQuestionCellView inflates its views in the constructor, so setModel can set the
        // question text straight away.
        PolarQuestionCellView cell = new PolarQuestionCellView(context);
        cell.setModel(model);
        return cell;
    }

    public PolarOptionalQuestionCellView createPolarOptionalCell(InspectionFormPolarOptionalQuestionModel model, Context context) {
        PolarOptionalQuestionCellView cell = new PolarOptionalQuestionCellView(context);
        cell.setModel(model);
        return cell;
    }

    public RatingQuestionCellView createRatingCell(InspectionFormRatingQuestionModel model, Context context) {
        RatingQuestionCellView cell = new RatingQuestionCellView(context);
        cell.setModel(model);
        return cell;
    }
}

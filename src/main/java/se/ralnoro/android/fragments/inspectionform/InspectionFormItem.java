/*
 * Wraps an InspectionFormModel as a RecyclerViewModel row. The adapter uses the fixed type 2 to
 * tell these rows from the others in the same list.
 */
package se.ralnoro.android.fragments.inspectionform;

import se.ralnoro.android.models.inspectionform.InspectionFormModel;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class InspectionFormItem implements RecyclerViewModel {
    private final InspectionFormModel model;

    public InspectionFormItem(InspectionFormModel model) {
        this.model = model;
    }

    public InspectionFormModel getModel() {
        return model;
    }

    @Override
    public int getType() {
        return 2;
    }
}

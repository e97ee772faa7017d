/*
 * Adapts a FlytogetModel into a list row by holding a reference to it and reporting type code 7,
 * the same code FlytogetModel itself returns.
 */
package se.ralnoro.android.models.flytoget;

import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class FlytogetHeaderViewModel implements RecyclerViewModel{

    private FlytogetModel flytogetModel;

    public FlytogetHeaderViewModel(FlytogetModel flytogetModel) {
        this.flytogetModel = flytogetModel;
    }

    public FlytogetModel getFlytogetModel() {
        return flytogetModel;
    }

    public void setFlytogetModel(FlytogetModel flytogetModel) {
        this.flytogetModel = flytogetModel;
    }

    /**
     * Same value as FlytogetModel.getType.
     */
    @Override
    public int getType() {
        return 7;
    }
}

/*
 * Recycler list item of type 12 that wraps a RejseplanenHeaderModel given at construction. There
 * is no setter, so the wrapped model is never replaced.
 */
package se.ralnoro.android.models.rejseplanen;

import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class RejseplanenHeaderViewModel implements RecyclerViewModel
{
    private RejseplanenHeaderModel model;

    public RejseplanenHeaderViewModel(RejseplanenHeaderModel model)
    {
        this.model = model;
    }

    public RejseplanenHeaderModel getModel()
    {
        return model;
    }

    @Override
    public int getType()
    {
        return 12;
    }
}

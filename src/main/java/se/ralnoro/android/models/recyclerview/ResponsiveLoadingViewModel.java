/*
 * Recycler list item of type 9 that wraps a LoadingModel. The wrapped model is given at
 * construction and can be replaced later through setModel.
 */
package se.ralnoro.android.models.recyclerview;

import se.ralnoro.android.models.LoadingModel;

public class ResponsiveLoadingViewModel implements RecyclerViewModel
{
    private LoadingModel model;
    public ResponsiveLoadingViewModel(LoadingModel model)
    {
        this.model = model;
    }

    public LoadingModel getModel()
    {
        return model;
    }

    public void setModel(LoadingModel model)
    {
        this.model = model;
    }

    @Override
    public int getType()
    {
        return 9;
    }
}

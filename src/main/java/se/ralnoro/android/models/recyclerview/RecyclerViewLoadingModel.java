/*
 * Recycler list item standing for a loading row; it reports type 0.
 */
package se.ralnoro.android.models.recyclerview;

public class RecyclerViewLoadingModel implements RecyclerViewModel
{
    @Override
    public int getType()
    {
        return 0;
    }
}

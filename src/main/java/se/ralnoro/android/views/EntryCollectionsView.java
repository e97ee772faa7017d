/*
 * Container that renders one row view per CommonRowItemViewModel into the root of an inflated
 * layout and forwards row taps to a single ItemClickListener. Every constructor inflates the
 * layout, so the root exists before setViewModels is called, and setViewModels rebuilds all rows
 * on each call.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import se.ralnoro.android.R;
import se.ralnoro.android.models.viewmodels.CommonRowItemViewModel;

public class EntryCollectionsView extends LinearLayout
{

    public interface ItemClickListener
    {
        void onItemClick(CommonRowItemViewModel model);
    }

    /**
     * Read when a row is tapped, not when rows are built, so a listener set after setViewModels
     * still reaches existing rows.
     */
    private ItemClickListener listener;

    public EntryCollectionsView(Context context)
    {
        super(context);
        inflateLayout();
    }

    public EntryCollectionsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflateLayout();
    }

    public EntryCollectionsView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout()
    {
        inflate(getContext(), R.layout.entry_collections_view, this);
    }

    public void setListener(ItemClickListener listener)
    {
        this.listener = listener;
    }

    public void setViewModels(ArrayList<CommonRowItemViewModel> itemViewModels)
    {
        LinearLayout viewRoot = (LinearLayout) this.findViewById(R.id.root);
        // Old rows are removed first, so repeated calls replace rows instead of appending; a null
        // list leaves the container empty.
        viewRoot.removeAllViews();

        if (itemViewModels != null)
        {
            for (final CommonRowItemViewModel item : itemViewModels)
            {
                // Each model builds its own view; the final item is captured by the click handler,
                // so each row reports its own model.
                View view = item.getView(getContext());
                view.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        listener.onItemClick(item);
                    }
                });
                viewRoot.addView(view);
            }
        }
    }
}

/*
 * Abstract base exposing a list view and the linear layout that contains it as public fields,
 * filled in by a subclass that resolves both from a layout.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ListLayoutBinding extends ViewDataBinding
{

    public final LinearLayout listContainer;
    public final ListView listView;

    protected ListLayoutBinding(DataBindingComponent component, View view, int localFieldCount, ListView listview, LinearLayout linearlayout)
    {
        super(component, view, localFieldCount);
        listView = listview;
        listContainer = linearlayout;
    }
}

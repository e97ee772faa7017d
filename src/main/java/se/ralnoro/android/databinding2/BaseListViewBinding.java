/*
 * Abstract binding that exposes a layout's ListView as listView. ListViewBinding passes it in from
 * binding slot 1, which the list_view id locates.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

public abstract class BaseListViewBinding extends ViewDataBinding {

    public final ListView listView;

    protected BaseListViewBinding(androidx.databinding.DataBindingComponent component, View view, int local, ListView list_view) {
        super(component, view, local);
        this.listView = list_view;
    }

}

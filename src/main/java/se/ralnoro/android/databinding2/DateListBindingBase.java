/*
 * Abstract holder for a date-list binding's two public views, the bold date text and the list,
 * which a subclass fills in after resolving them from the layout.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class DateListBindingBase extends ViewDataBinding {

    public final ScandinavianBoldTextView dateText;

    public final ListView listView;
    protected DateListBindingBase(DataBindingComponent component, View view, int localFieldCount, ScandinavianBoldTextView scandinavianboldtextview, ListView listview)
    {
        super(component, view, localFieldCount);
        dateText = scandinavianboldtextview;
        listView = listview;
    }
}

/*
 * Base for the list-with-error binding. It stores an error TextView and a ListView that a subclass
 * locates and passes in, after calling the ViewDataBinding constructor with the given local field
 * count; it has no variables.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class UberListBaseBinding extends ViewDataBinding {

    public final TextView errorText;
    public final ListView uberList;

    /**
     * localFieldCount is the local field count passed to ViewDataBinding.
     */
    protected UberListBaseBinding(DataBindingComponent component, View view, int localFieldCount, TextView errorText, ListView uberList) {
        super(component, view, localFieldCount);
        this.errorText = errorText;
        this.uberList = uberList;
    }
}

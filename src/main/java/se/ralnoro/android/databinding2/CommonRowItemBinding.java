/*
 * Gives typed access to the single row view of a data-bound layout; the subclass constructor
 * supplies that view, and it stays fixed for the life of the binding.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.ui.CommonRowItemView;

public abstract class CommonRowItemBinding extends ViewDataBinding {

    protected CommonRowItemBinding(DataBindingComponent _bindingComponent, View _root,
								   int _localFieldCount, CommonRowItemView commonRowItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commonRowItem = commonRowItem;
    }

    public final CommonRowItemView commonRowItem;

}

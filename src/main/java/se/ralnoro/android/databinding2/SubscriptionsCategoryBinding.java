/*
 * Holds one LinearLayout used as the subscriptions category list container, assigned once in the
 * constructor from a view a subclass resolves.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SubscriptionsCategoryBinding extends ViewDataBinding {
    public final LinearLayout subscriptionsCategoryListView;

    /**
     * The first three arguments go straight to the ViewDataBinding base.
     */
    protected SubscriptionsCategoryBinding(final DataBindingComponent _bindingComponent, final View _root, final int _localFieldCount, final LinearLayout subscriptionsCategoryListView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subscriptionsCategoryListView = subscriptionsCategoryListView;
    }

}

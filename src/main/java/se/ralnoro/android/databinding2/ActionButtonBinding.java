/*
 * Keeps direct references to an action button and the linear layout that holds it, so callers
 * reach both views through fields instead of looking them up in the inflated hierarchy.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ActionButtonBinding extends ViewDataBinding {
    public final se.ralnoro.android.views.generic.SASBlueButton actionButton;
    public final LinearLayout buttonContainer;

    /**
     * The first three arguments pass unchanged to the ViewDataBinding base constructor; the two
     * views are stored once and never reassigned.
     */
    protected ActionButtonBinding(final DataBindingComponent _bindingComponent, final View _root, final int _localFieldCount, final se.ralnoro.android.views.generic.SASBlueButton actionButton, final LinearLayout buttonContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.buttonContainer = buttonContainer;
    }

}

/*
 * Abstract binding for the log_in_or_register_block layout. It exposes the login SASBlueButton and
 * the plain register Button, and holds the click handler that setItem hands to subclasses such as
 * LoginOrRegisterBinding. The static bind overloads attach the binding to a view that is already
 * inflated.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.adapteritems.LogInOrRegisterItem;
import se.ralnoro.android.views.generic.SASBlueButton;

public abstract class BaseLoginOrRegisterBinding extends ViewDataBinding {

    public final SASBlueButton loginButton;
    public final Button registerButton;

    protected LogInOrRegisterItem.LogInOrRegisterClickHandler item;

    protected BaseLoginOrRegisterBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, int local, SASBlueButton loginButton, Button registerButton) {
        super(bindingComponent, view, local);
        this.loginButton = loginButton;
        this.registerButton = registerButton;
    }

    public abstract void setItem(LogInOrRegisterItem.LogInOrRegisterClickHandler item);

    public static BaseLoginOrRegisterBinding bind(View view) {
        // Uses DataBindingUtil's default component, so callers without a custom component can
        // bind.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    
    public static BaseLoginOrRegisterBinding bind(View view, androidx.databinding.DataBindingComponent component) {
        // The cast assumes log_in_or_register_block binds to a subclass of this type; any other
        // binding type throws ClassCastException.
        return (BaseLoginOrRegisterBinding)bind(component, view, R.layout.log_in_or_register_block);
    }

}

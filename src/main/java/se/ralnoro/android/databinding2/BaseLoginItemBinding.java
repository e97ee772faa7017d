/*
 * Abstract binding for the login_item layout. It exposes the SASBlueButton, holds the
 * LoginItem.LoginClickHandler that subclasses receive through setItem, and offers static bind
 * overloads for an already inflated view.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.adapteritems.LoginItem;
import se.ralnoro.android.views.generic.SASBlueButton;

public abstract class BaseLoginItemBinding extends ViewDataBinding {

    public final SASBlueButton button;

    protected LoginItem.LoginClickHandler item;

    protected BaseLoginItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, int local, SASBlueButton button) {
        super(bindingComponent, view, local);
        this.button = button;
    }

    public abstract void setItem(LoginItem.LoginClickHandler item);

    public static BaseLoginItemBinding bind(View view) {
        // Passes DataBindingUtil's default component, for callers that have no custom component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    
    public static BaseLoginItemBinding bind(View view, androidx.databinding.DataBindingComponent component) {
        // Binds with the login_item layout id and casts the result; the cast throws
        // ClassCastException if that layout yields another binding type.
        return (BaseLoginItemBinding)bind(component, view, R.layout.login_item);
    }

}

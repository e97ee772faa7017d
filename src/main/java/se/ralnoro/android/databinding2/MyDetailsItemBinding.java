/*
 * Gives a details row its linear-layout root and two model slots, passport and profile, each set
 * through its own abstract setter. bind attaches an already inflated view to this type by checking
 * it against the details layout.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.models.PassportModel;
import se.ralnoro.android.models.ProfileModel;

public abstract class MyDetailsItemBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;

    /**
     * Both models start null and are set independently, so either may be absent when the other is
     * set.
     */
    protected PassportModel passportModel;

    protected ProfileModel profileModel;

    protected MyDetailsItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

    public abstract void setPassport( PassportModel passportModel );

    public abstract void setProfile( ProfileModel profileModel );

    public static MyDetailsItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MyDetailsItemBinding bind(View view, DataBindingComponent component) {
        return ( (MyDetailsItemBinding)bind(component, view,
				R.layout.adapter_item_my_details) );
    }
}

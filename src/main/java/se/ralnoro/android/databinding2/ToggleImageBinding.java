/*
 * Holds an ImageView plus two Boolean states, expanded and checked, whose setters are left
 * abstract for a subclass. The constructor stores only the image, so both Booleans start as null.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ToggleImageBinding extends ViewDataBinding {
    public final ImageView image;
    protected Boolean expanded;
    protected Boolean checked;
    protected ToggleImageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView image
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
    }
    public abstract void setExpanded(Boolean expanded);
    public abstract void setChecked(Boolean checked);
}

/*
 * Stores the single custom image view that a subclass passes in, for callers to reach directly. No
 * binding variables are declared.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.eurobonus.EuroBonusImageView;

public abstract class EuroBonusImageBinding extends ViewDataBinding {
    // views
    public final EuroBonusImageView imageView;

    protected EuroBonusImageBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            EuroBonusImageView imageView) {
        super(bindingComponent, root, localFieldCount);
            this.imageView = imageView;
    }
}

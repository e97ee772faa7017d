/*
 * Holds the views of a row header: a RelativeLayout, a title text view in the black style and a
 * value text view in the regular style. Other bindings in this package include it and register it
 * as a contained binding. The constructor only stores the views.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class RowHeaderBinding extends ViewDataBinding {
    public final RelativeLayout headerLayout;
    public final ScandinavianBlackTextView titleText;
    public final ScandinavianRegularTextView valueText;
    protected RowHeaderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout headerLayout
        , ScandinavianBlackTextView titleText
        , ScandinavianRegularTextView valueText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.valueText = valueText;
    }
}

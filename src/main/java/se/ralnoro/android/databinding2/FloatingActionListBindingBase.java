/*
 * Abstract base for a list screen with a floating action button, an included loading header and an
 * empty-state text. It exposes those views as public fields and declares setters for a loading
 * model and a loading flag, whose values subclasses keep in the two protected fields for their
 * bind passes.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.models.LoadingModel;
import se.ralnoro.android.views.HoverableFloatingActionButton;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class FloatingActionListBindingBase extends ViewDataBinding {

    public final HoverableFloatingActionButton fab;
    protected ObservableBoolean mLoadingFlag;
    protected LoadingModel mLoadingModel;
    public final ListView listView;
    public final LoadingViewBinding header;
    public final ScandinavianRegularTextView emptyText;

    public abstract void setLoadingFlag(ObservableBoolean observableboolean);

    public abstract void setLoadingModel(LoadingModel loadingModel);

    protected FloatingActionListBindingBase(DataBindingComponent component, View view, int localFieldCount, HoverableFloatingActionButton hoverablefloatingactionbutton, ListView listview, LoadingViewBinding loadingviewbinding, ScandinavianRegularTextView scandinavianregulartextview)
    {
        super(component, view, localFieldCount);
        fab = hoverablefloatingactionbutton;
        listView = listview;
        header = loadingviewbinding;
        // Links the included loading header binding to this one as its parent.
        setContainedBinding(header);
        emptyText = scandinavianregulartextview;
    }
}

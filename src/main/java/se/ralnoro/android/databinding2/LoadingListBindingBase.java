/*
 * Abstract base for a list with an included loading header and an empty-state text, declaring
 * setters for a loading model and an ObservableBoolean flag. Subclasses implement the setters,
 * keep the values in the two protected fields and read them during their bind passes.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.models.LoadingModel;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class LoadingListBindingBase extends ViewDataBinding {

    protected LoadingModel mLoadingModel;
    protected ObservableBoolean mLoadingFlag;
    public final ListView listView;
    public final LoadingViewBinding header;
    public final ScandinavianRegularTextView emptyText;

    public abstract void setLoadingFlag(ObservableBoolean observableboolean);

    public abstract void setLoadingModel(LoadingModel loadingModel);

    protected LoadingListBindingBase(DataBindingComponent component, View view, int localFieldCount, ListView listview, LoadingViewBinding loadingviewbinding, ScandinavianRegularTextView scandinavianregulartextview)
    {
        super(component, view, localFieldCount);
        listView = listview;
        header = loadingviewbinding;
        // Links the included loading header binding to this one as its parent.
        setContainedBinding(header);
        emptyText = scandinavianregulartextview;
    }
}

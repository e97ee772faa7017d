/*
 * Abstract binding that holds a list view and a linear layout for a check-in landing screen, plus
 * an Integer index that the subclass setter stores. The concrete subclass supplies both views from
 * its mapped bindings array.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class CheckInLandingBase extends ViewDataBinding {
    public final ListView checkinLandingListView;
    public final LinearLayout checkinLandingLayout;
    protected Integer landingIndex;

    protected CheckInLandingBase(DataBindingComponent bindingComponent, View root, int localFieldCount, ListView checkinLandingListView, LinearLayout checkinLandingLayout) {
        super(bindingComponent, root, localFieldCount);
        this.checkinLandingListView = checkinLandingListView;
        this.checkinLandingLayout = checkinLandingLayout;
    }
}

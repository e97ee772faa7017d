/*
 * Holds the views of the bound_flight_layout layout, an info text and a container for leg rows
 * inside a LinearLayout root, plus one String variable, the flight info. A subclass sets the view
 * fields through the constructor and implements setFlightInfo, and the inflate helpers create the
 * binding through DataBindingUtil.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class BoundFlightLayoutBinding extends ViewDataBinding {
    public final ScandinavianBoldTextView infoText;
    public final LinearLayout legInfoContainer;
    public final LinearLayout root;
    /**
     * Written by setFlightInfo and copied to infoText on the next bind.
     */
    protected String mFlightInfo;

    protected BoundFlightLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ScandinavianBoldTextView infoText
        , LinearLayout legInfoContainer
        , LinearLayout root
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.infoText = infoText;
        this.legInfoContainer = legInfoContainer;
        this.root = root;
    }
    public abstract void setFlightInfo(String FlightInfo);
    public static BoundFlightLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Here the caller chooses the parent and whether to attach to it; with attachToRoot false the
     * parent only supplies layout params.
     */
    public static BoundFlightLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
        return DataBindingUtil.inflate(inflater, R.layout.bound_flight_layout, root, attachToRoot, component);
    }
}

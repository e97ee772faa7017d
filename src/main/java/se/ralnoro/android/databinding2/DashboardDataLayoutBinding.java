/*
 * Holds the label and value views of a dashboard layout arranged in rows, plus the dashboard
 * model, and inflates that layout into a new binding. The inflate overloads let the library build
 * the concrete subclass for the dashboard layout and cast it to this type. The subclass assigns
 * the thirteen views in its constructor and pushes model data to them through setDashboardData.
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
import se.ralnoro.android.models.DashboardData;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class DashboardDataLayoutBinding extends ViewDataBinding {

    public final ScandinavianBlackTextView primaryLabel;

    public final ScandinavianRegularTextView primaryValue;

    public final ScandinavianBlackTextView secondaryLabel;

    public final ScandinavianRegularTextView secondaryValue;

    public final ScandinavianBlackTextView tertiaryLabel;

    public final ScandinavianRegularTextView tertiaryValue;

    public final LinearLayout firstRow;

    public final LinearLayout secondRow;

    public final LinearLayout thirdRow;

    public final ScandinavianRegularTextView fourthValue;

    public final ScandinavianBlackTextView fourthLabel;

    public final ScandinavianRegularTextView fifthValue;

    public final ScandinavianBlackTextView fifthLabel;

    /**
     * Protected, so subclasses reach it directly; it is written through setDashboardData.
     */
    protected DashboardData dashboardData;

    /**
     * The first three pairs take label before value, but the fourth and fifth take value before
     * label, so subclasses must pass views in exactly this order or labels and values swap.
     */
    protected DashboardDataLayoutBinding(DataBindingComponent _bindingComponent, View _root,
										 int _localFieldCount, ScandinavianBlackTextView primaryLabel,
										 ScandinavianRegularTextView primaryValue, ScandinavianBlackTextView secondaryLabel,
										 ScandinavianRegularTextView secondaryValue, ScandinavianBlackTextView tertiaryLabel,
										 ScandinavianRegularTextView tertiaryValue, LinearLayout firstRow, LinearLayout secondRow,
										 LinearLayout thirdRow, ScandinavianRegularTextView fourthValue, ScandinavianBlackTextView fourthLabel,
										 ScandinavianRegularTextView fifthValue, ScandinavianBlackTextView fifthLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryLabel = primaryLabel;
        this.primaryValue = primaryValue;
        this.secondaryLabel = secondaryLabel;
        this.secondaryValue = secondaryValue;
        this.tertiaryLabel = tertiaryLabel;
        this.tertiaryValue = tertiaryValue;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.fourthValue = fourthValue;
        this.fourthLabel = fourthLabel;
        this.fifthValue = fifthValue;
        this.fifthLabel = fifthLabel;
    }

    public abstract void setDashboardData( DashboardData dashboardData );

    public static DashboardDataLayoutBinding inflate(LayoutInflater inflater,
													 ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component; pass one through the other overload to change how
        // binding adapters are looked up.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DashboardDataLayoutBinding inflate(LayoutInflater inflater,
													 ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
        // With attachToRoot true the inflated view is added to root; with false root only supplies
        // layout parameters, the usual LayoutInflater rule.
        return ( (DashboardDataLayoutBinding)DataBindingUtil.inflate(inflater,
				R.layout.dashboard_data_layout, root, attachToRoot, component) );
    }
}

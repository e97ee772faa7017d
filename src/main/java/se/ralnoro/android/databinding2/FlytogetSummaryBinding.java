/*
 * Shows a FlytogetModel's departure and arrival station names in two bold text views of a
 * LinearLayout-rooted summary layout. The view fields and mModel are inherited from
 * FlytogetBinding, and this class fills them through its constructor and setModel. setModel sets
 * dirty bit 1 and invalidateAll sets bit 2. executeBindings writes both texts when either bit is
 * set (mask 3).
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.R;
import se.ralnoro.android.models.flytoget.FlytogetModel;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public class FlytogetSummaryBinding extends FlytogetBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private final LinearLayout rootView;
    /**
     * Starts with every bit set so a rebind counts as pending before invalidateAll sets bit 2.
     */
    private long dirtyFlags = -1L;

    public FlytogetSummaryBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root at 0, the two bold texts at 1 and 2 without ids, and indices 3 to
        // 6 from viewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private FlytogetSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The bold texts at slots 1 and 2 are the only views written by executeBindings, so only
        // they and the root have their tags cleared.
        super(bindingComponent, root, 0, (ScandinavianBlackTextView) bindings[4], (ScandinavianBoldTextView) bindings[1], (RelativeLayout) bindings[3], (RelativeLayout) bindings[5], (ScandinavianBlackTextView) bindings[6], (ScandinavianBoldTextView) bindings[2]);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.mHeaderBoldText.setTag(null);
        this.mFooterBoldText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 lies inside mask 3, so the first pass writes both station texts even before
            // any model is set.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if ((dirtyFlags != 0L))
                return true;
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet=true;
        switch (variableId) {
            // Only id 4 is accepted; any other id returns false.
            case 4:
                setModel((FlytogetModel)variable);
                break;
            default:
                variableSet=false;
        }
        return variableSet;
    }

    @Override
    public void setModel(FlytogetModel model) {
        // The model is not registered as an observable, so changed station names appear only after
        // another setModel call.
        this.mModel = model;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long t;
        FlytogetModel m;
        String dS = null;
        String aS = null;
        synchronized (this) {
            t = dirtyFlags;
            dirtyFlags = 0L;
        }
        m = this.mModel;
        // A null model leaves dS and aS null, so null is written to both texts.
        if ( (((t) & (3L)) != 0)) {
            if (m != null) {
                dS = m.getDepStation();
                aS = m.getArrStation();
            }
        }
        if ( (((t) & (3L)) != 0)) {
            // The departure station goes to the header text and the arrival station to the footer
            // text.
            TextViewBindingAdapter.setText(this.mHeaderBoldText, dS);
            TextViewBindingAdapter.setText(this.mFooterBoldText, aS);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Method is needed, do not modify!
        return false;
    }

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        {
            // Indices 3 to 6 are views reached by id only; no binding writes to them, and each
            // must match a slot cast in the private constructor.
            viewsWithIds.put(R.id.root_from, 3);
            viewsWithIds.put(R.id.from_title_text_view, 4);
            viewsWithIds.put(R.id.root_to, 5);
            viewsWithIds.put(R.id.to_title_text_view, 6);
        }
    }

}

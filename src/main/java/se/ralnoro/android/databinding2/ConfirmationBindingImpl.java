/*
 * Concrete binding for the confirmation layout: a scroll-view root plus four views placed by id.
 * No variables or observed fields exist, so the dirty flag only tracks whether a pass is pending.
 * invalidateAll sets 0x1 and schedules a rebind, executeBindings resets the flag, and
 * hasPendingBindings reads it.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public class ConfirmationBindingImpl extends ConfirmationBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the alert text, bounds container and both buttons to slots 1–4; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    private final ScrollView rootView;

    private long dirtyFlags;

    public ConfirmationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root plus four views by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ConfirmationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields; the slot numbers must match sViewsWithIds, or the casts fail.
        super(bindingComponent, root, 0
                , (SASBlueButton) bindings[3]
                , (LinearLayout) bindings[2]
                , (Button) bindings[4]
                , (ScandinavianBoldTextView) bindings[1]
        );
        this.dirtyFlags = -1L;
        // The root sits in slot 0 because mapBindings stores the view it starts from there.
        this.rootView = (ScrollView) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks a pass as pending; 0x1 is the only bit used.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Resets the pending flag under the lock; there are no expressions to apply.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is accepted and nothing is stored.
        return true;
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.confirmation_alert_text, 1);
        sViewsWithIds.put(R.id.bounds, 2);
        sViewsWithIds.put(R.id.boarding_pass_button, 3);
        sViewsWithIds.put(R.id.cancel_button, 4);
    }
}

package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.SASBlueButton;

/**
 * Binds no variables. It only passes the button and its LinearLayout to ActionButtonBinding; c()
 * writes nothing.
 */
public class BookingButtonBinding extends ActionButtonBinding  {

    private static final ViewDataBinding.b_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Values are bindings indices: 1 is cast to LinearLayout and 2 to SASBlueButton in the
        // constructor, and 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linearLayout4, 1);
        sViewsWithIds.put(R.id.add_booking_button, 2);
    }

    // views
    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    public BookingButtonBinding(androidx.databinding.f component, View view) {
        // The count 3 covers indices 0 to 2.
        this(component, view, a(component, view, 3, sIncludes, sViewsWithIds));
    }
    private BookingButtonBinding(androidx.databinding.f component, View view, Object[] bindings) {
        super(component, view, 0, (SASBlueButton) bindings[2], (LinearLayout) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        a(view);
        d();
    }
    @Override
    public void d() {
        synchronized(this) {
                // Only 0x1 exists, as there is no variable.
                mDirtyFlags = 0x1L;
        }
        g();
    }

    @Override
    public boolean e() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean a(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void c() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

}

/*
 * Binds a segmented pager layout made of an included CalendarSegmentBinding header, a date text
 * and a ViewPager. On a full invalidation the bind pass sets the header's two labels from the
 * massage and gym strings, and every pass then runs the header's own pending bindings.
 * invalidateAll and hasPendingBindings both forward to the header, so the two bindings invalidate
 * together and report pending work together.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public class SegmentedPagerBinding extends SegmentedPagerBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout container;
    /**
     * Bit 1 marks a header change notification and bit 2 a full invalidation; only bit 2 leads to
     * label updates.
     */
    private long mDirtyFlags = -1L;

    public SegmentedPagerBinding(DataBindingComponent component, View view)
    {
        // Four slots: 0 is the root container, 1 the included header, 2 date_text and 3
        // view_pager, found by id.
        this(component, view, mapBindings(component, view, 4, sIncludes, sViewsWithIds));
    }

    private SegmentedPagerBinding(DataBindingComponent component, View view, Object bindings[])
    {
        super(component, view, 1, (ScandinavianBoldTextView)bindings[2], (CalendarSegmentBinding)bindings[1], (ViewPager)bindings[3]);
        container = (LinearLayout)bindings[0];
        container.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value)
    {
        // Every variable id is reported as handled, though the binding stores none.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object value, int fieldId)
    {
        boolean changed = false;
        switch (localFieldId) {
        case 0: 
            changed = onChangeHeader((CalendarSegmentBinding)value, fieldId);
            break;
        }
        return changed;
    }

    private boolean onChangeHeader(CalendarSegmentBinding calendarsegmentbinding, int i)
    {
        boolean changed = true;
        // Only field id 0 from the header sets bit 1; other field ids return false.
        if (i == 0) {
            synchronized (this) {
                mDirtyFlags = 1 | mDirtyFlags;
            }
        } else {
            changed = false;
        }
        return changed;
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Labels are set only on a full invalidation, so a header change notification alone reruns
        // the header's bindings without resetting the labels.
        if ((dirtyFlags & 2L) != 0L) {
            header.setFirstLabel(getRoot().getResources().getString(R.string.massage));
            header.setSecondLabel(getRoot().getResources().getString(R.string.gym));
        }
        executeBindingsOn(header);
    }

    static
    {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Layout index 0, the root container, includes segmented_header_layout into slot 1.
        sIncludes.setIncludes(0, new String[] {
            "segmented_header_layout"
        }, new int[] {
            1
        }, new int[] {
            R.layout.segmented_header_layout
        });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.date_text, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
    }
}

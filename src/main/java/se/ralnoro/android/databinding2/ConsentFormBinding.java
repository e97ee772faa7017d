package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

/**
 * LinearLayout-rooted consent form binding that only locates views.
 */
public class ConsentFormBinding extends ConsentFormBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private final LinearLayout rootView;
    private long dirtyFlags = -1L;

    public ConsentFormBinding(DataBindingComponent s, View v) {
        // 7 slots: the root at 0 and the six id-mapped views at 1 to 6.
        this(s, v, mapBindings(s, v, 7, includes, viewsWithIds));
    }

    private ConsentFormBinding(DataBindingComponent s, View v, Object[] o) {
        // Casts follow viewsWithIds: 6 checkbox, 4 fields, 1 info, 3 mandatory, 5 message, 2
        // title. Changing one side alone gives a ClassCastException or the wrong view.
        super(s, v, 0, (CheckBox) o[6], (LinearLayout) o[4], (LinearLayout) o[1], (ScandinavianRegularTextView) o[3], (ScandinavianRegularTextView) o[5], (ScandinavianBlackTextView) o[2]);
        this.rootView = (LinearLayout) o[0];
        this.rootView.setTag((Object)null);
        setRootTag(v);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One flag bit; nothing else can set it.
            dirtyFlags = 1L;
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
    public boolean setVariable(int i, Object o) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int i, Object o, int fieldId) {
        // Method is needed, do not modify!
        return false;
    }

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        {
            viewsWithIds.put(R.id.info_container, 1);
            viewsWithIds.put(R.id.title, 2);
            viewsWithIds.put(R.id.mandatory, 3);
            viewsWithIds.put(R.id.fields_container, 4);
            viewsWithIds.put(R.id.message, 5);
            viewsWithIds.put(R.id.checkbox, 6);
        }
    }

}

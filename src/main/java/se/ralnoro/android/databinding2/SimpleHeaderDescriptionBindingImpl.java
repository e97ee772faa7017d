/*
 * Binds the header and description row. Each of the four setters stores its value, sets one dirty
 * bit (0x1 divider flag, 0x2 subtitle, 0x4 title, 0x8 description flag) and schedules a rebind;
 * invalidateAll sets 0x10. executeBindings takes and clears the mask, then updates each view only
 * when its own bit or 0x10 is set. Nothing is observed, so the views change only through the
 * setters or invalidateAll.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SimpleHeaderDescriptionBindingImpl extends SimpleHeaderDescriptionBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null, so mapBindings finds every view by tag and none by id.
        sViewsWithIds = null;
    }

    public SimpleHeaderDescriptionBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the description layout, 1 the subtitle, 2 the title and 3 the divider,
        // as unpacked below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SimpleHeaderDescriptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable local fields, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (se.ralnoro.android.views.generic.ScandinavianBlackTextView) bindings[1]
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[2]
            );
        this.dividerView.setTag(null);
        this.descriptionLayout.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone passes every mask executeBindings tests (0x11, 0x18, 0x12 and 0x14),
                // so all four views are rewritten.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (80 == variableId) {
            // Unboxing the Object to boolean throws NullPointerException for null and
            // ClassCastException for a value that is not a Boolean.
            setShowDivider((boolean) variable);
        }
        else if (5 == variableId) {
            setSubtitle((java.lang.String) variable);
        }
        else if (3 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (109 == variableId) {
            setShowDescription((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowDivider(boolean ShowDivider) {
        this.mShowDivider = ShowDivider;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setTitle(String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setShowDescription(boolean ShowDescription) {
        this.mShowDescription = ShowDescription;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(109);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showDivider = false;
        int showDividerViewVISIBLEViewGONE = 0;
        java.lang.String subtitle = null;
        java.lang.String title = null;
        boolean showDescription = false;
        int showDescriptionDescriptionLayoutGONEDescriptionLayoutVISIBLE = 0;

        // All four fields are read on every pass, but each value is applied only when its own bit
        // or 0x10 is set.
        showDivider = mShowDivider;
        subtitle = mSubtitle;
        title = mTitle;
        showDescription = mShowDescription;

        // After setShowDivider(true) the mask is 0x1, and 0x1 & 0x11 is nonzero, so the divider
        // becomes VISIBLE. With false it becomes GONE.
        if ((dirtyFlags & 0x11L) != 0) {

                if ((dirtyFlags & 0x11L) != 0) {
                    if (showDivider) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    // read showDivider ? View.VISIBLE : View.GONE
                    showDividerViewVISIBLEViewGONE = ((showDivider) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The mapping is inverted: showDescription true makes the layout GONE and false makes it
        // VISIBLE. After the first rebind, with the default false, the description layout is
        // shown.
        if ((dirtyFlags & 0x18L) != 0) {

                if ((dirtyFlags & 0x18L) != 0) {
                    if (showDescription) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                    // read showDescription ? GONE : VISIBLE
                    showDescriptionDescriptionLayoutGONEDescriptionLayoutVISIBLE = ((showDescription) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // A setTitle call alone leaves 0x4. That fails 0x11, 0x18 and 0x12 and passes only 0x14,
        // so only the title text is written.
        if ((dirtyFlags & 0x11L) != 0) {

            this.dividerView.setVisibility(showDividerViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.descriptionLayout.setVisibility(showDescriptionDescriptionLayoutGONEDescriptionLayoutVISIBLE);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // The subtitle field stays null until setSubtitle runs, and null is passed to the
            // adapter unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds the promo item layout. It maps the inflated view tree onto the base class's view fields
 * and turns the expanded flag into visibility and alpha values. setExpanded sets dirty bit 0x1 and
 * invalidateAll sets bit 0x2. executeBindings applies new values when either bit is set, and it
 * runs after requestRebind schedules it. The dirty flags are read and cleared under the object's
 * lock, so a change that arrives during a pass stays pending for the next pass.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.percentlayout.widget.PercentRelativeLayout;

import se.ralnoro.android.R;

public class AlliancePromoItemBinding extends AlliancePromoBinding {

    /**
     * There are no included layouts, so mapBindings has no nested layouts to resolve.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slot 0 is the root and slots 1 to 4 come from
     * tagged views, so the id-mapped views take slots 5 to 7.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.eb_image, 5);
        sViewsWithIds.put(R.id.text_container, 6);
        sViewsWithIds.put(R.id.sas_chip, 7);
    }
    /**
     * Starts with all bits set. The constructor's invalidateAll replaces this with 0x2 before any
     * binding pass.
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout mboundView0;

    public AlliancePromoItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 8 is the size of the bindings array: the root, four tagged views and three id-mapped
        // views fill slots 0 through 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AlliancePromoItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[4]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (PercentRelativeLayout) bindings[6]
            );
        // These tags were only needed to locate the views in mapBindings. Clearing them leaves
        // each view's tag free for other use.
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.valueText.setTag(null);
        this.leftImage.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view.
        setRootTag(root);
        // Forces a first full pass, so the views show the field's initial value of false before
        // setExpanded is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment is enough here, because executeBindings tests the mask 0x3
                // and bit 0x2 alone triggers every update.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // 64 is the id of the expanded variable. Any other id returns false to show that the
            // variable does not belong to this layout. A null variable throws NullPointerException
            // when the cast unboxes it.
            if (64 == variableId) {
                setExpanded((boolean) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setExpanded(boolean Expanded) {
        this.expanded = Expanded;
        synchronized(this) {
            // OR keeps a pending 0x2 from invalidateAll, so a requested full rebind is not lost.
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id, 64, that setVariable accepts, so property observers of this binding
        // are notified.
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock. Setters that run after this point set
            // fresh bits and schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean expandedJavaLangObjectNull = false;
        int androidxDatabindingViewDataBindingSafeUnboxExpandedInt0 = 0;
        boolean expanded = this.expanded;
        float boolean_10_20 = 0;

        // This is true exactly when expanded is true.
        expandedJavaLangObjectNull = (expanded) == (true);
        // Bit 0x1 (expanded changed) or bit 0x2 (invalidateAll) means the derived values must be
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {
            if (expandedJavaLangObjectNull) {
                dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
            }
            // the texts are hidden while expanded
            if (expandedJavaLangObjectNull) {
                // Otherwise the value stays 0, which is View.VISIBLE. For example, expanded true
                // gives INVISIBLE for all three texts, and false gives VISIBLE. INVISIBLE keeps
                // the texts' layout space.
                androidxDatabindingViewDataBindingSafeUnboxExpandedInt0 = View.INVISIBLE;
            }
        }


        if ((dirtyFlags & 0x3L) != 0) {

            this.titleText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxExpandedInt0);
            this.subtitleText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxExpandedInt0);
            this.valueText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxExpandedInt0);
            // View.setAlpha exists from API 11, so platforms below that skip the fade.
            if(getBuildSdkInt() >= 11) {
                if (expandedJavaLangObjectNull) {
                    // When expanded, the left image is dimmed to 20% opacity. When collapsed, it
                    // is restored to full opacity, 1.0.
                    boolean_10_20 = 0.2f;
                }
                else {
                    boolean_10_20 = 1.0f;
                }
                        this.leftImage.setAlpha(boolean_10_20);
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered, so there are never field changes to react to.
        return false;
    }
}

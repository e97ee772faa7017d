/*
 * Binds an AncillarySection to the tabs layout, setting texts and visibility on six views. The
 * section is registered as observable slot 0, so its property changes arrive in onFieldChange,
 * which gives each property id its own dirty bit. setAncillaryItem sets bit 1 and invalidateAll
 * sets bit 512. executeBindings takes a snapshot of the flags and clears them under the lock. It
 * then calls only the getters whose mask meets the snapshot and writes only the matching views, so
 * one property change updates one view.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import se.ralnoro.android.R;
import se.ralnoro.android.ui.adapter.ViewBindingAdapters;
import se.ralnoro.android.ui.ancillaries.model.AncillarySection;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class AncillaryTabsBindingImpl extends AncillaryTabsBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 7–9 are filled by id lookup. These three views are exposed but executeBindings never
     * writes to them.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long dirtyFlags;
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.ancillary_tabs_scrollview, 7);
        sViewsWithIds.put(R.id.ancillary_tabs, 8);
        sViewsWithIds.put(R.id.ancillary_info_container, 9);
    }

    public AncillaryTabsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private AncillaryTabsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: infoText, infoValueText and priceContainer sit
        // at slots 1–3, and titleText, headingText and tabsRecyclerView at slots 4–6.
        // localFieldCount 1 reserves the single observable slot for the section.
        super(bindingComponent, root, 1, (ScandinavianRegularTextView) bindings[4], (LinearLayout) bindings[9], (ScandinavianBoldTextView) bindings[5], (RecyclerView) bindings[6], (LinearLayout) bindings[8], (HorizontalScrollView) bindings[7], (ScandinavianRegularTextView) bindings[1], (ScandinavianRegularTextView) bindings[2], (LinearLayout) bindings[3]);
        this.dirtyFlags = -1;
        this.titleText.setTag(null);
        this.headingText.setTag(null);
        this.tabsRecyclerView.setTag(null);
        this.infoText.setTag(null);
        this.infoValueText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.priceContainer.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the -1 with bit 512, which every mask in executeBindings
        // includes, so the first pass writes all six views. Until a section is set, they get null
        // texts and false visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops any narrower bits already pending. That is
            // harmless because 512 is in every mask.
            this.dirtyFlags = 512;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id returns false, and the value is ignored.
        if (58 != variableId) {
            return false;
        }
        setAncillaryItem((AncillarySection) variable);
        return true;
    }

    @Override
    public void setAncillaryItem(AncillarySection ancillaryItem) {
        // Moves the change listener on slot 0 to the new section before the field is replaced, so
        // only the current section's changes reach onFieldChange.
        updateRegistration(0, ancillaryItem);
        this.ancillaryItem = ancillaryItem;
        synchronized (this) {
            // Bit 1 is in every mask, so a new section re-reads all eight getters.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeAncillaryItem((AncillarySection) object, fieldId);
    }

    /**
     * Each property id gets its own bit: 0→1 (the same as a new section, so everything refreshes),
     * 8→2, 47→4, 70→8, 74→16, 41→32, 9→64, 91→128 and 94→256. Returning true asks the base class
     * for a rebind. Any other id returns false.
     */
    private boolean onChangeAncillaryItem(AncillarySection object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 8) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 47) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 70) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 74) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 41) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 9) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 91) {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        } else if (fieldId != 94) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        boolean ancillaryItemIsShowFooter;
        boolean ancillaryItemIsShowTitle;
        boolean ancillaryItemIsShowHint;
        boolean ancillaryItemIsShowDescription;
        CharSequence ancillaryItemDescription;
        String ancillaryItemFooter;
        String ancillaryItemSubheader;
        String ancillaryItemHint;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AncillarySection ancillarySection = this.ancillaryItem;
        // 1023 covers all ten bits. When none is set, every value keeps its null or false default
        // and no view is written below.
        if ((dirtyFlags & 1023) != 0) {
            ancillaryItemHint = null;
            // Each mask is 512 | 1 | one property bit, for example 529 = 512 + 16 + 1. So the
            // subheader is re-read after a full refresh, after a new section, or after a change to
            // property 74. A null section gives null text or false visibility.
            if ((dirtyFlags & 529) == 0 || ancillarySection == null) {
                ancillaryItemSubheader = null;
            } else {
                ancillaryItemSubheader = ancillarySection.getSubheader();
            }
            if ((dirtyFlags & 769) == 0 || ancillarySection == null) {
                ancillaryItemIsShowTitle = false;
            } else {
                ancillaryItemIsShowTitle = ancillarySection.isShowTitle();
            }
            if ((dirtyFlags & 521) == 0 || ancillarySection == null) {
                ancillaryItemIsShowDescription = false;
            } else {
                ancillaryItemIsShowDescription = ancillarySection.isShowDescription();
            }
            if ((dirtyFlags & 515) == 0 || ancillarySection == null) {
                ancillaryItemDescription = null;
            } else {
                ancillaryItemDescription = ancillarySection.getDescription();
            }
            if ((dirtyFlags & 517) == 0 || ancillarySection == null) {
                ancillaryItemFooter = null;
            } else {
                ancillaryItemFooter = ancillarySection.getFooter();
            }
            if ((dirtyFlags & 641) == 0 || ancillarySection == null) {
                ancillaryItemIsShowHint = false;
            } else {
                ancillaryItemIsShowHint = ancillarySection.isShowHint();
            }
            // Example: property 41 sets bit 32. Since 32 & 545 is non-zero, isShowFooter is read,
            // while the masks that lack bit 32 leave their values at the default.
            if ((dirtyFlags & 545) != 0 && ancillarySection != null) {
                ancillaryItemIsShowFooter = ancillarySection.isShowFooter();
            } else {
                ancillaryItemIsShowFooter = false;
            }
            // The hint was set to null above, so only the read is needed here.
            if ((dirtyFlags & 577) != 0 && ancillarySection != null) {
                ancillaryItemHint = ancillarySection.getHint();
            }
        } else {
            ancillaryItemSubheader = null;
            ancillaryItemHint = null;
            ancillaryItemDescription = null;
            ancillaryItemFooter = null;
            ancillaryItemIsShowFooter = false;
            ancillaryItemIsShowHint = false;
            ancillaryItemIsShowTitle = false;
            ancillaryItemIsShowDescription = false;
        }
        // The writes use the same masks as the reads, so a value left at its default because its
        // bits were clear is never pushed to a view.
        if ((dirtyFlags & 529) != 0) {
            TextViewBindingAdapter.setText(this.titleText, ancillaryItemSubheader);
        }
        if ((dirtyFlags & 545) != 0) {
            ViewBindingAdapters.setVisible(this.titleText, ancillaryItemIsShowFooter);
        }
        if ((dirtyFlags & 577) != 0) {
            TextViewBindingAdapter.setText(this.headingText, ancillaryItemHint);
        }
        if ((dirtyFlags & 641) != 0) {
            ViewBindingAdapters.setVisible(this.headingText, ancillaryItemIsShowHint);
        }
        if ((dirtyFlags & 769) != 0) {
            ViewBindingAdapters.setVisible(this.tabsRecyclerView, ancillaryItemIsShowTitle);
        }
        if ((dirtyFlags & 515) != 0) {
            TextViewBindingAdapter.setText(this.infoText, ancillaryItemDescription);
        }
        // Example: property 47 sets bit 4. Since 4 & 517 is non-zero, infoValueText alone receives
        // the new footer text.
        if ((dirtyFlags & 517) != 0) {
            TextViewBindingAdapter.setText(this.infoValueText, ancillaryItemFooter);
        }
        if ((dirtyFlags & 521) != 0) {
            ViewBindingAdapters.setVisible(this.priceContainer, ancillaryItemIsShowDescription);
        }
    }
}

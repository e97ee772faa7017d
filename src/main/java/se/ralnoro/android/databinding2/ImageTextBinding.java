/*
 * Concrete image-and-text binding: it locates five views into a slot array and applies two
 * variables, a title string and a highlighted flag, to the text views. Each setter stores its
 * value, sets its own dirty bit and requests a rebind. executeBindings takes and clears the flags
 * under the lock and touches only the views whose bits are set, while bit 2 from invalidateAll
 * forces both updates.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public class ImageTextBinding extends ImageTextBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final LinearLayout mRootView;
    // bit 0: title changed, bit 1: highlighted changed, bit 2: everything invalidated
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // Only the container and icon are found by id; slots 0 to 2, the root and both text views,
        // are found by their binding tags, which the constructor clears afterwards.
        sViewsWithIds.put(R.id.root, 3);
        sViewsWithIds.put(R.id.image_view, 4);
    }

    public ImageTextBinding(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 5, sIncludes, sViewsWithIds));
    }

    private ImageTextBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Arguments follow the base constructor's order: icon from slot 4, container from 3, title
        // from 2, subtitle from 1.
        super(component, view, 0, (ImageView) bindings[4], (LinearLayout) bindings[3], (ScandinavianBoldTextView) bindings[2], (ScandinavianBlackTextView) bindings[1]);
        this.mDirtyFlags = -1;
        this.mRootView = (LinearLayout) bindings[0];
        this.mRootView.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(view);
        // Replaces the -1 set above with the full-refresh bit, so the first bind applies both the
        // title and the alpha.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 104 carries the title and id 110 the highlighted flag, which must be a non-null
        // Boolean; any other id returns false.
        if (104 == variableId) {
            setTitle((String) variable);
        } else if (110 != variableId) {
            return false;
        } else {
            setHighlighted(((Boolean) variable).booleanValue());
        }
        return true;
    }

    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(110);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        float highlightAlpha;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String title = this.title;
        boolean highlighted = this.highlighted;
        float alpha = 0.0f;
        // Mask 6 matches the highlighted bit or the full-refresh bit. Highlighted gives alpha 1.0,
        // otherwise 0.5, so setHighlighted(false) alone yields flags 2 and half-opaque texts.
        if ((dirtyFlags & 6) != 0) {
            if ((dirtyFlags & 6) != 0) {
                if (highlighted) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            if (highlighted) {
                highlightAlpha = 1.0f;
            } else {
                highlightAlpha = 0.5f;
            }
            alpha = highlightAlpha;
        }
        // setAlpha exists only from API level 11, so older builds skip the alpha update.
        if ((dirtyFlags & 6) != 0 && getBuildSdkInt() >= 11) {
            this.titleText.setAlpha(alpha);
            this.subtitleText.setAlpha(alpha);
        }
        // Mask 5 matches the title bit or the full-refresh bit, so a highlighted-only change
        // (flags 2) leaves the title text untouched.
        if ((dirtyFlags & 5) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
    }


}

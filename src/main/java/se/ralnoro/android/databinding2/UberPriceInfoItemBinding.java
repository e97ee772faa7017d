/*
 * Binds a price info model to one list item: a root, two text views and a button, all found by tag
 * into a four-slot array. setPriceInfo stores the model, sets dirty bit 0 and requests a rebind.
 * executeBindings then puts the price estimate on the button, the product name on its text view,
 * and passes the time estimate in seconds to UberPriceInfoAdapterItem.setTimeRemaining. The model
 * is not observed, so later changes inside it reach the views only through another setPriceInfo
 * call.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.adapters.adapteritems.UberPriceInfoAdapterItem;
import se.ralnoro.android.models.uber.UberPriceInfoModel;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class UberPriceInfoItemBinding extends UberPriceInfoBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // There is no id table: every slot comes from a binding tag, with 0 the root, 1 the
        // product name, 2 the time estimate and 3 the button.
        sViewsWithIds = null;
    }

    private final LinearLayout mRootView;
    private long mDirtyFlags;


    public UberPriceInfoItemBinding(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 4, sIncludes, sViewsWithIds));
    }

    private UberPriceInfoItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Zero local fields means no observer slot exists for the model.
        super(component, root, 0, (Button) bindings[3], (ScandinavianRegularTextView) bindings[1], (ScandinavianRegularTextView) bindings[2]);
        this.mDirtyFlags = -1;
        this.mRootView = (LinearLayout) bindings[0];
        this.mRootView.setTag(null);
        this.selectButton.setTag(null);
        this.productNameText.setTag(null);
        this.timeEstimateText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the full-refresh bit; mask 3 in executeBindings treats it like a model
            // change.
            this.mDirtyFlags = 2;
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
        // Only id 4 is accepted, and the value must be a UberPriceInfoModel or null for the cast
        // to succeed.
        if (4 != variableId) {
            return false;
        }
        setPriceInfo((UberPriceInfoModel) variable);
        return true;
    }

    @Override
    public void setPriceInfo(UberPriceInfoModel priceInfo) {
        this.priceInfo = priceInfo;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        Integer timeEstimateSeconds;
        String productPrice = null;
        String productName = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        UberPriceInfoModel uberPriceInfoModel = this.priceInfo;
        // A null model leaves price, name and seconds null, and those nulls are still written to
        // the views below.
        if ((dirtyFlags & 3) != 0) {
            if (uberPriceInfoModel != null) {
                productPrice = uberPriceInfoModel.getPriceEstimate();
                timeEstimateSeconds = uberPriceInfoModel.getTimeEstimateSeconds();
                productName = uberPriceInfoModel.getProductName();
            } else {
                timeEstimateSeconds = null;
            }
        } else {
            timeEstimateSeconds = null;
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.selectButton, productPrice);
            TextViewBindingAdapter.setText(this.productNameText, productName);
            UberPriceInfoAdapterItem.setTimeRemaining(this.timeEstimateText, timeEstimateSeconds);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable field is registered.
        return false;
    }

}

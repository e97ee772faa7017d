/*
 * Binds a TpProductModel to a travel pass product row. setProduct, or setVariable with id 4,
 * stores the model, sets bit 0x1 and requests a rebind; invalidateAll sets 0x2. When either bit is
 * set, executeBindings reads the unlimited flag, punches left and product name once. It then
 * passes the punch count to TravelPassRowItemView, hides the punches text for unlimited products
 * and sets the name.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.models.tp.TpProductModel;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.tp.TravelPassRowItemView;

public class TpProductBindingImpl extends TpProductBinding  {

    /**
     * Both are null: there are no includes and no id-mapped views, so all three views are found
     * through their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final RelativeLayout rootLayout;
    /**
     * Bit 0x1 means a product was set and 0x2 means the whole binding was invalidated.
     */
    private long mDirtyFlags = -1L;

    public TpProductBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0, the product name at 1 and the punches text at 2, matching
        // the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, TpProductBindingImpl.sIncludes, TpProductBindingImpl.sViewsWithIds));
    }
    private TpProductBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ScandinavianBoldTextView) bindings[2]
            , (ScandinavianBoldTextView) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.punchesText.setTag(null);
        this.productNameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 makes the first pass bind defaults even before any product is set.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Other ids return false; a non-TpProductModel value makes the cast throw.
        if (4 == variableId) {
            setProduct((TpProductModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProduct(TpProductModel Product) {
        // Stored before the flag is set so the scheduled pass sees the new product.
        this.product = Product;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property listeners hear of the change with id 4 before the rebind is queued.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock; a setProduct during the pass sets 0x1 again and
            // triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults for a null product: limited, 0 punches and a null name, so the punches text
        // stays visible and is handed 0.
        boolean poductIsUnlimited = false;
        int poductNumPunchesLeft = 0;
        int poductIsUnlimitedViewINVISIBLEViewVISIBLE = 0;
        String poductProductName = null;
        TpProductModel product1 = product;

        // Either set-product or invalidate requires reading the model again.
        if ((dirtyFlags & 0x3L) != 0) {



                if (product1 != null) {
                    // read product.isUnlimited()
                    poductIsUnlimited = product1.isUnlimited();
                    // read product.numPunchesLeft
                    poductNumPunchesLeft = product1.getNumPunchesLeft();
                    // read product.productName
                    poductProductName = product1.getProductName();
                }


                // read product.isUnlimited() ? View.INVISIBLE : View.VISIBLE
                poductIsUnlimitedViewINVISIBLEViewVISIBLE = ((poductIsUnlimited) ? (View.INVISIBLE) : (View.VISIBLE));
            // Bits 0x4 and 0x8 only record the branch on the local copy and are not read
            // afterwards.
            if((dirtyFlags & 0x3L) != 0) {
                if(poductIsUnlimited) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // All three view updates happen together, using the same mask as the reads above.
        if ((dirtyFlags & 0x3L) != 0) {

            TravelPassRowItemView.setPunchesText(this.punchesText, poductNumPunchesLeft);
            // INVISIBLE rather than GONE keeps the punches text's space in the row when the
            // product is unlimited.
            this.punchesText.setVisibility(poductIsUnlimitedViewINVISIBLEViewVISIBLE);
            TextViewBindingAdapter.setText(this.productNameText, poductProductName);
        }
    }
}

/*
 * Binds the product item layout. It maps eleven view slots onto the base class fields, and on each
 * binding pass it copies the product's brand, name and image URL into two text views and the image
 * view. setProduct sets dirty bit 0x1 and invalidateAll sets 0x2. executeBindings takes and clears
 * the bits under the lock and rebinds when either bit is set. A null product binds null to all
 * three targets rather than skipping them.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.adapteritems.EntertainmentRowItem;

public class EuroBonusShopProductItemBinding extends EuroBonusShopProductBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot 0 is the root and slots 1 to 3 are the tagged image, brand and name views. The
        // id-mapped views therefore start at slot 4 and end at 10, which is why mapBindings is
        // given 11.
        sViewsWithIds.put(R.id.content_container, 4);
        sViewsWithIds.put(R.id.sorting_price_container, 5);
        sViewsWithIds.put(R.id.arrow, 6);
        sViewsWithIds.put(R.id.show_more_button, 7);
        sViewsWithIds.put(R.id.points_button, 8);
        sViewsWithIds.put(R.id.expandableLayout, 9);
        sViewsWithIds.put(R.id.description, 10);
    }
    /**
     * Starts with all bits set. The constructor's invalidateAll replaces this with 0x2.
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout mboundView0;

    public EuroBonusShopProductItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private EuroBonusShopProductItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[10]
            , (com.github.aakira.expandablelayout.ExpandableLinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[8]
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[3]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[2]
            );
        // These tags were only needed to find the views during mapping, so they are cleared.
        this.imageView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        this.brandText.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, which binds nulls while product is still unset.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full rebind. Because executeBindings tests 0x3, either bit alone
                // triggers all three updates.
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
            // 4 is the id of the product variable. The cast accepts null, but an object of another
            // type throws ClassCastException.
            if (4 == variableId) {
                setProduct((se.ralnoro.android.models.eurobonus.EuroBonusShopProductModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setProduct(se.ralnoro.android.models.eurobonus.EuroBonusShopProductModel Product) {
        this.product = Product;
        synchronized(this) {
            // OR keeps a pending 0x2, so a full rebind requested earlier is not dropped.
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id, 4, that setVariable accepts.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once, so the whole pass uses one model even if setProduct runs during
        // it.
        se.ralnoro.android.models.eurobonus.EuroBonusShopProductModel product = this.product;
        java.lang.String productImageUrl = null;
        java.lang.String productBrand = null;
        java.lang.String productName = null;

        // Getters are called only when a rebind is due. With a null product, the three locals stay
        // null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (product != null) {
                    // read product.brand
                    productBrand = product.getBrand();
                    // read product.imageUrl
                    productImageUrl = product.getImageUrl();
                    // read product.name
                    productName = product.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs on every pass where bit 0x1 or 0x2 is set. So setting a product with identical
            // values still calls loadImage again and resets both texts.
            EntertainmentRowItem.loadImage(this.imageView, productImageUrl);
            TextViewBindingAdapter.setText(this.nameText, productName);
            TextViewBindingAdapter.setText(this.brandText, productBrand);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered, so field changes are never handled.
        return false;
    }
}

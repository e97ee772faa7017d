/*
 * Binds the price breakdown layout. The public constructor maps fifteen slots: the root
 * LinearLayout at 0, found by tag, and fourteen child views at 1 to 14, found through the id
 * table. The private constructor hands every slot to the base class and reuses slot 0 as
 * priceBreakdownLayout instead of keeping a private root field. With no variables or observed
 * fields, invalidateAll, hasPendingBindings and executeBindings only set, test and clear one flag
 * word under the instance lock.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class PriceBreakdownBinding extends PriceBreakdownBase {
    private PriceBreakdownBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the layout order from the id table, while arguments follow the base class's
        // alphabetical order. For example, the credit card fee row is 9 with its texts at 10 and
        // 11, yet it is the first argument.
        super(bindingComponent, root, 0, (LinearLayout) bindings[9], (ScandinavianRegularTextView) bindings[10], (ScandinavianRegularTextView) bindings[11], (ScandinavianRegularTextView) bindings[2], (LinearLayout) bindings[0], (LinearLayout) bindings[3], (ScandinavianRegularTextView) bindings[4], (ScandinavianRegularTextView) bindings[5], (LinearLayout) bindings[6], (ScandinavianRegularTextView) bindings[7], (ScandinavianRegularTextView) bindings[8], (ScandinavianBlackTextView) bindings[1], (LinearLayout) bindings[12], (ScandinavianBoldTextView) bindings[13], (ScandinavianBoldTextView) bindings[14]);
        this.priceBreakdownLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public PriceBreakdownBinding(DataBindingComponent bindingComponent, View root) {
        // Fifteen is the root plus the fourteen ids registered in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, emptyIncludes, viewIds));
    }

    private static final ViewDataBinding.IncludedLayouts emptyIncludes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        // After the title and description, each row takes three consecutive indices in the order
        // row, label, value, starting at 3 and ending with the total row at 12 to 14.
        viewIds.put(R.id.title_value_txt, 1);
        viewIds.put(R.id.description_value_txt, 2);
        viewIds.put(R.id.price_for_travel_row, 3);
        viewIds.put(R.id.price_for_travel_text, 4);
        viewIds.put(R.id.price_for_travel_value_text, 5);
        viewIds.put(R.id.taxes_and_carrier_imposed_fees_row, 6);
        viewIds.put(R.id.taxes_and_carrier_imposed_fees_text, 7);
        viewIds.put(R.id.taxes_and_carrier_imposed_fees_value_text, 8);
        viewIds.put(R.id.credit_card_fees_row, 9);
        viewIds.put(R.id.credit_card_fees_text, 10);
        viewIds.put(R.id.credit_card_fees_value_text, 11);
        viewIds.put(R.id.total_row, 12);
        viewIds.put(R.id.total_text, 13);
        viewIds.put(R.id.total_value_text, 14);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 1 marks the binding pending until executeBindings resets it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

/*
 * Concrete TravelInfoBaseBinding that only finds its views; it stores no variables and never
 * updates a view. A five-slot mapBindings array holds the root in slot 0 and, through viewIds, the
 * alert icon in 1, the title in 2, the description in 3 and the link list in 4. The constructor
 * casts these slots in the base class's argument order. The dirty flags exist only for
 * hasPendingBindings() until executeBindings() clears them.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class TravelInfoBinding extends TravelInfoBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        TravelInfoBinding.viewIds.put(R.id.alert_icon, 1);
        TravelInfoBinding.viewIds.put(R.id.txt_title_travel_info, 2);
        TravelInfoBinding.viewIds.put(R.id.txt_description_travel_info, 3);
        // Changing a slot number here also means changing the cast for that index in the private
        // constructor and, for any index past 4, the count of 5 given to mapBindings.
        TravelInfoBinding.viewIds.put(R.id.list_links, 4);
    }

    private long dirtyFlags;

    public TravelInfoBinding(final androidx.databinding.DataBindingComponent component, final View root) {
        this(component, root, mapBindings(component, root, 5, TravelInfoBinding.includes, TravelInfoBinding.viewIds));
    }

    private TravelInfoBinding(final androidx.databinding.DataBindingComponent component, final View view, final Object[] objects) {
        // The slots are read out of order, 1, 0, 4, 3, 2, to match the base constructor's icon,
        // root, list, description and title parameters.
        super(component, view, 0, (AppCompatImageView) objects[1], (LinearLayout) objects[0], (LinearLayout) objects[4], (ScandinavianRegularTextView) objects[3],
                (ScandinavianBlackTextView) objects[2]);
        this.dirtyFlags = -1L;
        this.root.setTag(null);
        setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The only bit is the rebind bit. executeBindings() redraws nothing, so this only marks a pass as
            // pending for hasPendingBindings().
            this.dirtyFlags = 0x1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}

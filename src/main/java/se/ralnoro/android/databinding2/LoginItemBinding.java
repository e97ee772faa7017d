/*
 * Wires the login_item button to a LoginItem.LoginClickHandler. setItem, or setVariable with id 6,
 * stores the handler, sets dirty bit 0x1 and requests a rebind. When bit 0x1 or 0x2 was set,
 * executeBindings() clears the bits and points the button at a reused ItemClickListener carrying
 * the handler, or at null when there is none. A click calls the handler's onLoginClick with the
 * clicked view.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.adapters.adapteritems.LoginItem;
import se.ralnoro.android.views.generic.SASBlueButton;

public class LoginItemBinding extends BaseLoginItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
            // Without an id table, both slots, the root LinearLayout and the button, come from
            // view tags.
            sViewsWithIds = null;
    }

    // views
    private final LinearLayout rootLayout;
    // listeners
    private LoginItemBinding.ItemClickListener clickListener;

    // 0x1: item changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public LoginItemBinding(androidx.databinding.DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 2, sIncludes, sViewsWithIds));
    }
    private LoginItemBinding(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0, (SASBlueButton) bindings[1]);
        this.button.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with the full-rebind bit. executeBindings() rewires the button for it
                // just as for an item change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 6 is the item. Other ids return false and change nothing.
        if (6 == variableId) {
            setItem((LoginItem.LoginClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(LoginItem.LoginClickHandler item) {
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 6 are told before the rebind request.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginItem.LoginClickHandler item = this.item;
        LoginItemBinding.ItemClickListener loginClickListener = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item skips the listener entirely, so loginClickListener stays null and the
            // button's click listener is cleared.
            if (item != null) {
                // item::onLoginClick
                LoginItemBinding.ItemClickListener value = this.clickListener;
                // The cached listener is built only on the first pass with a non-null item; later
                // passes reuse it.
                loginClickListener = (value == null) ? (this.clickListener = new LoginItemBinding.ItemClickListener()) : value;
                // withItem returns the same instance for a non-null item, so the button keeps
                // receiving the one cached listener.
                loginClickListener = loginClickListener.withItem(item);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Runs on every pass with bit 0x1 or 0x2, including the first pass after construction,
            // when no item has been set yet.
            button.setOnClickListener(loginClickListener);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // Listener Stub Implementations
    public static class ItemClickListener implements android.view.View.OnClickListener{
        private LoginItem.LoginClickHandler value;
        /**
         * Stores the handler and returns this, or null for a null handler, so a listener is only
         * handed out when it has a handler to call.
         */
        public LoginItemBinding.ItemClickListener withItem(LoginItem.LoginClickHandler item)
        {
            this.value = item;
            return (item == null) ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Forwards the clicked view to the handler stored by the latest withItem call.
            this.value.onLoginClick(view);
        }
    }

}

/*
 * Wires the login and register buttons of the log-in-or-register block to one
 * LogInOrRegisterItem.LogInOrRegisterClickHandler. setItem, or setVariable with id 6, stores the
 * handler, ORs in dirty bit 0x1 and requests a rebind. If bit 0x1 or 0x2 was set, the next
 * executeBindings() clears the bits under the lock and gives each button its own cached listener.
 * FirstClickListener forwards to onLoginClick and SecondClickListener to onRegisterClick, and a
 * null handler leaves both buttons with no listener.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.adapters.adapteritems.LogInOrRegisterItem;
import se.ralnoro.android.views.generic.SASBlueButton;

public class LoginOrRegisterBinding extends BaseLoginOrRegisterBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
            // No id table is used, so the three slots (root LinearLayout, login button and
            // register button) are found from view tags.
            sViewsWithIds = null;
    }

    // views
    private final LinearLayout rootLayout;
    // listeners
    private LoginOrRegisterBinding.FirstClickListener firstClickListener;
    /**
     * Both listener fields start null. Each is created on the first pass with a non-null item and
     * reused after that.
     */
    private LoginOrRegisterBinding.SecondClickListener secondClickListener;

    // 0x1: item changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public LoginOrRegisterBinding(androidx.databinding.DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }
    private LoginOrRegisterBinding(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        // Slot 1 is the login SASBlueButton and slot 2 the register Button, in the base
        // constructor's order.
        super(component, view, 0, (SASBlueButton) bindings[1], (Button) bindings[2]);
        this.loginButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.registerButton.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites pending bits with the full-rebind bit, so the next executeBindings() rewires both
            // buttons.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Same result as testing mDirtyFlags != 0 directly: true from construction until a
            // pass clears the flags.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 6 is the item. Other ids are refused with false and leave the flags unchanged.
        if (6 == variableId) {
            setItem((LogInOrRegisterItem.LogInOrRegisterClickHandler) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(LogInOrRegisterItem.LogInOrRegisterClickHandler item) {
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        // The bit is set and observers are notified before the pass is requested, so that pass
        // sees 0x1.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The handler is read after the flags are taken, and both listeners receive this same
        // object.
        LogInOrRegisterItem.LogInOrRegisterClickHandler item = this.item;
       LoginOrRegisterBinding.SecondClickListener registerClickListener = null;
       LoginOrRegisterBinding.FirstClickListener loginClickListener = null;

    if ((dirtyFlags & 0x3L) != 0) {
        // With a null item, neither listener is built or updated, so both locals stay null for the
        // writes below.
        if (item != null) {
            // item::onRegisterClick
            LoginOrRegisterBinding.SecondClickListener value = this.secondClickListener;
            // Built once and cached in secondClickListener; later passes only replace its handler
            // through withItem.
            registerClickListener = (value == null) ? (this.secondClickListener = new LoginOrRegisterBinding.SecondClickListener()) : value;
            registerClickListener = registerClickListener.withItem(item);
            // item::onLoginClick
            LoginOrRegisterBinding.FirstClickListener value_1 = this.firstClickListener;
            // The login listener is cached separately in firstClickListener, so each button keeps
            // its own instance.
            loginClickListener = (value_1 == null) ? (this.firstClickListener = new LoginOrRegisterBinding.FirstClickListener()) : value_1;
            loginClickListener = loginClickListener.withItem(item);
        }
    }

    // Example: flags of 0x2 after construction, with no item set, clear both buttons' listeners. A
    // later setItem(h) gives 0x1, and that pass attaches listeners holding h to both buttons.
    if ((dirtyFlags & 0x3L) != 0) {
        this.loginButton.setOnClickListener(loginClickListener);
        this.registerButton.setOnClickListener(registerClickListener);
    }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // Listener Stub Implementations
    public static class FirstClickListener implements android.view.View.OnClickListener{
        private LogInOrRegisterItem.LogInOrRegisterClickHandler value;
        public LoginOrRegisterBinding.FirstClickListener withItem(LogInOrRegisterItem.LogInOrRegisterClickHandler item)
        {
            this.value = item;
            // Returns null for a null handler, so a listener is only returned when it has a
            // handler to call.
            return (item == null) ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Calls onLoginClick, with the clicked view, on the handler last passed to withItem.
            this.value.onLoginClick(view);
        }
    }
    public static class SecondClickListener implements android.view.View.OnClickListener{
        private LogInOrRegisterItem.LogInOrRegisterClickHandler value;
        public LoginOrRegisterBinding.SecondClickListener withItem(LogInOrRegisterItem.LogInOrRegisterClickHandler item)
        {
            this.value = item;
            // Keeps the same contract as FirstClickListener.withItem.
            return (item == null) ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Routes the click to onRegisterClick instead of onLoginClick.
            this.value.onRegisterClick(view);
        }
    }

}

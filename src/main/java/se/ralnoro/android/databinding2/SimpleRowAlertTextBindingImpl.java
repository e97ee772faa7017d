/*
 * Binds an alert-style text row to an observed model. setModel registers the model in observable
 * slot 0 and sets dirty bit 0x1; a field-0 change reported by the model sets the same bit.
 * executeBindings tests 0x1 together with 0x2, the full invalidate. It reads the model's alert
 * flag and welcome message, and uses the flag to choose the text color, the link color and the
 * container background.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public class SimpleRowAlertTextBindingImpl extends SimpleRowAlertTextBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    public SimpleRowAlertTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 is the root layout, 1 the container and 2 the alert text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SimpleRowAlertTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves the one observable slot that setModel fills through updateRegistration(0,
        // ...).
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[1]
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[2]
            );
        this.container.setTag(null);
        this.alertText.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (104 == variableId) {
            setModel((se.ralnoro.android.models.WelcomeMessageModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(se.ralnoro.android.models.WelcomeMessageModel Model) {
        // Registers before storing, which ties slot 0 to the new model. Its change notifications
        // then arrive in onFieldChange as localFieldId 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((se.ralnoro.android.models.WelcomeMessageModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(se.ralnoro.android.models.WelcomeMessageModel Model, int fieldId) {
        // Only field id 0 sets 0x1. Any other field id returns false and does not rebind the row.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        se.ralnoro.android.models.WelcomeMessageModel model = mModel;
        int modelAlertTrueAndroidColorWhiteAndroidColorAndroidColorGrayDeepSas = 0;
        boolean modelAlert = false;
        java.lang.String modelWelcomeMessage = null;
        android.graphics.drawable.Drawable modelAlertTrueAndroidDrawableBackgroundTxtAlertAndroidDrawableNull = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null model leaves alert false and the message null, which gives the non-alert
                // style and no text.
                if (model != null) {
                    // read model.alert
                    modelAlert = model.isAlert();
                    // read model.welcomeMessage
                    modelWelcomeMessage = model.getWelcomeMessage();
                }
                if((dirtyFlags & 0x3L) != 0) {
                    // If isAlert() is true, text and links are white on the background_txt_alert
                    // drawable. If false, they use the gray color resource and the background is
                    // null.
                    if(modelAlert) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x10L;
                    }
                }
                    // read model.alert ? @android:color/white : @color/gray_deep_sas
                    modelAlertTrueAndroidColorWhiteAndroidColorAndroidColorGrayDeepSas = ((modelAlert) ? (getColorFromResource(alertText, android.R.color.white)) : (getColorFromResource(alertText, R.color.gray_deep_sas)));
                    // read model.alert ? @drawable/background_txt_alert : null
                    modelAlertTrueAndroidDrawableBackgroundTxtAlertAndroidDrawableNull = ((modelAlert) ? (getDrawableFromResource(container, R.drawable.background_txt_alert)) : (null));
        }
        // Text and link color share one value, so links always match the message color.
        if ((dirtyFlags & 0x3L) != 0) {

            // Passing null removes any background set earlier, so a row that leaves the alert
            // state loses the alert drawable.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.container, modelAlertTrueAndroidDrawableBackgroundTxtAlertAndroidDrawableNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.alertText, modelWelcomeMessage);
            this.alertText.setTextColor(modelAlertTrueAndroidColorWhiteAndroidColorAndroidColorGrayDeepSas);
            this.alertText.setLinkTextColor(modelAlertTrueAndroidColorWhiteAndroidColorAndroidColorGrayDeepSas);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

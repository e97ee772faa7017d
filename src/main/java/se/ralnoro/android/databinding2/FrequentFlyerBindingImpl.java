/*
 * Keeps the frequent-flyer row in step with an observable FrequentFlyerProgramViewModel.
 * setViewModel registers the model in observable slot 0, and property changes come back through
 * onFieldChange into onChangeViewModel. That method sets one dirty bit per property: 0x1 for the
 * whole model, 0x2 for the spinner position, 0x4 for the error text, 0x8 for the number, and 0x10
 * for a full refresh. executeBindings takes the bits under the lock and reads and pushes only the
 * values whose mask matches.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.models.booking.FrequentFlyerProgramViewModel;
import se.ralnoro.android.views.EditTextInputLayout;
import se.ralnoro.android.views.generic.SasSpinner;
import se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;
import se.ralnoro.android.views.passenger.PassengerFrequentFlyerProgramView;

public class FrequentFlyerBindingImpl extends FrequentFlyerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the spinner title is located by id, in slot 4. The other three views and the root
        // are found through their layout tags, which is why the constructor clears exactly those
        // tags.
        sViewsWithIds.put(R.id.spinner_title, 4);
    }

    @NonNull
    private final LinearLayout root;
    private long mDirtyFlags = -1L;

    public FrequentFlyerBindingImpl(@NonNull androidx.databinding.DataBindingComponent _bindingComponent, @NonNull View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 5, sIncludes, sViewsWithIds));
    }

    private FrequentFlyerBindingImpl(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // The 1 reserves one observable slot, which setViewModel fills through
        // updateRegistration(0, ...). Slot 1 is the spinner, 2 the input layout and 3 the number
        // input.
        super(_bindingComponent, _root, 1
                , (EditTextInputLayout) _bindings[2]
                , (ScandinavianRegularTextInputEditText) _bindings[3]
                , (SasSpinner) _bindings[1]
                , (ScandinavianRegularTextView) _bindings[4]
        );
        this.fqtvLayout.setTag(null);
        this.numberInput.setTag(null);
        this.spinner.setTag(null);
        this.root = (LinearLayout) _bindings[0];
        this.root.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is the full-refresh bit, and it falls inside all three masks executeBindings
            // tests. So after this call, every view is refreshed.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (85 == variableId) {
            // A variable passed with a different id is not stored, and false is returned.
            setViewModel((FrequentFlyerProgramViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable FrequentFlyerProgramViewModel ViewModel) {
        // Registering before storing makes later property changes of this model arrive as
        // localFieldId 0. Passing a new model replaces the previous registration in that slot.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding, under the same id setVariable accepts, that the view
        // model changed. The views themselves update only in the rebind scheduled next.
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((FrequentFlyerProgramViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * A property id not listed here returns false and sets no bit, so that change does not trigger
     * a rebind.
     */
    private boolean onChangeViewModel(FrequentFlyerProgramViewModel ViewModel, int fieldId) {
        // 0 signals that all properties changed
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 81) {
            // spinnerPosition
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 113) {
            // errorText
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 12) {
            // number
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FrequentFlyerProgramViewModel viewModel = mViewModel;
        java.lang.String viewModelNumber = null;
        int viewModelSpinnerPosition = 0;
        java.lang.String viewModelErrorText = null;

        // 0x1f covers all five bits. Each inner mask combines one property bit with 0x1 and 0x10:
        // 0x13 for the spinner position, 0x15 for the error text, 0x19 for the number. For
        // example, an errorText change sets 0x4. Then 0x4 & 0x15 is nonzero while 0x4 & 0x13 and
        // 0x4 & 0x19 are zero, so only the error message is rebound.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x13L) != 0) {

                    // With a null view model, the position stays 0 and both strings stay null, and
                    // those defaults are pushed to the views.
                    if (viewModel != null) {
                        // read viewModel.spinnerPosition
                        viewModelSpinnerPosition = viewModel.getSpinnerPosition();
                    }
            }
            if ((dirtyFlags & 0x15L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorText
                        viewModelErrorText = viewModel.getErrorText();
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.number
                        viewModelNumber = viewModel.getNumber();
                    }
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // The same 0x15 mask that decided whether to read the error text decides whether to
            // apply it. So a value is never applied without being read in this pass.
            PassengerFrequentFlyerProgramView.setFqtvErrorMessage(this.fqtvLayout, viewModelErrorText);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The library adapter skips the update when the text already matches.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numberInput, viewModelNumber);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            PassengerFrequentFlyerProgramView.setSpinnerPosition(this.spinner, viewModelSpinnerPosition);
        }
    }
}
// flag mapping
//   flag 0 (0x1L): viewModel
//   flag 1 (0x2L): viewModel.spinnerPosition
//   flag 2 (0x4L): viewModel.errorText
//   flag 3 (0x8L): viewModel.number
//   flag 4 (0x10L): null
// flag mapping end

/*
 * Binds the sign-up form layout. The constructor gets 34 views from mapBindings and hands them to
 * the base class, clears the tags on the views found by tag, and schedules a first rebind. Setters
 * record what changed in the mDirtyFlags bit mask. executeBindings later takes and clears that
 * mask under the object lock and updates only the views whose bits are set. The presenter is the
 * only input that reaches views here: it is wrapped in two reusable click listener objects, which
 * forward clicks to its openDatePicker and onSubmitClicked methods.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.models.user.SignUpModel;

/**
 * Wires the presenter's click handlers onto the date of birth text and the submit button. Dirty bits:
 * 0x1 is a model field change, 0x2 is a new presenter and 0x4 is a full invalidate.
 */
public class SignUpFormBindingImpl extends SignUpFragmentBinding  {

    /**
     * Null, so mapBindings treats no part of this layout as an included binding layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array. Slots 0–2 (scroll view, date of birth text, submit
     * button) are not listed because they are located by tag and have their tags cleared in the
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot number must match the index the private constructor reads from the bindings
        // array. For example, edit_text_username goes to slot 5, and the constructor casts that
        // slot to a text input edit text.
        sViewsWithIds.put(R.id.title_username, 3);
        sViewsWithIds.put(R.id.username_text_input_layout, 4);
        sViewsWithIds.put(R.id.edit_text_username, 5);
        sViewsWithIds.put(R.id.email_validation_progress, 6);
        sViewsWithIds.put(R.id.title_password, 7);
        sViewsWithIds.put(R.id.password_text_input_layout, 8);
        sViewsWithIds.put(R.id.edit_text_password, 9);
        sViewsWithIds.put(R.id.phone_number_text_input_layout, 10);
        sViewsWithIds.put(R.id.edit_text_phone_number, 11);
        sViewsWithIds.put(R.id.first_name_text_input_layout, 12);
        sViewsWithIds.put(R.id.edit_text_first_name, 13);
        sViewsWithIds.put(R.id.last_name_text_input_layout, 14);
        sViewsWithIds.put(R.id.edit_text_last_name, 15);
        sViewsWithIds.put(R.id.gender_title, 16);
        sViewsWithIds.put(R.id.gender_spinner, 17);
        sViewsWithIds.put(R.id.date_of_birth_title, 18);
        sViewsWithIds.put(R.id.date_error_text, 19);
        sViewsWithIds.put(R.id.select_country_title, 20);
        sViewsWithIds.put(R.id.country_spinner, 21);
        sViewsWithIds.put(R.id.guardian_layout, 22);
        sViewsWithIds.put(R.id.guardian_name_text_input_layout, 23);
        sViewsWithIds.put(R.id.edit_text_guardian_name, 24);
        sViewsWithIds.put(R.id.guardian_email_text_input_layout, 25);
        sViewsWithIds.put(R.id.edit_text_guardian_email, 26);
        sViewsWithIds.put(R.id.guardian_phone_number_text_input_layout, 27);
        sViewsWithIds.put(R.id.edit_text_guardian_phone_number, 28);
        sViewsWithIds.put(R.id.signup_toc, 29);
        sViewsWithIds.put(R.id.checkbox_signup_toc, 30);
        sViewsWithIds.put(R.id.signup_toc_text, 31);
        sViewsWithIds.put(R.id.checkbox_direkt_marketing, 32);
        sViewsWithIds.put(R.id.checkbox_direkt_marketing_text, 33);
    }

    // listeners
    private BackClickListener mFirstClickListener;
    /**
     * Both listener objects, this one and mFirstClickListener above, are created lazily on the
     * first rebind that has a non-null presenter. After that the same instances are reused, and
     * setListener only retargets them.
     */
    private NextClickListener mSecondClickListener;

    /**
     * mapBindings walks the root view and fills an array of 34 slots, which the private
     * constructor unpacks. The length must cover the highest slot index used, 33.
     */
    public SignUpFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private SignUpFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable local field, which onFieldChange routes to onChangeModel
        // as localFieldId 0. The view arguments follow the base constructor's parameter order, not
        // slot order: slot 32 comes first, and slot 0, the scroll view, sits near the end.
        super(bindingComponent, root, 1
            , (android.widget.CheckBox) bindings[32]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[33]
            , (android.widget.CheckBox) bindings[30]
            , (se.ralnoro.android.views.generic.SasSpinner) bindings[21]
            , (android.widget.TextView) bindings[19]
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[1]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[18]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText) bindings[13]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText) bindings[26]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText) bindings[24]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText) bindings[28]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText) bindings[15]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText) bindings[9]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText) bindings[11]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText) bindings[5]
            , (android.widget.ProgressBar) bindings[6]
            , (se.ralnoro.android.views.EditTextInputLayout) bindings[12]
            , (se.ralnoro.android.views.generic.SasSpinner) bindings[17]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[16]
            , (se.ralnoro.android.views.EditTextInputLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[22]
            , (se.ralnoro.android.views.EditTextInputLayout) bindings[23]
            , (se.ralnoro.android.views.EditTextInputLayout) bindings[27]
            , (se.ralnoro.android.views.EditTextInputLayout) bindings[14]
            , (se.ralnoro.android.views.EditTextInputLayout) bindings[8]
            , (se.ralnoro.android.views.EditTextInputLayout) bindings[10]
            , (android.widget.ScrollView) bindings[0]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[20]
            , (se.ralnoro.android.views.generic.SASBlueButton) bindings[2]
            , (android.widget.LinearLayout) bindings[29]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[31]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[7]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[3]
            , (se.ralnoro.android.views.EditTextInputLayout) bindings[4]
            );
        this.dateOfBirthText.setTag(null);
        this.scrollView.setTag(null);
        this.submitButton.setTag(null);
        // setRootTag links this binding to the root view, so DataBindingUtil can later find the
        // binding from that view.
        setRootTag(root);
        // Runs last so the first rebind sees every field assigned. It replaces the all-ones
        // initial mask with 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: 0x4 alone already passes the only mask executeBindings tests
                // (0x6), so any bits already pending add nothing.
                mDirtyFlags = 0x4L;
        }
        // requestRebind schedules executeBindings instead of running it inline, so several setter
        // calls before the next frame are handled in one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the mask under the same lock the setters use, so a bit set on another thread
            // is seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns false for any id other than 6 (presenter) and 103 (model), which tells the
        // caller the variable does not belong to this layout. A value of the wrong type throws
        // ClassCastException from the cast.
        boolean variableSet = true;
        if (6 == variableId) {
            setPresenter((se.ralnoro.android.fragments.signup.SignUpFragment.SignUpClickHandler) variable);
        }
        else if (103 == variableId) {
            setModel((SignUpModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(se.ralnoro.android.fragments.signup.SignUpFragment.SignUpClickHandler Presenter) {
        // The presenter is stored before the dirty bit is set. executeBindings reads
        // this.presenter only after taking the mask, so it sees the new value.
        this.presenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setModel(SignUpModel Model) {
        // Only stores the model. No dirty bit is set and no rebind is requested here.
        this.signUpModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field slot 0 is the only observed slot. Any other id returns false, which tells
        // the base class no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((SignUpModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(SignUpModel Model, int fieldId) {
        // Only field id 0 marks the model dirty with bit 0x1. Any other field id returns false and
        // schedules nothing.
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
        // Copies and clears the mask in one locked step. A setter that runs during this pass sets
        // fresh bits and triggers another rebind, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        se.ralnoro.android.fragments.signup.SignUpFragment.SignUpClickHandler presenter = this.presenter;
        BackClickListener presenterOpenDatePickerAndroidViewViewOnClickListener = null;
        NextClickListener presenterOnSubmitClickedAndroidViewViewOnClickListener = null;

        // 0x6 covers a presenter change (0x2) and a full invalidate (0x4). After setPresenter the
        // mask is 0x2, and 0x2 & 0x6 is 2, so both listeners are rebuilt. A model-only change
        // leaves 0x1, and 0x1 & 0x6 is 0, so this block is skipped.
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null presenter both locals stay null, and the block below then removes
                // the click listeners from the date of birth text and the submit button.
                if (presenter != null) {
                    // read BackClickListener.setListener(presenter)
                    presenterOpenDatePickerAndroidViewViewOnClickListener = (((mFirstClickListener == null) ? (mFirstClickListener = new BackClickListener()) : mFirstClickListener).setListener(presenter));
                    // read NextClickListener.setListener(presenter)
                    presenterOnSubmitClickedAndroidViewViewOnClickListener = (((mSecondClickListener == null) ? (mSecondClickListener = new NextClickListener()) : mSecondClickListener).setListener(presenter));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Clicking the date of birth text opens the date picker.
            this.dateOfBirthText.setOnClickListener(presenterOpenDatePickerAndroidViewViewOnClickListener);
            // Receives the NextClickListener, whose onClick forwards to the presenter's
            // onSubmitClicked.
            this.submitButton.setOnClickListener(presenterOnSubmitClickedAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class BackClickListener implements android.view.View.OnClickListener{
        /**
         * The presenter that onClick forwards to. Each setListener call overwrites it, so the
         * instance already attached to the view calls the newest presenter it was given.
         */
        private se.ralnoro.android.fragments.signup.SignUpFragment.SignUpClickHandler value;
        /**
         * Returns null for a null presenter, so the caller installs no listener. Otherwise it
         * returns this, which lets the lazy creation and the assignment chain in one expression.
         */
        public BackClickListener setListener(se.ralnoro.android.fragments.signup.SignUpFragment.SignUpClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // executeBindings calls setListener only with a non-null presenter. The value used
            // here is therefore the one set on the last rebind that had a presenter.
            this.value.openDatePicker(arg0);
        }
    }
    /**
     * Same pattern as BackClickListener, but it is attached to the submit button and forwards
     * clicks to onSubmitClicked.
     */
    public static class NextClickListener implements android.view.View.OnClickListener{
        private se.ralnoro.android.fragments.signup.SignUpFragment.SignUpClickHandler value;
        public NextClickListener setListener(se.ralnoro.android.fragments.signup.SignUpFragment.SignUpClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view, the submit button, through to the presenter.
            this.value.onSubmitClicked(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

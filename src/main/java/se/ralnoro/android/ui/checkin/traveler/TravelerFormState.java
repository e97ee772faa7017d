/*
 * Observable holder for one traveler's form: enabled, visa-required and editable flags, first and
 * last name, a message and a document number. The text fields start as "" and their setters throw
 * on null, so those getters return non-null text. Every setter only stores its value and none
 * calls notifyPropertyChanged.
 */
package se.ralnoro.android.ui.checkin.traveler;

import androidx.databinding.BaseObservable;

import kotlin.jvm.internal.Intrinsics;

public final class TravelerFormState extends BaseObservable {
    /**
     * All three flags start false until set.
     */
    private boolean enabled;
    private boolean visaRequired;
    private boolean editable;

    private String firstName = "";

    private String lastName = "";

    /**
     * CharSequence so styled text can be set as the message, unlike the plain String fields.
     */
    private CharSequence message = "";

    private String documentNumber = "";

    public final String getFirstName() {
        return this.firstName;
    }

    public final void setFirstName(String firstName) {
        // Throws when given null, which leaves the previous name in place.
        Intrinsics.checkParameterIsNotNull(firstName, "<set-?>");
        this.firstName = firstName;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setLastName(String lastName) {
        Intrinsics.checkParameterIsNotNull(lastName, "<set-?>");
        this.lastName = lastName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final void setMessage(CharSequence message) {
        Intrinsics.checkParameterIsNotNull(message, "<set-?>");
        this.message = message;
    }

    public final CharSequence getMessage() {
        return this.message;
    }

    public final void setVisaRequired(boolean visaRequired) {
        this.visaRequired = visaRequired;
    }

    public final boolean isVisaRequired() {
        return this.visaRequired;
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final boolean isEditable() {
        return this.editable;
    }

    public final void setDocumentNumber(String documentNumber) {
        Intrinsics.checkParameterIsNotNull(documentNumber, "<set-?>");
        this.documentNumber = documentNumber;
    }

    public final String getDocumentNumber() {
        return this.documentNumber;
    }
}

package se.ralnoro.android.ui.checkin.traveler;

import androidx.databinding.a_2;

import c.d.a.e_2;

/**
 * Form values for one traveler. Names, message and document number start as "", and the three
 * flags start false. An untouched form therefore reads as empty and not enabled.
 */
public final class TravelerFormState extends a_2 {
    private boolean enabled;
    private boolean visaRequired;
    private boolean editable;

    private String firstName = "";

    private String lastName = "";

    /**
     * A CharSequence, so styled text survives. The other text fields here are plain Strings.
     */
    private CharSequence message = "";

    private String documentNumber = "";

    public final String getFirstName() {
        return this.firstName;
    }

    public final void setFirstName(String firstName) {
        e_2.b(firstName, "<set-?>");
        this.firstName = firstName;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setLastName(String lastName) {
        e_2.b(lastName, "<set-?>");
        this.lastName = lastName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final void setMessage(CharSequence message) {
        e_2.b(message, "<set-?>");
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
        e_2.b(documentNumber, "<set-?>");
        this.documentNumber = documentNumber;
    }

    public final String getDocumentNumber() {
        return this.documentNumber;
    }
}

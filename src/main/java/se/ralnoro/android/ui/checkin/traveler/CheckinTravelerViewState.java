/*
 * Holds display state for one traveler row in check-in: text fields, a selected flag, an expanded
 * flag and a list of traveler models. Each setter only stores its value and none calls
 * notifyChange or notifyPropertyChanged, so bound views see a change only when the binding
 * evaluates again, as when CheckinBoundView.setViewState passes an instance in.
 */
package se.ralnoro.android.ui.checkin.traveler;

import androidx.databinding.BaseObservable;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import se.ralnoro.android.models.checkin.CheckinConfirmationTravelerModel;

public final class CheckinTravelerViewState extends BaseObservable {
    private boolean selected;
    private boolean expanded;
    /**
     * Has no initial value and setTravelers has no null check, so this list may be null until set,
     * unlike the text fields below, which start as "" and reject null.
     */
    private List<CheckinConfirmationTravelerModel> travelers;

    private String title = "";

    private String subtitle = "";

    private String hint = "";

    /**
     * Typed as CharSequence rather than String so styled text can be passed in.
     */
    private CharSequence errorText = "";

    private String note = "";

    private String nationality = "";

    public final void setTitle(String title) {
        // Throws on null, keeping title non-null; every other text setter here does the same.
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    public final void setSubtitle(String subtitle) {
        Intrinsics.checkParameterIsNotNull(subtitle, "<set-?>");
        this.subtitle = subtitle;
    }

    public final void setHint(String hint) {
        Intrinsics.checkParameterIsNotNull(hint, "<set-?>");
        this.hint = hint;
    }

    public final CharSequence getErrorText() {
        return this.errorText;
    }

    public final void setErrorText(CharSequence errorText) {
        Intrinsics.checkParameterIsNotNull(errorText, "<set-?>");
        this.errorText = errorText;
    }

    public final String getNote() {
        return this.note;
    }

    public final void setNote(String note) {
        Intrinsics.checkParameterIsNotNull(note, "<set-?>");
        this.note = note;
    }

    public final void setNationality(String nationality) {
        Intrinsics.checkParameterIsNotNull(nationality, "<set-?>");
        this.nationality = nationality;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public final boolean isExpanded() {
        return this.expanded;
    }

    public final void setTravelers(List<CheckinConfirmationTravelerModel> travelers) {
        this.travelers = travelers;
    }

    public final List<CheckinConfirmationTravelerModel> getTravelers() {
        return this.travelers;
    }
}

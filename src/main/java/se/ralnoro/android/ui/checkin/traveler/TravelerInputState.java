/*
 * Observable holder for one traveler's input row: checked, visible and focused flags, a hint, a
 * count, a ticket type and a seat number. Setters only store values without notifying bindings.
 */
package se.ralnoro.android.ui.checkin.traveler;

import androidx.databinding.BaseObservable;

import kotlin.jvm.internal.Intrinsics;

public final class TravelerInputState extends BaseObservable {
    /**
     * All three flags start false.
     */
    private boolean checked;
    private boolean visible;
    private boolean focused;
    /**
     * Unlike ticketType and seatNumber, this has no default and no null check, so getHintText
     * returns null until it is set.
     */
    private CharSequence hintText;
    /**
     * Starts at 0; setCount accepts any int, including negatives.
     */
    private int count;

    private String ticketType = "";

    private String seatNumber = "";

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final void setTicketType(String ticketType) {
        // Throws on null; seatNumber's setter does the same, so both stay non-null.
        Intrinsics.checkParameterIsNotNull(ticketType, "<set-?>");
        this.ticketType = ticketType;
    }

    public final String getTicketType() {
        return this.ticketType;
    }

    public final void setSeatNumber(String seatNumber) {
        Intrinsics.checkParameterIsNotNull(seatNumber, "<set-?>");
        this.seatNumber = seatNumber;
    }

    public final String getSeatNumber() {
        return this.seatNumber;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void setFocused(boolean focused) {
        this.focused = focused;
    }

    public final boolean isFocused() {
        return this.focused;
    }

    public final void setHintText(CharSequence hintText) {
        this.hintText = hintText;
    }

    public final CharSequence getHintText() {
        return this.hintText;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }
}

/*
 * A LinearLayout that adds the aisle layout as its child when it is built and keeps no handle on
 * it, so nothing can update it afterwards.
 */
package se.ralnoro.android.views.seat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import se.ralnoro.android.R;

public final class AisleLinearView extends LinearLayout {
    /**
     * Only the context is checked; a null attribute set or a zero style goes straight to
     * LinearLayout, and the bridge below depends on that.
     */
    public AisleLinearView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        LayoutInflater.from(context).inflate(R.layout.aisle_view_layout, this, true);
    }

    // Default-argument bridge: bit 2 replaces the attribute set with null, bit 4 the style with 0
    public AisleLinearView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}

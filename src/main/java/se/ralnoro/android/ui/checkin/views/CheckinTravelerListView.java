package se.ralnoro.android.ui.checkin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Vertical container. It has only the XML constructor, so it can be created only by inflation.
 */
public final class CheckinTravelerListView extends LinearLayout {
    public CheckinTravelerListView(@NotNull Context context, @NotNull AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        setOrientation(LinearLayout.VERTICAL);
    }
}

package se.ralnoro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

/**
 * Used for shrinking the height of a {@link View} anchored to a {@link CoordinatorLayout}.
 *
 * The height will be reduced by the displayed height of a {@link Snackbar} anchored to the
 * same {@link CoordinatorLayout} as the anchor {@link View}.
 */
public class SnackbarShrinkHeightBehavior extends CoordinatorLayout.Behavior<View> {

    private int initialHeight;

    public SnackbarShrinkHeightBehavior() {
        super();
    }

    public SnackbarShrinkHeightBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child,
                                 View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child,
                                        View dependency) {
        // 0 means not yet measured. The height is taken at the first change and kept, so later
        // shrinks start from the original height, not the shrunk one. If the child still measures
        // 0, it is tried again next time.
        if (initialHeight == 0) {
            initialHeight = child.getHeight();
        }

        // For example, an 800 px child minus a 120 px snackbar gives 680 px.
        child.getLayoutParams().height = initialHeight - dependency.getHeight();
        child.requestLayout();
        // Returning true tells CoordinatorLayout that the child was changed.
        return true;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child,
                                       View dependency) {
        if (initialHeight != 0) {
            child.getLayoutParams().height = initialHeight;
            child.requestLayout();
        }
    }
}

/*
 * FrameLayout that can fade itself out. fadeOut() runs a 200 ms alpha animation from opaque to
 * transparent and sets the view to GONE when it finishes. It does nothing when the view is not
 * VISIBLE.
 */
package se.ralnoro.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

public class FadeFrameLayout extends FrameLayout {
    public boolean isVisible() {
        // INVISIBLE and GONE both count as not visible, so fadeOut() ignores them.
        return this.getVisibility() == VISIBLE;
    }

    public void fadeOut() {
        if (!isVisible()) {
            return;
        }

        // Any running animation is stopped first, so two fades never overlap on this view.
        clearAnimation();

        AlphaAnimation fadeoutAnimation = new AlphaAnimation(1.0f, 0f);
        fadeoutAnimation.setDuration(200);
        fadeoutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view stays in the layout while it fades and is set to GONE only at the end,
                // so it stops taking space.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        startAnimation(fadeoutAnimation);
    }

    protected FadeFrameLayout() {
        super(null);
    }

    public FadeFrameLayout(Context context) {
        super(context);
    }

    public FadeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

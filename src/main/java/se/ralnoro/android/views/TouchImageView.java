/*
 * Shows an image scaled to fit and centred in the view, then lets a pinch zoom it between that
 * fitted size and five times it, and a one-finger drag move it while zoomed. All drawing goes
 * through one Matrix: fitImage rebuilds it whenever the drawable or the view size changes, the
 * scale listener multiplies it about the pinch focus, and onTouchEvent adds translations. The
 * scale field tracks zoom relative to the fit, so it is reset to 1 whenever the matrix is rebuilt.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that fits its image into the view and lets the user pinch to zoom (1x to 5x) and drag
 * the zoomed image (the airport map).
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Upper bound on zoom, measured against the fitted size, not against the image's own pixels.
     */
    private static final float MAX_SCALE = 5f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps each step so the running product stays in 1..5; for example at scale 4 a
                // pinch factor of 1.5 is cut to 5/4 = 1.25, landing exactly on 5.
                float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        // Without a laid-out view or a positive intrinsic size the fit ratio would divide by zero,
        // so the matrix is left untouched until onSizeChanged calls again.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // The smaller ratio keeps the whole image visible; a 2000x1000 image in a 1000x1000 view
        // gets 0.5 and fills the width.
        float fit = Math.min(getWidth() / (float) drawable.getIntrinsicWidth(), getHeight() / (float) drawable.getIntrinsicHeight());
        matrix.reset();
        matrix.postScale(fit, fit);
        // Splits the leftover space evenly; in that example the 500 px high image gets (1000 -
        // 500) / 2 = 250 above and below.
        matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * fit) / 2f, (getHeight() - drawable.getIntrinsicHeight() * fit) / 2f);
        scale = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning applies only when zoomed in and no pinch is running, so finger motion
                // during a pinch is not also applied as a drag.
                if (!scaleDetector.isInProgress() && scale > 1f) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                // The last position is updated even when nothing moved, so a drag that follows a
                // pinch starts from the current finger position instead of jumping.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Returning true claims the whole gesture, so the detector keeps receiving the later move
        // and up events.
        return true;
    }
}

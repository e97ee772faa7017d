/*
 * Inflates the ancillary recap layout into itself and switches between a progress bar and a status
 * text. It holds a vertical list of AncillaryRowView rows and passes taps on the status container
 * to a retry listener. Every child lookup goes through findViewCached, which stores findViewById
 * results in a map it creates on first use. Showing either the progress bar or the status text
 * hides the other one, while hiding either leaves the other as it was.
 */
package se.ralnoro.android.ui.ancillaries.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import se.ralnoro.android.R
import se.ralnoro.android.ViewIds
import se.ralnoro.android.views.generic.ScandinavianRegularTextView

class AncillaryRecapView : ConstraintLayout {

constructor(context: Context) : super(context) {
        inflateLayout()
    }

/**
 * Maps view ids to the views found for them; stays null until the first findViewCached call.
 */
private var viewCache: HashMap<Int, View?>? = null

constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout()
    }

constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inflateLayout()
    }

/**
 * Passing this as the parent attaches the layout's views under this view, so their ids resolve
 * through this view's findViewById.
 */
fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.recap_ancillaries_view, this)
    }

/**
 * Hiding the progress bar does not bring the status text back; only setStatus shows it.
 */
fun setProgressVisible(visible: Boolean) {
        if (visible) {
            (findViewCached(ViewIds.AncillaryViewIds.progress_bar) as ProgressBar).visibility = ConstraintLayout.VISIBLE
            (findViewCached(ViewIds.AncillaryViewIds.status) as ScandinavianRegularTextView).visibility = ConstraintLayout.GONE
        } else {
            (findViewCached(ViewIds.AncillaryViewIds.progress_bar) as ProgressBar).visibility = ConstraintLayout.GONE
        }
    }

/**
 * A null text keeps whatever text the status already had but still makes it visible.
 */
fun setStatus(visible: Boolean, text: String?) {
        if (visible) {
            if (text != null)
                (findViewCached(ViewIds.AncillaryViewIds.status) as ScandinavianRegularTextView).setText(text)
            (findViewCached(ViewIds.AncillaryViewIds.status) as ScandinavianRegularTextView).visibility = ConstraintLayout.VISIBLE
            (findViewCached(ViewIds.AncillaryViewIds.progress_bar) as ProgressBar).visibility = ConstraintLayout.GONE
        } else {
            (findViewCached(ViewIds.AncillaryViewIds.status) as ScandinavianRegularTextView).visibility = ConstraintLayout.GONE
        }
    }

/**
 * The whole status container is the click target, not just the status text.
 */
fun setRetryListener(listener: View.OnClickListener) {
        (findViewCached(ViewIds.AncillaryViewIds.status_container) as RelativeLayout).setOnClickListener(listener)
    }

fun setAvailable(available: Boolean) {
        // Every child of the list must be an AncillaryRowView, or the cast in the loop throws.
        val numAncillaries = (findViewCached(ViewIds.AncillaryViewIds.ancillaries) as LinearLayout).childCount
        // With no rows, 0..-1 is an empty range and nothing is updated.
        for (index in 0..numAncillaries - 1) {
            val view = (findViewCached(ViewIds.AncillaryViewIds.ancillaries) as LinearLayout).getChildAt(index)
            (view as AncillaryRowView).setAvailable(available)
        }
    }

fun clearAncillaries() {
        (findViewCached(ViewIds.AncillaryViewIds.ancillaries) as LinearLayout).removeAllViews()
    }

fun addAncillary(ancillaryView: AncillaryRowView) {
        (findViewCached(ViewIds.AncillaryViewIds.ancillaries) as LinearLayout).addView(ancillaryView)
    }

/**
 * An id that is not found stores null, and since get then returns null, every later call for that
 * id searches the view tree again.
 */
fun findViewCached(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache?.get(viewId)
        if (view == null) {
            view = findViewById(viewId)
            viewCache?.set(viewId, view)
        }
        return view
    }

}

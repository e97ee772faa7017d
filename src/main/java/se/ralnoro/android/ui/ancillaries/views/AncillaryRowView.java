/*
 * Summary row view that inflates the recap ancillary row layout and fills its children by hand
 * rather than through data binding: the amount text, the ancillary name, an image resource and an
 * available or unavailable look. Each setter finds its child by id through getCachedView, which
 * remembers each lookup in a map so repeated calls skip findViewById. setAvailable changes the row
 * alpha, the arrow visibility and clickability together, so these three always change together.
 */
package se.ralnoro.android.ui.ancillaries.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import se.ralnoro.android.R;
import se.ralnoro.android.ViewIds;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public final class AncillaryRowView extends ConstraintLayout {
	public AncillaryRowView(Context context) {
		super(context);
		Intrinsics.checkParameterIsNotNull(context, "context");
		this.inflateLayout();
	}

	public AncillaryRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(attrs, "attrs");
		this.inflateLayout();
	}

	public AncillaryRowView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(attrs, "attrs");
		this.inflateLayout();
	}

	public final void inflateLayout() {
		// Inflates straight under this ConstraintLayout, so the ids that getCachedView looks up
		// are found among its own descendants.
		LayoutInflater.from(this.getContext()).inflate(R.layout.recap_ancillary_row_view, this);
	}

	public final void setAmount(String amount) {
		Intrinsics.checkParameterIsNotNull(amount, "amount");
		// The cast to the project's text view class fails if the view with that id in the layout
		// is of another type.
		ScandinavianRegularTextView amountView = (ScandinavianRegularTextView) this.getCachedView(ViewIds.AncillaryViewIds.ancillary_amount);
		Intrinsics.checkExpressionValueIsNotNull(amountView, "ancillary_amount");
		amountView.setText(amount);
	}

	public final void setAncillaryName(String name) {
		Intrinsics.checkParameterIsNotNull(name, "name");
		ScandinavianBlackTextView nameView = (ScandinavianBlackTextView) this.getCachedView(ViewIds.AncillaryViewIds.ancillary_name);
		Intrinsics.checkExpressionValueIsNotNull(nameView, "ancillary_name");
		nameView.setText(name);
	}

	/**
	 * The resource is a drawable id passed directly to ImageView.setImageResource.
	 */
	public final void setAncillaryImage(int resource) {
		ImageView image = (ImageView) this.getCachedView(ViewIds.AncillaryViewIds.ancillary_image);
		image.setImageResource(resource);
	}

	public final void setAvailable(boolean available) {
		// When available, the row gets full opacity, a visible arrow and click handling. Otherwise
		// it gets alpha 0.7, a hidden arrow and no clicks. For example, setAvailable(false)
		// followed by setAvailable(true) restores alpha 1.0 and VISIBLE.
		if (available) {
			ConstraintLayout row = (ConstraintLayout) this.getCachedView(ViewIds.AncillaryViewIds.ancillary_row);
			Intrinsics.checkExpressionValueIsNotNull(row, "ancillary_row");
			row.setAlpha(1.0F);
			ImageView arrow = (ImageView) this.getCachedView(ViewIds.AncillaryViewIds.ancillary_arrow);
			Intrinsics.checkExpressionValueIsNotNull(arrow, "ancillary_arrow");
			arrow.setVisibility(View.VISIBLE);
			// Clickability is set on this whole view, not on the inner row found by id.
			this.setClickable(true);
		} else {
			ConstraintLayout row = (ConstraintLayout) this.getCachedView(ViewIds.AncillaryViewIds.ancillary_row);
			Intrinsics.checkExpressionValueIsNotNull(row, "ancillary_row");
			row.setAlpha(0.7F);
			ImageView arrow = (ImageView) this.getCachedView(ViewIds.AncillaryViewIds.ancillary_arrow);
			Intrinsics.checkExpressionValueIsNotNull(arrow, "ancillary_arrow");
			// INVISIBLE hides the arrow but keeps its space, so the row layout does not shift.
			arrow.setVisibility(View.INVISIBLE);
			this.setClickable(false);
		}

	}

	/**
	 * Raw HashMap keyed by the boxed view id. It is created lazily on the first lookup.
	 */
	private HashMap viewCache;

	/** Looks up a child view by id and caches it for later calls. */
	public View getCachedView(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		// A null entry counts as a miss, so an id that findViewById cannot find is looked up again
		// on every call.
		View view = (View) this.viewCache.get(id);
		if (view == null) {
			view = this.findViewById(id);
			// The result is stored even when it is null. The next call treats that null as
			// uncached and searches again.
			this.viewCache.put(id, view);
		}

		return view;
	}
}

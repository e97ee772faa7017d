/*
 * Abstract binding for a lounge info card with body text, opening hours, prices and an included
 * common row item binding. It keeps the current OsloLoungeService in loungeInfo for subclasses,
 * and declares setLoungeInfo for them to implement. The constructor stores the views and registers
 * the included binding as contained.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.boardingpass.CommonRowItemBinding;
import se.ralnoro.android.models.osloLounge.OsloLoungeInfoModel;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class OsloLoungeInfoBinding extends ViewDataBinding {
// @formatter:off
	protected OsloLoungeInfoModel.OsloLoungeService loungeInfo;
// @formatter:on

	// @formatter:off
    public final ScandinavianRegularTextView textView;
    public final ScandinavianRegularTextView openHoursText;
    public final ScandinavianBoldTextView pricesText;
    public final CommonRowItemBinding commonRowItem;

// @formatter:on

	protected OsloLoungeInfoBinding(final DataBindingComponent component, final View view, int fields, ScandinavianRegularTextView textView, ScandinavianRegularTextView openHoursText, ScandinavianBoldTextView pricesText, CommonRowItemBinding commonRowItem) {
		super(component, view, fields);
		this.textView = textView;
		this.openHoursText = openHoursText;
		this.pricesText = pricesText;
		this.commonRowItem = commonRowItem;

		// Ties the row item to this binding, so the row item's rebinds are driven through this
		// one.
		setContainedBinding(this.commonRowItem);

	}

	public abstract void setLoungeInfo(OsloLoungeInfoModel.OsloLoungeService loungeInfo);
}

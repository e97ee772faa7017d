/*
 * Fills the lounge info card from an OsloLoungeService: open hours, text and prices go to the
 * three texts, and the title goes to the included row item. setLoungeInfo stores the model and
 * marks bit 0x2, invalidateAll marks 0x4 and invalidates the row item, and a change reported by
 * the row item marks 0x1. executeBindings copies the texts only for 0x2 or 0x4, then runs the row
 * item's pending bindings in every pass. The model itself is not observed, so changes inside it
 * show only after another set or invalidation.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass.CommonRowItemBinding;
import se.ralnoro.android.models.osloLounge.OsloLoungeInfoModel;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class OsloLoungeInfoBindingImpl extends OsloLoungeInfoBinding {

	private static final IncludedLayouts INCLUDES;
	private static final SparseIntArray VIEW_IDS;

	static {
		INCLUDES = new IncludedLayouts(6);
		// The row item layout is included inside slot 1, and its binding is placed in slot 5.
		INCLUDES.setIncludes(1, new String[] {"common_row_item_layout" },
				new int[] {5 }, new int[] {
						R.layout.common_row_item_layout });

		// With no id map, slots 0 to 4 are filled from the views' binding tags.
		VIEW_IDS = null;
	}

	private final CardView cardView;
	private final LinearLayout rootLayout;
	private long dirtyFlags = -1L;

	public OsloLoungeInfoBindingImpl(DataBindingComponent bindingComponent, View view) {
		this(bindingComponent, view, mapBindings(bindingComponent, view, 6, INCLUDES, VIEW_IDS));

	}

	private OsloLoungeInfoBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
		// One local field is declared, which onFieldChange treats as the row item. Slot 3 is
		// textView, slot 2 is openHoursText, slot 4 is pricesText and slot 5 is the row item.
		super(bindingComponent, view, 0x1, (ScandinavianRegularTextView) bindings[3], (ScandinavianRegularTextView) bindings[2], (ScandinavianBoldTextView) bindings[4], (CommonRowItemBinding) bindings[5]);

		this.textView.setTag(null);
		this.cardView = (CardView) bindings[0];
		this.cardView.setTag(null);
		this.rootLayout = (LinearLayout) bindings[1];
		this.rootLayout.setTag(null);
		this.openHoursText.setTag(null);
		this.pricesText.setTag(null);
		setRootTag(view);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 0x4L;
		}
		// The child is invalidated too, so a full rebind also reaches the row item.
		commonRowItem.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		if (commonRowItem.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// Only id 4 is accepted, and an object of another type fails the cast.
		if (4 == variableId) {
			setLoungeInfo((OsloLoungeInfoModel.OsloLoungeService) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setLoungeInfo(OsloLoungeInfoModel.OsloLoungeService loungeInfo) {
		this.loungeInfo = loungeInfo;
		synchronized (this) {
			dirtyFlags |= 0x2L;
		}
		// Notifies id 4, matching the id handled in setVariable.
		notifyPropertyChanged(4);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object item, int fieldId) {
		switch (localFieldId) {
		case 0:
			return onCommonRowItemChanged((CommonRowItemBinding) item, fieldId);
		}
		return false;
	}

	private boolean onCommonRowItemChanged(CommonRowItemBinding item, int fieldId) {
		switch (fieldId) {
		// Marks 0x1, which lies outside the 0x6 mask, so such a change leads only to the row item
		// being rebound.
		case 0: {
			synchronized (this) {
				this.dirtyFlags |= 0x1L;
			}
			return true;
		}
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

		String openHours = null;
		OsloLoungeInfoModel.OsloLoungeService loungeInfo = this.loungeInfo;
		String title = null;
		String text = null;
		String prices = null;

		// A null service leaves all four strings null, so the texts and the title are cleared
		// rather than kept.
		if (((dirtyFlags & 0x6L) != 0) && (loungeInfo != null)) {
			openHours = loungeInfo.getOpenHours();
			title = loungeInfo.getTitle();
			text = loungeInfo.getText();
			prices = loungeInfo.getPrices();
		}

		// Example: after setLoungeInfo the flags are 0x2, and 0x2 & 0x6 = 0x2, so the texts
		// update; flags of 0x1 alone give 0 and skip this block.
		if ((dirtyFlags & 0x6L) != 0) {
			TextViewBindingAdapter.setText(this.textView, text);
			TextViewBindingAdapter.setText(this.openHoursText, openHours);
			TextViewBindingAdapter.setText(this.pricesText, prices);
			this.commonRowItem.setTitle(title);
		}

		executeBindingsOn(commonRowItem);
	}
}

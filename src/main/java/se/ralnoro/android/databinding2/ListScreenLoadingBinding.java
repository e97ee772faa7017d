/*
 * Binds a list screen that switches between an included loading/error view and an empty-state
 * text, driven by a LoadingModel and an ObservableBoolean flag. Setters and observed-field
 * callbacks only set bits in dirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock, then recomputes visibilities from the model's isLoading and
 * isHasFailed values and from the flag. The header binding is invalidated, checked for pending
 * work and executed together with this one. Views come from a six-slot array built by mapBindings,
 * and slots 2 to 5 are passed to the base class.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.models.LoadingModel;
import se.ralnoro.android.views.HoverableFloatingActionButton;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class ListScreenLoadingBinding extends FloatingActionListBindingBase {
	
	/**
	 * The layout included inside slot 1 gets its binding stored in slot 3 of the mapped array.
	 */
	private static final ViewDataBinding.IncludedLayouts INCLUDES;
	private static final SparseIntArray VIEW_IDS;

	static {
		INCLUDES = new ViewDataBinding.IncludedLayouts(6);
		INCLUDES.setIncludes(
				1,
				new String[] {"recycler_view_responsive_loading_view_layout" }, new int[] {3 }, new int[] {
						R.layout.recycler_view_responsive_loading_view_layout });
		VIEW_IDS = new SparseIntArray();
		// These two views are found by id rather than by tag: the list goes to slot 4 and the
		// floating button to slot 5.
		VIEW_IDS.put(R.id.list_view, 4);
		VIEW_IDS.put(R.id.floating_book_button, 5);
	}

	private final LinearLayout containerLayout;
	private final LinearLayout rootLayout;

	/**
	 * Bit meanings: 0x1 is model set or changed, 0x2 is flag set or changed, 0x4 is header binding
	 * changed, and 0x8 is full invalidation. The initial -1 is replaced by invalidateAll in the
	 * constructor.
	 */
	private long dirtyFlags = -1L;

	public ListScreenLoadingBinding(DataBindingComponent bindingComponent, View view) {
		this(bindingComponent, view, mapBindings(bindingComponent, view, 6, INCLUDES, VIEW_IDS));
	}
	
	//only called from above
	private ListScreenLoadingBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
		
		// Three local field slots are used: 0 for the model, 1 for the flag and 2 for the header
		// binding, matching the cases in onFieldChange.
		super(bindingComponent, view, 3, (HoverableFloatingActionButton) bindings[5], (ListView) bindings[4],
				(LoadingViewBinding) bindings[3], (ScandinavianRegularTextView) bindings[2]);
		
		this.containerLayout = (LinearLayout) bindings[0]; 
		this.containerLayout.setTag(null);
		this.rootLayout = (LinearLayout) bindings[1];
		this.rootLayout.setTag(null);
		this.emptyText.setTag(null);
		
		// Tagging the root with this binding and then invalidating schedules the first full bind
		// with bit 0x8.
		setRootTag(view);
		invalidateAll();
	}
	
	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 0x8L;
		}
		// The header is invalidated too, so both bindings are bound fresh in the same pass.
		header.invalidateAll();
		requestRebind();
	}
	
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		// Pending work in the header also counts, so a pending-bindings check does not skip it.
		if (header.hasPendingBindings()) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Any other id returns false, which tells the caller this binding has no such variable.
		if(55 ==variableId){
			setLoadingModel((LoadingModel) variable);
		}else if(31 ==variableId){
			setLoadingFlag((ObservableBoolean) variable);
		}else{
			return false;
		}
		
		return true;
	}
	
	@Override
	public void setLoadingModel(LoadingModel model) {
		// Slot 0 listens to the model, so its property changes come back through onFieldChange,
		// and any previously registered model is dropped from that slot.
		updateRegistration(0, model);
		this.mLoadingModel = model;
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}
		// Notifies id 55, the same id that setVariable routes to this setter.
		notifyPropertyChanged(55);
		super.requestRebind();
	}
	

	@Override
	public void setLoadingFlag(ObservableBoolean fabEnabled) {
		updateRegistration(1, fabEnabled);
		this.mLoadingFlag = fabEnabled;
		synchronized (this) {
			dirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(31);
		super.requestRebind();
	}
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Routes a change from a registered observable to the handler for its slot, and an unknown
		// slot returns false.
		switch (localFieldId) {
		case 0:
			return onLoadingModelChanged((LoadingModel) object, fieldId);
		case 1:
			return onFabEnabledChanged((ObservableBoolean) object, fieldId);
		case 2:
			return onLoadingViewChanged((LoadingViewBinding) object, fieldId);
		}
		return false;
	}

	private boolean onLoadingModelChanged(LoadingModel model, int fieldId) {
		// Only field id 0 is handled; any other id returns false and leaves the flags untouched.
		switch (fieldId) {
		case 0: {
			synchronized (this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		}

		}
		return false;
	}

	private boolean onFabEnabledChanged(ObservableBoolean fabEnabled, int fieldId) {
		switch (fieldId) {
		case 0: {
			synchronized (this) {
				dirtyFlags |= 0x2L;
			}
			return true;
		}

		}
		return false;
	}

	private boolean onLoadingViewChanged(LoadingViewBinding loadingView, int fieldId) {
		switch (fieldId) {
		case 0: {
			synchronized (this) {
				dirtyFlags |= 0x4L;
			}
			return true;
		}
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		// Copying and zeroing the flags inside the lock means a change that arrives during the
		// bind sets fresh bits and gets its own rebind.
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		LoadingModel model = this.mLoadingModel;
		ObservableBoolean fabEnabled = this.mLoadingFlag;
		boolean modelIsLoading = false;
		boolean listVisibility = false;
		int textVisibility = 0;
		// The mask 0xb covers model, flag and full invalidation, and only these bits cause
		// isLoading to be read.
		if ((dirtyFlags & 0xbL) != 0) {
			if (model != null) {
				modelIsLoading = model.isLoading();
			}
			if ((dirtyFlags & 0x9L) != 0) {
				if (modelIsLoading) {
					// Bits 0x10 to 0x2000 are local markers for the branch taken. 0x80 means not
					// loading and is what allows isHasFailed to be read below.
					dirtyFlags |= 0x2000L;
					
				} else {
					dirtyFlags |= 0x1000L;
				}
			}
			listVisibility = !modelIsLoading;
			if ((dirtyFlags & 0xbL) != 0) {
				if (listVisibility) {
					dirtyFlags |= 0x80L;
				} else {
					dirtyFlags |= 0x40L;
				}
			}
		}
		boolean modelHasFailed = false;
		boolean textPre = false;
		boolean monopri = false;
		// This holds only when not loading, so a loading model never has its failure state read.
		// monopri ends up true only when the model is neither loading nor failed.
		if ((dirtyFlags & 0x1080L) != 0) {
			if (model != null) {
				modelHasFailed = model.isHasFailed();
			}
			if ((dirtyFlags & 0x80L) != 0) {
				if (!modelHasFailed) {
					monopri = true;
				}
			}
		}
		if ((dirtyFlags & 0xbL) != 0) {
			if (!listVisibility) {
				monopri = false;
			}
			if ((dirtyFlags & 0xbL) != 0) {
				if (monopri) {
					dirtyFlags |= 0x200L;
				}
				else {
					dirtyFlags |= 0x100L;
				}
			}
		}
		// the loading view is shown while loading or after a failure
		textPre = modelHasFailed;
		// Example: loading true and failed false gives textPre true and a VISIBLE header root,
		// while both false gives GONE.
		int textPreVisibility = 0;
		if ((dirtyFlags & 0x9L) != 0) {
			if (modelIsLoading) {
				textPre = true;
			}
			if ((dirtyFlags & 0x9L) != 0) {
				if (textPre) {
					dirtyFlags |= 0x800L;
				} else {
					dirtyFlags |= 0x400L;
				}
			}
			textPreVisibility = textPre ? View.VISIBLE : View.GONE;
		}
		// the empty text is shown only when not loading, not failed and the flag is unset
		boolean fabVisibility = false;

		// 0x200 is set only when monopri is true, so the flag is read only then and inverted: an
		// unset or null flag yields true.
		if ((dirtyFlags & 0x200L) != 0) {
			if (fabEnabled != null) {
				fabVisibility = fabEnabled.get();
			}
			fabVisibility = !fabVisibility ;
		}
		// Example: not loading, not failed and flag false gives a VISIBLE empty text, while a
		// loading model forces monopri and therefore fabVisibility to false, so the text is GONE.
		if ((dirtyFlags & 0xbL) != 0) {
			if (!monopri) {
				fabVisibility = false;
			}
			if ((dirtyFlags & 0xbL) != 0) {
				if (fabVisibility) {
					dirtyFlags |= 0x20L;
				}else {
					dirtyFlags |= 0x10L;
				}
			}
		}
		if ((dirtyFlags & 0xbL) != 0) {
			textVisibility = fabVisibility  ? View.VISIBLE : View.GONE;
		}
		// Header visibility and model are applied only when the model changed or on full
		// invalidation; a change to the flag alone leaves them as they were.
		if ((dirtyFlags & 0x9L) != 0) {
			this.header.getRoot().setVisibility(textPreVisibility);
			this.header.setModel(model);
		}
		if ((dirtyFlags & 0xbL) != 0) {
			this.emptyText.setVisibility(textVisibility);
		}
		// Runs the header's pending bindings in this pass. A change marked only by 0x4 matches
		// none of the masks above and reaches only this line.
		executeBindingsOn(this.header);
	}
}

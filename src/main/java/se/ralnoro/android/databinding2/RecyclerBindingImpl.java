/*
 * Concrete binding whose root is the RecyclerView itself, found as the only mapped slot with no
 * includes and no id map. It has no variables or observed fields, so binding only clears the dirty
 * bit set by invalidateAll. setVariable reports any id as accepted.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerBindingImpl extends RecyclerBinding {

	private static final IncludedLayouts INCLUDES;

	private static final SparseIntArray VIEW_IDS;

	static {
		INCLUDES = null;

		VIEW_IDS = null;
	}

	private long dirtyFlags = -1L;


	public RecyclerBindingImpl(final DataBindingComponent component, View view) {
		this(component, view, mapBindings(component, view, 1, INCLUDES, VIEW_IDS));
	}

	private RecyclerBindingImpl(final DataBindingComponent component, View view, Object[] bindings) {
		// Slot 0 is the root, so recyclerView and the binding's root are the same view.
		super(component, view, 0, (RecyclerView) bindings[0]);

		this.recyclerView.setTag(null);
		setRootTag(view);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.dirtyFlags != 0) {
				return true;
			}
			return false;
		}
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			// There is nothing to apply, and clearing the bit makes hasPendingBindings return
			// false.
			this.dirtyFlags = 0;
		}
	}

	@Override
	public boolean setVariable(final int variableId, final Object variable) {
		return true;
	}

	@Override
	protected boolean onFieldChange(final int localFieldId, final Object dataBinder, final int localFieldType) {
		return false;
	}
}

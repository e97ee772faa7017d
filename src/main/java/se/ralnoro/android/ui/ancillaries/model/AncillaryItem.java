/*
 * Holds the per-passenger data shared by rows of the ancillaries list: passenger id, label,
 * connection id, display name, frequent flyer program name and a list of product items. Concrete
 * subclasses such as PassengerItem fill these through the setters and must supply getLayoutId.
 */
package se.ralnoro.android.ui.ancillaries.model;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import se.ralnoro.android.ui.adapter.ViewState;

public abstract class AncillaryItem extends ViewState {
	/**
	 * Every field starts non-null. Only setConnectionId and setItems reject null, so the other
	 * getters can return null after a null was set.
	 */
	private String passengerId = "";
	private String label = "";
	private String connectionId = "";
	private String name = "";
	private String frequentFlyerProgram = "";
	/**
	 * Raw ArrayList. setItems stores the caller's list reference without copying, so both sides
	 * share later changes.
	 */
	private List<BaseProductItem> items = new ArrayList();

	public final void setPassengerId(String passengerId) {
		this.passengerId = passengerId;
	}

	public final String getPassengerId() {
		return this.passengerId;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getLabel() {
		return this.label;
	}

	public final void setConnectionId(String connectionId) {
		Intrinsics.checkParameterIsNotNull(connectionId, "<set-?>");
		this.connectionId = connectionId;
	}

	public final String getConnectionId() {
		return this.connectionId;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return this.name;
	}

	public final void setFrequentFlyerProgram(String frequentFlyerProgram) {
		this.frequentFlyerProgram = frequentFlyerProgram;
	}

	public final String getFrequentFlyerProgram() {
		return this.frequentFlyerProgram;
	}

	public final void setItems(List<BaseProductItem> items) {
		Intrinsics.checkParameterIsNotNull(items, "<set-?>");
		this.items = items;
	}

	public final List<BaseProductItem> getItems() {
		return this.items;
	}

	/**
	 * Layout resource id used to render this item; each concrete subclass returns its own.
	 */
	public abstract int getLayoutId();
}

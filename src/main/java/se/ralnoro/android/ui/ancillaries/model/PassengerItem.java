/*
 * Row model for one passenger within one ancillary product type on a given connection. The
 * constructor copies the passenger's id, full name and frequent flyer program name into the fields
 * inherited from AncillaryItem, and keeps the product type and the given addString. The rest of
 * the state is set afterwards through setters: products, the two listeners, selection, expansion,
 * note and visibility. getLayoutId ties the item to the passenger row layout.
 */
package se.ralnoro.android.ui.ancillaries.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import se.ralnoro.android.R;
import se.ralnoro.android.models.ancillaries.AncillaryPassenger;
import se.ralnoro.android.ui.ancillaries.BookingListener;
import se.ralnoro.android.ui.ancillaries.ItemSelectListener;
import se.ralnoro.android.ui.ancillaries.summary.AncillaryBoundUtils.ProductType;

public final class PassengerItem extends AncillaryItem {
	/**
	 * This list is kept apart from the inherited items list. It starts empty, and setProducts
	 * swaps in the caller's list without copying.
	 */
	private List<BaseProductItem> products;
	private String addString;
	private ProductType type;
	/**
	 * The options and summary listeners have no default and stay null until their setters are
	 * called.
	 */
	private BookingListener options;
	private boolean selected;
	private ItemSelectListener summary;
	private boolean expanded;
	private String note;
	private boolean visible;

	/**
	 * The field defaults are assigned before the null checks run, so a null argument throws before
	 * any inherited field is changed.
	 */
	public PassengerItem(String connectionIdString, ProductType type, AncillaryPassenger passenger, String addString) {
		products = new ArrayList();
		note = "";
		visible = true;
		Intrinsics.checkParameterIsNotNull(connectionIdString, "connectionIdString");
		Intrinsics.checkParameterIsNotNull(type, "type");
		Intrinsics.checkParameterIsNotNull(passenger, "passenger");
		Intrinsics.checkParameterIsNotNull(addString, "addString");
		setConnectionId(connectionIdString);
		this.type = type;
		// The id is stored through the inherited setter, which accepts whatever the passenger
		// returns, including null.
		this.setPassengerId(passenger.getId());
		Object[] nameParts = new Object[]{passenger.getFirstName(), passenger.getLastName()};
		// Joins first and last name with a single space. A null part is formatted as the text
		// null, so first name "A" with a null last name gives "A null".
		String fullName = String.format("%s %s", Arrays.copyOf(nameParts, nameParts.length));
		Intrinsics.checkExpressionValueIsNotNull(fullName, "java.lang.String.format(this, *args)");
		this.setName(fullName);
		// The frequent flyer program is optional. When it is absent, the inherited field keeps its
		// empty-string default.
		if (passenger.getFrequentFlyerProgram() != null) {
			this.setFrequentFlyerProgram(passenger.getFrequentFlyerProgram().getName());
		}
		this.addString = addString;
	}

	public final ProductType getType() {
		return this.type;
	}

	public final String getAddString() {
		return this.addString;
	}

	public final List<BaseProductItem> getProducts() {
		return this.products;
	}

	public final void setProducts(List<BaseProductItem> products) {
		Intrinsics.checkParameterIsNotNull(products, "<set-?>");
		this.products = products;
	}

	public final BookingListener getOptions() {
		return this.options;
	}

	public final void setOptions(BookingListener options) {
		this.options = options;
	}

	public final boolean isSelected() {
		return this.selected;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final ItemSelectListener getSummary() {
		return this.summary;
	}

	public final void setSummary(ItemSelectListener summary) {
		this.summary = summary;
	}

	public final boolean isExpanded() {
		return this.expanded;
	}

	public final void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public final String getNote() {
		return this.note;
	}

	public final void setNote(String note) {
		Intrinsics.checkParameterIsNotNull(note, "<set-?>");
		this.note = note;
	}

	public final boolean isVisible() {
		return this.visible;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public int getLayoutId() {
		// Every PassengerItem renders with the passenger item layout, whatever its product type.
		return R.layout.ancillary_passenger_item_view;
	}
}

/*
 * Bindable data for one product row: title, subtitle, price text, price label, product code,
 * description and an availability flag. The setters are plain assignments that do not notify
 * observers.
 */
package se.ralnoro.android.ui.ancillaries.model;

import androidx.databinding.BaseObservable;

import kotlin.jvm.internal.Intrinsics;

public class BaseProductItem extends BaseObservable {
	private String title;
	private String subtitle;
	/**
	 * Price is kept as ready-made display text, not as a number, so no formatting or arithmetic
	 * happens here.
	 */
	private String price;
	private String priceLabel;
	private String code;
	private String description;
	private boolean available;

	/**
	 * All string fields except subtitle start empty, so getSubtitle returns null until it is set.
	 * The available flag starts false.
	 */
	public BaseProductItem() {
		this.title = "";
		this.price = "";
		this.priceLabel = "";
		this.code = "";
		this.description = "";
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final String getSubtitle() {
		return this.subtitle;
	}

	/**
	 * This is the only setter here that rejects null, through the Kotlin intrinsic check. The
	 * other setters accept null.
	 */
	public final void setPrice(String price) {
		Intrinsics.checkParameterIsNotNull(price, "<set-?>");
		this.price = price;
	}

	public final String getPrice() {
		return this.price;
	}

	public final void setPriceLabel(String priceLabel) {
		this.priceLabel = priceLabel;
	}

	public final String getPriceLabel() {
		return this.priceLabel;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final String getCode() {
		return this.code;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getDescription() {
		return this.description;
	}

	public final void setAvailable(boolean available) {
		this.available = available;
	}

	public final boolean isAvailable() {
		return this.available;
	}
}

/*
 * Bindable model of one section of the ancillaries screen. It holds the texts (title, subtitle,
 * description, footer, subheader and hint), an optional icon resource, the ancillary items it
 * lists, flags for showing each text part, and the connection and flight it belongs to. The
 * setters only assign fields and call no notify method, so a bound layout sees new values only
 * when it is re-bound or notified some other way.
 */
package se.ralnoro.android.ui.ancillaries.model;

import java.util.List;

import androidx.databinding.BaseObservable;

public final class AncillarySection extends BaseObservable {
	/**
	 * Title and connection id have setters but no getters in this class, so they cannot be read
	 * back through it.
	 */
	private String title;
	private String subtitle;
	/**
	 * CharSequence rather than String, so styled text can be stored as given.
	 */
	private CharSequence description;
	private String footer;
	private String subheader;
	private String hint;
	/**
	 * Boxed Integer that stays null until setIconRes is called, so callers unboxing getIconRes
	 * must check for null first.
	 */
	private Integer iconRes;
	/**
	 * The wildcard type lets a list of any AncillaryItem subtype, such as List<PassengerItem>, be
	 * stored as is. It is null until setItems is called.
	 */
	private List<? extends AncillaryItem> items;
	/**
	 * The four show flags and visible all default to true, so a fresh section shows every part.
	 */
	private boolean showTitle = true;
	private boolean showDescription = true;
	private boolean showFooter = true;
	private boolean showHint = true;
	private String connectionId;
	private String flightId;
	private boolean visible = true;

	public final boolean isVisible() {
		return this.visible;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final void setConnectionId(String connectionId) {
		this.connectionId = connectionId;
	}

	public final void setFlightId(String flightId) {
		this.flightId = flightId;
	}

	public final String getFlightId() {
		return this.flightId;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getSubtitle() {
		return this.subtitle;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final void setDescription(CharSequence description) {
		this.description = description;
	}

	public final CharSequence getDescription() {
		return this.description;
	}

	public final String getFooter() {
		return this.footer;
	}

	public final void setFooter(String footer) {
		this.footer = footer;
	}

	public final String getSubheader() {
		return this.subheader;
	}

	public final void setSubheader(String subheader) {
		this.subheader = subheader;
	}

	public final String getHint() {
		return this.hint;
	}

	public final void setHint(String hint) {
		this.hint = hint;
	}

	public final void setItems(List<? extends AncillaryItem> items) {
		this.items = items;
	}

	/**
	 * The cast is unchecked, and the returned list is the same object that was passed to setItems,
	 * so writes through it reach that list.
	 */
	public final List<AncillaryItem> getItems() {
		return (List<AncillaryItem>) this.items;
	}

	public final boolean isShowTitle() {
		return this.showTitle;
	}

	public final void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

	public final boolean isShowDescription() {
		return this.showDescription;
	}

	public final void setShowDescription(boolean showDescription) {
		this.showDescription = showDescription;
	}

	public final boolean isShowFooter() {
		return this.showFooter;
	}

	public final void setShowFooter(boolean showFooter) {
		this.showFooter = showFooter;
	}

	public final boolean isShowHint() {
		return this.showHint;
	}

	public final void setShowHint(boolean showHint) {
		this.showHint = showHint;
	}

	public final Integer getIconRes() {
		return this.iconRes;
	}

	public final void setIconRes(Integer iconRes) {
		this.iconRes = iconRes;
	}
}

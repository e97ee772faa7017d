/*
 * Binds ancillary product rows and passenger buttons to booking and selection listeners.
 * bindProducts keeps the container's children in step with the product list by index and reuses
 * rows where it can. bindPassengerItem sets the add button's state from the passenger's items and
 * products according to the product type, then attaches a click listener.
 */
@file:JvmName("AncillaryProductsBinder")

package se.ralnoro.android.ui.ancillaries.adapter

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import se.ralnoro.android.R
import se.ralnoro.android.ui.ancillaries.BookingListener
import se.ralnoro.android.ui.ancillaries.ItemSelectListener
import se.ralnoro.android.ui.ancillaries.summary.AncillaryBoundUtils.ProductType
import se.ralnoro.android.ui.ancillaries.model.BagItem
import se.ralnoro.android.ui.ancillaries.model.PassengerItem
import se.ralnoro.android.ui.ancillaries.model.BaseProductItem
import se.ralnoro.android.ui.ancillaries.views.AncillaryProductItemView
import se.ralnoro.android.views.calendar.CalendarSegmentButton

fun bindProducts(
    view: LinearLayout,
    products: List<BaseProductItem>?,
    listener: BookingListener
) {
    // Unlike the meals binder, an empty or null list clears all rows.
    if (products.isNullOrEmpty()) {
        view.removeAllViews()
        return
    }

    // Rows are matched by index. Existing rows get the new state, missing rows are created, and
    // surplus rows are removed below. Every row gets a click listener bound to the current list.
    products.indices.forEach { idx ->
        // Reuse existing view if possible
        if (idx < view.childCount) {
            // Assumes every child was added by this function as an AncillaryProductItemView.
            val itemView = view.getChildAt(idx) as AncillaryProductItemView
            itemView.setViewState(products[idx])
            itemView.binding.addButton.setOnClickListener {
                // The lambda captures this call's list and index, and a later call replaces it
                // with a lambda built from the new list.
                listener.onBookingSelected(products[idx].price, products[idx].subtitle, products[idx].title, idx)
            }
        } else {
            // Create a new view
            val itemView = AncillaryProductItemView(view.context).apply {
                setViewState(products[idx])
                binding.addButton.setOnClickListener {
                    listener.onBookingSelected(products[idx].price, products[idx].subtitle, products[idx].title, idx)
                }
            }
            view.addView(itemView)
        }
    }

    // Remove views that aren't needed
    while (view.childCount > products.size) {
        view.removeViewAt(view.childCount - 1)
    }
}

fun bindPassengerItem(
    itemView: Button,
    passengerItem: PassengerItem,
    listener: ItemSelectListener
) {
    // Types other than BAG and LOUNGE leave the add button as it was.
    if (passengerItem.type == ProductType.BAG) {
        // Holds the products whose isAvailable is true, not a count.
        val bookedItemCount = passengerItem.products.filter { it.isAvailable }

        if (!passengerItem.items.isNullOrEmpty()) {
            // Compares the number of products with isAvailable false to the first item's
            // availableUnits. Example: 3 products with 1 available gives 2, so availableUnits 3
            // enables the button and availableUnits 2 disables it.
            if (passengerItem.products.size - bookedItemCount.size < (passengerItem.items.first() as BagItem).availableUnits) {
                itemView.enableAddButton()
            } else {
                itemView.disableAddButton()
            }
        } else {
            itemView.disableAddButton()
        }
    }

    if (passengerItem.type == ProductType.LOUNGE) {

        if (!passengerItem.items.isNullOrEmpty()) {
            // For LOUNGE, the add button is shown only when items exist and no products are held
            // yet.
            if (passengerItem.products.isNullOrEmpty()) {
                itemView.findViewById<CalendarSegmentButton>(R.id.button_add).visibility = View.VISIBLE
            } else {
                itemView.findViewById<CalendarSegmentButton>(R.id.button_add).visibility = View.GONE
            }
        } else {
            itemView.findViewById<CalendarSegmentButton>(R.id.button_add).visibility = View.GONE
        }
    }
    // Set for every type, replacing any earlier click listener on this button.
    itemView.setOnClickListener {
        listener.onItemSelected(passengerItem)
    }
}

/**
 * Looks up button_add within this Button and makes it clickable, enabled and fully opaque.
 * disableAddButton reverses all three and dims it to half alpha.
 */
private fun Button.enableAddButton() {
    findViewById<CalendarSegmentButton>(R.id.button_add).isClickable = true
    findViewById<CalendarSegmentButton>(R.id.button_add).isEnabled = true
    findViewById<CalendarSegmentButton>(R.id.button_add).alpha = 1f
}

private fun Button.disableAddButton() {
    findViewById<CalendarSegmentButton>(R.id.button_add).isClickable = false
    findViewById<CalendarSegmentButton>(R.id.button_add).isEnabled = false
    findViewById<CalendarSegmentButton>(R.id.button_add).alpha = 0.5f
}

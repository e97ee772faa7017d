/*
 * Extends AncillaryAdapter so that tapping a menu row makes that MealPassengerItem the only
 * selected one, or clears it if it was already selected.
 */
package se.ralnoro.android.ui.ancillaries.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import se.ralnoro.android.R
import se.ralnoro.android.ui.adapter.BindingViewHolder
import se.ralnoro.android.ui.ancillaries.model.MealPassengerItem

class AncillaryMealsPassengerAdapter : AncillaryAdapter() {

    override fun onBindViewHolder(holder: BindingViewHolder<*>, position: Int) {
        super.onBindViewHolder(holder, position)

        // Example: row 0 is selected and row 2 is tapped, so row 2 becomes selected and row 0 is
        // cleared; tapping row 2 again leaves none selected.
        holder.itemView.findViewById<ConstraintLayout>(R.id.menu_row).setOnClickListener {
            // Toggle selection on the item clicked
            (items[position] as MealPassengerItem).isSelected = !((items[position] as MealPassengerItem).isSelected)
            // Deselect all items except the one clicked
            items.filterIndexed { index, item -> index != position && (item as MealPassengerItem).isSelected }.forEach { (it as MealPassengerItem).isSelected = false }
            // Rebinds every row so that the cleared rows also show their new state.
            notifyDataSetChanged()
        }
    }
}

/*
 * Rebuilds a LinearLayout with one meal row per item and wires each row's select box and info icon
 * to the given listeners. A null or empty list leaves the existing rows in place. Otherwise all
 * rows are removed and recreated in list order.
 */
@file:JvmName("AncillaryMealsBinder")

package se.ralnoro.android.ui.ancillaries.adapter

import android.widget.LinearLayout
import se.ralnoro.android.ui.ancillaries.CodeListener
import se.ralnoro.android.ui.ancillaries.ProductListener
import se.ralnoro.android.ui.ancillaries.model.ProductItem
import se.ralnoro.android.ui.ancillaries.model.BaseProductItem
import se.ralnoro.android.ui.ancillaries.views.AncillaryMealItemView

fun bindMeals(
    view: LinearLayout,
    list: List<BaseProductItem>?,
    connectionId: String,
    flightId: String,
    onSelectChangedListener: ProductListener,
    onInfoClickedListener: CodeListener
) {
    if (!list.isNullOrEmpty()) {
        view.removeAllViews()
        list.indices.forEach { idx ->
            val mealItem = (list[idx] as ProductItem)
            val mealItemView = AncillaryMealItemView(view.context).apply {
                setViewState(mealItem)

                binding.selectBox.setOnClickListener {
                    // The flag is flipped before the listener call, so the listener receives the
                    // item already holding its new selection.
                    mealItem.isSelected = !mealItem.isSelected
                    onSelectChangedListener.onProductSelected(connectionId, flightId, mealItem)
                }

                binding.productInformationIcon.setOnClickListener {
                    onInfoClickedListener.onCodeSelected(mealItem.product.productCode)
                }
            }
            view.addView(mealItemView)
        }
    }
}

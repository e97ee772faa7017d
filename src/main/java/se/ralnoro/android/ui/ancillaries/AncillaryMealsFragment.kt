/*
 * Shows, for each flight of the outbound and inbound bounds, one row per passenger with the meal
 * they hold and the meals they may pick, and sends the chosen meals when the user is done.
 * onViewCreated attaches the tab layout and builds per-flight sections for each bound that exists,
 * then opens the bound marked by isInboundSelected. bindFlightPassengers fills a section with
 * MealPassengerItem rows made by createPassengerItem, whose choices come from createMealItem.
 * Selecting a bound or tab pushes the section at selectedFlightPosition into the binding and the
 * adapter. selectionListener rewrites a passenger row on each pick and re-checks the remaining
 * meal units, and onDoneClicked turns the rows into one AncillaryRequestModel for
 * repository.addMeal.
 */
package se.ralnoro.android.ui.ancillaries

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import se.ralnoro.android.R
import se.ralnoro.android.activities.Main
import se.ralnoro.android.analytics.AnalyticsWrapper
import se.ralnoro.android.databinding2.AncillaryTabsBinding
import se.ralnoro.android.helpers.SharedPreferenceHelper
import se.ralnoro.android.models.ancillaries.AncillaryFlight
import se.ralnoro.android.models.ancillaries.AncillaryPassenger
import se.ralnoro.android.models.ancillaries.AncillaryProduct
import se.ralnoro.android.models.ancillaries.AncillaryProductRequestModel
import se.ralnoro.android.models.ancillaries.AncillaryRequestModel
import se.ralnoro.android.models.ancillaries.AncillaryResponseModel
import se.ralnoro.android.ui.ancillaries.adapter.AncillaryMealsPassengerAdapter
import se.ralnoro.android.ui.ancillaries.summary.AncillaryBoundUtils
import se.ralnoro.android.ui.ancillaries.model.ProductItem
import se.ralnoro.android.ui.ancillaries.model.BaseProductItem
import se.ralnoro.android.ui.ancillaries.model.MealPassengerItem
import se.ralnoro.android.ui.ancillaries.model.AncillarySection

class AncillaryMealsFragment : BaseAncillaryFragment() {
    companion object {
        val LOG_TAG = "AncillaryMealsFragment"

        @JvmStatic
        fun newInstance(offerId: String, ancillaryResponse: AncillaryResponseModel): AncillaryMealsFragment {
            // Both values go into the arguments bundle, which the framework keeps when it
            // recreates the fragment.
            val ancillaryMealsFragment = AncillaryMealsFragment()
            val arguments = Bundle()
            arguments.putString("args_offer_id", offerId)
            arguments.putParcelable("args_ancillary_response", ancillaryResponse)
            ancillaryMealsFragment.arguments = arguments
            return ancillaryMealsFragment
        }
    }

    /**
     * Both are set in onViewCreated before any tab is selected, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: AncillaryTabsBinding
    lateinit var adapter: AncillaryMealsPassengerAdapter

    val mealLabel = "Meal"
    /**
     * Filled with action, product code and product name, for example "Added Meal - M1 Pasta".
     */
    val titleFormat = "%s - %s %s"
    val addedMealText = "Added Meal"
    val removeMealText = "Remove Meal"

    override fun getScreenName2(): String = LOG_TAG

    override fun getTitle2(): String {
        return getString(R.string.meals_onboard)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // attachToRoot is true, so the tab content is added straight into the
        // ancillaries_container of the view the base class created.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.ancillary_tab_content_view,
            view.findViewById<ConstraintLayout>(R.id.ancillaries_container),
            true
        )

        adapter = AncillaryMealsPassengerAdapter()
        binding.tabsRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.tabsRecyclerView.isNestedScrollingEnabled = false
        binding.tabsRecyclerView.adapter = adapter

        // The property is copied to a local so that the null check smart-casts and the bound's
        // flights and id can be read.
        val outboundBound = outboundBound
        if (outboundBound != null) {
            buildFlightViewStates(
                AncillaryBoundUtils.ProductType.MEAL,
                outboundViewStates,
                ancillaryResponse.passengers,
                outboundBound.flights,
                outboundBound.id
            )
        }

        val inboundBound = inboundBound
        if (inboundBound != null) {
            buildFlightViewStates(
                AncillaryBoundUtils.ProductType.MEAL,
                inboundViewStates,
                ancillaryResponse.passengers,
                inboundBound.flights,
                inboundBound.id
            )
        }

        // Reopens whichever bound was marked selected, and that call fills the binding and the
        // adapter.
        if (isInboundSelected) {
            selectInbound()
        } else {
            selectOutbound()
        }
    }

    override fun selectOutbound() {
        super.selectOutbound()
        val outboundBound = outboundBound
        showAncillaryTabs(AncillaryBoundUtils.ProductType.MEAL, outboundBound?.flights)
        // The tabs are rebuilt for this bound's flights first, so the section that
        // selectedFlightPosition points at comes from the bound now shown.
        onTabSelected()
    }

    override fun selectInbound() {
        super.selectInbound()
        val inboundBound = inboundBound
        showAncillaryTabs(AncillaryBoundUtils.ProductType.MEAL, inboundBound?.flights)
        onTabSelected()
    }

    override fun onTabSelected() {
        if (isInboundSelected) {
            // selectedFlightPosition must be a valid index into the chosen list. If that section
            // has no items, the adapter keeps the rows it showed before.
            binding.setAncillaryItem(inboundViewStates[selectedFlightPosition])
            inboundViewStates[selectedFlightPosition].items?.let {
                adapter.setItems(it)
            }
        } else {
            binding.setAncillaryItem(outboundViewStates[selectedFlightPosition])
            outboundViewStates[selectedFlightPosition].items?.let {
                adapter.setItems(it)
            }
        }
    }

    override fun bindFlightPassengers(
        ancillaryPassengers: List<AncillaryPassenger>?,
        connectionId: String,
        ancillaryFlight: AncillaryFlight,
        flightViewState: AncillarySection
    ) {
        // The section's iconRes takes the flight's availableUnits count, and selectionListener
        // later reads it as the number of meal units left.
        ancillaryFlight.meal?.let { productInfo ->
            productInfo.availableUnits?.let { iconRes ->
                flightViewState.iconRes = iconRes
            }
        }

        val mealItems = ancillaryFlight.meal?.let { productInfo ->
            if (!productInfo.available.isNullOrEmpty() || !productInfo.assigned.isNullOrEmpty()) {
                val items: MutableList<MealPassengerItem> = mutableListOf()
                ancillaryPassengers?.forEach { ancillaryPassenger ->
                    val item = createPassengerItem(connectionId, ancillaryFlight, ancillaryPassenger)
                    items.add(item)
                }
                items
            } else {
                flightViewState.setShowTitle(false)
                return
            }
        } ?: run {
            flightViewState.setShowTitle(false)
            return
        }

        flightViewState.setItems(mealItems)
        flightViewState.setShowTitle(true)
    }

    private fun createPassengerItem(
        connectionId: String,
        ancillaryFlight: AncillaryFlight,
        ancillaryPassenger: AncillaryPassenger
    ): MealPassengerItem {
        // The row keys on connection, passenger and flight, and picks made in it go to
        // selectionListener.
        val item = MealPassengerItem(connectionId, ancillaryPassenger.id, ancillaryFlight.id)
        item.productListener = selectionListener
        item.setName(String.format("%s %s", ancillaryPassenger.firstName, ancillaryPassenger.lastName))
        ancillaryPassenger.frequentFlyerProgram?.let {
            item.frequentFlyerProgram = it.name
        }
        // Tapping a meal code opens the info screen for that meal code.
        item.codeListener = object : CodeListener {
            override fun onCodeSelected(productCode: String) {
                onFragmentRequested(AncillaryInfoFragment.newInstance(AncillaryBoundUtils.ProductType.MEAL, productCode, null))
            }
        }

        val assignedProduct = AncillaryBoundUtils.findMealForPassenger(ancillaryPassenger.id, ancillaryFlight)
        // In these rows flightId holds the price text of the assigned meal, or the included label,
        // and is null when there is no meal.
        if (assignedProduct == null) {
            item.product = null
            item.mealTitle = getString(R.string.no_meal_included)
            item.flightId = null
        } else {
            item.product = createMealItem(assignedProduct, connectionId, ancillaryFlight.id, null)
            item.mealTitle = assignedProduct.productName
            if (assignedProduct.included) {
                // An included meal is also kept as secondaryProduct so that removing a paid pick
                // can fall back to it.
                item.secondaryProduct = createMealItem(assignedProduct, connectionId, ancillaryFlight.id, null)
                item.flightId = getString(R.string.included)
            } else {
                val currency = SharedPreferenceHelper.getInstance().currency
                // The price is rounded to whole units, so 129.4 with currency "EUR" reads "129
                // EUR".
                item.flightId = String.format("%.0f %s", assignedProduct.price, currency)
            }
        }

        val availableProducts = AncillaryBoundUtils.getAvailableMealsForPassenger(ancillaryPassenger.id, ancillaryFlight)
        val availableMeals = ancillaryFlight.meal?.availableUnits
        // A missing meal entry or missing offerInformation counts as not upgradable.
        val upgradable = ancillaryFlight.meal?.offerInformation?.isUpgradable ?: false

        // The row can only be opened when at least one meal is offered to this passenger and the
        // flight has more than zero units left. Each choice gets the assigned meal as its default,
        // so a paid assigned meal locks out the others.
        if (availableProducts != null
            && availableProducts.isNotEmpty()
            && availableMeals != null
            && availableMeals > 0
        ) {
            val items: MutableList<BaseProductItem> = mutableListOf()
            availableProducts.forEach { ancillaryProduct ->
                val product = createMealItem(ancillaryProduct, connectionId, ancillaryFlight.id, assignedProduct)
                items.add(product)
            }
            item.items = items
            item.setEnabled(true)
        } else {
            item.setEnabled(false)
            // A disabled row explains itself. With no meal at all it shows no meals available.
            // With a meal and an upgradable offer it shows that premium meals are not available.
            // Otherwise it stays collapsed with no message.
            if (assignedProduct == null) {
                item.mealCode = getString(R.string.no_meals_available)
                item.setExpanded(true)
            } else if (upgradable) {
                item.mealCode = getString(R.string.premium_meals_not_available)
                item.setExpanded(true)
            } else {
                item.setExpanded(false)
            }
        }

        return item
    }

    override fun onDoneClicked() {
        (activity as Main).showProgress(
            null,
            getString(R.string.please_wait),
            false
        )

        val products: MutableList<AncillaryProductRequestModel> = mutableListOf()
        // Every item in a section is cast to MealPassengerItem, so a section holding any other
        // item type throws here.
        outboundViewStates.forEach { section ->
            section.items?.forEach { ancillaryItem ->
                val mealItem = ancillaryItem as MealPassengerItem
                val passengerId = ancillaryItem.passengerId
                mealItem.product?.let { productItem ->
                    if (!productItem.isAvailable) {
                        val requestModel = AncillaryProductRequestModel(
                            productItem.price,
                            productItem.subtitle,
                            passengerId,
                            productItem.product.productCode
                        )
                        products.add(requestModel)
                    }
                }
            }
        }

        // Inbound sections are included only when an inbound bound exists. Outbound sections are
        // always read.
        if (inboundBound != null) {
            inboundViewStates.forEach { section ->
                section.items?.forEach { ancillaryItem ->
                    val mealItem = ancillaryItem as MealPassengerItem
                    val passengerId = ancillaryItem.passengerId
                    mealItem.product?.let { productItem ->
                        if (!productItem.isAvailable) {
                            val requestModel = AncillaryProductRequestModel(
                                productItem.price,
                                productItem.subtitle,
                                passengerId,
                                productItem.product.productCode
                            )
                            products.add(requestModel)
                        }
                    }
                }
            }
        }

        val model = AncillaryRequestModel(offerId, products)
        // The request runs on the io scheduler and its result is handled on the main thread. The
        // subscription is kept in disposables.
        disposables.add(
            repository.addMeal(model)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    Action {
                        // Both callbacks check isAdded first, so a fragment that is no longer
                        // attached does not touch its activity.
                        if (isAdded) {
                            (activity as Main).hideProgress()
                            showLoginScreen()
                            (activity as Main).rootFragment?.arguments?.putBoolean(
                                "ANCILLARIES_LOADED",
                                true
                            )
                        }
                    },
                    Consumer<Throwable> { throwable ->
                        if (isAdded) {
                            (activity as Main).hideProgress()
                            Log.e(LOG_TAG, "Failed to update meals.", throwable)
                            showError(throwable)
                        }
                    }
                )
        )
    }

    /**
     * Handles both picking and unpicking a meal in a passenger row, then recomputes which rows
     * stay usable from the units left.
     */
    private val selectionListener: ProductListener = object : ProductListener {
        override fun onProductSelected(connectionId: String?, title: String?, ancillary: ProductItem) {
            // Only the sections of the currently shown bound are searched, matched by flight id
            // against the given title. If no section matches, only the adapter refresh below runs.
            val flightViewStates = if (isInboundSelected) inboundViewStates else outboundViewStates
            // title is compared with each section's flightId, so it has to carry the flight id of
            // the row that sent the pick.
            val flightViewState = flightViewStates.find { section ->
                section.flightId == title }

            // Select/deselect food
            flightViewState?.let { selectedState ->
                selectedState.items?.find { ancillaryItem ->
                    val mealItem = ancillaryItem as MealPassengerItem
                    mealItem.passengerId.equals(ancillary.product.passengerId)
                }?.let {
                    val item = it as MealPassengerItem
                    // A pick becomes the row's product. Its priceLabel becomes the title and its
                    // description the price text, and the pick is reported to analytics.
                    if (ancillary.isSelected) {
                        item.product = ancillary
                        item.mealTitle = ancillary.priceLabel
                        item.flightId = ancillary.description

                        // Disable all except selected ancillary
                        it.items.forEach { anc ->
                            val mealItem = anc as ProductItem
                            // Choices with another product code are cleared and disabled, so only
                            // one meal per passenger can be selected at a time.
                            if (mealItem.product.productCode != ancillary.product.productCode) {
                                mealItem.setSelected(false)
                                mealItem.setEnabled(false)
                            }
                        }

                        val eventText = String.format(
                            titleFormat,
                            addedMealText,
                            ancillary.product.productCode,
                            ancillary.product.productName
                        )
                        AnalyticsWrapper.getInstance().sendEvent("Extras", mealLabel, eventText, 0L)
                    } else {
                        // Unpicking re-enables every choice and restores the included meal if
                        // there is one, or else the no-meal state.
                        it.items.forEach { anc ->
                            (anc as ProductItem).setEnabled(true)
                        }

                        if (it.secondaryProduct == null) {
                            item.product = null
                            item.mealTitle = getString(R.string.no_meal_included)
                            item.flightId = null
                        } else {
                            item.product = it.secondaryProduct
                            item.mealTitle = it.secondaryProduct?.priceLabel
                            item.flightId = getString(R.string.included)
                        }

                        val eventText = String.format(
                            titleFormat,
                            removeMealText,
                            ancillary.product.productCode,
                            ancillary.product.productName
                        )
                        AnalyticsWrapper.getInstance().sendEvent("Extras", mealLabel, eventText, 0L)
                    }
                }

                // Enable/disable passengers depending on the remaining meal units
                selectedState.iconRes?.let {
                    val availableSpots = it
                    // The count from countMealsNotSelected is compared with the section's unit
                    // count in iconRes. With 2 units and a count of 2, the limit branch runs for
                    // every row.
                    val selectedSpots: Int = AncillaryBoundUtils.countMealsNotSelected(selectedState)

                    selectedState.items?.forEachIndexed { _, meal ->
                        val mealItem = meal as MealPassengerItem
                        if (selectedSpots >= availableSpots) {
                            // In the limit branch, rows with no product are left as they were. A
                            // row whose product is available is locked with the premium message. A
                            // row whose product is not available stays open if it has choices and
                            // otherwise shows sold out.
                            mealItem.product?.let { productItem ->
                                if (productItem.isAvailable) {
                                    mealItem.setEnabled(false)
                                    mealItem.mealCode = getString(R.string.premium_meals_not_available)
                                    mealItem.setExpanded(true)
                                } else if (!meal.items.isNullOrEmpty()) {
                                    mealItem.setEnabled(true)
                                    mealItem.setExpanded(false)
                                } else {
                                    mealItem.setEnabled(false)
                                    mealItem.mealCode = getString(R.string.pre_order_meals_sold_out)
                                    mealItem.setExpanded(true)
                                }
                            }
                        } else {
                            // Below the limit every row is re-enabled and collapsed, and any
                            // earlier message is left but hidden.
                            mealItem.setEnabled(true)
                            mealItem.setExpanded(false)
                        }
                    }
                }
            }

            // Update adapter.
            flightViewStates[selectedFlightPosition].items?.let {
                adapter.setItems(it)
            }
        }
    }

    fun createMealItem(
            ancillaryProduct: AncillaryProduct,
            connectionId: String,
            flightId: String,
            defaultProduct: AncillaryProduct?
    ): ProductItem {
        val mealItem = ProductItem(connectionId, flightId, ancillaryProduct)
        // With no default, or an included one, the new item keeps ProductItem's own selection
        // state. With a paid default, only the matching code is selected and enabled, and every
        // other code is deselected and disabled.
        if (defaultProduct == null || defaultProduct.included) {
            // No paid default meal: leave the selection state untouched.
        } else {
            if (mealItem.product.productCode == defaultProduct.productCode) {
                mealItem.setSelected(true)
                mealItem.setEnabled(true)
            } else {
                mealItem.setSelected(false)
                mealItem.setEnabled(false)
            }
        }

        return mealItem
    }
}

/*
 * Builds and runs the lounge tab of an ancillaries screen, where each flight of the outbound and
 * inbound bound gets a section holding one PassengerItem per passenger. onViewCreated fills
 * outboundViewStates and inboundViewStates through buildFlightViewStates, whose per-flight work is
 * done by bindFlightPassengers, and then shows the selected tab through onTabSelected. Two
 * listeners attached to every PassengerItem edit its products list in place and hand the section
 * back to the adapter: one clears the lounge and one puts in the first available lounge.
 * onDoneClicked reads the same view states, turns each product not marked available into a request
 * line and sends them all in one call before moving on to the login screen.
 */
package se.ralnoro.android.ui.ancillaries

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import se.ralnoro.android.R
import se.ralnoro.android.ViewIds
import se.ralnoro.android.activities.Main
import se.ralnoro.android.analytics.AnalyticsWrapper
import se.ralnoro.android.databinding2.AncillaryTabsBinding
import se.ralnoro.android.models.ancillaries.AncillaryFlight
import se.ralnoro.android.models.ancillaries.AncillaryPassenger
import se.ralnoro.android.models.ancillaries.AncillaryProduct
import se.ralnoro.android.models.ancillaries.AncillaryProductRequestModel
import se.ralnoro.android.models.ancillaries.AncillaryRequestModel
import se.ralnoro.android.models.ancillaries.AncillaryResponseModel
import se.ralnoro.android.ui.ancillaries.adapter.AncillaryAdapter
import se.ralnoro.android.ui.ancillaries.summary.AncillaryBoundUtils.ProductType
import se.ralnoro.android.ui.ancillaries.model.AncillarySection
import se.ralnoro.android.ui.ancillaries.model.LoungeItem
import se.ralnoro.android.ui.ancillaries.model.PassengerItem
import se.ralnoro.android.ui.ancillaries.model.BaseProductItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AncillaryLoungeFragment : BaseAncillaryFragment() {

    /**
     * Both binding and adapter are assigned only in onViewCreated, and the listeners and
     * onTabSelected use them, so they must not run earlier or an
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var binding: AncillaryTabsBinding
    lateinit var adapter: AncillaryAdapter

    // Removes the lounge chosen for a passenger on the given flight
    private val flightSelectionListener: BookingListener = object : BookingListener {
        // Only passengerId and bookingId are used; connectionId and bookings are ignored. Clearing
        // products makes isExpanded true and isVisible false, the same state bindFlightPassengers
        // gives a passenger with no assigned lounge. The section's list goes back to the adapter
        // and the removal event is sent even when no passenger matched.
        override fun onBookingSelected(connectionId: String, bookingId: String, passengerId: String, bookings: Int) {
            // Only the tab currently shown is searched, and a flight section is matched by its
            // flight id against bookingId.
            val flightViewState = (if (isInboundSelected) inboundViewStates else outboundViewStates)
                .firstOrNull { it.flightId == bookingId }
            val passengerViewStates = flightViewState?.items as List<PassengerItem>
            val passengerViewState = passengerViewStates.firstOrNull {
                passengerId == it.passengerId
            }
            if (null != passengerViewState) {
                passengerViewState.products.clear()
                passengerViewState.isExpanded = passengerViewState.products.isEmpty()
                passengerViewState.isVisible = !passengerViewState.products.isEmpty()
            }
            adapter.setItems(passengerViewStates)
            AnalyticsWrapper.getInstance().sendEvent("Extras", lounge, removeLabel, 0L)
        }
    }

    // Adds the first available lounge of the passenger's flight
    private val passengerSelectionListener = object : ItemSelectListener {
        override fun onItemSelected(passenger: PassengerItem) {
            // The passenger's label is used as the flight id. It is matched against both the
            // flight's id and the section's flight id below.
            val source = passenger.label ?: return
            // Each early return here (no label, no flight with that id, no lounge data, an empty
            // available list) leaves the view state untouched and sends no analytics event.
            val flight = (if (isInboundSelected) inboundBound else outboundBound)?.flights
                ?.firstOrNull { source == it.id } ?: return
            val lounges = flight.lounge?.available ?: return

            if (lounges.isEmpty()) return

            val flightViewState = (if (isInboundSelected) inboundViewStates else outboundViewStates)
                .firstOrNull { source == it.flightId }
            val viewStates = flightViewState?.items
            if (viewStates != null) {
                // Any lounge already held is replaced, so the passenger holds at most one
                // LoungeItem afterwards. lounges.firstOrNull() cannot be null here because the
                // empty case returned above. With one product, isExpanded turns false and
                // isVisible true.
                val passengerViewState = viewStates.firstOrNull { passenger.passengerId == it.passengerId } as PassengerItem?
                if (null != passengerViewState) {
                    passengerViewState.products.clear()
                    passengerViewState.passengerId?.let { passengerId ->
                        passengerViewState.products.add(
                                LoungeItem(passenger.connectionId, passengerId, source,
                                        lounges.firstOrNull(), getString(R.string.included)))
                    }
                    passengerViewState.isExpanded = passengerViewState.products.isEmpty()
                    passengerViewState.isVisible = !passengerViewState.products.isEmpty()
                    adapter.setItems(viewStates)
                }
            }
            // Sent whenever a non-empty lounge list was found, even if no matching section or
            // passenger was updated.
            AnalyticsWrapper.getInstance().sendEvent("Extras", lounge, addLabel, 0L)
        }
    }

    /**
     * Category and action labels passed to AnalyticsWrapper for the add and remove events.
     */
    val lounge = "Lounge"
    val addLabel = "Add Lounge"
    val removeLabel = "Remove Lounge"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The tab layout is inflated straight into the ancillaries container found in the
        // fragment's view, with attachToRoot true, rather than being returned as the fragment's
        // own view.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.ancillary_tab_content_view,
                view.findViewById<ConstraintLayout>(ViewIds.AncillaryViewIds.ancillaries_container), true)
        adapter = AncillaryAdapter()

        with (binding.tabsRecyclerView) {
            layoutManager = LinearLayoutManager(this@AncillaryLoungeFragment.context, LinearLayoutManager.VERTICAL, false)
            isNestedScrollingEnabled = false
            adapter = this@AncillaryLoungeFragment.adapter
        }

        // Both bounds are built before a tab is chosen because selectOutbound and selectInbound
        // end in onTabSelected, which indexes these lists. A missing bound leaves its list as it
        // was.
        outboundBound?.let {
            buildFlightViewStates(ProductType.LOUNGE, outboundViewStates,
                    ancillaryResponse.passengers, it.flights, it.id)
        }

        inboundBound?.let {
            buildFlightViewStates(ProductType.LOUNGE, inboundViewStates,
                    ancillaryResponse.passengers, it.flights, it.id)
        }

        if (isInboundSelected) {
            selectInbound()
        } else {
            selectOutbound()
        }
    }

    /**
     * onTabSelected picks its list from isInboundSelected, so it reads whatever state the base
     * call has left behind.
     */
    override fun selectOutbound() {
        super.selectOutbound()
        showAncillaryTabs(ProductType.LOUNGE, outboundBound?.flights)
        onTabSelected()
    }

    override fun selectInbound() {
        super.selectInbound()
        showAncillaryTabs(ProductType.LOUNGE, inboundBound?.flights)
        onTabSelected()
    }

    override fun getScreenName2(): String = AncillaryLoungeFragment.tag

    override fun getTitle2() = getString(R.string.lounge_access)

    /**
     * Precondition: the chosen list must have an entry at selectedFlightPosition, or the index
     * throws. A section whose items are null is still bound to the layout, but the adapter keeps
     * showing the previous list.
     */
    override fun onTabSelected() {
        with ((if (isInboundSelected) inboundViewStates else outboundViewStates)) {
            binding.setAncillaryItem(this[selectedFlightPosition])
            this[selectedFlightPosition].items?.let {
                adapter.setItems(it)
            }
        }
    }

    /**
     * A flight with no lounge data, or whose available and assigned lists are both null or empty,
     * gets a hidden section and no items. Otherwise every passenger gets a PassengerItem labelled
     * with the flight id, which the add listener later reads back as the flight to search.
     */
    override fun bindFlightPassengers(passengers: List<AncillaryPassenger>?, connectionId: String,
                                      flight: AncillaryFlight, flightViewState: AncillarySection) {
        flight.lounge?.let {
            if ((it.available.isNullOrEmpty()) && it.assigned.isNullOrEmpty()) {
                flightViewState.setVisible(false)
                return
            }

            // If passengers is null, an empty list is still set and the section is shown.
            val ancillaryItems: MutableList<PassengerItem> = ArrayList()
            passengers?.let { passengers ->
                ancillaryItems.clear()

                for (passenger in passengers) {
                    ancillaryItems.add(PassengerItem(connectionId, ProductType.LOUNGE,
                            passenger, getString(R.string.add_lounge)).apply {
                        label = flight.id
                        products.clear()

                        flight.lounge?.assigned?.let {
                            // Assigned lounges fill products and available ones fill items, each
                            // narrowed to this passenger by buildPassengerItems.
                            products = buildPassengerItems(passenger.id, connectionId, flight.id, it)
                        }

                        flight.lounge?.available?.let {
                            items = buildPassengerItems(passenger.id, connectionId, flight.id, it)
                        }

                        // Example: a passenger with one assigned lounge has products.size 1, so
                        // isExpanded is false and isVisible true; a passenger with none gets the
                        // opposite.
                        isExpanded = products.isEmpty()
                        isVisible = !products.isEmpty()
                        setNote(getString(R.string.no_lounge_included))
                        // True only when at least one available lounge belongs to this passenger.
                        isSelected = !items.isNullOrEmpty()
                        // options holds the remove listener and summary holds the add listener.
                        options = flightSelectionListener
                        summary = passengerSelectionListener
                    })
                }
            }

            flightViewState.setItems(ancillaryItems)
            flightViewState.setVisible(true)
            return
        }
        flightViewState.setVisible(false)
    }

    /**
     * Keeps only the products whose passengerId equals the given one and wraps each in a
     * LoungeItem with the included text. Example: three products, two of them for passenger "P1",
     * give two items for "P1" and an empty list for a passenger with no match.
     */
    fun buildPassengerItems(passengerId: String, connectionId: String, flightId: String,
                            assignedLounges: List<AncillaryProduct>): MutableList<BaseProductItem> {

        val items: MutableList<BaseProductItem> = ArrayList()
        assignedLounges.filter { passengerId == it.passengerId }.forEach {
            items.add(LoungeItem(connectionId, passengerId, flightId, it, getString(R.string.included)))
        }

        return items
    }

    /**
     * Outbound sections are read before inbound ones, so the request lines keep that order, and
     * sections with null items are skipped. Only LoungeItems whose isAvailable is false become
     * request lines, and the request is sent even when the list is empty.
     */
    override fun onDoneClicked() {

        (activity as Main).showProgress(null, getString(R.string.please_wait), false)

        val productRequests: MutableList<AncillaryProductRequestModel> = ArrayList()

        for (flightViewState in outboundViewStates) {
            val items: List<PassengerItem> = flightViewState.items as List<PassengerItem>? ?: continue
            var passengerId: String? = null

            for (passengerItem in items) {
                passengerId = passengerItem.passengerId

                // The cast to LoungeItem holds because, within this class, products only ever
                // receive LoungeItems.
                val loungeItems: List<LoungeItem> = passengerItem.products as List<LoungeItem>

                for (loungeItem in loungeItems) {
                    if (!loungeItem.isAvailable) {
                        productRequests.add(AncillaryProductRequestModel(loungeItem.price,
                                loungeItem.subtitle, passengerId, loungeItem.lounge.productCode))
                    }
                }
            }
        }

        for (flightViewState in inboundViewStates) {
            val items: List<PassengerItem> = flightViewState.items as List<PassengerItem>? ?: continue
            var passengerId: String? = null
            for (passengerItem in items) {
                passengerId = passengerItem.passengerId
                val loungeItems: List<LoungeItem> = passengerItem.products as List<LoungeItem>
                for (loungeItem in loungeItems) {
                    if (!loungeItem.isAvailable) {
                        productRequests.add(AncillaryProductRequestModel(loungeItem.price,
                                loungeItem.subtitle, passengerId, loungeItem.lounge.productCode))
                    }
                }
            }
        }

        val ancillaryRequestModel = AncillaryRequestModel(offerId, productRequests)

        // In RxJava, subscribeOn puts the call on the io scheduler wherever it sits in the chain,
        // while observeOn delivers both callbacks on the main thread, where the activity's views
        // can be touched.
        disposables.add(
            repository.addLounge(ancillaryRequestModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        // Callbacks can arrive after the fragment is detached; isAdded guards the
                        // activity cast, which would fail on a null activity.
                        if (isAdded) {
                            (activity as Main).hideProgress()
                            showLoginScreen()
                            (activity as Main).rootFragment?.arguments?.let {
                                // The flag is written into the root fragment's existing arguments
                                // bundle; nothing is written if there is no root fragment or it
                                // has no arguments.
                                it.putBoolean("ANCILLARIES_LOADED", true)
                            }
                        }
                    },

                    { throwable ->
                        if (isAdded) {
                            (activity as Main).hideProgress()
                            // The error is logged under the class tag before showError reports it.
                            Log.e(AncillaryLoungeFragment.tag, "Failed to update lounge.", throwable)
                            showError(throwable)
                        }
                    }
                )
        )
    }

    companion object {

        /**
         * Used both as the screen name and as the log tag; only this class can reassign it.
         */
        var tag = "AncillaryLoungeFragment"
            private set

        /**
         * Packs the offer id and the parcelable response into the arguments bundle, which Android
         * keeps across fragment recreation.
         */
        @JvmStatic
        fun newInstance(offerId: String, ancillaryResponse: AncillaryResponseModel): AncillaryLoungeFragment {
            return AncillaryLoungeFragment().apply {
                arguments = Bundle().apply {
                    putString("args_offer_id", offerId)
                    putParcelable("args_ancillary_response", ancillaryResponse)
                }
            }
        }
    }
}

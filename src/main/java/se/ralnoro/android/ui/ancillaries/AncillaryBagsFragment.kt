package se.ralnoro.android.ui.ancillaries

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import se.ralnoro.android.R
import se.ralnoro.android.ViewIds
import se.ralnoro.android.activities.Main
import se.ralnoro.android.analytics.AnalyticsWrapper
import se.ralnoro.android.databinding2.OfferInformationBinding
import se.ralnoro.android.models.ancillaries.AncillaryBagProduct
import se.ralnoro.android.models.ancillaries.AncillaryBagProducts
import se.ralnoro.android.models.ancillaries.AncillaryOfferInformation
import se.ralnoro.android.models.ancillaries.AncillaryPassenger
import se.ralnoro.android.models.ancillaries.AncillaryProductRequestModel
import se.ralnoro.android.models.ancillaries.AncillaryRequestModel
import se.ralnoro.android.models.ancillaries.AncillaryResponseModel
import se.ralnoro.android.ui.ancillaries.adapter.AncillaryAdapter
import se.ralnoro.android.ui.ancillaries.summary.AncillaryBoundUtils
import se.ralnoro.android.ui.ancillaries.model.BagItem
import se.ralnoro.android.ui.ancillaries.model.PassengerItem
import se.ralnoro.android.ui.ancillaries.model.BaseProductItem
import se.ralnoro.android.views.generic.ScandinavianBoldTextView

/**
 * Shows a list of passengers allowing baggage to be added or removed.
 */
class AncillaryBagsFragment : BaseAncillaryFragment() {
  private val removeBagListener: BookingListener = object : BookingListener {
    override fun onBookingSelected(
        first: String, second: String, passengerId: String, productIndex: Int
    ) {
      // track removal
      val direction = if (isInboundSelected()) inboundDirection else outboundDirection
      AnalyticsWrapper.getInstance().sendEvent(
          "Extras",
          trackingName,
          String.format(trackingFormat, removeBagLabel, direction),
          0
      )

      // remove baggage from right passenger's list of products
      val passengerStates = if (isInboundSelected()) inboundPassengerStates else outboundPassengerStates
      if (passengerStates.isNotEmpty()) {
        // grab the current list of passengers and remove the baggage from the appropriate one
        val passengerState = passengerStates.firstOrNull { passengerId.equals(it.passengerId, false) }

        // but only if one was found
        if (passengerState != null) {
          // update the list of included items
          val products = passengerState.products
          // The productIndex must be a valid index into this passenger's products, because
          // removeAt throws IndexOutOfBoundsException otherwise.
          products.removeAt(productIndex)

          // make sure the fact that we've removed a bag is reflected in the UI
          // specifically the show/hide and expander/collapse states
          passengerState.isVisible = products.isNotEmpty()
          passengerState.isExpanded = products.isEmpty()
        }
      }

      // update the list
      adapter.setItems(passengerStates)
    }
  }

  private val addPassengerListener: ItemSelectListener = object : ItemSelectListener {
    override fun onItemSelected(item: PassengerItem) {
      val bound = if (isInboundSelected()) inboundBound else outboundBound
      // The bound's available list is never changed here, so each tap adds another copy of the
      // same bag for this passenger.
      val bags = bound?.bag?.available
      if (bags.isNullOrEmpty()) return

      // just peel off one available bag for this passenger from the list
      val bag = bags.firstOrNull { item.passengerId == it.passengerId } ?: return

      // and then add it to the passenger
      val direction = if (isInboundSelected()) inboundDirection else outboundDirection
      val tag = String.format(trackingFormat, addBagLabel, direction)
      AnalyticsWrapper.getInstance().sendEvent("Extras", trackingName, tag, 0)

      // retrieve the current state for the right passenger
      val passengerStates = if (isInboundSelected()) inboundPassengerStates else outboundPassengerStates
      val passengerState = passengerStates.firstOrNull { item.passengerId.equals(it.passengerId, false) }

      // but only add a bag if a passenger was found to add it to
      if (passengerState != null) {
        // add a new bag product to the list
        val products = passengerState.products
        // The list is changed in place, and the adapter below is given the same list so the new
        // row is shown.
        products.add(
            BagItem(
                item.connectionId,
                item.passengerId,
                bag,
                this@AncillaryBagsFragment.getString(R.string.included),
                this@AncillaryBagsFragment.getString(R.string.tier_benefit)
            )
        )

        // make sure the fact that we've added a bag is reflected in the UI
        // specifically the show/hide and expander/collapse states
        passengerState.isVisible = products.isNotEmpty()
        passengerState.isExpanded = products.isEmpty()
      }

      // update the list
      adapter.setItems(passengerStates)
    }
  }

  /**
   * Binding of the bags view.
   */
  lateinit var binding: OfferInformationBinding

  /**
   * Adapter for rendering passenger items.
   */
  lateinit var adapter: AncillaryAdapter

  /**
   * The list of outbound passengers to show.
   */
  val outboundPassengerStates: MutableList<PassengerItem> = mutableListOf()

  /**
   * The list of inbound passengers to show.
   */
  val inboundPassengerStates: MutableList<PassengerItem> = mutableListOf()

  // tracking stuff
  val trackingName = "Baggage"
  /**
   * For example, adding a bag outbound gives the tag "Add Baggage|outbound|baggage".
   */
  val trackingFormat = "%s|%s|baggage"
  val addBagLabel = "Add Baggage"
  val removeBagLabel = "Remove Baggage"
  val outboundDirection = "outbound"
  val inboundDirection = "inbound"

  public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // setup binding
    binding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.ancillary_bags_view,
        requireView().findViewById<ConstraintLayout>(ViewIds.AncillaryViewIds.ancillaries_container),
        true
    )

    // setup list
    adapter = AncillaryAdapter()
    binding.passengersList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    // The list does not scroll on its own and instead scrolls with its parent layout.
    binding.passengersList.isNestedScrollingEnabled = false
    binding.passengersList.adapter = adapter

    // build states so we've got them prepped for when the user switches
    outboundBound?.also { populatePassengerStates(outboundPassengerStates, ancillaryResponse.passengers, it.id, it.bag) }
    inboundBound?.also { populatePassengerStates(inboundPassengerStates, ancillaryResponse.passengers, it.id, it.bag) }

    // show the offer information of the outbound bound
    outboundBound?.bag?.offerInformation?.also { showOfferInformation(it) }

    // present the correct list
    if (isInboundSelected()) {
      // Re-selecting the current direction makes the adapter show the list that was just built.
      selectInbound()
    } else {
      selectOutbound()
    }
  }

  /**
   * Returns the name of this fragment.
   */
  override fun getScreenName2() = TAG

  override fun getTitle2() = getString(R.string.my_bags)

  override fun selectOutbound() {
    super.selectOutbound()
    // The adapter is given the list itself, not a copy, which is why the listeners can change it
    // and then reassign it.
    adapter.setItems(outboundPassengerStates)
    outboundBound?.also { updateBagsVisibility(it.bag) }
  }

  override fun selectInbound() {
    super.selectInbound()
    adapter.setItems(inboundPassengerStates)
    inboundBound?.also { updateBagsVisibility(it.bag) }
  }

  private fun updateBagsVisibility(bags: AncillaryBagProducts?) {
    val empty = bags?.assigned.isNullOrEmpty() && bags?.available.isNullOrEmpty()
    requireView().findViewById<ScandinavianBoldTextView>(ViewIds.AncillaryViewIds.not_available_text).visibility =
        if (empty) View.VISIBLE else View.GONE
    requireView().findViewById<RecyclerView>(ViewIds.AncillaryViewIds.ancillary_passengers_list).visibility =
        if (empty) View.GONE else View.VISIBLE
  }

  fun showOfferInformation(offerInformation: AncillaryOfferInformation) {
    // only show offer information when a product code is provided
    val productCode = offerInformation.productCode
    // Without a product code the whole offer block is hidden, even if a subtitle or description is
    // present.
    if (!productCode.isNullOrEmpty()) {
      val productTitle = offerInformation.subtitle
      if (!productTitle.isNullOrEmpty()) {
        binding.ancillaryInfoLink.text = productTitle
        binding.ancillaryInfoLink.visibility = View.VISIBLE
        binding.ancillaryInfoLink.setOnClickListener {
          // The product code captured here is the non-empty one checked above.
          val fragment = AncillaryInfoFragment.newInstance(AncillaryBoundUtils.ProductType.BAG, productCode, null)
          onFragmentRequested(fragment)
        }
      } else {
        binding.ancillaryInfoLink.visibility = View.GONE
      }
      binding.ancillaryInfo.text = offerInformation.description
      binding.offerInformationContainer.visibility = View.VISIBLE
    } else {
      binding.offerInformationContainer.visibility = View.GONE
    }
  }

  /**
   * Control the state of the passenger information table.
   */
  fun populatePassengerStates(
      viewStates: MutableList<PassengerItem>,
      passengers: List<AncillaryPassenger>?,
      connectionId: String,
      bags: AncillaryBagProducts?
  ) {
    // do we have any available or assigned bags
    if (bags?.assigned.isNullOrEmpty() && bags?.available.isNullOrEmpty()) {
      // nope, nothing to display
      requireView().findViewById<ScandinavianBoldTextView>(ViewIds.AncillaryViewIds.not_available_text).text =
          getString(R.string.no_bags_available)
      requireView().findViewById<ScandinavianBoldTextView>(ViewIds.AncillaryViewIds.not_available_text).visibility =
          View.VISIBLE
      requireView().findViewById<RecyclerView>(ViewIds.AncillaryViewIds.ancillary_passengers_list).visibility = View.GONE
      // This returns before the list is cleared, so any states built earlier for this direction
      // stay in place.
      return
    }

    // don't operate if we have no passengers
    if (passengers == null) {
      // When passengers is null, the visibility of the message and the list is left unchanged.
      return
    }

    // clear out any current state
    viewStates.clear()

    // process each passenger
    for (passenger in passengers) {
      // create a view state for the current passenger
      val state = PassengerItem(
          connectionId,
          AncillaryBoundUtils.ProductType.BAG,
          passenger,
          getString(R.string.add_a_bag)
      )

      // start without any products
      state.products.clear()

      // add already assigned baggage
      bags?.assigned?.also {
        // When this runs it replaces the products list cleared above; otherwise that cleared list
        // is kept.
        state.products = buildAssignedItems(passenger.id, connectionId, it)
      }

      // add the bags available to this passenger
      bags?.available?.also {
        // Available bags cover all passengers, so only the ones matching this passenger's id are
        // kept.
        val filteredProgs = it.filter {
          passenger.id == it.passengerId
        }
        state.items = buildAvailableItems(connectionId, filteredProgs)
      }

      // show/hide booking table
      state.isVisible = state.products.isNotEmpty()

      // mark whether any bags are available
      state.isSelected = state.items.isNotEmpty()

      // set missing booking information
      state.note = String.format(
          getString(R.string.no_bags_available_for_traveler), passenger.firstName, passenger.lastName
      )

      // expanded state depends on whether bags are available for booking
      state.isExpanded = state.items.isEmpty()

      // setup event listeners
      state.options = this.removeBagListener
      // Every passenger state shares the same two listener instances, which find the passenger
      // again by id.
      state.summary = addPassengerListener

      // finally add the state
      viewStates.add(state)
    }

    // make sure people see the list
    requireView().findViewById<ScandinavianBoldTextView>(ViewIds.AncillaryViewIds.not_available_text).visibility =
        View.GONE
    requireView().findViewById<RecyclerView>(ViewIds.AncillaryViewIds.ancillary_passengers_list).visibility =
        View.VISIBLE
  }

  /**
   * Map already assigned bags for a passenger to a display model.
   */
  fun buildAssignedItems(
      passengerId: String,
      connectionId: String,
      bags: List<AncillaryBagProduct>
  ): MutableList<BaseProductItem?> {
    val items = mutableListOf<BaseProductItem?>()

    // this is a list of all bags as a whole so we need to filter by passenger id
    val personalProducts = bags.filter {
      // An empty result gives an empty list, not null, so callers can check isNotEmpty directly.
      passengerId == it.passengerId
    }
    for (product in personalProducts) {
      // map product to view model
      items.add(
          BagItem(
              connectionId, passengerId, product, getString(R.string.included), getString(R.string.tier_benefit)
          )
      )
    }
    return items
  }

  /**
   * Map available bag entitlements for a passenger to a display model.
   */
  fun buildAvailableItems(connectionId: String, bags: List<AncillaryBagProduct>): MutableList<BaseProductItem?> {
    val opts = mutableListOf<BaseProductItem?>()
    for (product in bags) {
      // map product to view model
      opts.add(
          BagItem(
              connectionId, null, product, getString(R.string.included), getString(R.string.tier_benefit)
          )
      )
    }
    return opts
  }

  override fun onDoneClicked() {
    (activity as Main).showProgress(null, getString(R.string.please_wait), false)

    // build a request body from the current view state models
    val productModels = mutableListOf<AncillaryProductRequestModel>()

    for (viewState in outboundPassengerStates) {
      for (opts in viewState.products) {
        // Every product in these lists is cast to BagItem, so anything else put
        // into products throws ClassCastException here.
        val product = opts as BagItem
        // Only items whose available flag is false go into the request; outbound and inbound items
        // are merged into one request for the same offer.
        if (!opts.isAvailable) {
          productModels.add(AncillaryProductRequestModel(opts.price, null, opts.title, product.bag.productCode))
        }
      }
    }

    for (viewState in inboundPassengerStates) {
      for (opts in viewState.products) {
        val product = opts as BagItem
        if (!opts.isAvailable) {
          productModels.add(AncillaryProductRequestModel(opts.price, null, opts.title, product.bag.productCode))
        }
      }
    }

    // create the request data
    val requestModel = AncillaryRequestModel(offerId, productModels)

    // send purchases to backend
    disposables.add(
        repository.addBag(requestModel)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                  // The result can arrive after the fragment is detached; without this check the
                  // cast of activity to Main and the getString calls would fail.
                  if (isAdded) {
                    // hide progress dialog
                    (activity as Main).hideProgress()

                    showLoginScreen()
                    // The flag is only written when the current fragment has an arguments bundle;
                    // a null bundle is silently skipped.
                    (activity as Main).rootFragment?.arguments?.putBoolean("ANCILLARIES_LOADED", true)
                  }
                },
                { error ->
                  if (isAdded) {
                    // hide progress dialog
                    (activity as Main).hideProgress()

                    // handle error
                    Log.e(TAG, "Failed to update bags.", error)
                    showError(error)
                  }
                }
            )
    )
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    private const val TAG = "AncillaryBagsFragment"

    /**
     * Returns the fragment name.
     */
    fun getTag(): String = TAG

    /**
     * Initialize client with a current search.
     */
    @JvmStatic
    fun newInstance(offerId: String, ancillaryResponse: AncillaryResponseModel): AncillaryBagsFragment {
      val fragment = AncillaryBagsFragment()
      val args = Bundle()
      args.putString("args_offer_id", offerId)
      // Both values are kept in the arguments bundle, so they survive when the system recreates
      // the fragment.
      args.putParcelable("args_ancillary_response", ancillaryResponse)
      fragment.arguments = args
      return fragment
    }
  }
}

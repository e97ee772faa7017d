/*
 * Shows a booking offer's seat map as a pager with one page per flight bound and saves the chosen
 * seats to the booking repository. newInstance stores the offer id, seat map and passenger
 * requests in the arguments. onViewCreated reads them back, converts each bound that has flights
 * with SeatMapMapper, and passes the bounds to SeatPagerAdapter. Tapping the done action runs
 * saveSeats, which collects selections from the pages the adapter currently holds and sends one
 * request on an io thread. On success it goes back and leaves flags in the root fragment's
 * arguments; on failure it shows an alert.
 */
package se.ralnoro.android.fragments.bookings

import android.content.DialogInterface
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import se.ralnoro.android.BaseFragment
import se.ralnoro.android.R
import se.ralnoro.android.activities.Main
import se.ralnoro.android.data.RepositoryProvider
import se.ralnoro.android.databinding2.SeatMapBinding
import se.ralnoro.android.exceptions.NetworkException
import se.ralnoro.android.misc.AppLogger
import se.ralnoro.android.models.ancillaries.AncillaryRequestModel
import se.ralnoro.android.models.ancillaries.SeatMapPassengerRequest
import se.ralnoro.android.transformer.SeatMap
import se.ralnoro.android.transformer.SeatMapBound
import se.ralnoro.android.transformer.SeatMapMapper

class SeatMapFragment : BaseFragment() {
    private lateinit var binding: SeatMapBinding
    private lateinit var seatMap: SeatMap
    private lateinit var offerId: String

    override fun getTitle2(): String = "SEAT MAP"
    override fun getScreenName2(): String = TAG

    /**
     * Outbound is added first and inbound second, and the segmented buttons depend on that order
     * when they select pages 0 and 1.
     */
    private lateinit var bounds: ArrayList<SeatMapBound>
    private val seatMapTransformer = SeatMapMapper()
    private lateinit var pagerAdapter: SeatPagerAdapter
    private lateinit var passengerRequests: ArrayList<SeatMapPassengerRequest>
    /**
     * Holds the save subscription so that onDestroy can cancel it.
     */
    private val disposables = CompositeDisposable()
    private val repository = RepositoryProvider.getInstance().bookingRepository

    /**
     * Starts from the generic strings and replaces the title and message only with non-empty user
     * texts from a NetworkException's model. Status code 418 makes OK navigate to "CepFragment";
     * every other error keeps the no-op listener, so OK only closes the dialog.
     */
    fun showError(error: Throwable?) {
        var title = getString(R.string.generic_error_title)
        var message = getString(R.string.generic_error_message)
        var clickListener: DialogInterface.OnClickListener = NoOpClickListener
        if(error is NetworkException) {
            error.networkErrorModel?.let { networkErrorModel ->
                if(418 == networkErrorModel.statusCode) {
                    clickListener = DialogInterface.OnClickListener { dialog, which ->
                        this@SeatMapFragment.navigateTo("CepFragment", true)
                    }
                }
                if(!networkErrorModel.getUserMessageTitle().isNullOrEmpty()) {
                    title = networkErrorModel.getUserMessageTitle()
                }
                if(!networkErrorModel.getUserMessage().isNullOrEmpty()) {
                    message = networkErrorModel.getUserMessage()
                }
            }
        }
        showAlertDialog(title, message, getString(R.string.ok), clickListener)
    }

    /**
     * Only pages the adapter has instantiated and not yet destroyed contribute seats. For example,
     * seats priced 200 and 150 on one page give a totalPrice of 350.
     */
    private fun saveSeats() {
        (activity as Main).showProgress(null, getString(R.string.please_wait), false)
        val fragments = pagerAdapter.fragments
        var totalPrice = 0f
        // SparseArray keys are page positions and can have gaps, so the loop reads each entry
        // through keyAt.
        val selectedSeats = (0 until fragments.size()).map { index ->
            val key = fragments.keyAt(index)
            fragments[key]
        }.flatMap { boundFragment ->
            for (seat in boundFragment.selectedProducts()) {
                // The price is added for every selected seat, including seats whose product
                // request maps to null and is filtered out below.
                totalPrice += seat.price
            }
            boundFragment.selectedProducts().map { seat ->
                seatMapTransformer.toProductRequest(seat)
            }.filterNotNull()
        }
        // The repository call runs on an io thread and its callbacks on the main thread.
        // totalPrice is already fixed at this point because the flatMap above runs eagerly.
        disposables.add(repository.addSeat(AncillaryRequestModel(offerId, selectedSeats.toMutableList())).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(Action {
            // The callback can arrive after the fragment has been detached. This check stops it
            // from using the activity or the UI in that case.
            if(isAdded) {
                (activity as Main).hideProgress()
                // After returning, the root fragment's arguments carry the "ANCILLARIES_LOADED"
                // flag and the summed seat price under "SEAT_SELECTED_PRICE".
                goBack()
                (activity as Main).rootFragment?.arguments?.putBoolean("ANCILLARIES_LOADED", true)
                (activity as Main).rootFragment?.arguments?.putFloat("SEAT_SELECTED_PRICE", totalPrice)
            }
        }, Consumer<Throwable> { error ->
            if(isAdded) {
                (activity as Main).hideProgress()
                AppLogger.logError(TAG, "Failed to update seats.", error)
                showError(error)
            }
        }))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_sas_done_button, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The done button is inflated in onCreateOptionsMenu. Returning true marks the tap as
        // handled.
        if(item.itemId == R.id.action_done) {
            saveSeats()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SeatMapBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The fields below are lateinit and are read without a check, so the fragment must be
        // created through newInstance with all three arguments.
        arguments?.let { bundle ->
            offerId = bundle.getString("args_offer_id")
            seatMap = bundle.getParcelable<SeatMap>("args_seat_map")
            passengerRequests = bundle.getParcelableArrayList("args_passengers")
        }

        bounds = ArrayList()
        if(!seatMap.outbound.flights.isNullOrEmpty()) {
            val bound = seatMapTransformer.toSeatMapBound(seatMap.outbound)
            bounds.add(bound)
        }

        // The segmented control and its listeners are set up only when the inbound bound has
        // flights. Otherwise the pager has a single page.
        if(!seatMap.inbound?.flights.isNullOrEmpty()) {
            binding.segmentedControl.visibility = View.VISIBLE

            val bound = seatMapTransformer.toSeatMapBound(seatMap.inbound)
            bounds.add(bound)

            binding.outboundButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    binding.mainPager.currentItem = 0
                    binding.outboundButton.setSelected(true)
                    binding.inboundButton.setSelected(false)
                }
            })

            binding.inboundButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    binding.mainPager.currentItem = 1
                    binding.outboundButton.setSelected(false)
                    binding.inboundButton.setSelected(true)
                }
            })
        }

        pagerAdapter = SeatPagerAdapter(childFragmentManager, offerId, bounds, passengerRequests)
        binding.mainPager.setAdapter(pagerAdapter)
        // The pager always opens on the first page with the outbound button highlighted, to match
        // it.
        binding.mainPager.currentItem = 0
        binding.outboundButton.setSelected(true)
    }

    override fun onDestroy() {
        // Disposing cancels an unfinished save, so its callbacks never run on a destroyed
        // fragment.
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * Builds one SeatMapBoundFragment per bound and gives every page the same offer id and
     * passenger list.
     */
    private class SeatPagerAdapter(fragmentManager: FragmentManager, private val offerId: String, private val bounds: List<SeatMapBound>, private val passengerRequests: ArrayList<SeatMapPassengerRequest>) : androidx.fragment.app.FragmentPagerAdapter(fragmentManager) {
        // Pages currently instantiated, keyed by position, so their seat selections can be collected.
        val fragments: SparseArray<SeatMapBoundFragment> = SparseArray()
        /**
         * Each page is recorded when it is created, so saveSeats can collect its
         * selection.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as SeatMapBoundFragment
            fragments.put(position, fragment)
            return fragment
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removing the entry keeps the map limited to live pages, so saveSeats never reads a
            // page that has been torn down.
            fragments.remove(position)
            super.destroyItem(container, position, `object`)
        }

        override fun getCount(): Int {
            return bounds.size
        }

        override fun getItem(position: Int): Fragment {
            // This is called only when the fragment manager has no existing fragment for the
            // position, so a restored page keeps its selection.
            return SeatMapBoundFragment.newInstance(offerId, bounds[position], passengerRequests)
        }
    }

    companion object {
        private val TAG = "SeatMapFragment"

        @JvmStatic
        fun newInstance(offerId: String, seatMap: SeatMap, passengerRequest: ArrayList<SeatMapPassengerRequest>): SeatMapFragment {
            val fragment = SeatMapFragment()
            val args = Bundle()
            args.putString("args_offer_id", offerId)
            args.putParcelable("args_seat_map", seatMap)
            args.putParcelableArrayList("args_passengers", passengerRequest)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Default dialog listener, so that OK just dismisses the alert.
     */
    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {}
    }
}

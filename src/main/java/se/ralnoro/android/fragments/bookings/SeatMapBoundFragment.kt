/*
 * Shows the seat maps of one bound as tabs, with one SeatMapDetailFragment page per SeatMapDetail,
 * and gathers the seats chosen on those pages. onCreateView must run first: it reads the offer id,
 * bound and passengers that newInstance stored, builds the pager adapter and labels each tab with
 * its flight's route. The adapter records each page fragment it instantiates in a SparseArray and
 * drops it on destroy. selectedProducts reads that registry, so it only sees pages that are
 * currently instantiated.
 */
package se.ralnoro.android.fragments.bookings

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayout
import java.util.ArrayList
import se.ralnoro.android.BaseFragment
import se.ralnoro.android.R
import se.ralnoro.android.ViewIds
import se.ralnoro.android.databinding2.SeatMapBoundBinding
import se.ralnoro.android.models.ancillaries.SeatMapPassengerRequest
import se.ralnoro.android.models.ancillaries.SeatSelectedProduct
import se.ralnoro.android.transformer.SeatMap
import se.ralnoro.android.transformer.SeatMapBound
import se.ralnoro.android.transformer.SeatMapDetail
import se.ralnoro.android.ui.ancillaries.model.RouteHeaderItem
import se.ralnoro.android.views.generic.ScandinavianBlackTextView

class SeatMapBoundFragment : BaseFragment() {

    private lateinit var seatMapBound: SeatMapBound
    private lateinit var passengers: ArrayList<SeatMapPassengerRequest>
    private lateinit var offerId: String

    private lateinit var binding: SeatMapBoundBinding
    private lateinit var pagerAdapter: SeatMapPagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without arguments the lateinit fields stay unset, and the first read of them below
        // throws UninitializedPropertyAccessException. The keys must match those written in
        // newInstance.
        arguments?.let {
            offerId = it.getString("args_offer_id")!!
            seatMapBound = it.getParcelable("args_seat_map_bound")!!
            passengers = it.getParcelableArrayList("args_passengers")!!
        }

        binding = SeatMapBoundBinding.inflate(inflater)

        // Adapter with one page per seat map detail.
        pagerAdapter = SeatMapPagerAdapter(childFragmentManager, offerId = offerId, details = seatMapBound.details, passengerRequests = passengers)

        // Set up the ViewPager with the adapter.
        binding.pager.adapter = pagerAdapter
        // The offscreen limit equals the number of details, so the pager keeps every page alive
        // instead of destroying distant ones, and their entries stay in the adapter's registry.
        binding.pager.offscreenPageLimit = seatMapBound.details.size

        binding.tabLayout.setupWithViewPager(binding.pager)

        // setupWithViewPager has just created one tab per adapter page, so tab i matches
        // details[i]. Each default tab view is then replaced by a custom route label.
        for (i in 0 until binding.tabLayout.tabCount) {
            val tab = binding.tabLayout.getTabAt(i)
            tab?.customView = createTabView(i)
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit

            override fun onTabSelected(tab: TabLayout.Tab) {
                binding.pager.currentItem = tab.position
            }
        })

        updateBoundInfo(seatMapBound.details.map { it.flight }.toList())

        return binding.root
    }

    /**
     * The route header appears only when the bound has more than one flight. A single flight hides
     * it with GONE.
     */
    private fun updateBoundInfo(flights: List<SeatMap.Flight>) {
        if(flights.size > 1) {
            binding.boundInfo.setViewState(RouteHeaderItem(flights, getString(R.string.stop)))
            binding.boundInfo.visibility = View.VISIBLE
        } else {
            binding.boundInfo.visibility = View.GONE
        }
    }

    private fun createTabView(position: Int): View? {
        val inflater = LayoutInflater.from(requireContext())
        val v = inflater.inflate(R.layout.ancillary_tab_view, binding.tabLayout, false)
        val detail = seatMapBound.details[position]
        val tab = v.findViewById<ScandinavianBlackTextView>(ViewIds.id.tab)
        // Joins the origin and destination codes with " - ", so "ARN" and "CPH" give "ARN - CPH".
        tab.text = String.format("%s - %s", detail.flight.originCode, detail.flight.destinationCode)
        return v
    }

    override fun getScreenName2(): String = TAG

    /**
     * Each page's selections are stamped with this bound's connectionId before being merged. Pages
     * are read in ascending SparseArray key order, which is page position.
     */
    fun selectedProducts(): List<SeatSelectedProduct> {
        val result = ArrayList<SeatSelectedProduct>()

        val fragments = pagerAdapter.fragments
        for (i in 0 until fragments.size()) {
            val products = fragments[fragments.keyAt(i)].selectedProducts()
            products.forEach {
                it.connectionId = seatMapBound.connectionId
            }
            result.addAll(products)
        }
        return result
    }

    override fun getTitle2(): String? = "SEAT MAP"

    private class SeatMapPagerAdapter(fragmentManager: FragmentManager,
                                      private val offerId: String,
                                      private val details: List<SeatMapDetail>,
                                      private val passengerRequests: ArrayList<SeatMapPassengerRequest>) : androidx.fragment.app.FragmentPagerAdapter(fragmentManager) {
        val fragments: SparseArray<SeatMapDetailFragment> = SparseArray()

        /**
         * FragmentPagerAdapter routes both new and reattached fragments through instantiateItem,
         * so registering here also catches pages the FragmentManager reuses.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any = (super.instantiateItem(container, position) as SeatMapDetailFragment).also { fragments.put(position, it) }

        /**
         * The entry is removed before super runs, so selectedProducts does not read a fragment the
         * pager is detaching.
         */
        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            fragments.remove(position)
            super.destroyItem(container, position, item)
        }

        override fun getCount(): Int = details.size

        override fun getItem(position: Int): Fragment = SeatMapDetailFragment.newInstance(offerId, details[position], passengerRequests)
    }

    /**
     * TAG doubles as the screen name returned by getScreenName2.
     */
    companion object SeatMapDetailFactory {
        private const val TAG = "SeatMapDetailFragment"

        fun newInstance(offerId: String, seatMapDetail: SeatMapBound, passengerRequest: ArrayList<SeatMapPassengerRequest>): SeatMapBoundFragment {
            return SeatMapBoundFragment().apply {
                arguments = Bundle().apply {
                    putString("args_offer_id", offerId)
                    putParcelable("args_seat_map_bound", seatMapDetail)
                    putParcelableArrayList("args_passengers", passengerRequest)
                }
            }
        }
    }
}

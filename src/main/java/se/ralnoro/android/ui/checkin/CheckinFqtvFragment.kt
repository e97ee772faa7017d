/*
 * Collects frequent flyer details for each traveler on a booking during check-in, with one tab and
 * one pager page per traveler, and sends them all in a single update request. newInstance packs
 * the inputs into the argument Bundle, and onCreate reads them back. onCreateView then builds the
 * pager and tab views from those lists, and onViewCreated runs the first validity check. The
 * CheckinCallback hook onTravelerEdited re-runs refreshValidity, which redraws the tab icons and
 * enables or dims the continue button. Continue calls submitUpdate. On success it moves on to the
 * login screen; on failure it marks rejected numbers invalid and shows an error.
 */
package se.ralnoro.android.ui.checkin

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.google.android.material.tabs.TabLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import se.ralnoro.android.BaseFragment
import se.ralnoro.android.R
import se.ralnoro.android.ViewIds.AncillaryViewIds
import se.ralnoro.android.activities.Main
import se.ralnoro.android.data.RepositoryProvider
import se.ralnoro.android.data.ReservationRepository
import se.ralnoro.android.databinding2.TabbedPagerBase
import se.ralnoro.android.exceptions.NetworkException
import se.ralnoro.android.models.checkin.FqtvProgramModel
import se.ralnoro.android.models.checkin.FqtvTravelerInfoModel
import se.ralnoro.android.ui.checkin.adapter.FqtvPagerAdapter
import se.ralnoro.android.ui.checkin.mapper.FqtvMapper

class CheckinFqtvFragment: BaseFragment(), CheckinCallback {
    private var pnr: String = ""
    private var lastName: String = ""
    private var segmentIds: List<String> = emptyList()
    private var fqtvPrograms: List<FqtvProgramModel> = emptyList()
    /**
     * The same list goes to the pager adapter and is read by index in refreshValidity and
     * createTabView, so tab i, page i and travelers[i] must refer to the same traveler; only
     * onCreate replaces it.
     */
    var travelers = emptyList<FqtvTravelerInfoModel>()
        private set
    lateinit var binding: TabbedPagerBase
    /**
     * Holds the update subscription so that onDestroy can dispose it.
     */
    private val disposables = CompositeDisposable()

    override fun getTitle2() =
            getString(R.string.frequent_flyer_program)

    override fun getScreenName2() = TAG

    override fun onTravelerEdited() {
        refreshValidity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each argument is optional; a missing key leaves its field at the empty default.
        arguments?.getString(ARG_PNR_KEY)?.let { key -> pnr = key }
        arguments?.getString(ARG_LAST_NAME_KEY)?.let { key -> lastName = key }
        arguments?.getStringArrayList(ARG_SEGMENT_ID_KEY)?.let { segmentId -> segmentIds = segmentId }
        arguments?.getParcelableArrayList<FqtvTravelerInfoModel>(ARG_FQTV_TRAVELERS_KEY)?.let { t: ArrayList<FqtvTravelerInfoModel> -> travelers = t }
        arguments?.getParcelableArrayList<FqtvProgramModel>(ARG_FQTV_PROGRAMS_KEY)?.let { t: ArrayList<FqtvProgramModel> -> fqtvPrograms = t }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding must exist before setupViewPager and setupTabs run, because both read
        // binding.tabs and binding.travelerPager.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_checkin_pager, container, false)
        // The pager is set up first because setupWithViewPager creates the tabs that setupTabs
        // then decorates.
        setupViewPager()
        setupTabs()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshValidity()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    private fun setupTabs() {
        // Each tab created by setupWithViewPager gets the custom title and subtitle view from
        // createTabView.
        for (i in 0 until binding.tabs.tabCount) {
            binding.tabs.run {
                getTabAt(i)?.customView = createTabView(i)
            }
        }
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabSelected(tab: TabLayout.Tab) {
                binding.travelerPager.currentItem = tab.position
            }
        })
    }

    fun refreshValidity() {
        // With two or more travelers, each tab's icon shows that traveler's state, and the button
        // is enabled only if none is invalid. For example, travelers valid, invalid, valid give
        // icons done, error, done, and allValid is false.
        val allValid = if (travelers.size > 1) {
            var allValid = true
            for (i in 0 until binding.tabs.tabCount) {
                // A tab without a custom view gets one here, so the icon lookup below has a view
                // to search.
                if (binding.tabs.getTabAt(i)?.customView == null) {
                    binding.tabs.getTabAt(i)?.customView = createTabView(i)
                }
                val tabView: View? = binding.tabs.getTabAt(i)?.customView
                tabView?.run {
                    setValidityIcon(context, travelers[i].valid, findViewById(AncillaryViewIds.icon))
                    if (travelers[i].valid == false) {
                        allValid = false
                    }
                }
            }
            allValid
        } else {
            // With a single traveler, the tab strip is hidden and that traveler's flag alone
            // decides the button.
            val valid = travelers[0].valid
            binding.tabs.visibility = View.GONE
            valid
        }
        updateContinueButton(allValid)
    }

    fun setValidityIcon(context: Context, validity: Boolean, icon: ImageView) {
        // Picks a check or an error icon and tints it green or red; SRC_IN keeps the icon's shape
        // while replacing its colour with the tint.
        icon.setImageResource(if (validity) R.drawable.ic_baseline_done_24px else R.drawable.ic_baseline_error_outline_24px)
        icon.setColorFilter(
                ContextCompat.getColor(context, if (validity) android.R.color.holo_green_light else android.R.color.holo_red_light),
                PorterDuff.Mode.SRC_IN
        )
    }

    private fun setupViewPager() {
        val adapter = FqtvPagerAdapter(pnr, lastName, travelers, fqtvPrograms, childFragmentManager)
        binding.travelerPager.adapter = adapter
        // Setting the limit to the traveler count keeps every page within retention distance, so
        // switching tabs does not recreate the other pages.
        binding.travelerPager.offscreenPageLimit = travelers.size
        binding.tabs.setupWithViewPager(binding.travelerPager)
    }

    private fun updateContinueButton(allValid: Boolean) {
        binding.continueButton.isEnabled = allValid
        // A disabled button is drawn at half opacity. The click listener is attached on every
        // refresh, but it only fires while the button is enabled.
        binding.continueButton.alpha = if (allValid) 1.0f else 0.5f
        binding.continueButton.setOnClickListener { submitUpdate() }
    }

    private fun createTabView(tabPosition: Int): View {
        val inflater = LayoutInflater.from(context)
        val tabView = inflater.inflate(R.layout.tab_layout, binding.tabs, false)

        // Tab titles count from one, so position 0 reads "Traveler 1".
        tabView.findViewById<TextView>(AncillaryViewIds.title).text = "Traveler ${tabPosition + 1}"
        tabView.findViewById<TextView>(AncillaryViewIds.subtitle).text = travelers[tabPosition].firstName
        return tabView
    }

    private fun submitUpdate() {
        (this.activity as Main).showProgress(null, this.getString(R.string.please_wait), false)
        // The request is built from the current traveler list together with the programs and
        // segment ids taken from the arguments.
        val request = FqtvMapper().buildUpdateRequest(travelers, fqtvPrograms, segmentIds)
        val reservationRepository: ReservationRepository = RepositoryProvider.getInstance().reservationRepository
        // The network call is subscribed on the io scheduler and its result is delivered on the
        // main thread; the progress shown above is hidden in both callbacks.
        disposables.add(reservationRepository.updateFqtv(pnr, lastName, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // isAdded guards against the fragment having been detached while the request
                    // ran, because both callbacks use the activity and string resources.
                    if (isAdded) {
                        (this.activity as Main).hideProgress()
                        showLoginScreen()
                    }
                }, { throwable ->
                    if (isAdded) {
                        (this.activity as Main).hideProgress()
                        Log.e(TAG, "Update fqtv failed: $throwable")
                        var title = getString(R.string.generic_error_title)
                        var message = getString(R.string.generic_error_message)
                        if (throwable is NetworkException) {
                            // The server's title and message replace the generic ones only when
                            // they are non-empty; otherwise the generic text stays.
                            title = if (!throwable.getNetworkErrorModel().isEmptyMessageTitle) throwable.networkErrorModel.getUserMessageTitle() else title
                            message = if (!throwable.networkErrorModel.isEmptyMessage) throwable.networkErrorModel.getUserMessage() else message
                            // Mark travelers whose frequent flyer numbers were rejected as invalid
                            throwable.networkErrorModel?.meta?.invalidFQTVNumbers?.let { invalidFQTVArray ->
                                for (invalidFQTV in invalidFQTVArray) {
                                    for (traveler in travelers.withIndex()) {
                                        // A traveler whose ffNumber matches a number the server
                                        // listed as invalid is flagged, and refreshValidity
                                        // redraws that tab's icon and disables continue.
                                        if (invalidFQTV == traveler.value.ffNumber) {
                                            traveler.value.valid = false
                                            refreshValidity()
                                        }
                                    }
                                }
                            }
                        }
                        // An alert is shown for every failure, with either the generic text or the
                        // server's text.
                        showAlertDialog(title, message, getString(R.string.ok), null)
                    }
                })
        )
    }

    companion object {
        /**
         * The argument keys are set once in the init block below and shared by newInstance and
         * onCreate, so writer and reader use the same names.
         */
        private lateinit var ARG_PNR_KEY: String
        private lateinit var ARG_LAST_NAME_KEY: String
        private lateinit var ARG_SEGMENT_ID_KEY: String
        private lateinit var ARG_FQTV_TRAVELERS_KEY: String
        private lateinit var ARG_FQTV_PROGRAMS_KEY: String
        private lateinit var TAG: String

        init {
            TAG = "CheckinFqtvFragment"
            ARG_PNR_KEY = "ARGS_PNR"
            ARG_LAST_NAME_KEY = "ARGS_LAST_NAME"
            ARG_SEGMENT_ID_KEY = "ARGS_SEGMENT_ID"
            ARG_FQTV_TRAVELERS_KEY = "ARGS_FQTV_TRAVELERS"
            ARG_FQTV_PROGRAMS_KEY = "ARGS_FQTV_PROGRAMS"
        }

        fun getTag() = TAG

        /**
         * Packs all inputs into the argument Bundle, so they are available to onCreate whenever
         * the fragment is created. The lists are cast because the Bundle list setters take
         * ArrayList.
         */
        fun newInstance(pnr: String, lastName: String, segmentIds: List<String>, travelers: List<FqtvTravelerInfoModel>, fqtvPrograms: List<FqtvProgramModel>): CheckinFqtvFragment {
            val instance = CheckinFqtvFragment()
            val args = Bundle()
            args.putString(ARG_PNR_KEY, pnr)
            args.putString(ARG_LAST_NAME_KEY, lastName)
            args.putStringArrayList(ARG_SEGMENT_ID_KEY, segmentIds as ArrayList<String>)
            args.putParcelableArrayList(ARG_FQTV_TRAVELERS_KEY, travelers as ArrayList<FqtvTravelerInfoModel>)
            args.putParcelableArrayList(ARG_FQTV_PROGRAMS_KEY, fqtvPrograms as ArrayList<FqtvProgramModel>)
            instance.arguments = args
            return instance
        }
    }
}

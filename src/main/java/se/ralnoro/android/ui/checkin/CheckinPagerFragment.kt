/*
 * A tabbed pager base with one tab per traveler, leaving pager content and status display to
 * subclasses. onCreate reads the session id from the arguments. onCreateView inflates the layout,
 * calls setUpTravelerPager, replaces each tab's view with a title and optional subtitle, and calls
 * updateTravelerStatus; every later tab selection moves the pager and calls updateTravelerStatus
 * again. submitCheckin sends the check-in for the session, shows progress, and on success opens
 * CheckinConfirmFragment or on failure shows an error dialog. Its subscriptions live in
 * disposables, which are disposed in onDestroy.
 */
package se.ralnoro.android.ui.checkin

import android.content.Context
import android.content.DialogInterface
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
import se.ralnoro.android.ViewIds
import se.ralnoro.android.activities.Main
import se.ralnoro.android.data.CheckinRepository
import se.ralnoro.android.data.RepositoryProvider
import se.ralnoro.android.databinding2.TabbedPagerBase
import se.ralnoro.android.exceptions.NetworkException
import se.ralnoro.android.models.checkin.CheckinConfirmationModel

/**
 * Base for a tabbed pager with one tab per traveler. Subclasses decide what setUpTravelerPager and
 * updateTravelerStatus do.
 */
abstract class CheckinPagerFragment : BaseFragment() {
    lateinit var binding: TabbedPagerBase
    /**
     * Disposed in onDestroy; with RxJava's CompositeDisposable, anything added after that is
     * disposed immediately.
     */
    val disposables = CompositeDisposable()
    val checkInRepository: CheckinRepository = RepositoryProvider.getInstance().checkinRepository
    /**
     * Read only in createTabView, so setSubtitles must be called before onCreateView for subtitles
     * to appear; a null list skips every subtitle.
     */
    private var subtitles: List<String>? = listOf()

    var boundIds: List<String> = listOf()
    /**
     * Only onCreate sets it; while it is empty, submitCheckin does nothing.
     */
    var sessionId: String = ""
        private set

    override fun getTitle2() = getString(R.string.apis)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // A missing key leaves sessionId empty.
            it.getString(sessionIdArgKey)?.let { id ->
                sessionId = id
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.fragment_checkin_pager,
            container,
            false
        )

        // Must run before the loop below, since the loop walks the tabs the subclass has created.
        setUpTravelerPager()
        binding.tabs.let {
            // For example, three tabs get positions 0 to 2, titled "Traveler 1" to "Traveler 3".
            for (i in 0 until it.tabCount) {
                it.getTabAt(i)?.customView = createTabView(i)
            }
        }

        // Gives the status an initial state before the user selects any tab.
        updateTravelerStatus()

        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab selection drives the pager position, then the status is refreshed for the
                // newly shown traveler.
                binding.travelerPager.currentItem = tab.position

                updateTravelerStatus()

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        return binding.root
    }
    abstract fun setUpTravelerPager()

    override fun onDestroy() {
        super.onDestroy()

        disposables.dispose()
    }

    abstract fun updateTravelerStatus()

    private fun createTabView(position: Int): View {
        val tabView = LayoutInflater.from(context).inflate(R.layout.tab_layout, binding.tabs, false)
        val title = tabView.findViewById<TextView>(ViewIds.AncillaryViewIds.title)
        title.text = String.format("Traveler %s", position + 1)

        // The subtitle is taken from the same index as the tab, so the list is expected to follow
        // tab order.
        subtitles?.get(position)?.let {
            val subtitle = tabView.findViewById<TextView>(ViewIds.AncillaryViewIds.subtitle)
            subtitle.text = it
        }

        return tabView
    }

    /**
     * A complete item gets the done icon tinted green, otherwise the error outline tinted red;
     * SRC_IN recolours the icon while keeping its shape.
     */
    fun setStatusIcon(context: Context, isComplete: Boolean, icon: ImageView) {
        icon.setImageResource(
            when {
                isComplete -> {
                    R.drawable.ic_baseline_done_24px
                }
                else -> {
                    R.drawable.ic_baseline_error_outline_24px
                }
            }
        )
        icon.setColorFilter(ContextCompat.getColor(context, when {
            isComplete -> android.R.color.holo_green_light
            else -> android.R.color.holo_red_light
        }), PorterDuff.Mode.SRC_IN)
    }

    fun setSubtitles(tabSubtitles: List<String>?) {
        subtitles = tabSubtitles
    }

    fun submitCheckin() {
        if (sessionId.isNotEmpty()) {

            (activity as Main).showProgress(null, getString(R.string.please_wait), false)
            // The request runs on the IO scheduler and its result is delivered on the main thread,
            // where the views and dialogs can be touched.
            disposables.add(checkInRepository.checkin(sessionId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({result: CheckinConfirmationModel ->
                    if (isAdded) {

                        (activity as Main).hideProgress()
                        onFragmentRequested(
                            CheckinConfirmFragment.newInstance(sessionId, result)
                        )
                    }
                }, { t: Throwable ->
                    if (isAdded) {
                        Log.e(tag, "Check in failed" + t.message)
                        (activity as Main).hideProgress()

                        // Only a NetworkException carrying an error model gets the network error
                        // dialog, with the listed codes passed along, and dismissing that dialog
                        // shows the toolbar again; every other failure gets the generic alert.
                        if (t is NetworkException) {
                            t.networkErrorModel?.let {
                                showNetworkErrorDialog(
                                    getString(R.string.generic_error_title),
                                    getString(R.string.generic_error_message),
                                    getString(R.string.ok),
                                    it,
                                    listOf(418, 1002, 1003),
                                    DialogInterface.OnClickListener { dialog, which -> setToolbarVisible(true) }
                                )
                            } ?: showAlertDialog(
                                getString(R.string.generic_error_title),
                                getString(R.string.generic_error_message),
                                getString(R.string.ok),
                                null
                            )
                        } else {
                            showAlertDialog(
                                getString(R.string.generic_error_title),
                                getString(R.string.generic_error_message),
                                getString(R.string.ok),
                                null
                            )

                        }
                    }

                })
            )
        }
    }

    companion object {
        private val sessionIdArgKey = "ARGS_SESSION_ID"
        private val checkinApisArgKey = "ARGS_CHECKIN_APIS_MODEL"
        private val boundIdsArgKey = "ARGS_BOUND_IDS"

        /**
         * Exposes the private argument keys so other classes can build or read matching arguments.
         */
        val checkinApisKey: String
            get() = checkinApisArgKey

        val boundIdsKey: String
            get() = boundIdsArgKey

        val sessionIdKey: String
            get() = sessionIdArgKey

    }

}

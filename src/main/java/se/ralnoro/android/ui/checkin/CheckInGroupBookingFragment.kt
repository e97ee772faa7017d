/*
 * Collects a list of travelers for a group booking and submits them for group check-in, using the
 * booking reference and last name passed in through the arguments. The passengers list is the
 * single source for the adapter: each add or remove changes the list and then hands the whole list
 * to the adapter via setTravelers. Submitting maps the list into a request and calls the check-in
 * repository on an io thread. A result opens either the confirmation screen or, after a baggage
 * question, traveler selection, and a failure shows an alert with the server's text or generic
 * text. The subscription is kept in one CompositeDisposable, which is disposed in onDestroy.
 */
package se.ralnoro.android.ui.checkin

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.android.schedulers.AndroidSchedulers
import se.ralnoro.android.BaseFragment
import se.ralnoro.android.R
import se.ralnoro.android.activities.Main
import se.ralnoro.android.data.CheckinRepository
import se.ralnoro.android.data.RepositoryProvider
import se.ralnoro.android.databinding2.ItemListBinding
import se.ralnoro.android.exceptions.NetworkException
import se.ralnoro.android.misc.AppLogger
import se.ralnoro.android.ui.checkin.adapter.TravelerAdapter
import se.ralnoro.android.ui.checkin.mapper.CheckinMapper
import se.ralnoro.android.ui.checkin.traveler.GroupCheckinTraveler

class CheckInGroupBookingFragment : BaseFragment() {

    override fun getTitle2(): String = getString(R.string.check_in)
    override fun getScreenName2(): String = TAG

    companion object CheckInGroupBookingCompanion {
        private val TAG = "CheckInGroupBookingFragment"
        val lastNameArgKey = "ARGS_LAST_NAME"
        val pnrArgKey = "ARGS_PNR"

        /**
         * Note the parameter order: pnr first, then lastName, so callers must not swap them.
         */
        fun newInstance(pnr: String, lastName: String): CheckInGroupBookingFragment {
            val fragment = CheckInGroupBookingFragment()
            val args = Bundle()
            args.putString(lastNameArgKey, lastName)
            args.putString(pnrArgKey, pnr)
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var binding: ItemListBinding
    lateinit var adapter: TravelerAdapter
    /**
     * Holds the check-in request subscription so onDestroy can dispose it and stop its callbacks;
     * with RxJava, anything added after dispose is disposed at once.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private val repository: CheckinRepository = RepositoryProvider.getInstance().checkinRepository
    var lastName: String = ""
    var pnr: String = ""
    /**
     * Held by the fragment, not the view, so it outlives a destroyed view while the fragment
     * instance is kept; onViewCreated relies on this to show the existing travelers again instead
     * of adding a new one.
     */
    val passengers: MutableList<GroupCheckinTraveler> = mutableListOf()

    /**
     * position is an index into passengers, so the adapter must report positions that match this
     * list, or removeAt throws or drops the wrong traveler. It touches adapter, so it can only run
     * after onViewCreated has set it.
     */
    private val onPassengerRemovedListener: OnPassengerRemovedListener = object : OnPassengerRemovedListener {
        override fun onPassengerRemoved(position: Int) {
            passengers.removeAt(position)
            adapter.setTravelers(passengers)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave lastName and pnr as empty strings, and an empty pnr makes
        // submitGroupCheckin send nothing.
        arguments?.let {
            it.getString(lastNameArgKey)?.let { value -> lastName = value }
            it.getString(pnrArgKey)?.let { value -> pnr = value }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(requireContext()),
                R.layout.fragment_checkin_group_booking,
                container,
                false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is built each time the view is created and starts empty; the branch below
        // fills it.
        adapter = TravelerAdapter(emptyList(), onPassengerRemovedListener)
        binding.itemList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.itemList.adapter = adapter
        // On first creation, one traveler is added with the booking's last name and no first name.
        // When the view is recreated, passengers is already filled, so the same list is shown
        // again without adding a traveler.
        if (passengers.isEmpty()) {
            addPassenger(lastName = lastName)
        } else {
            adapter.setTravelers(passengers)
        }
        // Tapping the header adds a blank traveler whose names are both null.
        binding.headerText.setOnClickListener {
            addPassenger()
        }
        binding.actionButton.setOnClickListener {
            submitGroupCheckin()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    /**
     * Both names default to null, so a call with no arguments adds an empty entry; the whole list
     * is sent to the adapter again after each add.
     */
    private fun addPassenger(firstName: String? = null, lastName: String? = null) {
        val passenger = GroupCheckinTraveler(firstName, lastName)
        passengers.add(passenger)
        adapter.setTravelers(passengers)
    }

    /**
     * The request is built even when pnr is empty, but in that case nothing is sent and no
     * progress or message is shown.
     */
    private fun submitGroupCheckin() {
        val mapper = CheckinMapper()
        val groupCheckinRequest = mapper.buildGroupCheckinRequest(passengers)
        if (!pnr.isEmpty()) {
            (activity as Main).showProgress(null, getString(R.string.please_wait), false)
            // The call runs on the io scheduler and its result is delivered on the main thread, so
            // the handlers can touch views and fragment state.
            disposables.add(
                    repository
                            .getBoundsOpenForGroupCheckin(pnr, groupCheckinRequest)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribe(
                                    { response ->
                                        // On success
                                        if (isAdded) {
                                            (activity as Main).hideProgress()
                                            // When isCheckinClosed returns true, the user goes
                                            // straight to confirmation, keyed by the response's
                                            // sessionId; false leads to the baggage question and
                                            // traveler selection.
                                            val isSuccess = mapper.isCheckinClosed(response)
                                            if (isSuccess) {
                                                val confirmModel = mapper.buildConfirmationModel(pnr, lastName, response)
                                                onFragmentRequested(CheckinConfirmFragment.newInstance(response.sessionId, confirmModel))
                                            } else {
                                                // Both answers open the same traveler-selection
                                                // screen with pnr and lastName. "Yes" passes the
                                                // outbound check-in model and "no, only hand
                                                // luggage" passes the plain check-in model.
                                                showConfirmDialog(getString(R.string.check_in), getString(R.string.check_in_baggage_question),
                                                        getString(R.string.yes),
                                                        getString(R.string.no_only_hand_luggage),
                                                        DialogInterface.OnClickListener { _, _ ->
                                                            onFragmentRequested(CheckinSelectTravelersFragment
                                                                    .create(mapper.buildOutboundCheckinModel(response), pnr, lastName))
                                                        },
                                                        DialogInterface.OnClickListener { _, _ ->
                                                            onFragmentRequested(CheckinSelectTravelersFragment
                                                                    .create(mapper.buildCheckinModel(response), pnr, lastName))
                                                        }
                                                )
                                            }
                                        }
                                    },
                                    { throwable ->
                                        // On error
                                        if (isAdded) {
                                            (activity as Main).hideProgress()
                                            AppLogger.logError(getScreenName2(), "submitGroupCheckinRequest failed. ", throwable)
                                            // Only a NetworkException carries server text; for any
                                            // other throwable this is null and the generic strings
                                            // are used.
                                            val e = throwable as? NetworkException
                                            var title: String? = e?.networkErrorModel?.userMessageTitle
                                            // A null or empty title falls back to the generic
                                            // title, and the message below follows the same rule
                                            // separately, so a server title can appear with the
                                            // generic message.
                                            if (title == null || title.isEmpty()) {
                                                title = getString(R.string.generic_error_title)
                                            }
                                            var message: String? = e?.networkErrorModel?.userMessage
                                            if (message == null || message.isEmpty()) {
                                                message = getString(R.string.generic_error_message)
                                            }
                                            showAlertDialog(title, message, getString(R.string.ok), null)
                                        }
                                    }
                            )
            )
        }
    }

    /**
     * Callback through which the adapter reports the index of the traveler to drop from
     * passengers.
     */
    interface OnPassengerRemovedListener {
        fun onPassengerRemoved(position: Int)
    }
}

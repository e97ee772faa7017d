/*
 * Shows the flights of a check-in session in a list, lets the user pick one and, after a confirm
 * dialog, asks the checkin repository to swap the current flight for the picked one. onCreate
 * reads the arguments written by newInstance and remembers the flight flagged as current. The
 * adapter built in onViewCreated reports selection changes through NotifyFlightSelection to
 * onSecondaryAction, which updates the continue button. That button's listener opens the dialog,
 * whose confirm action calls changeFlight. The update runs on an io thread, its result is handled
 * on the main thread, and its subscription is kept in disposables until the view is destroyed.
 */
package se.ralnoro.android.ui.checkin

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import se.ralnoro.android.BaseFragment
import se.ralnoro.android.R
import se.ralnoro.android.activities.Main
import se.ralnoro.android.data.CheckinRepository
import se.ralnoro.android.data.RepositoryProvider
import se.ralnoro.android.databinding2.FlightsListBinding
import se.ralnoro.android.exceptions.NetworkException
import se.ralnoro.android.models.checkin.FlightOptionsModel
import se.ralnoro.android.ui.checkin.adapter.DatedFlightAdapter

class ChangeFlightFragment : BaseFragment() {

    companion object {
        private val pnrArg = "ARGS_PNR"
        private val lastNameArg = "ARGS_LASTNAME"
        val flightOptionsArg = "ARGS_FLIGHT_OPTIONS"
        val sessionIdArg = "ARGS_SESSION_ID"
        private val screenTag = "ChangeFlightFragment"

        /**
         * Packs the session id and the parcelable options into the arguments, which onCreate reads
         * back under the same keys.
         */
        fun newInstance(sessionId: String, flightOptionsModel: FlightOptionsModel): ChangeFlightFragment {
            val fragment = ChangeFlightFragment()
            val bundle = Bundle()
            bundle.putString(sessionIdArg, sessionId)
            bundle.putParcelable(flightOptionsArg, flightOptionsModel)
            fragment.arguments = bundle
            return fragment
        }
    }

    lateinit var binding: FlightsListBinding
    var flightOptions: FlightOptionsModel? = null
    /**
     * Stays null when no flight is flagged as current, and then changeFlight does nothing.
     */
    private var currentFlightId: Int? = null
    private var adapter: DatedFlightAdapter? = null
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private val repository: CheckinRepository = RepositoryProvider.getInstance().checkinRepository
    /**
     * Keeps this empty default when the arguments hold no session id.
     */
    private var sessionId: String = ""

    override fun getTitle2(): String {
        return getString(R.string.change_flight)
    }

    override fun getScreenName2(): String {
        return screenTag
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        flightOptions = args?.getParcelable(flightOptionsArg)
        // If several flights are flagged as current, the first in list order wins.
        currentFlightId = flightOptions?.flights?.firstOrNull { it.isCurrentFlight }?.id
        sessionId = args?.getString(sessionIdArg) ?: sessionId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The generic inflate result is cast to FlightsListBinding, and the cast throws
        // ClassCastException if the layout produces another binding type.
        binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), R.layout.fragment_change_flight,
                container, false) as FlightsListBinding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without flight options no layout manager or adapter is set, so the list stays empty and
        // nothing here ever leads to onSecondaryAction.
        flightOptions?.flights?.let { flightList ->

            binding.recyclerView.layoutManager = LinearLayoutManager(view.context)
            adapter = DatedFlightAdapter(flightList, NotifyFlightSelection(::onSecondaryAction))
            binding.recyclerView.adapter = adapter
        }
    }

    // Enables the continue button only while a flight is selected
    fun onSecondaryAction() {
        val selected = flightOptions?.flights?.firstOrNull { it.isSelected }
        binding.continueButton.isEnabled = selected != null
        binding.continueButton.alpha = if (selected != null) 1.0f else 0.5f

        // The listener is attached on the first selection change, not when the view is created, so
        // before any change the button has no click handler; every later change replaces it.
        binding.continueButton.setOnClickListener(ContinueClickListener(this))
    }

    private class ContinueClickListener(private val fragment: ChangeFlightFragment) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Reads the selection again at click time instead of trusting the button state, so a
            // click with nothing selected opens no dialog.
            val selectedFlight = fragment.flightOptions?.flights?.firstOrNull { it.isSelected }
            if (selectedFlight != null) {
                val flightId = selectedFlight.id
                fragment.showConfirmDialog(
                        fragment.getString(R.string.change_flight_title),
                        fragment.getString(R.string.change_flight_description),
                        fragment.getString(R.string.yes_replace),
                        fragment.getString(R.string.no_thanks), ReplaceFlightClickListener(flightId, this), null)
            }
        }

        /**
         * Reaches the fragment through the parent listener and changes to the flight that was
         * selected when continue was clicked.
         */
        private class ReplaceFlightClickListener(private val flightId: Int, private val parent: ContinueClickListener) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                parent.fragment.changeFlight(flightId)
            }
        }
    }

    /**
     * Adapts a plain function reference, here onSecondaryAction, to the listener interface the
     * adapter takes.
     */
    private class NotifyFlightSelection(private val changeCallback: () -> Unit) : OnFlightSelectedListener {

        override fun onSelectionChanged() {
            changeCallback.invoke()
        }
    }

    // Replaces the current flight with the chosen one, then leaves this screen
    fun changeFlight(newFlightId: Int) {
        currentFlightId?.let { oldFlightId ->
            (activity as Main).showProgress(null, getString(R.string.please_wait), false)
            disposables.add(repository.updateFlightSelection(sessionId, oldFlightId, newFlightId)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe({
                        // Skips the UI work if the fragment was detached before the response
                        // arrived, since the activity cast and string lookups need it attached.
                        if (isAdded) {
                            (activity as Main).hideProgress()
                            // If a fragment tagged BookingDetailsFragment is known to the fragment
                            // manager, the user is sent there; otherwise only the toolbar is shown
                            // again and this screen stays.
                            if (fragmentManager?.findFragmentByTag("BookingDetailsFragment") != null) {
                                navigateTo("BookingDetailsFragment", true)
                            } else {
                                setToolbarVisible(true)
                            }
                        }
                    }, { error ->
                        if (isAdded) {
                            (activity as Main).hideProgress()
                            // Network errors pass their networkErrorModel and a fixed list of
                            // codes to the dialog, and closing it shows the toolbar again; any
                            // other error gets a plain alert with no action.
                            if (error is NetworkException) {
                                showNetworkErrorDialog(getString(R.string.generic_error_title), getString(R.string.generic_error_message),
                                        getString(R.string.ok), error.networkErrorModel, listOf(418,
                                        1002,
                                        1003), DialogInterface.OnClickListener { _, _ -> setToolbarVisible(true) })
                            } else {
                                showAlertDialog(getString(R.string.generic_error_title), getString(R.string.generic_error_message),
                                        getString(R.string.ok), null)
                            }
                        }
                    }))
        }
    }

    override fun onDestroyView() {
        // clear disposes a pending update, so no callback runs against a destroyed view, and the
        // container stays usable if the view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Implemented by NotifyFlightSelection, which is the callback handed to DatedFlightAdapter.
     */
    interface OnFlightSelectedListener {

        fun onSelectionChanged()
    }
}

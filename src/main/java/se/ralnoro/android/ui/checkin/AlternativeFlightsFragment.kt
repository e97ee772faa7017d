/*
 * Lists the alternative flights passed in its arguments and lets the user confirm one as a flight
 * change. onCreate reads the flights, bound type and session id from the bundle that newInstance
 * builds, and onViewCreated gives them to an AlternativeFlightAdapter. The adapter's change
 * callback calls showProgress again, which updates the continue button. Tapping continue fetches
 * flight options for the selected flight from the checkin repository. It opens
 * ChangeFlightFragment on success or an error dialog on failure. The pending request sits in a
 * CompositeDisposable that is cleared when the view is destroyed.
 */
package se.ralnoro.android.ui.checkin

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import se.ralnoro.android.BaseFragment
import se.ralnoro.android.R
import se.ralnoro.android.activities.Main
import se.ralnoro.android.data.CheckinRepository
import se.ralnoro.android.data.RepositoryProvider
import se.ralnoro.android.databinding2.FlightsListBinding
import se.ralnoro.android.exceptions.NetworkException
import se.ralnoro.android.models.checkin.AlternativeFlight
import se.ralnoro.android.models.checkin.FlightOptionsModel
import se.ralnoro.android.ui.checkin.adapter.AlternativeFlightAdapter

class AlternativeFlightsFragment : BaseFragment(){
    lateinit var binding: se.ralnoro.android.databinding2.FlightsListBinding

    /**
     * Null when the arguments hold no list; then no adapter is set and the continue button stays
     * disabled.
     */
    var alternativeFlights : List<AlternativeFlight>? = null
        private set
    private var adapter : AlternativeFlightAdapter ? = null
    private var label = ""
    private var boundType  = ""
    /**
     * Holds the flight-options subscription so that onDestroyView can cancel it.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private val repository: CheckinRepository = RepositoryProvider.getInstance().checkinRepository

    /**
     * Empty unless the arguments supply it; it is sent both to the repository and to
     * ChangeFlightFragment.
     */
    var sessionId = ""
        private set

    override fun getTitle2(): String {
        return getString(R . string . change_flight)

    }

    override fun getScreenName2(): String? {
        return TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys that are missing from the bundle leave the defaults in place: null flights and
        // empty strings.
        alternativeFlights = arguments?.getParcelableArrayList<AlternativeFlight>(KEY_ALTERNATIVE_FLIGHTS)
        arguments?.getString(KEY_BOUND_TYPE)?.let {
            boundType = it
        }
        arguments?.getString(KEY_SESSION_ID)?.let {
            sessionId = it
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                     savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(LayoutInflater.from(requireContext()), R . layout . fragment_change_flight,
          container,false);
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        alternativeFlights?.let { flights ->
            binding.recyclerView.layoutManager = LinearLayoutManager(view.context)
            // Each onChanged call from the adapter re-checks the selection, so the button follows
            // the user's choices.
            adapter = AlternativeFlightAdapter(flights , boundType, object : ChangeListener{
                override fun onChanged() {
                    showProgress()
                }
            })
            binding.recyclerView.adapter = adapter
        }
        // Runs even without flights, so the button starts in its disabled, half-transparent state.
        showProgress()
    }

    // Enables the continue button only while a flight is selected
    fun showProgress(){
        // find returns the first selected flight, so if several are selected, the earliest one in
        // list order is the one confirmed.
        val isSwapSelected = alternativeFlights?.find { it.isSelected } != null
        binding.continueButton.isEnabled = isSwapSelected
        binding.continueButton.alpha = if(isSwapSelected) 1F else 0.5F
        // The listener is replaced on every call, and it looks up the selected flight when tapped,
        // not when it is set.
        binding.continueButton.setOnClickListener {
            alternativeFlights?.find { it.isSelected }?.id?.let {
                confirmFlightChange(it)
            }
        }

    }

    /**
     * Requires the host activity to be Main; the progress indicator stays up until one of the
     * callbacks hides it.
     */
    fun confirmFlightChange(flightId: Int) {
        (activity as Main).showProgress(null, getString(R.string.please_wait), false)

        // subscribeOn runs the request on an io thread, and observeOn delivers the result or error
        // on the main thread for the UI work.
        disposables.add( repository.getFlightOptions(sessionId, flightId)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe( object : io.reactivex.functions.Consumer<FlightOptionsModel>{
                    override fun accept( model: FlightOptionsModel ) {
                        // A result that arrives after the fragment has been detached is dropped,
                        // and the progress indicator is not hidden here.
                        if (isAdded) {
                            (activity as Main).hideProgress()
                            onFragmentRequested(ChangeFlightFragment.newInstance(sessionId,model))
                        }
                    }
                }, object : io.reactivex.functions.Consumer<Throwable> {
                    override fun accept( throwable: Throwable ) {
                        if (isAdded) {
                            (activity as Main).hideProgress()
                            // Network errors pass their error model and a fixed list of codes to
                            // showNetworkErrorDialog, and dismissing that dialog shows the toolbar
                            // again; any other error gets the generic alert.
                            if (throwable is NetworkException) {
                                showNetworkErrorDialog(
                                        getString(R.string.generic_error_title),
                                        getString(R.string.generic_error_message),
                                        getString(R.string.ok),
                                        (throwable as NetworkException).networkErrorModel,
                                        listOf(418, 1002, 1003),
                                        object : DialogInterface.OnClickListener {
                                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                                setToolbarVisible(true)
                                            }
                                        })
                            } else {
                                showAlertDialog(
                                        getString(R.string.generic_error_title),
                                        getString(R.string.generic_error_message),
                                        getString(R.string.ok),
                                        null)

                            }

                        }
                    }
                }
        )
        )

    }

    override fun onDestroyView() {
        // clear disposes the pending request so its callbacks cannot reach a destroyed binding,
        // and it keeps the container usable if the view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Passed to the adapter so that selection changes can reach the fragment.
     */
    interface ChangeListener{
        fun onChanged()
    }

    companion object {

        private val TAG = "AlternativeFlightsFragment"
        private val KEY_ALTERNATIVE_FLIGHTS = "ARG_ALTERNATIVE_FLIGHTS"
        private val KEY_BOUND_TYPE = "ARGS_BOUND_TYPE"
        private val KEY_SESSION_ID = "ARGS_SESSION_ID"

        fun getAlternativeFlightsKey(): String {
            return KEY_ALTERNATIVE_FLIGHTS
        }

        fun getBoundTypeKey(): String {
            return KEY_BOUND_TYPE
        }

        fun getSessionIdKey(): String {
            return KEY_SESSION_ID
        }

        /**
         * The list is cast to ArrayList for the bundle, so a List of any other class throws here.
         */
        fun newInstance(sessionId: String, alternativeFlights: List<AlternativeFlight> , boundType:String) =
                AlternativeFlightsFragment().apply {
                    arguments = Bundle().apply {
                        putString(AlternativeFlightsFragment.getSessionIdKey(), sessionId)
                        putString(AlternativeFlightsFragment.getBoundTypeKey(), boundType)
                        putParcelableArrayList(AlternativeFlightsFragment.getAlternativeFlightsKey(),alternativeFlights as ArrayList<AlternativeFlight>)
                    }
                }
    }
}

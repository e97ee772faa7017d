/*
 * Shows a booking's flight bounds and travelers for check-in, lets the user tick travelers, and
 * then either moves on in the check-in flow or cancels existing check-ins. create() packs the
 * model, PNR and last name into arguments, which onCreate reads back; onViewCreated then builds
 * the bound rows and traveler cards and sets the button state. Each checkbox change goes through
 * TravelerCheckedListener into selectionListener, which edits the shared selectedTravelers list
 * and calls updateButtons again. Cancelling sends a request built from the checked-in travelers
 * off the main thread and handles the result on the main thread; the subscription is held in
 * disposables and cleared in onDestroyView.
 */
package se.ralnoro.android.ui.checkin

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import se.ralnoro.android.BaseFragment
import se.ralnoro.android.R
import se.ralnoro.android.activities.Main
import se.ralnoro.android.data.RepositoryProvider
import se.ralnoro.android.databinding2.CheckinBoundsBinding
import se.ralnoro.android.exceptions.NetworkException
import se.ralnoro.android.helpers.StringHelper
import se.ralnoro.android.models.checkin.CheckinConfirmationModel
import se.ralnoro.android.models.checkin.CheckinInfantTraveler
import se.ralnoro.android.models.checkin.CheckinModel
import se.ralnoro.android.models.checkin.OpenForCheckinTravelerModel
import se.ralnoro.android.models.checkin.SelectedTravelerModel
import se.ralnoro.android.models.checkin.TravelerCheckinState
import se.ralnoro.android.ui.checkin.mapper.CheckinMapper
import se.ralnoro.android.ui.checkin.views.CheckinTravelerCardView

class CheckinSelectTravelersFragment : BaseFragment() {
    /**
     * Set in onCreate from the arguments; reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var checkinModel: CheckinModel
    private var viewCache: HashMap<*, *>? = null
    lateinit var binding: CheckinBoundsBinding
    /**
     * Holds the cancel-check-in subscription so that onDestroyView can drop a pending result.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * One entry per ticked traveler, plus one per infant. Ticking traveler 7 who has an infant
     * adds two entries with id 7, the second flagged as infant.
     */
    val selectedTravelers: MutableList<SelectedTravelerModel> = ArrayList()

    var pnr: String = ""
        private set
    var lastName: String = ""
        private set
    /**
     * Starts true and is only ever set to false, in populateTravelers, so once one traveler is not
     * fully checked in it stays false for this instance. It decides whether the continue button is
     * shown.
     */
    private var allCheckedIn: Boolean = true

    /**
     * A private member of the outer class, so the nested TravelerCheckedListener can reach it
     * through its fragment reference.
     */
    private val selectionListener = object {
        fun updateSelection(id: Int, firstName: String, lastName: String, infant: CheckinInfantTraveler?, selected: Boolean) {

            if (selected) {
                // The last argument marks the entry as an adult; the infant entry below reuses the
                // adult's id with the flag set to true.
                val newTraveler = SelectedTravelerModel(id, firstName, lastName, false)
                selectedTravelers.add(newTraveler)

                if (infant != null) {
                    // The !! throws NullPointerException if the infant has no first or last name.
                    val newInfantTraveler = SelectedTravelerModel(id, infant.firstName!!, infant.lastName!!, true)
                    selectedTravelers.add(newInfantTraveler)
                }
            } else {
                // The infant shares the traveler's id, so both entries are removed
                selectedTravelers.removeAll { selected -> selected.id == id }
            }

            // Re-evaluates the continue button so that its enabled state follows the selection.
            updateButtons()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment was built without create(), because there is then no model
        // argument.
        checkinModel = arguments?.getParcelable<CheckinModel>(ARGS_INIT_CHECKIN_RESPONSE_MODEL)!!

        // If a key is missing, the field keeps its empty-string default.
        arguments?.getString(ARGS_PNR)?.let { pnr = it }
        arguments?.getString(ARGS_LAST_NAME)?.let { lastName = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(LayoutInflater.from(requireContext()),
                R.layout.fragment_check_in_travelers, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A recreated view gets fresh, unticked cards, so selections from the earlier view must be
        // dropped to match them.
        selectedTravelers.clear()

        // With no bounds, an alert shows the model's message, or a generic unavailable text if
        // that is empty; OK shows the toolbar again.
        if (checkinModel.bounds.isNullOrEmpty()) {
            showAlertDialog(getString(R.string.generic_error_title),
                    if (checkinModel.message.isNullOrEmpty()) getString(R.string.check_in_unavailable_alert) else checkinModel.message,
                    getString(R.string.ok),
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            setToolbarVisible(true)
                        }
                    })
        }

        if (checkinModel.message.isNullOrEmpty()) {
            binding.messageText.visibility = View.GONE
        } else {
            binding.messageText.text = checkinModel.message
            binding.messageText.visibility = View.VISIBLE
        }

        // populateTravelers must run before updateButtons because it is what sets allCheckedIn.
        populateBounds(view.context)
        populateTravelers(view.context)
        updateButtons()
    }

    override fun getTitle2(): String {
        return getString(R.string.select_travelers)
    }

    override fun isPublicScreen(): Boolean {
        // When there is neither a message nor any bounds, the toolbar is shown and the screen is
        // reported as public; otherwise the base class decides.
        if (checkinModel.message.isNullOrEmpty() && checkinModel.bounds.isNullOrEmpty()) {
            setToolbarVisible(true)
            return true
        } else {
            return super.isPublicScreen()
        }
    }

    fun populateBounds(context: Context) {
        if (checkinModel.bounds.isNullOrEmpty()) {
            binding.boundsOverview.visibility = View.GONE
        } else {
            binding.boundsOverview.removeAllViews()

            for (flight in checkinModel.bounds) {
                val flightTextView = TextView(context)
                // For a bound from Stockholm ARN to Oslo OSL this gives "Stockholm <b>ARN</b> -
                // Oslo <b>OSL</b>", so the airport codes render bold after fromHtml.
                val flightStringFormat = java.lang.String.format("%s <b>%s</b> - %s <b>%s</b>", flight.origin.cityName, flight.origin.airportCode, flight.destination.cityName, flight.destination.airportCode)
                flightTextView.text = StringHelper.fromHtml(flightStringFormat)
                flightTextView.setTextColor(ContextCompat.getColor(context, R.color.gray_deep_sas))
                binding.boundsOverview.addView(flightTextView)
            }
        }
    }

    fun populateTravelers(context: Context) {

        val travelers = checkinModel.travelers
        if (travelers.isNullOrEmpty()) {
            binding.checkinTravelers.visibility = View.GONE
        } else {
            binding.checkinTravelers.removeAllViews()

            for (traveler in checkinModel.travelers) {
                // A PARTIALLY_CHECKED_IN traveler also counts as not checked in here.
                if (TravelerCheckinState.CHECKED_IN != traveler.checkinStatus) {
                    allCheckedIn = false
                }
                val travelerView = CheckinTravelerCardView(context)
                travelerView.setViewState(CheckinMapper().toTravelerViewModel(traveler))
                // Each card's checkbox reports back with its own traveler's id, names and infant.
                travelerView.binding.checkBox.setOnCheckedChangeListener(TravelerCheckedListener(traveler, this, context))
                binding.checkinTravelers.addView(travelerView)
            }
        }
    }

    /**
     * Sets the visibility, enabled state and click handlers of both buttons from the model and the
     * current selection. It runs on view creation and after every checkbox change.
     */
    fun updateButtons() {

        // With neither bounds nor travelers, both buttons are hidden and no click handlers are
        // installed.
        if (checkinModel.bounds.isNullOrEmpty() && checkinModel.travelers.isNullOrEmpty()) {
            binding.cancelButton.visibility = View.GONE
            binding.continueButton.visibility = View.GONE
            return
        }

        // verify if any travelers are checked in to allow cancel check in
        var cancellable = false
        // cancellable becomes true if at least one traveler is fully or partially checked in.
        for (traveler in checkinModel.travelers.orEmpty()) {
            if (TravelerCheckinState.CHECKED_IN == traveler.checkinStatus || TravelerCheckinState.PARTIALLY_CHECKED_IN == traveler.checkinStatus) {
                cancellable = true
            }
        }

        if (cancellable) {
            binding.cancelButton.visibility = View.VISIBLE
        } else {
            binding.cancelButton.visibility = View.GONE
        }

        // Setting the listener again on each call replaces the previous one.
        binding.cancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showConfirmDialog(getString(R.string.cancel_checkin_question),
                        getString(R.string.cancel_checkin_description),
                        getString(R.string.cancel_checkin_yes),
                        getString(R.string.cancel_checkin_no),
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                cancelCheckin()
                            }
                        }, null)
            }
        })

        // Continue is enabled when something is ticked or when travelers are already checked in.
        // For example, with no ticks and one partially checked-in traveler it is still enabled.
        if (selectedTravelers.isEmpty() && !cancellable) {
            binding.continueButton.setEnabled(false)
            binding.continueButton.setAlpha(0.5f)
        } else {
            binding.continueButton.setEnabled(true)
            binding.continueButton.setAlpha(1f)
        }

        binding.continueButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Nothing newly selected but travelers already checked in: go straight to the confirmation
                if (selectedTravelers.isEmpty() && cancellable) {
                    val checkinConfirmationModel = CheckinMapper().buildConfirmationModel(pnr, lastName, checkinModel)
                    onFragmentRequested(CheckinConfirmFragment.newInstance(checkinModel.sessionId, checkinConfirmationModel))
                } else {
                    // The ticked travelers are handed to the flight-plan step through the model.
                    checkinModel.selectedTravelers = selectedTravelers
                    onFragmentRequested(YourFlightPlanFragment.create(pnr, lastName, checkinModel))
                }
            }
        })

        // When every traveler is CHECKED_IN, continue is hidden whatever its enabled state,
        // leaving only cancel.
        binding.continueButton.visibility = if (allCheckedIn) View.GONE else View.VISIBLE

    }

    /**
     * Collects the ids of fully or partially checked-in travelers, without duplicates, and asks
     * the repository to cancel their check-in on all bounds.
     */
    fun cancelCheckin() {
        val travelerIds: ArrayList<Int> = ArrayList()
        for (traveler in checkinModel.travelers) {
            if ((TravelerCheckinState.CHECKED_IN == traveler.checkinStatus || TravelerCheckinState.PARTIALLY_CHECKED_IN == traveler.checkinStatus) &&
                    !travelerIds.contains(traveler.id)) {
                travelerIds.add(traveler.id)
            }
        }

        val boundIds = checkinModel.allBoundIds
        // Nothing happens, not even the progress indicator, if there are no bound ids or no
        // checked-in travelers.
        if (boundIds != null && !travelerIds.isEmpty()) {
            val cancelCheckin = CheckinMapper().createCheckinRequest(boundIds, travelerIds)
            val checkinRepository = RepositoryProvider.getInstance().checkinRepository

            // The cast throws ClassCastException if the host activity is not Main.
            val mainActivity = activity as Main
            // Both result callbacks hide this progress indicator again.
            mainActivity.showProgress(null, getString(R.string.please_wait), false)

            disposables.add(
                    checkinRepository.cancelCheckin(checkinModel.sessionId, cancelCheckin)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribe(object : io.reactivex.functions.Consumer<CheckinConfirmationModel> {
                                @Throws(Exception::class)
                                override fun accept(value: CheckinConfirmationModel) {
                                    // Both callbacks return before touching the activity when isAdded
                                    // is false.
                                    if (!isAdded) {
                                        return
                                    }
                                    val activity = activity as Main
                                    activity.hideProgress()
                                    val fm = fragmentManager
                                    // If BookingDetailsFragment is on the back stack, it is
                                    // navigated back to; otherwise only the toolbar is restored.
                                    if (fm?.findFragmentByTag("BookingDetailsFragment") != null) {
                                        navigateTo("BookingDetailsFragment", true)
                                    } else {
                                        setToolbarVisible(true)
                                    }
                                }
                            }, object : io.reactivex.functions.Consumer<Throwable> {
                                @Throws(Exception::class)
                                override fun accept(e: Throwable) {
                                    if (!isAdded) {
                                        return
                                    }
                                    val mainActivity = activity as Main
                                    mainActivity.hideProgress()
                                    Log.e(CheckinConfirmFragment.TAG, "Cancel check-in failed" + e)
                                    // Network failures show a dialog built from the server's error
                                    // model and the listed codes; any other error shows a generic
                                    // alert.
                                    if (e is NetworkException) {
                                        showNetworkErrorDialog(getString(R.string.generic_error_title),
                                                getString(R.string.generic_error_message),
                                                getString(R.string.ok),
                                                e.networkErrorModel,
                                                listOf(418, 1002, 1003),
                                                object : DialogInterface.OnClickListener {
                                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                                        setToolbarVisible(true)
                                                    }
                                                })
                                    } else {
                                        showAlertDialog(getString(R.string.generic_error_title),
                                                getString(R.string.generic_error_message),
                                                getString(R.string.ok),
                                                null)
                                    }
                                }
                            })

            )
        }
    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun getScreenName2(): String {
        return "CheckinSelectTravelersFragment"
    }

    /**
     * clear() disposes the pending cancel request, so its callbacks do not run after the view is
     * gone. The container can still be reused if the view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        clearViewCache()
    }

    /**
     * Connects one traveler card's checkbox to the fragment's selection list.
     */
    private class TravelerCheckedListener constructor(private val model: OpenForCheckinTravelerModel,
                                                      private val fragment: CheckinSelectTravelersFragment,
                                                      private val context: Context) : CompoundButton.OnCheckedChangeListener {
        /**
         * Ticking adds the traveler and any infant; unticking removes every entry with that id.
         */
        override fun onCheckedChanged(buttonTravelerCheck: CompoundButton, checked: Boolean) {
            fragment.selectionListener.updateSelection(model.id, model.firstName, model.lastName, model.infant, checked)
        }
    }

    /**
     * The argument keys are shared by create() and onCreate, so they must stay identical.
     */
    companion object Factory {
        private val ARGS_INIT_CHECKIN_RESPONSE_MODEL = "ARGS_INIT_CHECKIN_RESPONSE_MODEL"
        private val ARGS_PNR = "ARGS_PNR"
        private val ARGS_LAST_NAME = "ARGS_LAST_NAME"

        @JvmStatic
        fun create(checkinModel: CheckinModel, pnr: String, lastName: String): CheckinSelectTravelersFragment {
            val fragment = CheckinSelectTravelersFragment()

            val arguments = Bundle()
            arguments.putParcelable(ARGS_INIT_CHECKIN_RESPONSE_MODEL, checkinModel)
            arguments.putString(ARGS_PNR, pnr)
            arguments.putString(ARGS_LAST_NAME, lastName)
            fragment.arguments = arguments

            return fragment
        }
    }
}

/*
 * Shows the confirmation screen after check-in: one row group per bound, plus buttons to fetch
 * boarding passes and to cancel the check-in. The parcelled CheckinConfirmationModel and session
 * id come in through the arguments, are read in onCreate, and drive every later step: the bound
 * rows, the partial check-in alert, the booking fetch, the cancel request and the traveler names
 * used to look up passes. Fetched boarding passes are walked one index at a time by
 * processBoardingPass, which may stop on a security-question or barcode-warning dialog and resume
 * from that dialog's button handler. Once the walk is done, processSelectedBoardingPasses drops
 * the skipped passes and opens the pager. RxJava requests are collected in one CompositeDisposable
 * that is disposed in onDestroy, and every async callback checks isAdded before touching the UI.
 */
package se.ralnoro.android.ui.checkin

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import se.ralnoro.android.BaseFragment
import se.ralnoro.android.R
import se.ralnoro.android.activities.Main
import se.ralnoro.android.analytics.AnalyticsWrapper
import se.ralnoro.android.boardingpass2.BoardingPassController
import se.ralnoro.android.boardingpass2.BoardingPassController.BoardingPassCallback
import se.ralnoro.android.boardingpass2.BookingController
import se.ralnoro.android.boardingpass2.BookingController.BookingCallback
import se.ralnoro.android.data.CheckinRepository
import se.ralnoro.android.data.RepositoryProvider
import se.ralnoro.android.databinding2.ConfirmationBinding
import se.ralnoro.android.exceptions.NetworkException
import se.ralnoro.android.fragments.boardingpass.BoardingPassPagerFragment
import se.ralnoro.android.helpers.DateUtils
import se.ralnoro.android.models.ApiStatusModel
import se.ralnoro.android.models.GroupBookingRequestModel
import se.ralnoro.android.models.booking.Booking
import se.ralnoro.android.models.bp.BoardingPass
import se.ralnoro.android.models.bp.BoardingPassPassenger
import se.ralnoro.android.models.checkin.CheckinConfirmationModel
import se.ralnoro.android.models.checkin.FqtvProgramModel
import se.ralnoro.android.models.checkin.FqtvTravelerModel
import se.ralnoro.android.models.checkin.GetFqtvModel
import se.ralnoro.android.ui.checkin.mapper.CheckinMapper
import se.ralnoro.android.ui.checkin.mapper.FqtvMapper
import se.ralnoro.android.ui.checkin.views.CheckinBoundView

class CheckinConfirmFragment : BaseFragment() {

    companion object {
        /**
         * Also returned as the screen name, so both uses change together.
         */
        val TAG = "CheckinConfirmFragment"
        private const val argsConfirmationModelKey = "ARGS_CHECKIN_CONFIRMATION_MODEL"
        private const val argsSessionIdKey = "ARGS_SESSION_ID"

        /**
         * Stores the model and session id under the private keys that onCreate reads back; a
         * fragment created without this factory has no model, so every model-driven step does
         * nothing.
         */
        @JvmStatic
        fun newInstance(sessionId: String, checkinConfirmationModel: CheckinConfirmationModel): CheckinConfirmFragment {
            val fragment = CheckinConfirmFragment()
            val args = Bundle()
            args.putParcelable(argsConfirmationModelKey, checkinConfirmationModel)
            args.putString(argsSessionIdKey, sessionId)
            fragment.arguments = args
            return fragment
        }

        fun getTag(): String {
            return TAG
        }

        fun getArgsConfirmationModelKey(): String {
            return argsConfirmationModelKey
        }

        fun getArgsSessionIdKey(): String {
            return argsSessionIdKey
        }
    }

    /**
     * Lets addBooking run a follow-up step, such as opening booking details, only after the
     * booking has loaded.
     */
    interface CheckinCompleteCallback {
        fun onComplete()
    }

    lateinit var binding: ConfirmationBinding
    /**
     * Null when the arguments carry no model; every method that uses it goes through a safe call
     * and skips its work in that case.
     */
    var confirmationModel: CheckinConfirmationModel? = null
    /**
     * Cached by fetchFqtv so that showFqtvSelection can look up a bound's segment ids after the
     * programs request returns.
     */
    var fqtvModel: GetFqtvModel? = null
    private val repository: CheckinRepository = RepositoryProvider.getInstance().getCheckinRepository()
    private val disposables = CompositeDisposable()
    /**
     * Stays empty when no session id argument is given, and is then sent as is to the cancel and
     * alternative-flight calls.
     */
    var sessionId = ""
    var pnr = ""
    private var lastName = ""
    /**
     * Empty until the first successful programs request; after that it is reused, so later taps on
     * the loyalty row skip that request.
     */
    var fqtvPrograms = listOf<FqtvProgramModel>()
    /**
     * Passes already held by BoardingPassController for this PNR and the checked-in names, plus
     * any fetched passes merged in at the end of the walk.
     */
    val savedBoardingPasses: MutableList<BoardingPass> = ArrayList()
    /**
     * Passes returned by getPnrSecurityPasses; processBoardingPass walks this list by index.
     */
    val fetchedBoardingPasses: MutableList<BoardingPass> = ArrayList()
    /**
     * Passes the user declined at the security questions, plus later passes that share their PNR;
     * they are removed from the controller before the pager opens.
     */
    private val skippedBoardingPasses: MutableList<BoardingPass> = ArrayList()
    /**
     * PNRs whose security question or barcode warning has been answered once, so later passes with
     * the same PNR are not asked again.
     */
    private val checkedBoardingPasses: MutableList<BoardingPass> = ArrayList()

    val bookingRepository = BookingController.getInstance()

    /**
     * Runs before onCreateView, so pnr, lastName and confirmationModel are set before
     * onViewCreated uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            confirmationModel = it.getParcelable(argsConfirmationModelKey)
            confirmationModel?.let { model ->
                pnr = model.pnr
                lastName = model.lastName
            }
        }
        // Leaves sessionId at its empty default when the argument is missing.
        arguments?.getString(argsSessionIdKey)?.let { sessionId = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must run before onViewCreated, since every setup step there writes to binding.
        binding = DataBindingUtil.inflate<ConfirmationBinding>(
            LayoutInflater.from(
                requireContext()
            ),
            R.layout.fragment_checkin_confirmation,
            container,
            false
        )
        return binding.root
    }

    /**
     * Each setup step reads binding and confirmationModel. When no booking is cached for the PNR,
     * one is fetched at once without a follow-up, so later row taps can open details straight
     * away.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showPartialCheckInAlert()
        populateBounds(view.context)
        setupBoardingPassButton()
        setupCancelButton()
        if (bookingRepository.getBooking(pnr) == null) {
            addBooking(null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes pending cancel and loyalty-program subscriptions so their callbacks no longer
        // run after the fragment is gone.
        disposables.dispose()
    }

    override fun getTitle2(): String {
        return getString(R.string.confirmation)
    }

    override fun getScreenName2(): String {
        return TAG
    }

    /**
     * Besides reporting the screen as public, this also makes the toolbar visible as a side effect
     * of being asked.
     */
    override fun isPublicScreen(): Boolean {
        setToolbarVisible(true)
        return true
    }

    /**
     * Looks at every bound and shows the alert if any traveler in any bound is partially checked
     * in; more than one match just sets the same text again.
     */
    fun showPartialCheckInAlert() {
        confirmationModel?.bounds?.forEach { bound ->
            val tmpTraveler = bound.travelers?.firstOrNull { model ->
                model.partialCheckedIn
            }
            if (tmpTraveler != null) {
                binding.alertText.text = getString(R.string.partially_checked_in_confirmation_alert)
                binding.alertText.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Fetches the booking for pnr and lastName with a blocking progress dialog. On success it
     * hides the progress and runs the optional callback. A GROUP_BOOKING error retries as a group
     * request and passes this same callback object, so the group result arrives in this onLoaded
     * or onError; any other error only hides the progress.
     */
    private fun addBooking(callback: CheckinCompleteCallback?) {
        (activity as Main).showProgress(null, getString(R.string.please_wait), false)
        bookingRepository.fetchSingleBooking(
            pnr,
            lastName,
            false,
            object : BookingCallback {
                override fun onLoaded(booking: Booking) {
                    if (isAdded) {
                        (activity as Main).hideProgress()
                        callback?.onComplete()
                    }
                }

                override fun onError(statusModel: ApiStatusModel, pnr: String) {
                    if (isAdded) {
                        Log.e(TAG, "Add booking failed.")
                        when (statusModel) {
                            ApiStatusModel.GROUP_BOOKING -> {
                                // The progress dialog stays up here, because the group request
                                // will report back through this same object.
                                addGroupBooking(pnr, this)
                            }
                            else ->
                                (activity as Main).hideProgress()
                        }
                    }
                }
            }
        )
    }

    /**
     * Builds the group request from every traveler in every bound. The contains check relies on
     * the Travelers type's equality to drop travelers who appear in more than one bound. With no
     * travelers, no request is sent.
     */
    private fun addGroupBooking(pnr: String, callback: BookingCallback) {
        val travelerList = ArrayList<GroupBookingRequestModel.Travelers>()
        confirmationModel?.bounds?.forEach { bound ->
            bound.travelers?.forEach { traveler ->
                val tmpTraveler = GroupBookingRequestModel.Travelers(traveler.firstName, traveler.lastName)
                if (!travelerList.contains(tmpTraveler)) {
                    travelerList.add(tmpTraveler)
                }
            }
        }
        if (travelerList.isNotEmpty()) {
            val requestModel = GroupBookingRequestModel()
            requestModel.pnr = pnr
            requestModel.travelers = travelerList
            BookingController.getInstance().fetchGroupBookingRequest(requestModel, callback)
        }
    }

    /**
     * Clears the container first, so calling this again rebuilds the rows instead of adding
     * duplicates. Each bound gets one CheckinBoundView whose four rows show date, flights, seat
     * and loyalty program. The click handlers capture that bound's boundModel.
     */
    fun populateBounds(context: Context) {
        confirmationModel?.bounds?.let { boundCollection ->
            binding.boundsLayout.removeAllViews()
            if (boundCollection.isNotEmpty()) {
                boundCollection.forEach { boundModel ->
                    val boundView = CheckinBoundView(context)
                    boundView.binding.cepRow1.setTitle(boundModel.type)
                    boundView.binding.cepRow1.setValue(
                        DateUtils.formatDayMonthYear(
                            boundModel.origin.date.local
                        )
                    )
                    boundView.binding.cepRow1.setArrowVisibility(View.GONE)

                    boundView.binding.cepRow2.setTitle(getString(R.string.change_flight))
                    boundView.binding.cepRow3.setTitle(getString(R.string.change_seat))
                    boundView.binding.cepRow4.setTitle(getString(R.string.frequent_flyer_program))

                    boundView.setViewState(CheckinMapper().toBoundViewModel(boundModel))

                    // Opens the details at once when the booking is cached; otherwise it fetches
                    // the booking first and opens the details from the completion callback,
                    // checking isAdded again because the fetch is async.
                    boundView.binding.rowContainer.setOnClickListener {
                        if (bookingRepository.getBooking(pnr) != null) {
                            onFragmentRequested(
                                CheckinBookingDetailsFragment.Companion.newInstance(
                                    pnr,
                                    boundModel.origin.airportCode,
                                    boundModel.destination.airportCode,
                                    boundModel.type
                                )
                            )
                        } else {
                            addBooking(object : CheckinCompleteCallback {
                                override fun onComplete() {
                                    if (isAdded) {
                                        onFragmentRequested(
                                            CheckinBookingDetailsFragment.Companion.newInstance(
                                                pnr,
                                                boundModel.origin.airportCode,
                                                boundModel.destination.airportCode,
                                                boundModel.type
                                            )
                                        )
                                    }
                                }
                            })
                        }
                    }

                    // Joins the flight numbers with a comma and a space, e.g. two flights "A1" and
                    // "B2" show as "A1, B2".
                    boundView.binding.cepRow2.setValue(TextUtils.join(", ", boundModel.flightNumbers))
                    boundView.binding.cepRow2.setOnClickListener {
                        // Only bounds that carry alternative flights react to a tap; otherwise the
                        // click does nothing.
                        boundModel.alternativeFlights?.let {
                            onFragmentRequested(
                                AlternativeFlightsFragment.newInstance(
                                    sessionId,
                                    it,
                                    boundModel.type
                                )
                            )
                        }
                    }

                    boundView.binding.cepRow3.setOnClickListener {
                        // Tapping the seat row does nothing
                    }

                    boundView.binding.cepRow4.setOnClickListener {
                        // Passes the bound id so the loyalty screen can be limited to that bound's
                        // segments.
                        fetchFqtv(boundModel.id)
                    }

                    // Added after all listeners are set, so the view is complete when it appears.
                    binding.boundsLayout.addView(boundView)
                }
            }
        }
    }

    /**
     * With no model, the button keeps its layout default. When passes are not available, the
     * booking is also flagged through doNotFetchBoardingPass and an alert with an empty title is
     * shown.
     */
    fun setupBoardingPassButton() {
        confirmationModel?.let {
            if (it.boardingPassAvailable) {
                binding.boardingPassButton.visibility = View.VISIBLE
                binding.boardingPassButton.setOnClickListener {
                    fetchBoardingPassesFromServer()
                }
            } else {
                binding.boardingPassButton.visibility = View.GONE
                bookingRepository.getBooking(pnr)?.doNotFetchBoardingPass()
                showAlertDialog(
                    "",
                    getString(R.string.no_boardingpass_btn_message),
                    getString(R.string.ok),
                    null
                )
            }
        }
    }

    /**
     * The cancel request is sent only from the dialog's confirm button; the decline button has no
     * listener and just closes the dialog.
     */
    fun setupCancelButton() {
        binding.cancelButton.setOnClickListener {
            showConfirmDialog(
                getString(R.string.cancel_checkin_question),
                getString(R.string.cancel_checkin_description),
                getString(R.string.cancel_checkin_yes),
                getString(R.string.cancel_checkin_no),
                DialogInterface.OnClickListener { _, _ ->
                    cancelCheckin()
                },
                null
            )
        }
    }

    /**
     * Sends the cancel request on the IO scheduler and handles the result on the main thread. The
     * progress dialog is shown before the model check.
     */
    fun cancelCheckin() {
        (activity as Main).showProgress(null, getString(R.string.please_wait), false)
        confirmationModel?.let { confirmModelCopy ->
            val checkinRequestModel = CheckinMapper().createCheckinRequest(confirmModelCopy)
            disposables.add(
                repository
                    .cancelCheckin(sessionId, checkinRequestModel)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        {
                            // On success this only hides the progress and shows the toolbar; the
                            // screen itself stays in place.
                            if (isAdded) {
                                (activity as Main).hideProgress()
                                setToolbarVisible(true)
                            }
                        },
                        {
                            if (isAdded) {
                                (activity as Main).hideProgress()
                                Log.e(
                                    TAG,
                                    "Cancel check-in failed$confirmModelCopy"
                                )
                                // A NetworkException with an error model gets the dedicated
                                // network dialog, whose OK restores the toolbar. Returning from
                                // the subscribe lambda skips the generic alert below, so only one
                                // dialog appears.
                                if (it is NetworkException) {
                                    val model = it.networkErrorModel
                                    if (model != null) {
                                        // The numeric list is handed to showNetworkErrorDialog as
                                        // given; how it is used is decided there.
                                        showNetworkErrorDialog(
                                            getString(R.string.generic_error_title),
                                            getString(R.string.generic_error_message),
                                            getString(R.string.ok),
                                            model,
                                            listOf(418, 1002, 1003),
                                            DialogInterface.OnClickListener { _, _ ->
                                                setToolbarVisible(true)
                                            }
                                        )
                                        return@subscribe
                                    }
                                }

                                // Reached for non-network errors and for network errors that carry
                                // no error model.
                                showAlertDialog(
                                    getString(R.string.generic_error_title),
                                    getString(R.string.generic_error_message),
                                    getString(R.string.ok),
                                    null
                                )
                            }
                        }
                    )
            )
        }
    }

    /**
     * Clears all four pass lists so each tap starts a new walk. Group bookings fetch per passenger
     * through fetchPassesForBooking; others fetch by PNR and last name. Both paths report to the
     * same callback.
     */
    private fun fetchBoardingPassesFromServer() {
        (activity as Main).showProgress(null, getString(R.string.please_wait), false)
        savedBoardingPasses.clear()
        fetchedBoardingPasses.clear()
        checkedBoardingPasses.clear()
        skippedBoardingPasses.clear()
        val callback = object : BoardingPassCallback {
            override fun onComplete() {
                (activity as? Main)?.hideProgress()
                if (isAdded) {
                    // Collects the last names of checked-in or partially checked-in travelers
                    // across all bounds, plus any infant's last name. These names are used to look
                    // up saved passes.
                    val names = arrayListOf<String>()
                    confirmationModel?.bounds?.forEach {
                        it.travelers?.filter { traveler ->
                            (traveler.checkedIn || traveler.partialCheckedIn) && !names.contains(traveler.lastName)
                        }?.forEach { traveler ->
                            names.add(traveler.lastName)
                            traveler.infant?.let { infant ->
                                names.add(infant.lastName)
                            }
                        }
                    }

                    names.let { passengerNames ->
                        if (passengerNames.isNotEmpty()) {
                            BoardingPassController.getInstance().getPassesByPnrAndNames(
                                pnr,
                                passengerNames.toTypedArray()
                            )?.forEach {
                                savedBoardingPasses.add(it)
                            }

                            BoardingPassController.getInstance()
                                .getPnrSecurityPasses(pnr)?.forEach {
                                    fetchedBoardingPasses.add(it)
                                }
                            when {
                                fetchedBoardingPasses.isNotEmpty() -> processBoardingPass(0)
                                savedBoardingPasses.isNotEmpty() -> addFragment(
                                    BoardingPassPagerFragment.newInstance(savedBoardingPasses as ArrayList<BoardingPass>),
                                    false
                                )
                                else -> {
                                    Log.e(TAG, "Failed to get boardingpasses.")
                                    showGenericErrorMessage()
                                }
                            }
                        }
                    }
                    val booking = bookingRepository.getBooking(pnr)
                    // Sets the next allowed fetch 600000 ms, which is ten minutes, ahead. This
                    // runs after every completed fetch, whichever branch ran above.
                    booking?.nextBoardingPassFetch = Date(System.currentTimeMillis() + 600000)
                }
            }

            override fun onRetry() {
                // Retries with the per-passenger fetch and the same callback object, so the retry
                // result is handled here too.
                fetchPassesForBooking(this)
            }

            override fun onPassError(boardingPass: BoardingPass?) {
                if (isAdded) {
                    (activity as Main).hideProgress()
                    Log.e(TAG, "Failed to get boardingpasses.")
                    showGenericErrorMessage()
                }
            }

            override fun onPcrRequired(pnr: String?) {
                if (isAdded) {
                    (activity as Main).hideProgress()
                    // Flags the booking so it will not fetch passes, then tells the user why there
                    // is no pass.
                    bookingRepository.getBooking(pnr)?.doNotFetchBoardingPass()
                    showPcrRequiredAlert(pnr!!)
                }
            }

            override fun onFailure(emptyPnr: Boolean) {
                if (isAdded) {
                    (activity as Main).hideProgress()
                    Log.e(TAG, "Failed to get boardingpasses.")
                    showGenericErrorMessage()
                }
            }
        }

        val booking = bookingRepository.getBooking(pnr)
        if (booking != null && booking.isGroupBooking) {
            fetchPassesForBooking(callback)
        } else {
            BoardingPassController.getInstance().fetchPasses(
                pnr,
                lastName,
                false,
                callback
            )
        }
    }

    /**
     * Lists only checked-in or partially checked-in travelers, all under this fragment's PNR. A
     * traveler who appears in several bounds is added once per bound.
     */
    private fun fetchPassesForBooking(callback: BoardingPassCallback) {
        val passengerList = ArrayList<BoardingPassPassenger>()
        confirmationModel?.bounds?.forEach {
            it.travelers?.forEach { traveler ->
                if (traveler.checkedIn || traveler.partialCheckedIn) {
                    passengerList.add(BoardingPassPassenger(traveler.firstName, traveler.lastName, pnr))
                }
            }
        }
        BoardingPassController.getInstance().fetchPassengerPasses(
            pnr,
            passengerList.toList(),
            false,
            callback
        )
    }

    private fun showPcrRequiredAlert(pnr: String) {
        if (isAdded) {
            showAlertDialog(
                getString(R.string.no_bp_available_for_booking) + " " + pnr,
                getString(R.string.pcr_required_alert_message),
                getString(R.string.ok),
                null
            )
        }
    }

    /**
     * Walks fetchedBoardingPasses from index b. A pass whose PNR was already answered is passed
     * over without a dialog; if that PNR was skipped, the pass is added to the skipped list too. A
     * pass with a security question or barcode warning opens a dialog and returns, and the
     * dialog's buttons resume the walk. Past the last index, the selected passes are finalised.
     */
    private fun processBoardingPass(b: Int) {
        if (b in 0..fetchedBoardingPasses.lastIndex) {
            val tmpPnr = fetchedBoardingPasses[b].pnr
            // Example: two passes share PNR X and the user declined the first at the security
            // questions, so X is in both lists. The second pass then joins skippedBoardingPasses
            // here, and both are removed later.
            if (checkedBoardingPasses.firstOrNull { it.pnr == tmpPnr } != null ||
                skippedBoardingPasses.firstOrNull { it.pnr == tmpPnr } != null
            ) {
                if (skippedBoardingPasses.firstOrNull { it.pnr == tmpPnr } != null) {
                    skippedBoardingPasses.add(fetchedBoardingPasses[b])
                }
                processBoardingPass(b + 1)
                return
            } else {
                // Security questions are checked before the barcode warning, so a pass with both
                // shows only the questions; the barcode warning is not shown for that PNR
                // afterwards.
                fetchedBoardingPasses[b].security_questions?.let {
                    if (it.hasSecurityQuestion()) {
                        showSecurityQuestions(b)
                        return
                    }
                }
                if (!TextUtils.isEmpty(fetchedBoardingPasses[b].barcode_warning)) {
                    showBarcodeWarning(b)
                    return
                }
                processBoardingPass(b + 1)
            }
        } else {
            processSelectedBoardingPasses()
        }
    }

    /**
     * Removes skipped passes from the controller, from both lists, and from future fetches of
     * their booking. It then adds fetched passes whose uniqueKey is not yet saved, and runs each
     * saved pass through addValidPass into validPasses. Only a non-empty result is stored, marked
     * for showing and opened in the pager.
     */
    private fun processSelectedBoardingPasses() {
        skippedBoardingPasses.forEach {
            BoardingPassController.getInstance().removePass(it)
            BoardingPassController.getInstance().removeSecurityPass(it)
            fetchedBoardingPasses.remove(it)
            savedBoardingPasses.remove(it)
            bookingRepository.getBooking(it.pnr)?.doNotFetchBoardingPass()
        }
        fetchedBoardingPasses.forEach {
            if (savedBoardingPasses.none { saved ->
                saved.uniqueKey == it.uniqueKey
            }
            ) {
                savedBoardingPasses.add(it)
            }
        }
        val validPasses = ArrayList<BoardingPass>()
        savedBoardingPasses.forEach {
            BoardingPassController.getInstance().addValidPass(null, validPasses, it)
        }
        if (validPasses.isNotEmpty()) {
            BoardingPassController.getInstance().storePasses(validPasses)
            validPasses.forEach {
                BoardingPassController.getInstance().showPassesForPnr(it.pnr)
            }
            addFragment(BoardingPassPagerFragment.newInstance(validPasses), false)
        }
    }

    /**
     * Builds the message from up to three questions, leaving out empty ones and ending each with a
     * newline; e.g. questions "A", empty and "C" give "A\nC\n". The dialog cannot be dismissed, so
     * the user must choose.
     */
    private fun showSecurityQuestions(b: Int) {
        if (fetchedBoardingPasses[b] == null) {
            return
        }
        try {
            val boardingPass = fetchedBoardingPasses[b]
            var msg = if (TextUtils.isEmpty(boardingPass.security_questions.question1)) "" else boardingPass.security_questions.question1 + "\n"
            msg += if (TextUtils.isEmpty(boardingPass.security_questions.question2)) "" else boardingPass.security_questions.question2 + "\n"
            msg += if (TextUtils.isEmpty(boardingPass.security_questions.question3)) "" else boardingPass.security_questions.question3 + "\n"
            // The buttons are swapped by role: the negative button carries the yes label and opens
            // a second dialog, and the positive button carries the no label. On the second dialog,
            // yes calls processBoardingPass(b) again, which shows the questions once more because
            // the PNR is still unanswered; no skips the pass and moves on.
            AlertDialog.Builder(activity!!)
                .setTitle(getString(R.string.security_questions_for_booking) + " " + boardingPass.pnr)
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton(
                    R.string.yes
                ) { dialog, which ->
                    AlertDialog.Builder(activity!!)
                        .setTitle(getString(R.string.confirm_sas_traveler))
                        .setMessage(getString(R.string.security_answer_again_message))
                        .setCancelable(false)
                        .setPositiveButton(
                            R.string.yes
                        ) { dialog, which ->
                            processBoardingPass(b)
                        }
                        .setNegativeButton(
                            R.string.no
                        ) { dialog, which ->
                            skippedBoardingPasses.add(boardingPass)
                            checkedBoardingPasses.add(boardingPass)
                            processBoardingPass(b + 1)
                        }.create()
                        .show()
                }
                .setPositiveButton(
                    R.string.no
                ) { dialog, which ->
                    checkedBoardingPasses.add(boardingPass)
                    // Answering no marks the PNR as checked and sends cancelBoardingPass. The pass
                    // is not added to the skipped list, so it is still shown.
                    cancelBoardingPass(boardingPass)
                    processBoardingPass(b + 1)
                }.create()
                .show()
        } catch (e: Exception) {
            // Any failure while building or showing the dialog is reported to analytics, and the
            // walk stops at this index.
            AnalyticsWrapper.getInstance().trackException(e)
        }
    }

    /**
     * Only acts when the controller still holds security passes for this PNR. In that case it
     * fetches again with the third argument set to true and leaves the result unhandled.
     */
    private fun cancelBoardingPass(boardingPass: BoardingPass?) {
        if (boardingPass == null) {
            return
        }
        val tmpPasses = BoardingPassController.getInstance().getPnrSecurityPasses(boardingPass.pnr)
        if (tmpPasses != null && tmpPasses.isNotEmpty()) {
            BoardingPassController.getInstance().fetchPasses(
                boardingPass.pnr,
                boardingPass.lastname,
                true,
                object : BoardingPassCallback {
                    override fun onRetry() {
                        TODO("Not yet implemented")
                    }

                    override fun onPcrRequired(pnr: String?) {
                        TODO("Not yet implemented")
                    }

                    override fun onComplete() {

                    }

                    override fun onPassError(boardingPass: BoardingPass) {
                    }

                    override fun onFailure(emptyPnr: Boolean) {
                    }
                }
            )
        }
    }

    /**
     * Shows the pass's barcode warning in a dialog that cannot be dismissed. OK marks the PNR as
     * checked, removes the pass's security copy from the controller and continues the walk with
     * the next index.
     */
    private fun showBarcodeWarning(b: Int) {
        if (fetchedBoardingPasses[b] == null) {
            return
        }
        try {
            AlertDialog.Builder(activity!!)
                .setTitle(getString(R.string.important_information_for_booking) + " " + fetchedBoardingPasses[b].pnr)
                .setMessage(fetchedBoardingPasses[b].barcode_warning)
                .setCancelable(false)
                .setPositiveButton(
                    R.string.ok
                ) { dialog, which ->
                    checkedBoardingPasses.add(fetchedBoardingPasses[b])
                    BoardingPassController.getInstance().removeSecurityPass(fetchedBoardingPasses[b])
                    processBoardingPass(b + 1)
                }.create()
                .show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showGenericErrorMessage() {
        showAlertDialog(
            getString(R.string.generic_error_title),
            getString(R.string.generic_error_message),
            getString(R.string.ok),
            null
        )
    }

    /**
     * Loads the loyalty data for this booking, then either fetches the program list once or reuses
     * the cached one before opening the selection. Errors only hide the progress and log.
     */
    fun fetchFqtv(boundId: String) {
        (activity as Main).showProgress(null, getString(R.string.please_wait), false)
        val repository = RepositoryProvider.getInstance().getReservationRepository()
        disposables.add(
            repository
                .getFqtvModel(pnr, lastName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { fqtvInfo ->
                        if (isAdded) {
                            (activity as Main).hideProgress()
                            // Stored before the next step because showFqtvSelection reads the
                            // bounds from this field, not from a parameter.
                            fqtvModel = fqtvInfo
                            fqtvInfo.travelers?.let { travelers ->
                                if (fqtvPrograms.isEmpty()) {
                                    fetchFqtvPrograms(boundId, travelers)
                                } else {
                                    showFqtvSelection(boundId, travelers)
                                }
                            }
                        }
                    },
                    {
                        if (isAdded) {
                            (activity as Main).hideProgress()
                            Log.e(TAG, it.message)
                        }
                    }
                )
        )
    }

    /**
     * Caches the program list in fqtvPrograms so later loyalty taps go straight to
     * showFqtvSelection.
     */
    private fun fetchFqtvPrograms(boundId: String, travelers: List<FqtvTravelerModel>) {
        (activity as Main).showProgress(null, getString(R.string.please_wait), false)
        val repository = RepositoryProvider.getInstance().getReservationRepository()
        disposables.add(
            repository
                .getFqtvPrograms()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { fpInfo ->
                        if (isAdded) {
                            (activity as Main).hideProgress()
                            fqtvPrograms = fpInfo.programs
                            showFqtvSelection(boundId, travelers)
                        }
                    },
                    {
                        if (isAdded) {
                            (activity as Main).hideProgress()
                            Log.e(TAG, it.message)
                        }
                    }
                )
        )
    }

    /**
     * Matches the tapped bound by id in the loyalty data and opens the loyalty screen with that
     * bound's segment ids. If no bound matches or it has no segment ids, nothing opens.
     */
    private fun showFqtvSelection(boundId: String, travelers: List<FqtvTravelerModel>) {
        val segmentIds = fqtvModel?.bounds?.firstOrNull { bound -> bound.boundId == boundId }?.segmentIds
        segmentIds?.let {
            // Combines the segments, travelers and cached programs into one info entry per
            // traveler for the next screen.
            val traverlerInfos = FqtvMapper().buildTravelerInfos(it, travelers, fqtvPrograms)
            onFragmentRequested(
                CheckinFqtvFragment.newInstance(
                    pnr,
                    lastName,
                    it,
                    traverlerInfos,
                    fqtvPrograms
                )
            )
        }
    }
}

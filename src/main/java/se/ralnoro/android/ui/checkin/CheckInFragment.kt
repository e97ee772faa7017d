/*
 * Takes a booking reference and a last name, keeps the submit button enabled only while both are
 * non-empty, and starts check-in through the repository. Focus and text listeners on the two
 * inputs set or clear each field's error text and then re-run updateSubmitButton. On submit, the
 * request runs on an IO thread and its result comes back on the main thread. From there it opens
 * confirmation, a baggage question dialog, traveller selection or the group booking screen, or
 * shows an alert. Every subscription joins one CompositeDisposable that onDestroy disposes, and
 * binding must be set by onCreateView before onViewCreated wires the listeners.
 */
package se.ralnoro.android.ui.checkin

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import se.ralnoro.android.BaseFragment
import se.ralnoro.android.R
import se.ralnoro.android.activities.Main
import se.ralnoro.android.adapters.SimpleTextWatcher
import se.ralnoro.android.data.CheckinRepository
import se.ralnoro.android.data.RepositoryProvider
import se.ralnoro.android.databinding2.BookingFormBaseBinding
import se.ralnoro.android.exceptions.NetworkException
import se.ralnoro.android.misc.AppLogger
import se.ralnoro.android.models.checkin.BoundsOpenForCheckinResponseModel
import se.ralnoro.android.ui.checkin.mapper.CheckinMapper

class CheckInFragment : BaseFragment() {
    override fun getTitle2(): String = getString(R.string.check_in)

    override fun getScreenName2(): String = TAG

    /**
     * Shared by all check-in requests so onDestroy can cancel them at once; once disposed, RxJava
     * disposes anything added later straight away, so no callback runs after that.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Resolved when the fragment is constructed, not per request.
     */
    private val repository: CheckinRepository = RepositoryProvider.getInstance().checkinRepository

    /**
     * Set in onCreateView; touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: BookingFormBaseBinding

    companion object {
        private var TAG = "CheckInFragment"

        @JvmStatic
        fun newInstance(): CheckInFragment {
            return CheckInFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passes false so the view is not attached here; the returned root is attached by the
        // fragment system.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pnr_lastname, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Listeners are wired first, then the button state is computed once, so the button starts
        // disabled while either field is empty.
        setupFieldValidation()
        updateSubmitButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    private fun setupFieldValidation() {
        // Losing focus on an empty field shows the missing-name error; gaining focus clears it,
        // and either way the button state is recomputed.
        binding.lastNameInput.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (binding.lastNameInput.text == null || binding.lastNameInput.text!!.isEmpty()) {
                    binding.lastNameLayout.setErrorText(getString(R.string.add_booking_error_last_name_missing))
                } else {
                    binding.lastNameLayout.setErrorText(null)
                }
            } else {
                binding.lastNameLayout.setErrorText(null)
            }
            updateSubmitButton()
        }
        binding.bookingRefInput.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (binding.bookingRefInput.text == null || binding.bookingRefInput.text!!.isEmpty()) {
                    binding.bookingRefLayout.setErrorText(getString(R.string.add_booking_error_pnr_missing))
                } else {
                    binding.bookingRefLayout.setErrorText(null)
                }
            } else {
                binding.bookingRefLayout.setErrorText(null)
            }
            updateSubmitButton()
        }
        // Runs on every edit, so emptying a field while it still has focus shows the error at
        // once, after the focus listener had cleared it.
        binding.lastNameInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.isEmpty()) {
                    binding.lastNameLayout.setErrorText(getString(R.string.add_booking_error_last_name_missing))
                } else {
                    binding.lastNameLayout.setErrorText(null)
                }
                updateSubmitButton()
            }
        })
        binding.bookingRefInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.isEmpty()) {
                    binding.bookingRefLayout.setErrorText(getString(R.string.add_booking_error_pnr_missing))
                } else {
                    binding.bookingRefLayout.setErrorText(null)
                }
                updateSubmitButton()
            }
        })
    }

    /**
     * Recomputes enablement from the live field texts, e.g. last name "Smith" with an empty
     * reference gives disabled at alpha 0.5. It also resets the label and replaces the click
     * listener on each call.
     */
    private fun updateSubmitButton() {
        binding.submitButton.text = getString(R.string.check_in)
        val lastName = binding.lastNameInput.text
        val pnr = binding.bookingRefInput.text
        if (lastName == null || lastName.isEmpty() || (pnr == null) || pnr.isEmpty()) {
            binding.submitButton.isEnabled = false
            binding.submitButton.alpha = 0.5f
        } else {
            binding.submitButton.isEnabled = true
            binding.submitButton.alpha = 1.0f
        }
        binding.submitButton.setOnClickListener { submitCheckIn() }
    }

    private fun submitCheckIn() {
        hideKeyboard()
        (activity as Main).showProgress(null, getString(R.string.please_wait), false)
        // Values are captured once, so edits made while the request runs do not change what is
        // sent or passed to later screens.
        val pnr = binding.bookingRefInput.text.toString()
        val lastName = binding.lastNameInput.text.toString()
        // subscribeOn moves the request to the IO scheduler, and observeOn brings both callbacks
        // back to the main thread where views and dialogs may be used.
        disposables.add(repository.getBoundsOpenForCheckin(pnr, lastName)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(object : io.reactivex.functions.Consumer<BoundsOpenForCheckinResponseModel> {
                    override fun accept(boundsOpenForCheckinResponseModel: BoundsOpenForCheckinResponseModel) {
                        // The response can arrive after the fragment is detached, when getString
                        // and activity are no longer usable, so the result is dropped.
                        if (!isAdded) {
                            return
                        }
                        (activity as Main).hideProgress()
                        val checkinMapper = CheckinMapper()
                        // Branches are checked in order: closed check-in goes to confirmation with
                        // the response's sessionId. Otherwise more than one bound asks about
                        // baggage first, where yes builds the outbound model and no builds the
                        // full model. A single bound skips the question.
                        if (checkinMapper.isCheckinClosed(boundsOpenForCheckinResponseModel)) {
                            val confirmationModel = checkinMapper.buildConfirmationModel(pnr, lastName, boundsOpenForCheckinResponseModel)
                            onFragmentRequested(CheckinConfirmFragment.newInstance(boundsOpenForCheckinResponseModel.sessionId, confirmationModel))
                        } else if (boundsOpenForCheckinResponseModel.bounds.size > 1) {
                            // Ask whether the passenger has baggage to check in
                            showConfirmDialog(
                                    getString(R.string.check_in),
                                    getString(R.string.check_in_baggage_question),
                                    getString(R.string.yes),
                                    getString(R.string.no_only_hand_luggage),
                                    DialogInterface.OnClickListener { di, i -> onFragmentRequested(CheckinSelectTravelersFragment.create(checkinMapper.buildOutboundCheckinModel(boundsOpenForCheckinResponseModel), pnr, lastName)) },
                                    DialogInterface.OnClickListener { di, i -> onFragmentRequested(CheckinSelectTravelersFragment.create(checkinMapper.buildCheckinModel(boundsOpenForCheckinResponseModel), pnr, lastName)) })
                        } else {
                            // Go to select travellers fragment immediately.
                            onFragmentRequested(CheckinSelectTravelersFragment.create(checkinMapper.buildCheckinModel(boundsOpenForCheckinResponseModel), pnr, lastName))
                        }
                    }
                }, object : io.reactivex.functions.Consumer<Throwable> {
                    // Mirrors the success path: ignore if detached, hide progress, then log before
                    // picking the message.
                    override fun accept(throwable: Throwable) {
                        if (!isAdded) {
                            return
                        }
                        (activity as Main).hideProgress()
                        AppLogger.logError(screenName, "Could not init checkin.", throwable)
                        // Generic texts stay unless a NetworkException carries an error model that
                        // overrides them.
                        var header = getString(R.string.generic_error_title)
                        var body = getString(R.string.generic_error_message)
                        if (throwable is NetworkException) {
                            val networkErrorModel = throwable.networkErrorModel
                            if (networkErrorModel != null) {
                                // Status 1006 opens the group booking screen and returns before
                                // any alert. Status 1005 uses the booking-not-found texts. Any
                                // other status uses the server's title and message, each only when
                                // non-null and non-empty, else the generic text.
                                when(networkErrorModel.statusCode) {
                                    1006 -> {
                                        onFragmentRequested(CheckInGroupBookingFragment.newInstance(pnr, lastName))
                                        return
                                    }
                                    1005 -> {
                                        header = getString(R.string.booking_not_found_title)
                                        body = getString(R.string.booking_not_bound_message)
                                    }
                                    else -> {
                                        if (networkErrorModel.userMessageTitle != null && networkErrorModel.userMessageTitle.isNotEmpty()) {
                                            header = networkErrorModel.userMessageTitle
                                        }
                                        if (networkErrorModel.userMessage != null && networkErrorModel.userMessage.isNotEmpty()) {
                                            body = networkErrorModel.userMessage
                                        }
                                    }
                                }
                            }
                        }
                        // Reached for every error except status 1006; passing null as the last
                        // argument leaves the dialog with no extra click handler.
                        showAlertDialog(header, body, getString(R.string.ok), null)
                    }
                }))
    }
}

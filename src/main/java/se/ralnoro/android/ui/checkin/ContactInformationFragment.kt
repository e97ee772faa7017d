/*
 * Collects a traveler's email and phone during check-in and then drives the chain of network calls
 * that follows. onCreate reads the arguments written by newInstance. The view builds two editable
 * fields prefilled from existing contact info and enables the continue button only while both pass
 * validation. Tapping continue sends the contact update; on success initCheckin runs, and its
 * result chooses between loading APIS forms (fetchCheckinApis) and completing check-in
 * (fetchConfirmation), where a 1001 status falls back to the APIS step. Each request shows
 * progress on Main, runs on the io scheduler, delivers on the main thread and is held in
 * disposables until onDestroy.
 */
package se.ralnoro.android.ui.checkin

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import se.ralnoro.android.BaseFragment
import se.ralnoro.android.R
import se.ralnoro.android.activities.Main
import se.ralnoro.android.data.CheckinRepository
import se.ralnoro.android.data.RepositoryProvider
import se.ralnoro.android.databinding2.PersonalDetailsBase
import se.ralnoro.android.helpers.SharedPreferenceHelper
import se.ralnoro.android.exceptions.NetworkException
import se.ralnoro.android.misc.AppLogger
import se.ralnoro.android.models.NetworkErrorModel
import se.ralnoro.android.models.checkin.CheckinApisModel
import se.ralnoro.android.models.checkin.ContactInfoRequestModel
import se.ralnoro.android.models.checkin.InitCheckinModel
import se.ralnoro.android.models.checkin.InitCheckinRequestModel
import se.ralnoro.android.models.checkin.InitCheckinTravelerModel
import se.ralnoro.android.models.checkin.SelectedTravelerModel
import se.ralnoro.android.models.checkin.TravelerFieldModel
import se.ralnoro.android.models.user.ProfileFieldList
import se.ralnoro.android.ui.checkin.validation.CheckinValidator
import se.ralnoro.android.ui.checkin.mapper.CheckinMapper
import se.ralnoro.android.ui.checkin.views.TravelerEditTextView

/**
 * Fragment for updating contact information, eventually leads to the final confirmation or
 * APIS personal information fragment.
 */
class ContactInformationFragment : BaseFragment(), CheckinCallback {

    /**
     * Assigned in onCreateView; since it is lateinit, reading it before then throws.
     */
    lateinit var binding: PersonalDetailsBase

    /**
     * Passed unchanged to repository.initCheckin; while it is null, initCheckin returns without
     * sending anything.
     */
    private var initCheckinRequest: InitCheckinRequestModel? = null

    /**
     * Supplies the displayed name, the prefilled contact values and the id sent with the contact
     * update; when null, tapping continue does nothing.
     */
    var traveler: InitCheckinTravelerModel? = null
    /**
     * Every repository subscription in this class is added here, so onDestroy can cancel those
     * still running.
     */
    val disposables = CompositeDisposable()
    val repository: CheckinRepository = RepositoryProvider.getInstance().checkinRepository
    /**
     * These two instances are shared with the edit views through setFieldModel, and both
     * validation and the request body read their value properties.
     */
    val emailField = TravelerFieldModel()
    val phoneField = TravelerFieldModel()

    /**
     * An empty string means no session was given: the click handler, initCheckin and
     * fetchConfirmation all skip their request in that case.
     */
    var sessionId = ""
    /**
     * Used only for APIS: their ids form the getApis request, and the list is handed to
     * fillTravelerNames.
     */
    var selectedTravelers: List<SelectedTravelerModel> = emptyList()
    /**
     * Only forwarded to ApisPersonalInfoFragment.
     */
    var boundIds: List<String> = emptyList()
    val checkinHelper = CheckinMapper()

    override fun getTitle2(): String = getString(R.string.contact_information)

    /**
     * fragmentTag is a mutable companion var, so the screen name follows any reassignment of it.
     */
    override fun getScreenName2(): String = fragmentTag

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each argument is copied only when present, otherwise the field keeps its default; a
        // fragment built without newInstance has an empty session id, so its buttons send nothing.
        arguments?.getParcelable<InitCheckinTravelerModel>(travelerArgKey)?.let {
            traveler = it
        }
        arguments?.getString(sessionIdArgKey)?.let { sessionId = it }
        arguments?.getParcelableArrayList<SelectedTravelerModel>(selectedTravelerIdsArgKey)?.let {
            selectedTravelers = it
        }
        arguments?.getStringArrayList(boundIdsArgKey)?.let { boundIds = it }
        arguments?.getParcelable<InitCheckinRequestModel>(initCheckinRequestArgKey)?.let {
            initCheckinRequest = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with an inflater from requireContext rather than the one passed in;
        // attachToRoot is false because the fragment manager attaches the returned root.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(requireContext()),
            R.layout.fragment_contact_information, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null traveler leaves the name text empty.
        binding.fullName.text = traveler?.fullName

        // The fields must exist before updateContinueButton runs so the first check sees the
        // prefilled values; a traveler whose stored email and phone both pass validation opens
        // with the button already enabled.
        setupFields(view)
        updateContinueButton()
    }

    override fun onDestroy() {
        // Disposal happens here rather than when the view is destroyed, so a result can still
        // arrive afterwards; this is why the handlers check isAdded before touching the UI.
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * Reached through the CheckinCallback given to each TravelerEditTextView, so each reported
     * edit re-runs validation and updates the button state.
     */
    override fun onTravelerEdited() {
        updateContinueButton()
    }

    private fun setupFields(view: View) {
        val fieldLayout = binding.container
        // Validation rules come from profile field definitions kept in shared preferences, looked
        // up by the keys "email" and "phone".
        val profileFields: ProfileFieldList = SharedPreferenceHelper.getInstance().getProfileFields()
        val emailEdittext = TravelerEditTextView(view.context, this)
        emailField.title = getString(R.string.profile_email)
        // Prefilled from contact info already held for the traveler; a null anywhere in the chain
        // leaves the field empty.
        emailField.value = traveler?.contactInfo?.existingContactInformation?.email
        emailField.required = true
        emailField.validations = profileFields.getValidations("email")
        emailEdittext.setFieldModel(emailField)
        val phoneEditText = TravelerEditTextView(view.context, this)
        phoneField.title = getString(R.string.profile_phone)
        phoneField.value = traveler?.contactInfo?.existingContactInformation?.phone
        phoneField.required = true
        phoneField.validations = profileFields.getValidations("phone")
        phoneEditText.setFieldModel(phoneField)
        // Email is added before phone, which fixes their on-screen order.
        fieldLayout.addView(emailEdittext)
        fieldLayout.addView(phoneEditText)
    }

    private fun updateContinueButton() {
        // Both fields must pass; the disabled state is also shown by dropping alpha to half.
        if (CheckinValidator.Companion.isFieldValid(emailField) && CheckinValidator.Companion.isFieldValid(phoneField)) {
            binding.continueButton.isEnabled = true
            binding.continueButton.alpha = 1.0f
        } else {
            binding.continueButton.isEnabled = false
            binding.continueButton.alpha = 0.5f
        }
        // The listener is set again on every call, and each new one replaces the previous, so a
        // tap runs only one. It stays attached while the button is disabled, but a disabled button
        // receives no clicks.
        binding.continueButton.setOnClickListener {
            if (sessionId.isNotEmpty()) {
                traveler?.let {
                    (activity as Main).showProgress(
                        null,
                        getString(R.string.please_wait),
                        false
                    )
                    // The body is built from the field values at tap time, so every edit made up
                    // to the click is sent.
                    val request =
                        ContactInfoRequestModel(emailField.value, phoneField.value)
                    // subscribeOn(io) moves the request off the main thread wherever it appears in
                    // the chain, while observeOn delivers the success and error callbacks on the
                    // UI thread.
                    disposables.add(
                        repository.updateContactInfo(sessionId, it.id, request)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io()).subscribe(
                                {
                                    // On success the flow goes straight into initCheckin, which
                                    // shows its own progress dialog, so the dialog is hidden and
                                    // shown again between the two steps.
                                    if (isAdded) {
                                        (activity as Main).hideProgress()
                                        initCheckin()
                                    }
                                }
                            ) { t ->
                                if (isAdded) {
                                    (activity as Main).hideProgress()
                                    // Only a NetworkException carries networkErrorModel; it goes
                                    // to showNetworkErrorDialog with the listed codes and a
                                    // listener that makes the toolbar visible again. Any other
                                    // error gets the generic alert.
                                    if (t is NetworkException) {
                                        showNetworkErrorDialog(
                                            getString(R.string.generic_error_title),
                                            getString(R.string.generic_error_message),
                                            getString(R.string.ok),
                                            t.networkErrorModel,
                                            listOf(418, 1002, 1003),
                                            DialogInterface.OnClickListener { _, _ ->
                                                setToolbarVisible(true)
                                            }
                                        )
                                    } else {
                                        showAlertDialog(
                                            getString(R.string.generic_error_title),
                                            getString(R.string.generic_error_message),
                                            getString(R.string.ok), null
                                        )
                                    }
                                }
                            }
                    )
                }
            }
        }
    }

    /**
     * Initiates check in SAS API
     */
    fun initCheckin() {
        // Both the session id and the stored request are required, otherwise the method returns
        // without feedback; the !! below depends on this check, because a mutable property cannot
        // be smart-cast.
        if (sessionId.isNotEmpty() && initCheckinRequest != null) {
            (activity as Main).showProgress(
                null,
                getString(R.string.please_wait),
                false
            )
            disposables.add(
                repository.initCheckin(sessionId, initCheckinRequest!!)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(
                        {
                            // There is no isAdded check here because evaluateFlowBasedOnApis
                            // performs it first.
                            evaluateFlowBasedOnApis(it)
                        }
                    ) { t ->
                        if (isAdded) {
                            (activity as Main).hideProgress()
                            // Unlike the other handlers, this one also requires a non-null
                            // networkErrorModel before using the network dialog; otherwise it
                            // falls back to the generic alert.
                            if (t is NetworkException && t.networkErrorModel != null) {
                                showNetworkErrorDialog(
                                    getString(R.string.generic_error_title),
                                    getString(R.string.generic_error_message),
                                    getString(R.string.ok),
                                    t.networkErrorModel,
                                    listOf(418, 1002, 1003),
                                    DialogInterface.OnClickListener { _, _ ->
                                        setToolbarVisible(true)
                                    }
                                )
                            } else {
                                showAlertDialog(
                                    getString(R.string.generic_error_title),
                                    getString(R.string.generic_error_message),
                                    getString(R.string.ok), null
                                )
                            }
                        }
                    }
            )
        }
    }

    /**
     * Fork in the flow: when hasApisRequired returns true for the travelers in the init result,
     * APIS data is fetched; otherwise completing check-in is attempted.
     */
    private fun evaluateFlowBasedOnApis(initCheckinResult: InitCheckinModel) {
        if (isAdded) { // since async
            (activity as Main).hideProgress()
            // For example, a result whose travelers need APIS leads to the APIS form, and one
            // whose travelers need none goes straight to confirmation.
            if (checkinHelper.hasApisRequired(initCheckinResult.travelers)) {
                fetchCheckinApis()
            } else {
                fetchConfirmation()
            }
        }
    }

    private fun fetchCheckinApis() {
        // With no selected travelers no request is made; since the caller already hid the progress
        // dialog, the screen stays here without any message.
        if (selectedTravelers.isNotEmpty()) {
            (activity as Main).showProgress(
                null,
                getString(R.string.please_wait),
                false
            )

            // Only ids are sent; fillTravelerNames below merges the names back into the response.
            val travelerIds: List<Int> = selectedTravelers.map { it.id }
            disposables.add(
                repository.getApis(sessionId, travelerIds)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(
                        {
                            if (isAdded) {
                                (activity as Main).hideProgress()
                                val checkinApis: CheckinApisModel = it
                                val filledApis = checkinHelper.fillTravelerNames(
                                    checkinApis, selectedTravelers
                                )
                                // Opens the APIS form with the session, the bound ids and the
                                // name-filled APIS data.
                                onFragmentRequested(
                                    ApisPersonalInfoFragment.newInstance(
                                        sessionId, boundIds, filledApis
                                    )
                                )
                            }
                        }
                    ) { t ->
                        if (isAdded) {
                            (activity as Main).hideProgress()
                            if (t is NetworkException) {
                                showNetworkErrorDialog(
                                    getString(R.string.generic_error_title),
                                    getString(R.string.generic_error_message),
                                    getString(R.string.ok),
                                    t.networkErrorModel,
                                    listOf(418, 1002, 1003),
                                    DialogInterface.OnClickListener { _, _ ->
                                        setToolbarVisible(true)
                                    }
                                )
                            } else {
                                showAlertDialog(
                                    getString(R.string.generic_error_title),
                                    getString(R.string.generic_error_message),
                                    getString(R.string.ok), null
                                )
                            }
                        }
                    }
            )
        }
    }

    private fun fetchConfirmation() {
        if (sessionId.isNotEmpty()) {
            (activity as Main).showProgress(
                null,
                getString(R.string.please_wait),
                false
            )
            disposables.add(
                repository.checkin(sessionId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(
                        {
                            if (isAdded) {
                                (activity as Main).hideProgress()
                                // The check-in result is handed to the confirmation screen
                                // together with the session id.
                                onFragmentRequested(
                                    CheckinConfirmFragment.newInstance(
                                        sessionId, it
                                    )
                                )
                            }
                        }
                    ) { t ->
                        if (isAdded) { // since async
                            (activity as Main).hideProgress()
                            // The throwable's text is appended directly after the message, with no
                            // separator.
                            AppLogger.logWarning(fragmentTag, "Check in failed$t")
                            if (t is NetworkException) {
                                val network: NetworkErrorModel = t.networkErrorModel
                                // status 1001 means APIS data is still needed
                                if (1001 == network.statusCode) {
                                    // For 1001 no dialog is shown and the flow moves on to the
                                    // APIS fetch as if the init result had asked for it; with an
                                    // empty selection nothing further happens.
                                    fetchCheckinApis()
                                } else {
                                    showNetworkErrorDialog(
                                        getString(R.string.generic_error_title),
                                        getString(R.string.generic_error_message),
                                        getString(R.string.ok),
                                        t.networkErrorModel,
                                        listOf(418, 1002, 1003),
                                        DialogInterface.OnClickListener { _, _ ->
                                            setToolbarVisible(true)
                                        }
                                    )
                                }
                            } else {
                                showAlertDialog(
                                    getString(R.string.generic_error_title),
                                    getString(R.string.generic_error_message),
                                    getString(R.string.ok), null
                                )
                            }
                        }
                    }
            )
        }
    }

    companion object {
        /**
         * These companion values are mutable vars shared by all instances of the fragment.
         */
        var fragmentTag = "ContactInformationFragment"

        /**
         * The same keys are used by newInstance to write and by onCreate to read; renaming one
         * side only would silently drop that argument.
         */
        var travelerArgKey = "ARGS_INIT_CHECKIN_TRAVELER_MODEL"
        var sessionIdArgKey = "ARGS_SESSION_ID"
        var selectedTravelerIdsArgKey = "ARGS_SELECTED_TRAVELER_IDS"
        var boundIdsArgKey = "ARGS_BOUND_IDS"
        var initCheckinRequestArgKey = "ARGS_INIT_CHECK_IN_REQ_MODEL"

        fun newInstance(
            sessionId: String,
            traveler: InitCheckinTravelerModel,
            selectedTravelers: List<SelectedTravelerModel>,
            boundIds: List<String>,
            initCheckinRequestModel: InitCheckinRequestModel
        ): ContactInformationFragment {
            val fragment = ContactInformationFragment()
            val bundle = Bundle()
            bundle.putString(sessionIdArgKey, sessionId)
            bundle.putParcelable(travelerArgKey, traveler)
            // Both lists are cast to ArrayList because the Bundle put methods accept only that
            // type.
            bundle.putParcelableArrayList(
                selectedTravelerIdsArgKey,
                selectedTravelers as java.util.ArrayList<out Parcelable>?
            )
            bundle.putStringArrayList(boundIdsArgKey, boundIds as java.util.ArrayList<String>?)
            bundle.putParcelable(initCheckinRequestArgKey, initCheckinRequestModel)
            // Arguments are attached before returning so onCreate can find them, and the system
            // keeps them when it recreates the fragment.
            fragment.arguments = bundle
            return fragment
        }
    }
}

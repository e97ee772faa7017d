/*
 * Collects personal information for each traveler in an APIS check-in step and starts the APIS
 * exchange with the server. onCreate reads the arguments from newInstance, the pager shows one
 * page per traveler, and each edit reruns updateTravelerStatus, which validates personal
 * information, marks the tabs and enables continue. A click on continue builds an init request
 * from the travelers and sends it with the session id. Depending on the reply, the flow either
 * submits the check-in directly or merges the reply into the model, prefills passport details and
 * opens ApisPassportFragment with that model.
 */
package se.ralnoro.android.ui.checkin

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import se.ralnoro.android.R
import se.ralnoro.android.ViewIds
import se.ralnoro.android.activities.Main
import se.ralnoro.android.exceptions.NetworkException
import se.ralnoro.android.models.checkin.ApisTravelerModel
import se.ralnoro.android.models.checkin.CheckinApisModel
import se.ralnoro.android.ui.checkin.adapter.ApisTravelerPagerAdapter
import se.ralnoro.android.ui.checkin.mapper.CheckinMapper
import se.ralnoro.android.ui.checkin.validation.CheckinValidator

class ApisPersonalInfoFragment : CheckinPagerFragment(), CheckinCallback {

    /**
     * Read from the arguments in onCreate, then updated in place from the init reply before it is
     * handed to the passport step.
     */
    var checkinModel: CheckinApisModel? = null
        private set

    companion object {
        fun newInstance(
            sessionId: String,
            boundIds: List<String>,
            checkinApisModel: CheckinApisModel
        ): ApisPersonalInfoFragment {
            val fragment = ApisPersonalInfoFragment()
            val args = Bundle()
            // onCreate reads these back under the same keys; boundIds is stored as a string array
            // list.
            args.putString(sessionIdKey, sessionId)
            args.putParcelable(checkinApisKey, checkinApisModel)
            args.putStringArrayList(boundIdsKey, boundIds as ArrayList<String>)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkinModel = arguments?.getParcelable(checkinApisKey)
        setSubtitles(checkinModel?.travelers?.map { it.firstName })
        boundIds = arguments?.getStringArrayList(boundIdsKey) as List<String>
    }

    override fun setUpTravelerPager() {
        val travelers = checkinModel?.travelers?: return
        val adapter = ApisTravelerPagerAdapter(childFragmentManager, travelers)

        binding.travelerPager.adapter = adapter
        // Setting the offscreen limit to the traveler count keeps every traveler page created
        // while the user switches tabs.
        binding.travelerPager.offscreenPageLimit = travelers.size
        binding.tabs.setupWithViewPager(binding.travelerPager)
    }

    fun setContinueEnabled(enabled: Boolean) {
        binding.continueButton.isEnabled = enabled
        binding.continueButton.alpha = if (enabled) 1f else 0.5f
        binding.continueButton.setOnClickListener {
            // A new mapper is made for each click and used again in the success callback, so the
            // same instance builds the request and applies the response.
            val apisRequestBuilder = CheckinMapper()
            val apisRequest = apisRequestBuilder.buildInitApisRequest(checkinModel?.travelers)
            // The request is sent without a null check on it; only an empty session id stops the
            // call.
            if (sessionId.isNotEmpty()) {
                (activity as Main).showProgress(null, getString(R.string.please_wait), false)
                disposables.add(checkInRepository.initApis(sessionId, apisRequest)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        {
                            // Results that arrive after the fragment is detached are dropped,
                            // because the activity and dialogs are no longer reachable.
                            if (isAdded) {
                                (activity as Main).hideProgress()
                                val noMoreApisRequired = it.noMoreApisRequired
                                // noMoreApisRequired has three outcomes: true submits the
                                // check-in, false continues to passport details, and null leaves
                                // the screen as it is after the progress is hidden.
                                if (noMoreApisRequired != null) {
                                    if (noMoreApisRequired) {
                                        submitCheckin()
                                    } else {
                                        // The model is merged with the response and its passport
                                        // fields are filled before ApisPassportFragment is
                                        // created, so the next step gets the updated model. With
                                        // no model, nothing is opened.
                                        checkinModel?.let { checkinApisModel ->
                                            apisRequestBuilder.applyApisResponse(
                                                it,
                                                checkinApisModel
                                            )
                                            apisRequestBuilder.fillPassportDetails(
                                                checkinApisModel
                                            )
                                            onFragmentRequested(
                                                ApisPassportFragment.newInstance(
                                                    sessionId,
                                                    boundIds,
                                                    checkinApisModel
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }, { throwable ->
                            if (isAdded) {
                                (activity as Main).hideProgress()
                                // Any NetworkException goes to the network dialog with its error
                                // model and the fixed code list; other failures show the generic
                                // alert with no click action.
                                if (throwable is NetworkException) {
                                    showNetworkErrorDialog(getString(R.string.generic_error_title),
                                        getString(R.string.generic_error_message),
                                        getString(R.string.ok),
                                        throwable.getNetworkErrorModel(), listOf(418,1002,1003),
                                        DialogInterface.OnClickListener {
                                                _, _ -> setToolbarVisible(true)
                                        })
                                } else {
                                    showAlertDialog(getString(R.string.generic_error_title),
                                        getString(R.string.generic_error_message),
                                        getString(R.string.ok), null)
                                }
                            }
                        })
                )
            }
        }
    }

    override fun updateTravelerStatus() {
        val travelers = checkinModel?.travelers?: return
        // With several travelers, each tab gets a status icon and the result is true only if every
        // checked traveler is complete; a tab without a custom view is skipped, so its traveler is
        // not counted. With one traveler the tabs are hidden and that traveler alone decides.
        val allTravelersValid = if (travelers.size > 1) {
            var isValid = true
            for (index in 0 until binding.tabs.tabCount) {
                val customView = binding.tabs.getTabAt(index)?.customView ?: continue
                val traveler = travelers[index]
                val status = isTravelerComplete(traveler)
                if (!status) isValid = false

                setStatusIcon(customView.context, status,
                    customView.findViewById(ViewIds.id.icon))
            }
            isValid
        } else {
            val isValid = isTravelerComplete(travelers[0])
            binding.tabs.visibility = View.GONE
            isValid
        }
        setContinueEnabled(allTravelersValid)
    }

    fun isTravelerComplete(traveler: ApisTravelerModel): Boolean {
        // Only the personal information is validated here; ApisPassportFragment checks passport
        // details in the next step.
        return CheckinValidator.Companion.isTravelerInfoValid(traveler.personalInformation)
    }

    override fun onTravelerEdited() {
        // The isAdded guard skips the update when an edit arrives while the fragment is detached,
        // because updateTravelerStatus touches the binding.
        if (isAdded) updateTravelerStatus()
    }

    override fun getScreenName2(): String = "ApisPersonalInfo"

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

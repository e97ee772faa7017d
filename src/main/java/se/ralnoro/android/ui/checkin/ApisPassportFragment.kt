/*
 * Collects passport details for each traveler in an APIS check-in step and submits them.
 * newInstance packs the session id, bound ids and APIS model into arguments, and onCreate reads
 * them back before the pager is built. Each traveler edit runs updateTravelerStatus, which
 * validates every traveler's passport details, marks the tabs and enables the continue button
 * through setContinueEnabled. A click on continue turns the model into a submit request and sends
 * it. The reply decides whether the flow moves to ApisAdcFragment, goes straight to submitCheckin
 * or stops with an alert.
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

class ApisPassportFragment : CheckinPagerFragment(), CheckinCallback {

    /**
     * Restored from the fragment arguments in onCreate; the rest of the class reads travelers from
     * it, and the private setter limits assignment to this class.
     */
    var checkinModel: CheckinApisModel? = null
        private set
    val apisRequestBuilder = CheckinMapper()

    companion object {
        // Returned by getScreenName2 as this screen's name.
        private var TAG = "ApisPassportFragment"

        // onCreate reads the arguments back under the same keys, and boundIds is stored as a
        // string array list.
        fun newInstance(
            sessionId: String,
            boundIds: List<String>,
            checkinApisModel: CheckinApisModel
        ): ApisPassportFragment {
            val fragment = ApisPassportFragment()
            val args = Bundle()
            args.putParcelable(checkinApisKey, checkinApisModel)
            args.putStringArrayList(boundIdsKey, boundIds as ArrayList<String>)
            args.putString(sessionIdKey, sessionId)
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

    override fun getScreenName2(): String {
        return TAG
    }

    override fun setUpTravelerPager() {
        val travelers = checkinModel?.travelers?: return
        val adapter = ApisTravelerPagerAdapter(childFragmentManager, travelers)

        binding.travelerPager.adapter = adapter
        // Setting the offscreen limit to the traveler count, for example 3 for three travelers,
        // keeps every traveler page created while the user switches tabs.
        binding.travelerPager.offscreenPageLimit = travelers.size
        binding.tabs.setupWithViewPager(binding.travelerPager)
    }

    fun setContinueEnabled(enabled: Boolean) {
        binding.continueButton.isEnabled = enabled
        binding.continueButton.alpha = if (enabled) 1f else 0.5f
        // The click listener is set again on each status update. A click builds a submit request
        // from the current model and sends it only when a session id exists and the mapper
        // returned a request; otherwise the click does nothing.
        binding.continueButton.setOnClickListener {
            hideKeyboard()
            val request = apisRequestBuilder.buildSubmitApisRequest(checkinModel)
            if (sessionId.isNotEmpty() && request != null) {
                (activity as Main).showProgress(null, getString(R.string.please_wait), false)
                disposables.add(checkInRepository.submitApis(sessionId, request)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe( {
                        // Results that arrive after the fragment is detached are dropped, because
                        // the activity and dialogs are no longer reachable.
                        if (isAdded) {
                            (activity as Main).hideProgress()
                            // A traveler with at least one ADC leg sends the whole reply on to
                            // ApisAdcFragment. Only when no traveler has one does the flow check
                            // in travelers marked canCheckin, and if there are none it shows the
                            // unavailable alert.
                            val adcTraveler = it.travelers.firstOrNull { traveler -> traveler.adcLegs.isNullOrEmpty().not() }
                            if (adcTraveler != null) {
                                onFragmentRequested(ApisAdcFragment
                                    .newInstance(sessionId, boundIds, it))
                            } else {
                                val continueTraveler = it.travelers.filter { traveler ->
                                    traveler.canCheckin
                                }
                                if (continueTraveler.isNotEmpty()) {
                                    submitCheckin()
                                } else {
                                    showAlertDialog(getString(R.string.check_in_failure),
                                        getString(R.string.check_in_unavailable_alert),
                                        getString(R.string.ok),
                                        DialogInterface.OnClickListener {
                                                _, _ -> setToolbarVisible(true)
                                    })
                                }
                            }
                        }
                    }, { throwable ->
                        if (isAdded) {
                            (activity as Main).hideProgress()
                            // Only a NetworkException that carries an error model gets the network
                            // dialog with its fixed code list; every other failure falls back to
                            // the generic alert.
                            val networkErrorModel =
                                (throwable as? NetworkException)?.getNetworkErrorModel()
                            if (networkErrorModel != null) {
                                showNetworkErrorDialog(getString(R.string.generic_error_title),
                                    getString(R.string.generic_error_message), getString(R.string.ok),
                                    networkErrorModel,
                                    listOf(418,1002,1003),
                                    DialogInterface.OnClickListener {
                                        _, _ -> setToolbarVisible(true)
                                    })
                            } else {
                                showAlertDialog(getString(R.string.generic_error_title),
                                    getString(R.string.generic_error_message), getString(R.string.ok), null)
                            }
                        }
                    }))
            }
        }
    }

    override fun onTravelerEdited() {
        updateTravelerStatus()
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

    /**
     * A traveler counts as complete when the validator accepts the passport details.
     */
    fun isTravelerComplete(traveler: ApisTravelerModel): Boolean {
        return CheckinValidator.Companion.isTravelerInfoValid(traveler.passportDetails)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows one pager tab per traveler for ADC check-in data and submits that data once every traveler
 * passes validation. The CheckinAdcModel comes back from the fragment arguments in onCreate and
 * feeds the tab subtitles and the pager adapter. Child editors report changes through
 * onTravelerEdited, which reruns updateTravelerStatus to refresh the tab icons and gate the
 * continue button. A click maps the model to a request and sends it on the io scheduler. If at
 * least one passenger may then check in, control passes to submitCheckin; any other outcome shows
 * a dialog.
 */
package se.ralnoro.android.ui.checkin

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import io.reactivex.functions.Consumer
import se.ralnoro.android.R
import se.ralnoro.android.ViewIds
import se.ralnoro.android.activities.Main
import se.ralnoro.android.exceptions.NetworkException
import se.ralnoro.android.models.checkin.AdcTravelerModel
import se.ralnoro.android.models.checkin.CheckinAdcModel
import se.ralnoro.android.models.checkin.SubmitAdcRequestModel
import se.ralnoro.android.models.checkin.SubmitAdcResponseModel
import se.ralnoro.android.ui.checkin.adapter.AdcTravelerPagerAdapter
import se.ralnoro.android.ui.checkin.mapper.CheckinMapper
import se.ralnoro.android.ui.checkin.validation.CheckinValidator

class ApisAdcFragment : CheckinPagerFragment(), CheckinCallback {

    private val mapper = CheckinMapper()
    private var checkinAdcModel: CheckinAdcModel? = null

    companion object {
        private var tag = "ApisAdcFragment"
        val argsKey = "ARGS_CHECKIN_ADC_MODEL"
        /**
         * boundIds is cast to ArrayList, so callers must pass a list that is an ArrayList at
         * runtime, or the cast throws.
         */
        fun newInstance(sessionId: String, boundIds: List<String>, checkinAdcModel: CheckinAdcModel): ApisAdcFragment {
            val fragment = ApisAdcFragment()
            val args = Bundle()
            args.putString(CheckinPagerFragment.sessionIdKey, sessionId)
            args.putParcelable(argsKey, checkinAdcModel)
            args.putStringArrayList(CheckinPagerFragment.boundIdsKey, boundIds as ArrayList<String>)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is missing, the model stays null and the pager setup, status refresh and
        // submit steps all do nothing.
        checkinAdcModel = arguments?.getParcelable(argsKey)
        val names = checkinAdcModel?.travelers?.map { it.firstName }
        setSubtitles(names)
        // The cast fails when the key is absent, so this fragment must be built through
        // newInstance.
        this.boundIds = arguments?.getStringArrayList(CheckinPagerFragment.boundIdsKey) as List<String>
    }

    override fun setUpTravelerPager() {
        checkinAdcModel?.let { adcModel ->
            adcModel.travelers?.let { adcTravelerModels->
                val adapter = AdcTravelerPagerAdapter(childFragmentManager, adcTravelerModels)
                binding.travelerPager.adapter = adapter
                // Sets the limit to the traveler count, e.g. 3 for three travelers, so every
                // traveler page stays alive instead of being rebuilt when the user switches tabs.
                binding.travelerPager.offscreenPageLimit = adcTravelerModels.size
                binding.tabs.setupWithViewPager(binding.travelerPager)
            }
        }
    }

    override fun updateTravelerStatus() {
        checkinAdcModel?.let { adcModel ->
            adcModel.travelers?.let { adcTravelerModels ->
                var maybeEnabled = true
                // Tabs are matched to travelers by index, so the tab order must follow the
                // adapter's traveler order. Tabs without a custom view are skipped.
                if (adcTravelerModels.size > 1) {
                    for (index in 0 until binding.tabs.tabCount) {
                        val tab = binding.tabs.getTabAt(index) ?: continue
                        val customView = tab.customView ?: continue
                        if (!isTravelerComplete(adcTravelerModels[index])) {
                            setStatusIcon(customView.context, false, customView.findViewById<AppCompatImageView>(ViewIds.AncillaryViewIds.icon))
                            maybeEnabled = false
                        } else {
                            setStatusIcon(customView.context, true, customView.findViewById<AppCompatImageView>(ViewIds.AncillaryViewIds.icon))

                        }
                    }
                } else {
                    // With one traveler the tab strip is hidden and that traveler alone decides
                    // the button state. This expects the list to hold at least one entry.
                    maybeEnabled = isTravelerComplete(adcTravelerModels[0])
                    binding.tabs.visibility = View.GONE
                }
                enableContinueButton(maybeEnabled)
            }
        }
    }

    /**
     * The click listener is set again on every call, but a disabled button delivers no clicks, so
     * submitAdc only runs while all checks pass.
     */
    fun enableContinueButton(enable: Boolean) {
        binding.continueButton.isEnabled = enable
        binding.continueButton.alpha = if (enable) 1f else 0.5f
        binding.continueButton.setOnClickListener { submitAdc() }
    }

    private fun submitAdc() {
        checkinAdcModel?.let { adcModel ->
            val request: SubmitAdcRequestModel = mapper.buildSubmitAdcRequest(adcModel)
            // An empty session id means nothing is sent and no progress indicator appears.
            if (this.sessionId.isNotEmpty()) {
                (activity as Main).showProgress(null, getString(R.string.please_wait), false)
                // The network call runs on the io scheduler and results come back on the main
                // thread. The subscription goes into disposables so it can be cleared along with
                // the fragment.
                disposables.add(this.checkInRepository.submitAdc(this.sessionId, request).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(
                        Consumer<SubmitAdcResponseModel> {
                            // The result may arrive after the fragment is detached. In that case
                            // it is ignored, because activity and the string resources would be
                            // unavailable.
                            if (isAdded) {
                                (activity as Main).hideProgress()
                                // Collects the ids of passengers allowed to check in across all
                                // legs. For example, two legs that each allow passenger 7 give [7,
                                // 7]; only whether the list is empty matters below.
                                val checkedInPassengers = mutableListOf<Int>()
                                it.legStatuses.forEach {
                                    it.passengers.forEach {
                                        if (it.canCheckin) {
                                            checkedInPassengers.add(it.id)
                                        }
                                    }
                                }

                                // Continue only if at least one passenger may now be checked in
                                if (checkedInPassengers.isEmpty()) {
                                    showAlertDialog(getString(R.string.check_in_failure), getString(R.string.check_in_unavailable_alert),
                                            getString(R.string.ok)) { dialog, which -> setToolbarVisible(true) }
                                } else {
                                    submitCheckin()
                                }
                            }
                        }, Consumer<Throwable> {
                    if (isAdded) {
                        (activity as Main).hideProgress()
                        // Network failures pass their error model and the codes 418, 1002 and 1003
                        // to showNetworkErrorDialog. Any other throwable gets the generic alert.
                        if (it is NetworkException) {
                            showNetworkErrorDialog(getString(R.string.generic_error_title), getString(R.string.generic_error_message),
                                    getString(R.string.ok), it.networkErrorModel, listOf(418, 1002, 1003)) { d, w -> setToolbarVisible(true) }
                        } else {
                            showAlertDialog(getString(R.string.generic_error_title), getString(R.string.generic_error_message), getString(R.string.ok), null)

                        }
                    }
                }))
            }
        }
    }

    fun isTravelerComplete(traveler: AdcTravelerModel): Boolean {
        return CheckinValidator.Companion.isEligibleForCheckin(traveler)
    }

    /**
     * Guarded because updateTravelerStatus touches the binding, which is only usable while the
     * fragment is attached.
     */
    override fun onTravelerEdited() {
        if (isAdded) {
            updateTravelerStatus()
        }
    }

    override fun getScreenName2(): String = ApisAdcFragment.tag

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Draws one row per bound from the CheckinModel in the arguments, enables the check-in button only
 * while the acceptance box is ticked, and runs a chain of repository calls: init, then the
 * contact-information screen, the APIS fetch or the final check-in. Each call is subscribed on the
 * io scheduler and observed on the main thread, and its subscription goes into one
 * CompositeDisposable disposed in onDestroy. Each result handler checks isAdded before it touches
 * the activity, which it casts to Main for the progress dialog.
 */
package se.ralnoro.android.ui.checkin

import android.os.Bundle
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
import se.ralnoro.android.databinding2.CheckinDangerousGoodsBinding
import se.ralnoro.android.exceptions.NetworkException
import se.ralnoro.android.models.checkin.CheckinModel
import se.ralnoro.android.models.checkin.InitCheckinModel
import se.ralnoro.android.models.checkin.InitCheckinRequestModel
import se.ralnoro.android.models.checkin.SelectedTravelerModel
import se.ralnoro.android.ui.checkin.mapper.CheckinMapper
import se.ralnoro.android.ui.checkin.views.CheckinBoundView

/**
 * The flight plan of the selected travellers: the bounds they check in on and the dangerous goods
 * acceptance. Check-in starts (init) once the box is ticked; then the contact information, the
 * APIS screens or the confirmation follow, as the init answer asks.
 */
class YourFlightPlanFragment : BaseFragment() {
    /**
     * Set in onCreateView; reading it before then throws.
     */
    lateinit var binding: CheckinDangerousGoodsBinding
    private lateinit var checkinModel: CheckinModel
    private var pnr = ""
    private var lastName = ""
    private val disposables = CompositeDisposable()
    private val repository: CheckinRepository = RepositoryProvider.getInstance().checkinRepository
    private val mapper = CheckinMapper()

    override fun getTitle2(): String = getString(R.string.check_in)

    override fun getScreenName2(): String = TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! makes a missing model fail here with a NullPointerException, instead of later
        // when the bounds are drawn.
        checkinModel = arguments?.getParcelable<CheckinModel>(ARGS_CHECKIN_MODEL)!!
        arguments?.getString(ARGS_PNR)?.let { pnr = it }
        arguments?.getString(ARGS_LAST_NAME)?.let { lastName = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(LayoutInflater.from(requireContext()), R.layout.fragment_your_flight_plan, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One CheckinBoundView per bound, in the model's order, added to the freshly inflated
        // container each time the view is created.
        for (bound in checkinModel.bounds) {
            val boundView = CheckinBoundView(requireContext())
            boundView.setViewState(mapper.toBoundViewModel(bound))
            binding.bounds.addView(boundView)
        }
        binding.dangerousGoodsText.setText(R.string.dangerous_goods_acceptance)
        binding.checkinButton.setText(R.string.check_in)
        // Tapping anywhere on the row toggles the box, which fires the listener below, so the
        // button follows both ways of ticking.
        binding.dangerousGoodsRow.setOnClickListener { binding.checkbox.toggle() }
        binding.checkbox.setOnCheckedChangeListener { _, _ -> updateButton() }
        binding.checkinButton.setOnClickListener { initCheckin() }
        // The listener only fires on changes, so the starting state is applied once here.
        updateButton()
    }

    override fun onDestroy() {
        // Disposing cancels every pending request; anything added afterwards would be disposed at
        // once.
        disposables.dispose()
        super.onDestroy()
    }

    private fun updateButton() {
        // Ticked gives an enabled button at full alpha, unticked a disabled one at 0.5.
        binding.checkinButton.isEnabled = binding.checkbox.isChecked
        binding.checkinButton.alpha = if (binding.checkbox.isChecked) 1f else 0.5f
    }

    /**
     * A null traveller list becomes an empty list, so the mapper and the map calls below never get
     * null.
     */
    private fun selectedTravelers(): List<SelectedTravelerModel> = checkinModel.selectedTravelers ?: emptyList()

    private fun boundIds(): List<String> = checkinModel.bounds.map { it.id }

    private fun initCheckin() {
        // The request is built once and handed on to onInitialized, so the contact-information
        // screen gets the same request that init used.
        val request = mapper.buildInitCheckinRequest(boundIds(), selectedTravelers())
        (activity as Main).showProgress(null, getString(R.string.please_wait), false)
        disposables.add(repository.initCheckin(checkinModel.sessionId, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ onInitialized(it, request) }, { onError(it) }))
    }

    private fun onInitialized(model: InitCheckinModel, request: InitCheckinRequestModel) {
        if (!isAdded) {
            return
        }
        (activity as Main).hideProgress()
        val contactTraveler = mapper.findContactInfoTraveler(model.travelers)
        // The order decides: a traveller who needs contact information wins even when APIS is also
        // required. Only when there is neither does it check in directly.
        when {
            contactTraveler != null -> onFragmentRequested(ContactInformationFragment.newInstance(
                    checkinModel.sessionId, contactTraveler, ArrayList(selectedTravelers()), ArrayList(boundIds()), request))
            mapper.hasApisRequired(model.travelers) -> fetchApis()
            else -> checkin()
        }
    }

    private fun fetchApis() {
        (activity as Main).showProgress(null, getString(R.string.please_wait), false)
        disposables.add(repository.getApis(checkinModel.sessionId, selectedTravelers().map { it.id })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (isAdded) {
                        (activity as Main).hideProgress()
                        // The names of the selected travellers are merged into the APIS answer
                        // before the first APIS screen opens.
                        val apis = mapper.fillTravelerNames(it, selectedTravelers())
                        onFragmentRequested(ApisPersonalInfoFragment.newInstance(checkinModel.sessionId, boundIds(), apis))
                    }
                }, { onError(it) }))
    }

    private fun checkin() {
        (activity as Main).showProgress(null, getString(R.string.please_wait), false)
        disposables.add(repository.checkin(checkinModel.sessionId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (isAdded) {
                        (activity as Main).hideProgress()
                        onFragmentRequested(CheckinConfirmFragment.newInstance(checkinModel.sessionId, it))
                    }
                }, {
                    // 1001: APIS data is still needed
                    if (it is NetworkException && it.networkErrorModel.statusCode == 1001) {
                        if (isAdded) {
                            (activity as Main).hideProgress()
                            // The dialog is hidden and then shown again by fetchApis, which
                            // continues as if init had asked for APIS.
                            fetchApis()
                        }
                    } else {
                        onError(it)
                    }
                }))
    }

    private fun onError(t: Throwable) {
        if (!isAdded) {
            return
        }
        (activity as Main).hideProgress()
        // Network errors go to the helper with their error model and the codes 418, 1002 and 1003;
        // any other throwable gets the plain generic alert.
        if (t is NetworkException) {
            showNetworkErrorDialog(getString(R.string.generic_error_title), getString(R.string.generic_error_message),
                    getString(R.string.ok), t.networkErrorModel, listOf(418, 1002, 1003), null)
        } else {
            showAlertDialog(getString(R.string.generic_error_title), getString(R.string.generic_error_message),
                    getString(R.string.ok), null)
        }
    }

    companion object {
        const val TAG = "YourFlightPlanFragment"
        private const val ARGS_CHECKIN_MODEL = "ARGS_CHECKIN_MODEL"
        private const val ARGS_PNR = "ARGS_PNR"
        private const val ARGS_LAST_NAME = "ARGS_LAST_NAME"

        @JvmStatic
        fun create(pnr: String, lastName: String, checkinModel: CheckinModel): YourFlightPlanFragment {
            val fragment = YourFlightPlanFragment()
            val arguments = Bundle()
            arguments.putParcelable(ARGS_CHECKIN_MODEL, checkinModel)
            arguments.putString(ARGS_PNR, pnr)
            arguments.putString(ARGS_LAST_NAME, lastName)
            fragment.arguments = arguments
            return fragment
        }
    }
}

/*
 * Edits one traveler's ADC legs inside the shared consent form layout. onCreate reads the traveler
 * from the arguments and takes the parent fragment as the CheckinCallback. onCreateView inflates
 * the binding, and onViewCreated then fills it; this order matters because populateAdcLegs needs
 * both the binding and the model. Each leg view gets the callback, so an edit there reaches the
 * parent's status refresh.
 */
package se.ralnoro.android.ui.checkin

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import se.ralnoro.android.BaseFragment
import se.ralnoro.android.R
import se.ralnoro.android.databinding2.ConsentFormBaseBinding
import se.ralnoro.android.models.checkin.AdcTravelerModel
import se.ralnoro.android.ui.checkin.views.CheckinEditAdcView

class ApisEditAdcFragment : BaseFragment() {

    lateinit var binding: ConsentFormBaseBinding
    lateinit var onTravelerEditedListener: CheckinCallback

    private var travelerModel: AdcTravelerModel? = null

    companion object {
        private val tag = "ApisEditAdcFragment"
        val argsKey = "ARGS_APIS_TRAVELER_MODEL"
        fun newInstance(adcTravelerModel: AdcTravelerModel): ApisEditAdcFragment {
            val fragment = ApisEditAdcFragment()
            val args = Bundle()
            args.putParcelable(argsKey, adcTravelerModel)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        travelerModel = arguments?.getParcelable(argsKey)
        // Must be created as a child of a fragment that implements CheckinCallback, or
        // this cast throws.
        onTravelerEditedListener = parentFragment as CheckinCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is kept in a lateinit field. Reading it before this method runs throws.
        val binding: ConsentFormBaseBinding = DataBindingUtil.inflate(LayoutInflater.from(requireContext()), R.layout.fragment_apis_info_details, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is set before the legs are filled, so it shows in all three outcomes of
        // populateAdcLegs.
        binding.title.setText(getString(R.string.visa_information))
        populateAdcLegs(view.context)
    }

    override fun getTitle2(): String = getString(R.string.apis)

    override fun getScreenName2(): String = ApisEditAdcFragment.tag

    /**
     * Clears the container first so that calling this again does not duplicate leg views. There
     * are three outcomes: a traveler who can already check in gets the no-ADC message; a traveler
     * without legs gets the unavailable message; otherwise each leg gets its own editable view and
     * the message is hidden. A null traveler leaves the container empty.
     */
    private fun populateAdcLegs(context: Context) {
        binding.fieldsContainer.removeAllViews()
        travelerModel?.let { traveler ->
            if (traveler.canCheckin) {
                binding.message.setText(getString(R.string.no_adc_needed))
                binding.message.visibility = View.VISIBLE
                binding.fieldsContainer.visibility = View.GONE
            } else {
                val legs = traveler.adcLegs
                if (legs.isNullOrEmpty()) {
                    binding.message.setText(getString(R.string.check_in_unavailable_alert))
                    binding.message.visibility = View.VISIBLE
                    binding.fieldsContainer.visibility = View.GONE
                } else {
                    legs.forEach { leg ->
                        val adcView = CheckinEditAdcView(context, onTravelerEditedListener)
                        adcView.setViewModel(leg)
                        binding.fieldsContainer.addView(adcView)
                        binding.fieldsContainer.visibility = View.VISIBLE
                        binding.message.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

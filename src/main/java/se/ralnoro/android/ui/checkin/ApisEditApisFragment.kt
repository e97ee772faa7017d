/*
 * Shows the editable APIS sections for one traveler, stacked in a single container. onCreate reads
 * the traveler from the arguments that newInstance set, and onViewCreated rebuilds the container
 * from it. Hosted under ApisPersonalInfoFragment it shows only the personal information section;
 * under any other parent it adds passport, first-night and optional sections, in that order, each
 * only when it has field models. When a first-night section is added, the passport view's checkbox
 * is relabelled and wired to CountryOfResidenceListener. Every section reports edits to the
 * parent's CheckinCallback.
 */
package se.ralnoro.android.ui.checkin

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import se.ralnoro.android.BaseFragment
import se.ralnoro.android.R
import se.ralnoro.android.databinding2.ContainerBase
import se.ralnoro.android.misc.MiscDataHelper
import se.ralnoro.android.models.checkin.ApisTravelerModel
import se.ralnoro.android.models.checkin.CheckinFieldType
import se.ralnoro.android.ui.checkin.views.CheckinEditApisView

class ApisEditApisFragment : BaseFragment() {
    /**
     * Assigned in onCreateView; populateTravelers reads it, so reading it before the view exists
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ContainerBase
    /**
     * Stays null when the arguments carry no traveler; populateTravelers then leaves the container
     * empty.
     */
    private var travelerModel: ApisTravelerModel? = null

    override fun getScreenName2(): String = TAG

    override fun getTitle2(): String = getString(R.string.apis)

    /**
     * Handed to every CheckinEditApisView built here, so edits in any section reach the parent
     * fragment.
     */
    lateinit var onTravelerEditedListener: CheckinCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read with the same key newInstance writes.
        travelerModel = arguments?.getParcelable(argsTravelerModelKey)

        // The parent fragment must implement CheckinCallback, or this cast throws. So
        // this fragment only works when hosted as a child fragment.
        onTravelerEditedListener = parentFragment as CheckinCallback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.fragment_container,
            container,
            false
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, so the sections are rebuilt whenever the view is recreated.
        populateTravelers(view.context)
    }

    private fun populateTravelers(context: Context) {
        // Cleared first so that a repeated call does not stack duplicate sections.
        binding.container.removeAllViews()

        // Returns after clearing, so a missing traveler gives an empty container rather than stale
        // sections.
        val traveler = travelerModel ?: return

        // The type of the host fragment alone decides which set of sections is shown.
        val isPersonalInfo = (parentFragment is ApisPersonalInfoFragment)

        if (isPersonalInfo) {
            CheckinEditApisView(context, onTravelerEditedListener, getString(R.string.personal_info)).apply {
                setViewModel(traveler.personalInformation)
                setMandatoryVisible(true)
                this@ApisEditApisFragment.binding.container.addView(this)
            }
        }
        else {
            // Kept outside the let block so the first-night block can reach its checkbox; it stays
            // null when passport details have no fields, and the safe calls on it then do nothing.
            var passportView: CheckinEditApisView? = null
            traveler.passportDetails?.let {
                if (!it.fieldModels.isNullOrEmpty()) {
                    passportView = CheckinEditApisView(context, onTravelerEditedListener, getString(R.string.passport_details)).apply {
                        setViewModel(traveler.passportDetails)
                        setMandatoryVisible(true)
                        this@ApisEditApisFragment.binding.container.addView(this)
                    }
                }
            }

            traveler.firstNight?.let { it ->
                if (!it.fieldModels.isNullOrEmpty()) {
                    CheckinEditApisView(context, onTravelerEditedListener, getString(R.string.first_nights_accomodation)).apply {
                        setViewModel(it)
                        setMandatoryVisible(false)
                        // Forces the section's root visible.
                        this.binding?.root?.visibility = View.VISIBLE
                        passportView?.binding?.checkbox?.text = getString(R.string.has_green_card)
                        // The checkbox is wired only when a first-night section exists.
                        passportView?.binding?.checkbox?.setOnCheckedChangeListener(CountryOfResidenceListener(this, passportView, traveler, this@ApisEditApisFragment, context))
                        passportView?.binding?.checkbox?.visibility = View.VISIBLE

                        this@ApisEditApisFragment.binding.container.addView(this)
                    }
                }
            }

            traveler.optionalFields?.let {
                if (!it.fieldModels.isNullOrEmpty()) {
                    CheckinEditApisView(context, onTravelerEditedListener, getString(R.string.optional_information)).apply {
                        setViewModel(it)
                        setMandatoryVisible(false)
                        this@ApisEditApisFragment.binding.container.addView(this)
                    }
                }
            }
        }
    }

    // Sets the country of residence in the passport details to the US once the green card box is checked.
    class CountryOfResidenceListener(
        private val firstNightView: CheckinEditApisView?,
        private val passportView: CheckinEditApisView?,
        private val traveler: ApisTravelerModel,
        private val fragment: ApisEditApisFragment,
        private val context: Context) : CompoundButton.OnCheckedChangeListener {
        /**
         * Only checking acts; unchecking leaves the country of residence as it is.
         */
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            if (isChecked) {
                traveler.passportDetails?.let {
                    it.fieldModels?.let { fieldModels ->
                        for (fm in fieldModels) {
                            // Every field of this type in the passport details gets the same
                            // value.
                            if (CheckinFieldType.COUNTRY_OF_RESIDENCE == fm.type) {
                                val allCountries = MiscDataHelper.getCountries().countries
                                // Matches the country code case-insensitively, so "us" matches
                                // too; when no country matches, the field is left unchanged.
                                allCountries?.firstOrNull { country -> "US".equals(country.code, ignoreCase = true) }?.let {
                                    fm.value = it.name
                                    // Re-binds the whole passport section so the view shows the
                                    // updated field value.
                                    passportView?.setViewModel(traveler.passportDetails)
                                }
                            }
                        }
                    }
                }
            }
        }

    }


    companion object {
        private val TAG = "ApisEditApisFragment"

        private val argsTravelerModelKey = "ARGS_APIS_TRAVELER_MODEL"

        /**
         * Lets other classes read or write the same argument key.
         */
        fun getArgsTravelerModelKey(): String {
            return argsTravelerModelKey
        }

        /**
         * A null traveler is stored as is and yields an empty container.
         */
        fun newInstance(
            traveler: ApisTravelerModel?
        ) =
            ApisEditApisFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(argsTravelerModelKey, traveler)
                }
            }
    }
}

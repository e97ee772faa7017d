/*
 * Shows an editor for one traveler's frequent-flyer details, built from the traveler, the list of
 * available programs, the pnr and the last name passed as arguments. onCreate takes the parent
 * fragment as its CheckinCallback and reads the arguments, and onViewCreated then fills the root
 * layout with an EditFrequentFlyerView. That view gets the callback and a spinner of program
 * names. The callback handed to the view is the only link back to the parent.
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
import se.ralnoro.android.databinding2.LinearRootBindingBase
import se.ralnoro.android.models.checkin.FqtvProgramModel
import se.ralnoro.android.models.checkin.FqtvTravelerInfoModel
import se.ralnoro.android.ui.checkin.views.EditFrequentFlyerView

class CheckinEditFqtvFragment : BaseFragment() {

    override fun getTitle2(): String = getString(R.string.frequent_flyer_program)
    override fun getScreenName2(): String = TAG

    companion object CheckinEditFqtvCompanion {
        private val TAG = "CheckinEditFqtvFragment"
        val lastNameArgKey = "ARGS_LAST_NAME"
        val pnrArgKey = "ARGS_PNR"
        val travelerArgKey = "ARGS_TRAVELER"
        val fqtvProgramsArgKey = "ARGS_FQTV_PROGRAMS"

        /**
         * fqtvPrograms must be an ArrayList at runtime, because it is cast to one here before
         * putParcelableArrayList stores it.
         */
        fun newInstance(lastName: String, pnr: String, model: FqtvTravelerInfoModel, fqtvPrograms: List<FqtvProgramModel>): CheckinEditFqtvFragment {
            val fragment = CheckinEditFqtvFragment()
            val args = Bundle()
            args.putString(lastNameArgKey, lastName)
            args.putString(pnrArgKey, pnr)
            args.putParcelable(travelerArgKey, model)
            args.putParcelableArrayList(fqtvProgramsArgKey, fqtvPrograms as ArrayList<FqtvProgramModel>)
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var binding: LinearRootBindingBase
    lateinit var onTravelerEditedListener: CheckinCallback
    /**
     * Stays null if the traveler argument is missing, and then populateFrequentFlyerView adds no
     * editor.
     */
    private var traveler: FqtvTravelerInfoModel? = null
    private var lastName: String = ""
    private var pnr: String = ""
    /**
     * Its order sets the order of the entries in the spinner.
     */
    private var fqtvPrograms: List<FqtvProgramModel> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The parent fragment must implement CheckinCallback; otherwise this cast throws
        // ClassCastException during onCreate.
        onTravelerEditedListener = parentFragment as CheckinCallback
        arguments?.let {
            it.getString(lastNameArgKey)?.let { value -> lastName = value }
            it.getString(pnrArgKey)?.let { value -> pnr = value }
            it.getParcelable<FqtvTravelerInfoModel>(travelerArgKey)?.let { value -> traveler = value }
            it.getParcelableArrayList<FqtvProgramModel>(fqtvProgramsArgKey)?.let { value -> fqtvPrograms = value }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.checkin_edit_fqtv_view, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateFrequentFlyerView(view.context)
    }

    private fun populateFrequentFlyerView(context: Context) {
        traveler?.let {
            // Existing children are removed first, so the layout never holds more than one editor.
            binding.rootLayout.removeAllViews()
            val view = EditFrequentFlyerView(context, onTravelerEditedListener)
            // Only the program names reach the spinner, in the same order as fqtvPrograms.
            view.setSpinnerItems(fqtvPrograms.map { p -> p.programName })
            view.setFqtvTravelerInfoModel(it)
            binding.rootLayout.addView(view)
        }
    }
}

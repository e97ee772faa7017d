/*
 * Supplies one CheckinEditFqtvFragment page per traveler to a ViewPager, and every page shares the
 * same pnr, last name and program list. The constructor values are copied into private fields in
 * init. getItem and createFragment build the pages from those fields. instantiateItem and
 * destroyItem keep a map, keyed by position, of the fragments currently attached.
 */
package se.ralnoro.android.ui.checkin.adapter

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import se.ralnoro.android.models.checkin.FqtvProgramModel
import se.ralnoro.android.models.checkin.FqtvTravelerInfoModel
import se.ralnoro.android.ui.checkin.CheckinEditFqtvFragment

class FqtvPagerAdapter(pnr: String, lastName: String, models: List<FqtvTravelerInfoModel>, fqtvPrograms: List<FqtvProgramModel>, fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager) {
    /**
     * Holds a page only between its instantiateItem and destroyItem calls, so a position with no
     * live page has no entry.
     */
    private val fragments = SparseArray<CheckinEditFqtvFragment>()
    private var travelers: List<FqtvTravelerInfoModel> = emptyList()
    private var fqtvPrograms: List<FqtvProgramModel> = emptyList()
    private var pnr: String = ""
    private var lastName: String = ""

    init {
        this.pnr = pnr
        this.lastName = lastName
        this.travelers = models
        this.fqtvPrograms = fqtvPrograms
    }


    // Page fragment for the given position
    override fun getItem(position: Int): Fragment = createFragment(position)

    /**
     * Builds a new fragment on every call and never looks in fragments; a position outside
     * travelers throws IndexOutOfBoundsException.
     */
    fun createFragment(position: Int): CheckinEditFqtvFragment {
        return CheckinEditFqtvFragment.newInstance(lastName, pnr, travelers[position], fqtvPrograms)
    }

    // Number of pages, one per traveler
    override fun getCount(): Int = travelers.size

    // Keeps a reference to every instantiated page fragment
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The superclass may hand back a fragment the FragmentManager already holds instead of
        // calling getItem, so the map is filled here rather than in createFragment.
        val fragment = super.instantiateItem(container, position) as CheckinEditFqtvFragment
        fragments.put(position, fragment)
        return fragment
    }

    // Drops the reference when the page is removed
    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // Removed before the superclass detaches the page, so the map never points at a page that
        // has been torn down.
        fragments.remove(position)
        super.destroyItem(container, position, item)
    }

}

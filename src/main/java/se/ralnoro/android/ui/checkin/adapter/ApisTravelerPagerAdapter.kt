package se.ralnoro.android.ui.checkin.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import se.ralnoro.android.models.checkin.ApisTravelerModel
import se.ralnoro.android.ui.checkin.ApisEditApisFragment

class ApisTravelerPagerAdapter(fragmentManager: FragmentManager, models: List<ApisTravelerModel>) : CheckinTravelerPagerAdapter(fragmentManager, models) {

    // Creates the page fragment for the traveler at the given position
    override fun getItem(position: Int): Fragment {
        // The constructor accepts only ApisTravelerModel items, so this cast holds for every
        // position.
        return ApisEditApisFragment.newInstance(getTravelers()[position] as ApisTravelerModel)
    }

    // Keeps a reference to every instantiated page fragment
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as ApisEditApisFragment
        // Cached by position so the live page for a traveler can be reached later.
        fragments.put(position, fragment)
        return fragment
    }
}

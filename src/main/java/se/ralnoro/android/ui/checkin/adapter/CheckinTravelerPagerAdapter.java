/*
 * Abstract fragment pager with one page per check-in traveler; the page count follows the traveler
 * list. It keeps a position-keyed SparseArray of page fragments, exposed through getFragments, and
 * removes a page's entry whenever the pager destroys that page.
 */
package se.ralnoro.android.ui.checkin.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import kotlin.collections.CollectionsKt;
import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.models.checkin.CheckinTravelerModel;

public abstract class CheckinTravelerPagerAdapter extends FragmentPagerAdapter {
    private List<? extends CheckinTravelerModel> travelers;
    /**
     * Keyed by page position. This class only removes entries.
     */
    private SparseArray<BaseFragment> fragments;

    public CheckinTravelerPagerAdapter(FragmentManager fragmentManager, List<? extends CheckinTravelerModel> models) {
        super(fragmentManager);
        travelers = CollectionsKt.emptyList();
        fragments = new SparseArray();
        travelers = models;
    }

    public final List<CheckinTravelerModel> getTravelers() {
        return (List<CheckinTravelerModel>) travelers;
    }

    public final SparseArray<BaseFragment> getFragments() {
        return fragments;
    }

    @Override
    public int getCount() {
        return travelers.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is dropped before the superclass detaches the fragment, so the map never holds
        // a destroyed page.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }
}

/*
 * Makes one IntroPageFragment for each IntroItem, and the page count equals the list size.
 */
package se.ralnoro.android.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import se.ralnoro.android.fragments.IntroPageFragment;
import se.ralnoro.android.models.IntroItem;

public class IntroPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private List<IntroItem> items;

    public IntroPagerAdapter(FragmentManager fm, List<IntroItem> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter keeps created fragments in the FragmentManager and calls getItem
        // only when a position has no fragment yet.
        IntroItem item = items.get(position);
        return IntroPageFragment.newInstance(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}

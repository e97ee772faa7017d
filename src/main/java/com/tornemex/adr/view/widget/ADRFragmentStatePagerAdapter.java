/*
 * The page pager's adapter base: one pageable fragment a position, only the shown one resumed; the
 * fragment shown is told it gained the focus and the one it replaces that it lost it.
 */
package com.tornemex.adr.view.widget;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class ADRFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private ADRAbstractPageableFragment primary;

    public ADRFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public abstract ADRAbstractPageableFragment getItem(int position);

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (object != primary && object instanceof ADRAbstractPageableFragment) {
            if (primary != null) {
                primary.manageLoosingFocus();
            }
            primary = (ADRAbstractPageableFragment) object;
            primary.manageGainingFocus();
        }
    }
}

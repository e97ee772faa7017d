/*
 * A ViewPager adapter that creates one PdfPageFragment per PDF page group, in reverse group order
 * when the PDF manager reports right-to-left.
 */
package com.tornemex.adr.view.page;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.tornemex.adr.core.pdf.PdfManager;
import com.tornemex.adr.core.pdf.PdfPageGroup;
import com.tornemex.adr.view.page.pdf.PdfPageFragment;
import com.tornemex.adr.view.widget.ADRAbstractPageableFragment;
import com.tornemex.adr.view.widget.ADRFragmentStatePagerAdapter;

import java.util.List;

class PdfPagerAdapter extends ADRFragmentStatePagerAdapter {

    private final List<PdfPageGroup> pdfGroups;
    private final boolean rtoL;


    PdfPagerAdapter(FragmentManager fragmentManager, List<PdfPageGroup> groups) {
        super(fragmentManager);
        pdfGroups = groups;
        notifyDataSetChanged();
        this.rtoL = PdfManager.Singleton.get().isRtoL();
    }

    @Override
    public int getCount() {
        return pdfGroups.size();
    }

    @Override
    public ADRAbstractPageableFragment getItem(int position) {
        // Example: with 5 groups and right-to-left, position 0 gives group 4. A null group leaves
        // the fragment's arguments without a PdfGroup entry.
        int adaptedPosition = rtoL && pdfGroups != null ? (pdfGroups.size() - 1 - position) : position;
        PdfPageFragment fragment = new PdfPageFragment();
        Bundle args = new Bundle();
        if (pdfGroups != null && pdfGroups.get(adaptedPosition) != null) {
            args.putSerializable("PdfGroup", pdfGroups.get(adaptedPosition));
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are 1-based, so position 0 yields OBJECT 1.
        return "OBJECT " + (position + 1);
    }

}

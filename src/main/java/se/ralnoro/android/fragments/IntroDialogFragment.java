/*
 * Shows an intro as a dialog of swipeable pages built from IntroItem entries, with a position
 * indicator and Next, Skip and Done buttons. onViewCreated sets the buttons for the page count. A
 * page-change listener then switches them as the user moves, showing Next and Skip on every page
 * but the last and Done alone on the last. Both Skip and Done close the dialog.
 */
package se.ralnoro.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.IntroPagerAdapter;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.IntroItem;
import se.ralnoro.android.views.generic.PositionIndicatorView;

public class IntroDialogFragment extends DialogFragment {

    public static IntroDialogFragment newInstance() {
        return new IntroDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is the dialog style without a title
        setStyle(1, R.style.SplashTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.intro_dialog_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final PositionIndicatorView positionIndicator = (PositionIndicatorView) view.findViewById(R.id.position_indicator);
        final ArrayList<IntroItem> introItems = createIntroItems();

        // With the single item that createIntroItems builds, this is false: the indicator is
        // invisible, Next and Skip are gone and Done shows from the start.
        boolean moreThanOnePage = introItems.size() > 1;
        positionIndicator.setVisibility(moreThanOnePage ? View.VISIBLE : View.INVISIBLE);
        positionIndicator.setPosition(0);
        positionIndicator.setLength(introItems.size());

        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager_new);
        final IntroPagerAdapter pagerAdapter = new IntroPagerAdapter(getChildFragmentManager(), introItems);

        final View nextButton = view.findViewById(R.id.next);
        nextButton.setVisibility(moreThanOnePage ? View.VISIBLE : View.GONE);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index that advancePosition returns becomes the pager's current page, and
                // onPageSelected then updates the buttons and the indicator to match.
                viewPager.setCurrentItem(positionIndicator.advancePosition());
            }
        });
        final View doneButton = view.findViewById(R.id.done);
        doneButton.setVisibility(moreThanOnePage ? View.GONE : View.VISIBLE);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final View skipButton = view.findViewById(R.id.skip);
        // With several pages, Skip keeps the visibility set in the layout.
        skipButton.setVisibility(moreThanOnePage ? skipButton.getVisibility() : View.GONE);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // When position equals pagerAdapter.getCount() − 1, only Done shows. Every other page
                // shows Next and Skip.
                if (pagerAdapter.getCount() - 1 == position) {
                    doneButton.setVisibility(View.VISIBLE);
                    skipButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                } else {
                    doneButton.setVisibility(View.GONE);
                    skipButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                }
                positionIndicator.setPosition(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The intro version is stored as soon as the view is built, however the dialog is closed
        // later.
        SharedPreferenceHelper.getInstance().setIntroVersion(16);
    }

    /**
     * Pages appear in the order added; each item carries a background drawable, a title string
     * resource and a description string resource.
     */
    private ArrayList<IntroItem> createIntroItems() {
        ArrayList<IntroItem> introItems = new ArrayList<>();
        introItems.add(new IntroItem(R.drawable.intro_1, R.string.intro_title_1, R.string.intro_description_1));
        return introItems;
    }
}

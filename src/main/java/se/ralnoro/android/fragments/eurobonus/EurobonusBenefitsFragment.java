/*
 * Shows the list of tier-level benefits. When the view is created, the list gets a header, a
 * footer and an adapter, and is kept hidden. loadBenefits then runs a BenefitsTask. On success it
 * shows the list and fills the adapter and the footer's disclaimers from the one result. On
 * failure it shows a tappable message, and a tap reloads. The tag field names both the loading and
 * the error messages, so dismissMessage(tag) clears whichever one is on screen.
 */
package se.ralnoro.android.fragments.eurobonus;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.EuroBonusBenefitsAdapter;
import se.ralnoro.android.models.eurobonus.EuroBonusBenefitsResultModel;
import se.ralnoro.android.net.requests.BenefitsTask;
import se.ralnoro.android.views.eurobonus.BenefitsListFooterView;
import se.ralnoro.android.views.eurobonus.BenefitsListHeaderView;

public class EurobonusBenefitsFragment extends BaseFragment {
    /**
     * Shared key for showScreenMessage, showActionMessage and dismissMessage; also returned as the
     * screen name.
     */
    private String tag = "EuroBonusTierLevelBenefitsFragment";
    private ListView listView;
    private EuroBonusBenefitsAdapter benefitsAdapter;
    private BenefitsListFooterView footerView;

    public static EurobonusBenefitsFragment newInstance() {
        return new EurobonusBenefitsFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        setPendingLoginCheck(true);
        return inflater.inflate(R.layout.fragment_eurobonus_benefits, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.eb_benefits_list_view);
        // Stays hidden until the first successful result, so the empty header and footer never
        // show under the loading message.
        listView.setVisibility(View.GONE);
        // The header and footer are added before setAdapter, which ListView required on older
        // platform versions.
        listView.addHeaderView(new BenefitsListHeaderView(getActivity()));
        listView.setSelector(android.R.color.transparent);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        footerView = new BenefitsListFooterView(getActivity());
        listView.addFooterView(footerView);
        benefitsAdapter = new EuroBonusBenefitsAdapter(getActivity());
        listView.setAdapter(benefitsAdapter);
        loadBenefits();
    }

    /**
     * Also the retry path from showError; each call shows the loading message again and starts a
     * new task.
     */
    public void loadBenefits() {
        showScreenMessage(R.string.loading, tag);
        new BenefitsTask(new BenefitsTask.BenefitsListener() {
            @Override
            public void onBenefits(EuroBonusBenefitsResultModel benefits) {
                dismissMessage(tag);
                // The list is made visible before data is set; a later notifyDataSetChanged
                // redraws the rows from the new result.
                listView.setVisibility(View.VISIBLE);
                benefitsAdapter.setBenefitsResult(benefits);
                // The disclaimers come from the same result object that feeds the adapter, so the
                // footer and rows always match.
                footerView.setDisclaimers(benefits.getDisclaimers());
                benefitsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(boolean internetError) {
                // A connection failure gets its own message; every other failure shows the generic
                // request-failed text.
                if (internetError) {
                    showError(R.string.no_connection);
                } else {
                    showError(R.string.request_failed);
                }

            }
        }).load();
    }

    /**
     * A tap dismisses the message, then posts loadBenefits 500 ms later on a Handler bound to the
     * calling (UI) thread's looper.
     */
    private void showError(int message) {
        showActionMessage(message, tag, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMessage(tag);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBenefits();
                    }
                }, 500);
            }
        });
    }

    @Override
    public String getScreenName2() {
        return tag;
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.eurobonus_tier_level_benefits);
    }

    @Override
    public void onScreenReady() {
    }

    @Override
    public void onScreenHidden() {

    }
}

/*
 * Lets a logged-in user pick a TravelPass product and writes that choice into the booking request
 * passed in through the arguments. The request comes from the arguments on first creation and from
 * saved state after recreation. While the screen is shown (onResume calls onScreenReady), the list
 * first shows cached profiles from AppPreferences, then a local broadcast receiver is registered
 * and UserController is asked to fetch fresh profiles. The receiver reloads the list when the
 * loaded event arrives, or shows a retryable error when the fail event arrives. onPause calls
 * onScreenHidden, which drops the message and unregisters the receiver.
 */
package se.ralnoro.android.fragments.tp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.TravelPassProductAdapter;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.models.tp.TpCepRequestModel;
import se.ralnoro.android.models.tp.TpProductModel;
import se.ralnoro.android.models.tp.TpProfileModel;
import se.ralnoro.android.views.widgets.TextWidget;

public class TpProductsFragment extends BaseFragment {

    /**
     * Serves as the tag for showing and dismissing messages, and as the screen name.
     */
    private final String tag = "TpProductsFragment";

    /**
     * Set in onCreate and read without a null check in loadProfiles and isPublicScreen, so a
     * request must be supplied through newInstance.
     */
    private TpCepRequestModel cepRequest;
    private TravelPassProductAdapter adapter;
    private TextWidget emptyText;

    private BroadcastReceiver receiver;

    public TpProductsFragment() {
    }

    /**
     * Stores the request under "request", the same key that onCreate and onSaveInstanceState use.
     */
    public static TpProductsFragment newInstance(TpCepRequestModel request) {
        TpProductsFragment fragment = new TpProductsFragment();

        Bundle args = new Bundle();
        args.putParcelable("request", request);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority, so a recreated fragment keeps the product that
        // isPublicScreen may already have written into the request.
        if (savedInstanceState != null) {
            cepRequest = savedInstanceState.getParcelable("request");
        } else if (getArguments() != null) {
            cepRequest = getArguments().getParcelable("request");
        }

        // Needed for onCreateOptionsMenu to add the done button.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("request", cepRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_tp_products, container, false);

        return view;
    }

    @Override
    public void onScreenReady() {
        // Profiles cached by an earlier fetch are shown at once, even while the new fetch runs.
        ArrayList<TpProfileModel> profiles = AppPreferences.getTpProfiles();
        adapter.setProfiles(profiles);

        // With no cached profiles yet, the empty-list text is hidden so it does not show during
        // the first load; the receiver makes it visible again once profiles arrive.
        if (profiles == null) {
            emptyText.setVisibility(View.GONE);
        }

        // The receiver is registered before the fetch starts, so the result broadcast cannot
        // arrive unheard.
        registerProfilesReceiver();
        loadProfiles();
    }

    @Override
    public void onScreenHidden() {
        dismissMessage(tag);
        unregisterProfilesReceiver();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The ListView shows emptyText by itself whenever the adapter is empty; onScreenReady and
        // the receiver only toggle its visibility.
        ListView productList = (ListView)view.findViewById(R.id.product_list);
        emptyText = (TextWidget)view.findViewById(R.id.empty_text);
        productList.setEmptyView(emptyText);

        // Created here, before onResume runs onScreenReady, which uses both adapter and emptyText.
        // The request's current product is preselected.
        adapter = new TravelPassProductAdapter(view.getContext());
        if (cepRequest != null) {
            adapter.setSelectedProduct(cepRequest.getTpProduct());
        }
        productList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        onScreenReady();
    }

    @Override
    public void onPause() {
        super.onPause();

        onScreenHidden();
    }

    /**
     * Does nothing when no user is logged in. The message reads "updating" if the request already
     * has a product and "loading" otherwise; the outcome arrives as a broadcast to the receiver.
     */
    public void loadProfiles() {
        if (UserController.getInstance().isLoggedIn()) {
            if (ConnectivityHelper.isNetworkAvailable()) {
                int message = cepRequest.hasTpProduct()
                        ? R.string.updating_tp_profiles
                        : R.string.loading_tp_profiles;
                showScreenMessage(message, tag);

                UserController.getInstance().fetchTravelPassNumbers();
            } else {
                showErrorMessage(R.string.no_connection);
            }
        }
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.booking_travelpass);
    }

    @Override
    public boolean isPublicScreen() {
        // A request without a product takes the selection as is. Picking a different product clears
        // airports and dates, because those were chosen for the old product.
        if (cepRequest.hasTpProduct()) {
            TpProductModel selectedProduct = adapter.getSelectedProduct();

            // The check uses equals, so re-selecting the same product keeps airports and dates.
            // Example: the request holds product A and B is selected, so the product becomes B and
            // all four fields become null.
            if (!cepRequest.getTpProduct().equals(selectedProduct)) {
                cepRequest.setTpProduct(selectedProduct);

                // Reset required properties
                cepRequest.setFromAirport(null);
                cepRequest.setToAirport(null);
                cepRequest.setOutDate(null);
                cepRequest.setInDate(null);
            }
        } else {
            cepRequest.setTpProduct(adapter.getSelectedProduct());
        }

        return super.isPublicScreen();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.fragment_sas_done_button, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The done action checks login, and the item is still passed on to the superclass.
        if (item.getItemId() == R.id.action_done) {
            ensureLoggedIn();
        }

        return super.onOptionsItemSelected(item);
    }

    // Show error message with specified resource id
    private void showErrorMessage(int messageResourceId) {
        // Failure broadcasts can arrive when the fragment is not visible; they are dropped here.
        // The retry action dismisses the message, waits 500 ms and reruns loadProfiles, which
        // shows the loading message again.
        if (!isVisible()) {
            return;
        }

        showActionMessage(messageResourceId, tag, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissMessage(tag);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadProfiles();
                    }
                }, 500);
            }
        });
    }

    @Override
    public String getScreenName2() {
        return tag;
    }

    // Listen for the result of loading the TravelPass profiles
    private void registerProfilesReceiver() {
        // The guard stops a second registration if onScreenReady runs twice without onScreenHidden
        // in between.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("EVENT_ON_TP_PROFILES_LOADED".equals(action)) {
                        dismissMessage(tag);

                        adapter.setProfiles(AppPreferences.getTpProfiles());
                        emptyText.setVisibility(View.VISIBLE);
                    } else if ("EVENT_ON_TP_PROFILES_LOAD_FAIL".equals(action)) {
                        // A missing extra counts as false, so a failure without it shows the
                        // generic request-failed text.
                        if (intent.getBooleanExtra("connectionFailure", false)) {
                            showErrorMessage(R.string.no_connection);
                        } else {
                            showErrorMessage(R.string.request_failed);
                        }
                    }
                }
            };

            // One receiver is registered under two filters; the single unregisterReceiver call
            // below removes it from both.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("EVENT_ON_TP_PROFILES_LOADED"));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("EVENT_ON_TP_PROFILES_LOAD_FAIL"));
        }
    }

    private void unregisterProfilesReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            // Cleared so the next registerProfilesReceiver call builds and registers a new
            // receiver.
            receiver = null;
        }
    }
}

/*
 * Shows one group of boarding passes as swipeable pages with a position indicator, and lets the
 * user remove or hide the current pass. Only the passes' unique keys travel in the arguments;
 * onViewCreated turns them back into passes through BoardingPassController, and showBoardingPasses
 * sorts them and builds a fresh pager adapter. Removing or hiding goes through the controller,
 * drops the pass from the local list and rebuilds the pager; when the list is empty, the login
 * screen is shown instead. The grouping mode comes from setGroupBy and is not kept in the
 * arguments.
 */
package se.ralnoro.android.fragments.boardingpass;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.BoardingPassGroupAdapter;
import se.ralnoro.android.adapters.BoardingPassViewPagerAdapter;
import se.ralnoro.android.boardingpass2.BoardingPassController;
import se.ralnoro.android.fragments.BoardingPassDialogFragment;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.bp.BoardingPass;
import se.ralnoro.android.views.ViewPagerFixed;
import se.ralnoro.android.views.generic.PositionIndicatorView;

public class BoardingPassPagerFragment extends BaseFragment {
    final private String TAG = "BoardingPassPagerFragment";

    private final List<String> uniqueKeys = new ArrayList<>();
    /**
     * Filled in onViewCreated and changed in place by the sorts and removals; the pager adapter
     * receives a copy of it.
     */
    private ArrayList<BoardingPass> boardingPasses;

    /**
     * Only setGroupBy sets this, so a recreated fragment has null here and skips the flight-date
     * sort.
     */
    private BoardingPassGroupAdapter.GroupingMode groupBy;

    private ViewPagerFixed viewPager;
    private PositionIndicatorView positionIndicator;

    private boolean initialized = false;

    public BoardingPassPagerFragment() {
    }

    /**
     * Stores only the unique keys, so the passes are read again from the controller when the view
     * is created; passes must not be null.
     */
    public static BoardingPassPagerFragment newInstance(ArrayList<BoardingPass> passes) {
        Bundle bundle = new Bundle();
        ArrayList<String> listOfKeys = new ArrayList<>();
        for (BoardingPass boardingPass : passes) {
            listOfKeys.add(boardingPass.getUniqueKey());
        }
        bundle.putStringArrayList("UNIQUE_KEYS_EXTRA", listOfKeys);

        BoardingPassPagerFragment fragment = new BoardingPassPagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public String getScreenName2() {
        return TAG;
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.boarding_passes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.view_pager_layout, container, false);
    }

    @Override
    public void onScreenReady() {
        dismissMessage(TAG);
        refreshActionBar();
    }

    @Override
    public void onScreenHidden() {
        dismissMessage(TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        positionIndicator = view.findViewById(R.id.positionIndicator);

        Bundle extras = getArguments();
        // Arguments must come from newInstance; a fragment built any other way has none, and
        // getArguments() returns null.
        ArrayList<String> listOfBoardingPassKeys = extras.getStringArrayList("UNIQUE_KEYS_EXTRA");
        boardingPasses = BoardingPassController.getInstance().getPassesForKeys(listOfBoardingPassKeys);
        viewPager = view.findViewById(R.id.view_pager);

        showBoardingPasses();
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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_boarding_pass, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * With both the reservation and native check-in flags on, the remove action deletes the pass;
     * otherwise it only hides it. Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (SharedPreferenceHelper.getInstance().isReservationBoardingPassEnabled()) {
            if (id == R.id.action_remove) {
                if (SharedPreferenceHelper.getInstance().isNativeCheckInEnabled()) {
                    confirmRemovePass();
                } else {
                    confirmHidePass();
                }
            } else {
                return super.onOptionsItemSelected(item);
            }
        } else {
            if (id == R.id.action_remove) {
                confirmHidePass();
            } else {
                return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }

    /**
     * Read when showBoardingPasses sorts, so it must be set before the view is created to affect
     * the first ordering.
     */
    public void setGroupBy(BoardingPassGroupAdapter.GroupingMode mode) {
        groupBy = mode;
    }

    private void confirmRemovePass() {
        if (getActivity() != null) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder
                    .setTitle(R.string.remove_boardingpass_title)
                    .setMessage(R.string.remove_boardingpass_message)
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The pager shows a copy of boardingPasses in the same sorted order,
                            // so the current page index is also the index into this list.
                            int currentPosition = viewPager.getCurrentItem();
                            if (currentPosition >= boardingPasses.size()) return;

                            BoardingPass pass = boardingPasses.get(currentPosition);
                            // After the controller removes the pass, the local list shrinks and
                            // the pager is rebuilt, which resets the indicator to the first page.
                            BoardingPassController.getInstance().removePass(pass);
                            boardingPasses.remove(currentPosition);
                            showBoardingPasses();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
        }
    }

    private void confirmHidePass() {
        if (getActivity() != null) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder
                    .setTitle(R.string.remove_boardingpass_title)
                    .setMessage(R.string.remove_boardingpass_message)
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            int currentPosition = viewPager.getCurrentItem();
                            if (currentPosition >= boardingPasses.size()) return;

                            BoardingPass pass = boardingPasses.get(currentPosition);
                            // Same flow as removal, but the controller only hides the pass.
                            BoardingPassController.getInstance().hidePass(pass);
                            boardingPasses.remove(currentPosition);
                            showBoardingPasses();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
        }
    }

    private void showBoardingPasses() {
        if (boardingPasses.isEmpty()) {
            // Reached when the last pass on screen has been removed or hidden, or when none of the
            // keys matched a stored pass.
            showLoginScreen();
        } else {
            try {
                // Sorts by order ascending, with null orders last; for example, orders 2, null and
                // 1 become 1, 2, null.
                Collections.sort(boardingPasses, (p1, p2) -> {
                    int compare = 0;
                    // Passes with a null order come after every pass that has an order.
                    if (p1.getOrder() != null && p2.getOrder() != null) {
                        compare = p1.getOrder().compareTo(p2.getOrder());
                        if (compare == 0) {
                            compare = p1.getOrder().compareTo(p2.getOrder());
                        }
                    } else if (p1.getOrder() != null) {
                        compare = -1;
                    } else if (p2.getOrder() != null) {
                        compare = 1;
                    }
                    return compare;
                });
                if (groupBy != null && groupBy == BoardingPassGroupAdapter.GroupingMode.NAMES) {
                    // Collections.sort is stable, so passes with equal flight dates keep the order
                    // from the first sort.
                    Collections.sort(boardingPasses, (p1, p2) -> {
                        int compare = 0;
                        if (p1.getFlightDate() != null && p2.getFlightDate() != null) {
                            compare = p1.getFlightDate().compareTo(p2.getFlightDate());
                            if (compare == 0) {
                                compare = p1.getFlightDate().compareTo(p2.getFlightDate());
                            }
                        }
                        return compare;
                    });
                }

                // The adapter gets its own copy, so later removals from boardingPasses do not
                // change the pages until the pager is rebuilt.
                ArrayList<BoardingPass> passes = new ArrayList<>(boardingPasses);
                // Pager
                BoardingPassViewPagerAdapter adapter = new BoardingPassViewPagerAdapter(passes, new BoardingPassViewPagerAdapter.BoardingPassActionListener() {
                    @Override
                    public void onShare(Intent shareIntent) {
                        startActivity(Intent.createChooser(shareIntent, " "));
                    }

                    @Override
                    public void onImageClick(Bundle bundle) {
                        // Assumes the fragment is still attached when a barcode image is tapped.
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.add(BoardingPassDialogFragment.newInstance(bundle), "BoardingPassBarcodeDialogFragment");
                        ft.commit();
                    }
                });

                // Every rebuild starts the indicator at the first page, and it is hidden when only
                // one pass remains.
                positionIndicator.setLength(passes.size());
                positionIndicator.setPosition(0);

                if (passes.size() > 1) {
                    positionIndicator.setVisibility(View.VISIBLE);
                } else {
                    positionIndicator.setVisibility(View.GONE);
                }

                viewPager.setAdapter(adapter);
                // Clearing first keeps rebuilds from stacking one more page listener each time.
                viewPager.clearOnPageChangeListeners();
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        positionIndicator.setPosition(position);
                    }
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
                    @Override
                    public void onPageScrollStateChanged(int state) { }
                });

                adapter.notifyDataSetChanged();
                AppLogger.logDebug(TAG, "initPager, uniqueKeys: " + passes.size());

            } catch (Exception ex) {
                // Any failure while sorting or building the pager is printed, and the previous
                // pager contents stay in place.
                ex.printStackTrace();
            }
        }
    }
}

/*
 * Offers copy actions for a booking in a bottom sheet. newInstance stores the items in the
 * arguments, and onCreateDialog reads them back and lists them in a RecyclerView through
 * BottomSheetAdapter. A chosen item is identified by comparing its id with drawable resource ids;
 * a match sends an analytics event, reports to the target fragment through onActivityResult and
 * closes the sheet. Any slide of the sheet also closes it.
 */
package se.ralnoro.android.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.BottomSheetAdapter;
import se.ralnoro.android.adapters.adapteritems.BottomSheetItem;
import se.ralnoro.android.analytics.AnalyticsWrapper;

/**
 * Bottom sheet offering copy options. A choice calls getTargetFragment().a with its own code and closes the sheet.
 */
public class CopyOptionsBottomSheetFragment extends BottomSheetDialogFragment {

    public static CopyOptionsBottomSheetFragment newInstance(final ArrayList<BottomSheetItem> data) {

        final CopyOptionsBottomSheetFragment fragment = new CopyOptionsBottomSheetFragment();
        final Bundle args = new Bundle();
        // The key "ITEMS_EXTRA" must match the one read back in onCreateDialog.
        args.putParcelableArrayList("ITEMS_EXTRA", data);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The dialog returned by super is discarded and a new BottomSheetDialog is built instead.
        super.onCreateDialog(savedInstanceState);
        // Reading the items from the arguments lets them be restored when the fragment is
        // recreated.
        final ArrayList<BottomSheetItem> mItems = getArguments().getParcelableArrayList("ITEMS_EXTRA");

        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setContentView(R.layout.bottom_sheet_layout);

        // If the layout has no recyclerView, no list is shown and the sheet still opens.
        final RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            final BottomSheetAdapter adapter = new BottomSheetAdapter(mItems, new BottomSheetAdapter.BottomSheetListener() {
                @Override
                public void onItemSelected(final BottomSheetItem item) {
                    // Item ids must equal one of these drawable ids. Any other id does nothing and
                    // leaves the sheet open.
                    if (item.getId() == R.drawable.ic_copy_all) {
                        AnalyticsWrapper.getInstance().sendEvent(
                                getString(R.string.ga_category_booking),
                                getString(R.string.ga_action_copy_booking_details),
                                getString(R.string.ga_label_copy_booking_details),
                                0L
                        );
                        // Request code 6 with result 3 means copy all, and result 4 below means
                        // copy reference, with no Intent. A target fragment must be set before
                        // showing, or getTargetFragment returns null.
                        getTargetFragment().onActivityResult(6, 3, null);
                        dialog.dismiss();

                    } else if (item.getId() == R.drawable.ic_copy_reference) {
                        AnalyticsWrapper.getInstance().sendEvent(
                                getString(R.string.ga_category_booking),
                                getString(R.string.ga_action_copy_booking_reference),
                                getString(R.string.ga_label_booking_reference),
                                0L
                        );
                        getTargetFragment().onActivityResult(6, 4, null);
                        dialog.dismiss();

                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }
        // design_bottom_sheet is the frame that BottomSheetDialog wraps the content in, and it is
        // needed to reach the behavior.
        final FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(final View bottomSheet, final int newState) {

                }

                @Override
                public void onSlide(final View bottomSheet, final float slideOffset) {
                    // onSlide fires during a drag, so even a small drag closes the sheet;
                    // onStateChanged does nothing.
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}

/*
 * Builds a bottom sheet whose rows come from the options list passed to newInstance. The options
 * are stored in the arguments bundle under "ITEMS_EXTRA" and read back in onCreateDialog. The
 * listener is kept only in a field, so only the instance made by newInstance has it. A selected
 * row is matched against two icon resource ids to pick the image or text callback, and then the
 * sheet closes. Showing and dismissing the sheet are also reported to the listener.
 */
package se.ralnoro.android.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.BottomSheetAdapter;
import se.ralnoro.android.adapters.adapteritems.BottomSheetItem;

/**
 * Bottom sheet offering to share a booking as an image or as text; the choice goes to the
 * listener and closes the sheet.
 */
public class ShareOptionsFragment extends BottomSheetDialogFragment {

    public interface ShareOptionsListener {
        void onDismissed();

        void onDialogShown(Dialog bottomSheetDialog);

        void onShareAsImage();

        void onShareAsText();
    }

    /**
     * This field is not saved in the bundle, so it is null after the system re-creates the
     * fragment. Every use checks it for null.
     */
    private ShareOptionsListener listener;

    public static ShareOptionsFragment newInstance(List<BottomSheetItem> options, ShareOptionsListener listener) {
        ShareOptionsFragment fragment = new ShareOptionsFragment();
        Bundle args = new Bundle();
        // The list is copied into an ArrayList because putParcelableArrayList accepts only that
        // type.
        args.putParcelableArrayList("ITEMS_EXTRA", new ArrayList<>(options));
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet re-created after rotation or a restore has lost its listener, so it closes
        // instead of offering choices that would do nothing.
        if (listener == null) {
            // Stops the fragment from showing its dialog while it is being dismissed.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayList<BottomSheetItem> items = getArguments().getParcelableArrayList("ITEMS_EXTRA");
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setContentView(R.layout.bottom_sheet_layout);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        // If the layout lacks this id, the sheet opens with no rows.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(new BottomSheetAdapter(items, new BottomSheetAdapter.BottomSheetListener() {
                @Override
                public void onItemSelected(BottomSheetItem item) {
                    if (listener != null) {
                        // A row is identified by its id being equal to an icon drawable resource.
                        // A row matching neither icon calls no callback but still closes the
                        // sheet.
                        if (item.getId() == R.drawable.ic_image) {
                            listener.onShareAsImage();
                        } else if (item.getId() == R.drawable.ic_short_text) {
                            listener.onShareAsText();
                        }
                    }
                    // Closing the sheet here also leads to onDismiss, so onDismissed follows the
                    // share callback.
                    dialog.dismiss();
                }
            }));
        }
        if (listener != null) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    // Passes the dialog itself to the listener once it is on screen.
                    listener.onDialogShown(dialog);
                }
            });
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs for every dismissal, including the one after a selection.
        if (listener != null) {
            listener.onDismissed();
        }
    }
}

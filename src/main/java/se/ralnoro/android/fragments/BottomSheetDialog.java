/*
 * Builds a bottom sheet of tappable rows from a list owned by the caller and routes each tap to
 * one of two listener kinds, chosen by the newInstance overload that was used. Each row shows the
 * item's id as an icon resource next to its text, and onItemSelected matches that same id against
 * drawable ids to pick a callback. When sheetListener is set, clicks never reach listener. Cancel
 * and dismiss events go to whichever listeners are set. The row container only exists once
 * onCreateDialog has run, so row building depends on that order.
 */
package se.ralnoro.android.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.adapteritems.BottomSheetItem;
import se.ralnoro.android.models.personalisation.ListAdapterType;

/**
 * The bottom sheet of a home tile (home screen: copy EuroBonus number, remove, move up, move down;
 * destination screen: add to / remove from home). Each item's id is its icon, which also tells
 * which action it stands for. The item list belongs to the caller, which may refill it after an
 * action; the rows are then rebuilt from it.
 */
public class BottomSheetDialog extends BottomSheetDialogFragment {

    /** Listener of the home screen's tile sheet. */
    public interface BottomSheetListener {
        void onMoveUp(Dialog dialog);

        void onMoveDown(Dialog dialog);

        void onRemove();

        void onCopyEbNumber();

        void onDismiss(Dialog dialog);

        void onCancel();

        void onClosed();
    }

    /** Listener of the destination screen's add/remove sheet. */
    public interface Listener {
        void onAddToHomeClicked();

        void onRemoveFromHomeClicked();

        void onSheetOpened();

        void onDialogShown(Dialog dialog);

        void onDialogDismissed(Dialog dialog);

        void onDialogCanceled(Dialog dialog);

        void onSheetClosed();
    }

    /**
     * Stored as the caller's own list reference, so changes the caller makes in a callback are
     * picked up by the next fillRows.
     */
    private List<BottomSheetItem> items;
    private ListAdapterType type;
    private BottomSheetListener sheetListener;
    private Listener listener;
    /**
     * Null until onCreateDialog creates it; fillRows dereferences it without a check.
     */
    private LinearLayout rows;

    /**
     * Sets only sheetListener and leaves listener null, so clicks take the home-screen branch of
     * onItemSelected.
     */
    public static BottomSheetDialog newInstance(List<BottomSheetItem> items, ListAdapterType type, BottomSheetListener listener) {
        BottomSheetDialog dialog = new BottomSheetDialog();
        dialog.items = items;
        dialog.type = type;
        dialog.sheetListener = listener;
        return dialog;
    }

    /**
     * Sets only listener, so the opened and shown callbacks in onCreateDialog fire only for sheets
     * built this way.
     */
    public static BottomSheetDialog newInstance(List<BottomSheetItem> items, ListAdapterType type, Listener listener) {
        BottomSheetDialog dialog = new BottomSheetDialog();
        dialog.items = items;
        dialog.type = type;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners can't be kept over a re-creation, so a restored sheet closes itself.
        if (items == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        dialog.setContentView(rows);
        fillRows();
        // The show listener captures this dialog, which is the instance passed to onDialogShown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (listener != null) {
                    listener.onSheetOpened();
                    listener.onDialogShown(dialog);
                }
            }
        });
        return dialog;
    }

    /**
     * Removes all rows before adding new ones, so repeated calls never duplicate rows; a null list
     * leaves the sheet empty. Inflating with attachToRoot false and then calling addView adds each
     * row exactly once.
     */
    private void fillRows() {
        rows.removeAllViews();
        if (items == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final BottomSheetItem item : items) {
            View row = inflater.inflate(R.layout.bottom_sheet_item_layout, rows, false);
            ((ImageView) row.findViewById(R.id.imageView)).setImageResource(item.getId());
            ((TextView) row.findViewById(R.id.textView)).setText(item.getText());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemSelected(item);
                }
            });
            rows.addView(row);
        }
    }

    /**
     * An id that matches no known drawable triggers no callback. In the sheetListener branch only
     * the copy action dismisses, so move and remove keep the sheet open for further taps. In the
     * listener branch every tap dismisses, matched or not. For example, ic_remove_circle_outline
     * calls onRemove when sheetListener is set and onRemoveFromHomeClicked otherwise.
     */
    private void onItemSelected(BottomSheetItem item) {
        int action = item.getId();
        if (sheetListener != null) {
            if (action == R.drawable.ic_arrow_upwards) {
                sheetListener.onMoveUp(getDialog());
            } else if (action == R.drawable.ic_arrow_downward) {
                sheetListener.onMoveDown(getDialog());
            } else if (action == R.drawable.ic_remove_circle_outline) {
                sheetListener.onRemove();
            } else if (action == R.drawable.ic_copy_reference) {
                sheetListener.onCopyEbNumber();
                dismissAllowingStateLoss();
            }
        } else if (listener != null) {
            if (action == R.drawable.android_home_gray) {
                listener.onAddToHomeClicked();
            } else if (action == R.drawable.ic_remove_circle_outline) {
                listener.onRemoveFromHomeClicked();
            }
            dismissAllowingStateLoss();
        }
        // The caller may have refilled the item list (moved tile): show what it holds now.
        if (rows != null && isAdded()) {
            fillRows();
        }
    }

    public ListAdapterType getType() {
        return type;
    }

    /**
     * Canceling a dialog also dismisses it, so these listeners get the onDismiss callbacks below
     * as well.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (sheetListener != null) {
            sheetListener.onCancel();
        }
        if (listener != null) {
            listener.onDialogCanceled(getDialog());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dialog from getDialog() is passed instead of the argument, and onDismiss always runs
        // before onClosed, as onDialogDismissed always runs before onSheetClosed.
        super.onDismiss(dialog);
        if (sheetListener != null) {
            sheetListener.onDismiss(getDialog());
            sheetListener.onClosed();
        }
        if (listener != null) {
            listener.onDialogDismissed(getDialog());
            listener.onSheetClosed();
        }
    }
}

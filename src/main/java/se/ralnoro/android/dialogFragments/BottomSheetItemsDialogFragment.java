/*
 * Shows a bottom sheet that lists the items passed to newInstance, with one inflated row per item
 * showing an icon and a text. The list travels in the fragment arguments under a single key and is
 * read back from them when the dialog is created. Tapping a row builds a BottomSheetReturnIntent
 * from that item's icon and extra resource ids. It passes the intent to the target fragment's
 * onActivityResult with RESULT_OK and the target request code, then dismisses the sheet.
 */
package se.ralnoro.android.dialogFragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.adapteritems.BottomSheetItem;

public class BottomSheetItemsDialogFragment extends BottomSheetDialogFragment {

    public static BottomSheetItemsDialogFragment newInstance(ArrayList<BottomSheetItem> items) {
        Bundle args = new Bundle();
        // The items must be Parcelable for the list to go into the Bundle. onCreateDialog reads
        // the list back with the same key.
        args.putParcelableArrayList("ITEM_LIST_EXTRA", items);
        BottomSheetItemsDialogFragment fragment = new BottomSheetItemsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void setupDialog(Dialog dialog, int style) {
        //Ignore
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        ArrayList<BottomSheetItem> items = getArguments().getParcelableArrayList("ITEM_LIST_EXTRA");
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setContentView(R.layout.bottom_sheet_dialog_fragment_layout);

        LinearLayout layout = dialog.findViewById(R.id.linear_layout);
        for (BottomSheetItem item : items) {
            // The row is inflated with the container as parent but not attached, so its layout
            // params come from the container. addView attaches it once its icon, text and click
            // handler are set.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_item_layout, layout, false);
            ((ImageView) view.findViewById(R.id.imageView)).setImageResource(item.getId());
            ((TextView) view.findViewById(R.id.textView)).setText(item.getText());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BottomSheetReturnIntent intent = new BottomSheetReturnIntent(item.getIconResId(), item.getExtraResId());
                    BottomSheetItemsDialogFragment.this.getTargetFragment().onActivityResult(BottomSheetItemsDialogFragment.this.getTargetRequestCode(), Activity.RESULT_OK, intent);
                    BottomSheetItemsDialogFragment.this.dismiss();
                }
            });
            layout.addView(view);
        }
        return dialog;
    }
}

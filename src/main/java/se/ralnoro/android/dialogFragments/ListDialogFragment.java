/*
 * Shows a title-less dialog that lists display names and hands the object at the tapped position
 * back to the target fragment through onActivityResult with RESULT_OK, then closes. The options
 * and names lists are parallel: the name at index i is shown, and the object at the same index is
 * returned.
 */
package se.ralnoro.android.dialogFragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import se.ralnoro.android.R;

public class ListDialogFragment extends androidx.fragment.app.DialogFragment {

    /**
     * options and names must line up by index. A tap on a row past the end of options throws
     * IndexOutOfBoundsException from get(position).
     */
    public static ListDialogFragment newInstance(ArrayList<? extends Parcelable> options,
                                                 ArrayList<String> names,
                                                 String title) {
        ListDialogFragment fragment = new ListDialogFragment();

        Bundle extras = new Bundle();
        extras.putParcelableArrayList("OBJECTS_ARRAY_LIST_EXTRA", options);
        extras.putStringArrayList("NAMES_ARRAY_LIST_EXTRA", names);
        extras.putString("TITLE_EXTRA", title);

        fragment.setArguments(extras);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_dialog_fragment_layout, container, false);
        TextView titleText = (TextView) view.findViewById(R.id.title_text);
        titleText.setText(getArguments().getString("TITLE_EXTRA"));
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The platform title is removed because the layout has its own title_text. requestFeature
        // must run before content is set, which is why the call sits in onCreateDialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView listView = (ListView) view.findViewById(R.id.pick_list);
        // The adapter's row positions equal the indexes into names, and the click handler uses the
        // same position as an index into options.
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.list_dialog_item,
                getArguments().getStringArrayList("NAMES_ARRAY_LIST_EXTRA")));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent();
                // The list is read from the arguments on each click. For example, tapping the
                // third row returns options.get(2).
                Parcelable parcelable = getArguments().getParcelableArrayList("OBJECTS_ARRAY_LIST_EXTRA").get(position);
                intent.putExtra("PARCELABLE_TO_RETURN_EXTRA", parcelable);

                // A target fragment must be set before the dialog is shown, because
                // getTargetFragment() is called without a check.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                ListDialogFragment.this.dismiss();
            }
        });
    }
}

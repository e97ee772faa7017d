/*
 * Asks the user to confirm a language passed to newInstance and reports the answer to the target
 * fragment through its onActivityResult. The result intent carries the country code. Confirm sends
 * result code -1, Change sends 11, and Cancel only closes the dialog.
 */
package se.ralnoro.android.dialogFragments;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import se.ralnoro.android.R;

public class EurobonusServiceDialogFragment extends androidx.fragment.app.DialogFragment {

    public static EurobonusServiceDialogFragment newInstance(String countryCode, String language) {
        EurobonusServiceDialogFragment fragment = new EurobonusServiceDialogFragment();

        Bundle args = new Bundle();
        args.putString("COUNTRY_CODE_EXTRA", countryCode);
        args.putString("LANGUAGE_CODE_EXTRA", language);

        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This intent is built once and shared by both button listeners. It carries the country
        // code only; the language is shown in the view and not returned.
        final Intent intent = new Intent();
        intent.putExtra("COUNTRY_CODE_EXTRA", getArguments().getString("COUNTRY_CODE_EXTRA"));

        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.eurobonus_service_dialog_fragment_layout, null);

        TextView languageText = (TextView) view.findViewById(R.id.language_text);
        languageText.setText(getArguments().getString("LANGUAGE_CODE_EXTRA"));

        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.confirm_question))
                .setView(view)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // -1 is the value of Activity.RESULT_OK. A target fragment must be set
                        // before the dialog is shown, since both listeners call
                        // getTargetFragment() directly.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), -1, intent);
                    }
                })
                .setNeutralButton(R.string.change, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Code 11 differs from -1, which lets the target tell Change apart from
                        // Confirm.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), 11, intent);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}

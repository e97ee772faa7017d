/*
 * Asks the user to confirm the phone number and language chosen for support contact. newInstance
 * stores three values as arguments, and onCreateDialog reads them back into the layout. Each
 * button reports straight to the target fragment's onActivityResult: result 6 with the values on
 * confirm, result 5 with no data on change. Cancel reports nothing. The caller must set a target
 * fragment before showing, since both reporting buttons call getTargetFragment().
 */
package se.ralnoro.android.fragments.eurobonus;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import se.ralnoro.android.R;
import se.ralnoro.android.fragments.AlertDialogFragment;

public class PandionConfirmDialogFragment extends AlertDialogFragment {

    /**
     * These keys are the ones onCreateDialog reads and the confirm button returns in its result
     * intent.
     */
    public static PandionConfirmDialogFragment newInstance(String phoneNumber, String language, String languageCode) {
        PandionConfirmDialogFragment dialog = new PandionConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("PHONE_NUMBER_EXTRA", phoneNumber);
        args.putString("LANGUAGE_EXTRA", language);
        args.putString("LANGUAGE_CODE_EXTRA", languageCode);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final String phoneNumber=getArguments().getString("PHONE_NUMBER_EXTRA");
        final String language=getArguments().getString("LANGUAGE_EXTRA");
        final String languageCode = getArguments().getString("LANGUAGE_CODE_EXTRA");
        // newInstance never puts this key, so it is false unless a caller adds it to the arguments
        // itself.
        final boolean isConciergeService = getArguments().getBoolean("IS_CONCIERGE_SERVICE_EXTRA", false);

        View dialogContent= LayoutInflater.from(getActivity()).inflate(R.layout.pandion_dialog_fragment, null);
        TextView phoneNumberTextView = (TextView) dialogContent.findViewById(R.id.phone_number);
        TextView infoBoxTitle = (TextView) dialogContent.findViewById(R.id.phone_title);
        // The concierge variant hides both the number and its title; the language is shown in
        // either case.
        if (isConciergeService) {
            infoBoxTitle.setVisibility(View.GONE);
            phoneNumberTextView.setVisibility(View.GONE);
        } else {
            phoneNumberTextView.setText(phoneNumber);
        }
        TextView languageTextView =  (TextView) dialogContent.findViewById(R.id.language_text);
        languageTextView.setText(language);
        builder.setView(dialogContent)
                .setTitle(getString(R.string.confirm_phone_number))
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The values are echoed back, so the target does not need to remember what
                        // it passed in.
                        Intent intent=new Intent();
                        intent.putExtra("PHONE_NUMBER_EXTRA",phoneNumber);
                        intent.putExtra("LANGUAGE_EXTRA",language);
                        intent.putExtra("LANGUAGE_CODE_EXTRA",languageCode);
                        // Result code 6: the number was confirmed
                        getTargetFragment().onActivityResult(getTargetRequestCode(), 6,intent);
                    }
                })
                .setNegativeButton(getString(R.string.change), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Result code 5: the user wants to change the number
                        getTargetFragment().onActivityResult(getTargetRequestCode(), 5,null);
                    }
                })
                .setNeutralButton(getString(R.string.cancel), null);
        return builder.create();
    }
}

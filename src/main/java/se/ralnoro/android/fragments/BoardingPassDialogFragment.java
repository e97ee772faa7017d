/*
 * Shows one boarding pass as a full-screen barcode dialog. Callers pass newInstance a bundle that
 * holds the pass key. onViewCreated looks up the pass through BoardingPassController and fills in
 * the passenger name, the service and booking class, the EB line and the barcode image. Brightness
 * is raised last, and a tap anywhere on the view closes the dialog.
 */
package se.ralnoro.android.fragments;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.BoardingPassController;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.models.bp.BoardingPass;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public class BoardingPassDialogFragment extends BrightnessDialogFragment {

    public static BoardingPassDialogFragment newInstance(Bundle bundle) {
        BoardingPassDialogFragment fragment = new BoardingPassDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(1, R.style.QRDialogTheme);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The super result is discarded. This layout is also used by EuroBonusQRCodeActivity.
        return inflater.inflate(R.layout.activity_boarding_pass_barcode, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bundle given to newInstance must hold the key under "boardingPassKey".
        String uniqueKey = getArguments().getString("boardingPassKey");

        final BoardingPass boardingPass = BoardingPassController.getInstance().getPass(uniqueKey);
        // With no pass for the key, dismissal is deferred to the show listener and the view is left
        // unfilled.
        if (boardingPass == null) {
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // dismissAllowingStateLoss lets the dismissal go through even if the host's
                    // state has already been saved.
                    dismissAllowingStateLoss();
                }
            });
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        String name = boardingPass.getFirstname() + " " + boardingPass.getLastname();
        ((ScandinavianBoldTextView) view.findViewById(R.id.activity_boarding_pass_barcode_title)).setText(name);

        TextView secondaryInfo = (TextView) view.findViewById(R.id.activity_boarding_pass_barcode_subtitle);
        TextView bookingClassView = (TextView) view.findViewById(R.id.activity_boarding_pass_barcode_booking_class);

        // A class counts as present only when it is non-null, non-empty and not the literal text
        // "null".
        boolean hasServiceClass = boardingPass.getService_class() != null && !boardingPass.getService_class().equals("") && !boardingPass.getService_class().equals("null");
        boolean hasBookingClass = boardingPass.getBooking_class() != null && !boardingPass.getBooking_class().equals("") && !boardingPass.getBooking_class().equals("null");

        // Example: service "Economy" with booking "Y" gives a subtitle of "Economy (Y)" and hides
        // the booking view. Booking "Y" alone hides the subtitle and shows the class_text string
        // followed by "Y". With neither, both views are hidden.
        if (hasServiceClass) {
            if (hasBookingClass) {
                secondaryInfo.setText(String.format("%s (%s)", boardingPass.getService_class(), boardingPass.getBooking_class()));
            } else {
                secondaryInfo.setText(boardingPass.getService_class());
            }
            secondaryInfo.setVisibility(View.VISIBLE);
            bookingClassView.setVisibility(View.GONE);
        } else {
            secondaryInfo.setVisibility(View.GONE);
            if (hasBookingClass) {
                bookingClassView.setText(String.format("%s %s", getString(R.string.class_text), boardingPass.getBooking_class()));
                bookingClassView.setVisibility(View.VISIBLE);
            } else {
                bookingClassView.setVisibility(View.GONE);
            }
        }

        // The EB view is set INVISIBLE rather than GONE, so its space stays in the layout.
        if (boardingPass.getEb() != null && boardingPass.getEb().length() > 0) {
            ((TextView) view.findViewById(R.id.activity_boarding_pass_barcode_eb)).setText(boardingPass.getEb());
            view.findViewById(R.id.activity_boarding_pass_barcode_eb).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.activity_boarding_pass_barcode_eb).setVisibility(View.INVISIBLE);
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.qr_image);
        // With no drawable the image keeps its layout default, and an error tagged with the pass's
        // unique key goes to analytics.
        Drawable drawable = BoardingPassController.getInstance().loadBarcodeDrawable(boardingPass);
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
            // Asking the parent for a new layout lets the container measure itself again for the
            // new image size.
            imageView.getParent().requestLayout();
        } else {
            AnalyticsWrapper.getInstance().sendError("No BP barcode image", boardingPass.getUniqueKey());
        }

        // This is reached only after a pass was found and the views were filled; the null-pass
        // path returns before it.
        setScreenBrightness(1.0f);
    }
}

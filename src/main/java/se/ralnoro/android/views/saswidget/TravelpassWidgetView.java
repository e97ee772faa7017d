/*
 * Builds Travel Pass widget RemoteViews from the product cached in UserController rather than from
 * a parameter. With a product, it shows the profile, product and booking-button sections. It
 * renders the pass number and the product name as bitmaps, in regular and bold typefaces, with
 * text views as fallback, and makes the book button open Main with the flysas booking link.
 * Without a product those sections are hidden. While a fetch runs it shows a loading container,
 * and otherwise a failure text. In that failure state a tap on the whole view broadcasts
 * ACTION_FETCH_TRAVELPASS to SASAppWidgetProvider.
 */
package se.ralnoro.android.views.saswidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;

import androidx.core.content.ContextCompat;

import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.appwidget.SASAppWidgetProvider;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.helpers.TypefaceHelper;
import se.ralnoro.android.models.tp.TpProductModel;

public class TravelpassWidgetView extends SASRemoteViews {

    public TravelpassWidgetView(Context context) {
        super(context.getPackageName(), R.layout.travel_pass_widget_view_layout);

        TpProductModel travelpassModel = UserController.getInstance().getTpProduct();
        if (travelpassModel != null) {
            setViewVisibility(R.id.tpLoadingContainer, View.GONE);
            setViewVisibility(R.id.tpFailedText, View.GONE);
            setViewVisibility(R.id.tpProfileContainer, View.VISIBLE);
            setViewVisibility(R.id.tpProductContainer, View.VISIBLE);
            setViewVisibility(R.id.tpBookButton, View.VISIBLE);

            int color = ContextCompat.getColor(context, R.color.gray_deep_sas);
            Typeface typeface = TypefaceHelper.loadTypeface(context, TypefaceHelper.FontFamily.ScandinavianRegular);
            Typeface boldTypeface = TypefaceHelper.loadTypeface(context, TypefaceHelper.FontFamily.ScandinavianBold);
            // The pass-number label is a fixed English prefix joined to the number, not a string
            // resource. Both texts share the deep gray colour and size 13.
            Bitmap profilePassNumberBitmap = textToBitmap(context, "Travel Pass Number " + travelpassModel.getTp(), color, 13f, typeface);
            Bitmap profileProductNameBitmap = textToBitmap(context, travelpassModel.getProductName(), color, 13f, boldTypeface);

            if (profilePassNumberBitmap != null) {
                setViewVisibility(R.id.tpProfileText, View.GONE);
                setViewVisibility(R.id.tpProfileTextImg, View.VISIBLE);
                setImageViewBitmap(R.id.tpProfileTextImg, profilePassNumberBitmap);
            } else {
                setViewVisibility(R.id.tpProfileText, View.VISIBLE);
                setViewVisibility(R.id.tpProfileTextImg, View.GONE);
            }

            if (profileProductNameBitmap != null) {
                setViewVisibility(R.id.tpSelectedProductText, View.GONE);
                setViewVisibility(R.id.tpSelectedProductTextImg, View.VISIBLE);
                setImageViewBitmap(R.id.tpSelectedProductTextImg, profileProductNameBitmap);
            } else {
                setViewVisibility(R.id.tpSelectedProductText, View.VISIBLE);
                setViewVisibility(R.id.tpSelectedProductTextImg, View.GONE);
            }

            Intent intent = new Intent(context, Main.class);
            intent.setData(Uri.parse(String.format("flysas://%s", "booking")));
            PendingIntent pendingBookingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            // Only the book button gets a click action in this branch, and it is set after both
            // text parts are resolved.
            setOnClickPendingIntent(R.id.tpBookButton, pendingBookingIntent);
        } else {
            setViewVisibility(R.id.tpProfileContainer, View.GONE);
            setViewVisibility(R.id.tpProductContainer, View.GONE);
            setViewVisibility(R.id.tpBookButton, View.GONE);
            // isTpFetching is read once while building, so a finished fetch shows only after the
            // views are rebuilt.
            if (UserController.getInstance().isTpFetching()) {
                setViewVisibility(R.id.tpLoadingContainer, View.VISIBLE);
                setViewVisibility(R.id.tpFailedText, View.GONE);
            } else {
                setViewVisibility(R.id.tpLoadingContainer, View.GONE);
                setViewVisibility(R.id.tpFailedText, View.VISIBLE);

                Intent intent = new Intent(context, SASAppWidgetProvider.class);
                intent.setAction("ACTION_FETCH_TRAVELPASS");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                // The retry broadcast is attached to the whole Travel Pass view, not just the
                // failure text, and only in the failed state.
                setOnClickPendingIntent(R.id.travelPassView, pendingIntent);
            }

        }
    }
}

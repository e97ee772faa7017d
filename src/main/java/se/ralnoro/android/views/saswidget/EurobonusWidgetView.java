/*
 * Builds loyalty widget RemoteViews from a EuroBonusModel. When the model has a tier level code,
 * it shows the details view with a tap to the flysas eurobonus link, a bitmap header, a tier
 * image, the level name, the number, the formatted points, and the first point expiry. That expiry
 * is read from the model stored in AppPreferences, not from the one passed in. Otherwise the
 * details are hidden and the widget shows one of two states. While UserController reports loading,
 * it shows a loading container. Otherwise it shows a failure text, and tapping it broadcasts
 * ACTION_FETCH_EUROBONUS to SASAppWidgetProvider.
 */
package se.ralnoro.android.views.saswidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.appwidget.SASAppWidgetProvider;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.helpers.NumberFormatHelper;
import se.ralnoro.android.helpers.TypefaceHelper;
import se.ralnoro.android.models.eurobonus.EuroBonusModel;

public class EurobonusWidgetView extends SASRemoteViews {

    public EurobonusWidgetView(Context context, EuroBonusModel euroBonusModel) {
        super(context.getPackageName(), R.layout.eurobonus_widget_view_layout);

        // A null model and a model without a tier level code both take the fallback branch.
        if (euroBonusModel != null && euroBonusModel.getCurrentTierLevelCode() != null) {
            setViewVisibility(R.id.eb_failed_text, View.GONE);
            setViewVisibility(R.id.eb_loading_container, View.GONE);
            setViewVisibility(R.id.eurobonus_details_view, View.VISIBLE);

            Intent intent = new Intent(context, Main.class);
            intent.setData(Uri.parse(String.format("flysas://%s", "eurobonus")));
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            setOnClickPendingIntent(R.id.eurobonus_view, pendingIntent);

            int color = ContextCompat.getColor(context, R.color.blue_medium_sas);
            Typeface typeface = TypefaceHelper.loadTypeface(context, TypefaceHelper.FontFamily.ScandinavianBlack);
            // On fallback the header text view is only made visible and keeps its layout text.
            Bitmap eurobonusTitle = textToBitmap(context, context.getString(R.string.sas_widget_eb_title), color, 16f, typeface);
            if (eurobonusTitle != null) {
                setViewVisibility(R.id.euro_bonus_header_text, View.GONE);
                setViewVisibility(R.id.euro_bonus_header_img, View.VISIBLE);
                setImageViewBitmap(R.id.euro_bonus_header_img, eurobonusTitle);
            } else {
                setViewVisibility(R.id.euro_bonus_header_text, View.VISIBLE);
                setViewVisibility(R.id.euro_bonus_header_img, View.GONE);
            }

            String level = euroBonusModel.getCurrentTierLevelCode();
            // Codes are compared ignoring case. Any code other than the five listed gets the basic
            // image, the same as EBB.
            if (level.equalsIgnoreCase("EBB")) {
                setImageViewResource(R.id.eb_image_view, R.drawable.eurobonus_basic);
            } else if (level.equalsIgnoreCase("EBS")) {
                setImageViewResource(R.id.eb_image_view, R.drawable.eurobonus_silver);
            } else if (level.equalsIgnoreCase("EBG")) {
                setImageViewResource(R.id.eb_image_view, R.drawable.eurobonus_gold);
            } else if (level.equalsIgnoreCase("EBD")) {
                setImageViewResource(R.id.eb_image_view, R.drawable.eurobonus_diamond);
            } else if (level.equalsIgnoreCase("EBP")) {
                setImageViewResource(R.id.eb_image_view, R.drawable.eurobonus_pandion);
            } else {
                setImageViewResource(R.id.eb_image_view, R.drawable.eurobonus_basic);
            }

            setTextViewText(R.id.member_level_text, euroBonusModel.getCurrentTierLevelName());
            // The number line is the tier code, a space and the member number.
            setTextViewText(R.id.eb_number_text, euroBonusModel.getCurrentTierLevelCode() + " " + euroBonusModel.getEuroBonusNumber());
            setTextViewText(R.id.points_to_use_text, NumberFormatHelper.formatWithSpaces(String.valueOf(euroBonusModel.getTotalPointsToUse())));
            // "-" stays when there is no stored model, no expiry list, or no entry with both a
            // parsed date and points.
            setTextViewText(R.id.points_expiring_text, "-");

            // Expiries come from the preferences copy, so they can differ from the model this view
            // was built with.
            EuroBonusModel epsilonEuroBonusModel = AppPreferences.getEuroBonus();
            if (epsilonEuroBonusModel == null || epsilonEuroBonusModel.getPointExpiries() == null) {
                return;
            }

            // Show the first expiry that has both a date and points
            for (EuroBonusModel.PointExpiringModel pointExpiring : epsilonEuroBonusModel.getPointExpiries()) {
                // Entries whose date parses to null or whose points are empty are skipped. The
                // loop stops at the first usable one, so list order decides which is shown.
                Date date = DateUtils.parseIsoDate(pointExpiring.getExpiryDate());
                String pointValue = pointExpiring.getPoints();
                if (date != null && !TextUtils.isEmpty(pointValue)) {
                    // The English locale keeps the month abbreviation in English whatever the
                    // device language. The pattern gives a two-digit day, a short month and a
                    // four-digit year.
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                    // The text reads as the points, the localized "on" word, then the formatted
                    // date.
                    setTextViewText(R.id.points_expiring_text, pointValue + " " + context.getString(R.string.on_lowercase) + " " + dateFormatter.format(date));
                    break;
                }
            }

        } else {
            setViewVisibility(R.id.eurobonus_details_view, View.GONE);
            // The loading flag is read once while building, so the widget shows that state until
            // it is rebuilt.
            if (UserController.getInstance().isEuroBonusLoading()) {
                setViewVisibility(R.id.eb_loading_container, View.VISIBLE);
                setViewVisibility(R.id.eb_failed_text, View.GONE);
            } else {
                setViewVisibility(R.id.eb_loading_container, View.GONE);
                setViewVisibility(R.id.eb_failed_text, View.VISIBLE);

                Intent intent = new Intent(context, SASAppWidgetProvider.class);
                intent.setAction("ACTION_FETCH_EUROBONUS");
                // The click is a broadcast to the widget provider rather than an activity start,
                // so tapping it does not open the app.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                setOnClickPendingIntent(R.id.eurobonus_view, pendingIntent);
            }
        }

    }
}

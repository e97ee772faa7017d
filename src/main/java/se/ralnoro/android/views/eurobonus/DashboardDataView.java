/*
 * A movable dashboard panel that binds a DashboardData model through data binding and can export
 * itself as a shareable image. The third row, wired to the share listener, is shown only when
 * isShareable is true at inflation; the first row carries the more listener and is hidden during
 * the screenshot. The static setHeader builds a statistics title covering the year that ends on a
 * given date.
 */
package se.ralnoro.android.views.eurobonus;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.databinding2.DashboardDataLayoutBinding;
import se.ralnoro.android.helpers.ShareImageHelper;
import se.ralnoro.android.helpers.StringHelper;
import se.ralnoro.android.models.DashboardData;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.views.MovableView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class DashboardDataView extends MovableView {
    private DashboardDataLayoutBinding binding;

    public DashboardDataView(Context context) {
        super(context);
        initBinding();
    }

    public DashboardDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In every constructor readAttributes runs before initBinding. The single-argument
        // constructor skips readAttributes.
        readAttributes(context, attrs);
        initBinding();
    }

    public DashboardDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initBinding();
    }

    private void initBinding() {
        binding = DashboardDataLayoutBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.thirdRow.setVisibility(isShareable() ? VISIBLE : GONE);
    }

    public void setModel(DashboardData model) {
        binding.setDashboardData(model);
    }

    /**
     * starttimestamp, in yyyy-MM-dd form, is the last day of the period. A null or unparseable
     * value leaves the text view unchanged, and parse errors are only printed.
     */
    public static void setHeader(ScandinavianRegularTextView textView, String starttimestamp) {
        if (starttimestamp != null) {
            Date endDate = null;
            SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                endDate = isoFormat.parse(starttimestamp);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (endDate != null) {
                final Calendar calendar = Calendar.getInstance();
                calendar.setTime(endDate);
                Calendar copy = (Calendar) calendar.clone();
                // Going back 364 days gives a 365-day period that includes both the start and end
                // dates.
                copy.add(Calendar.DAY_OF_YEAR, -364);
                Date startDate = copy.getTime();
                final SimpleDateFormat headerFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);
                String yesterday = headerFormat.format(endDate);
                // Checks whether the end date is the day before today by comparing year and day of
                // year; if so, the literal Yesterday replaces the formatted date.
                Calendar yesterdayCalendar = Calendar.getInstance();
                yesterdayCalendar.add(Calendar.DAY_OF_YEAR, -1);
                boolean isYesterday = yesterdayCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                        && yesterdayCalendar.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);
                if (isYesterday) {
                    yesterday = "Yesterday";
                }
                // Without a profile, the your_statistics string stands in for the possessive first
                // name.
                ProfileModel user = UserController.getInstance().getProfile();
                String firstName = null;
                if (user != null) {
                    firstName = StringHelper.possessive(user.getFirstName());
                }
                // The statistics format receives the name part, the start date and the end-date
                // text, in that order.
                textView.setText(textView.getContext().getString(R.string.statistics,
                        firstName != null ? firstName : textView.getContext().getString(R.string.your_statistics),
                        headerFormat.format(startDate), yesterday));
            }
        }
    }

    public void setOnMoreClickListener(View.OnClickListener clickListener) {
        binding.firstRow.setOnClickListener(clickListener);
    }

    public void setOnShareClickListener(View.OnClickListener clickListener) {
        binding.thirdRow.setOnClickListener(clickListener);
    }

    @Override
    public Uri getScreenShotUri() {
        // The first row is hidden while the bitmap is captured and shown again afterwards, so the
        // shared image leaves it out.
        binding.firstRow.setVisibility(GONE);
        Bitmap bitmap = ShareImageHelper.captureViewBitmap(binding.getRoot());
        Uri saveBitmapForSharing = ShareImageHelper.saveBitmapForSharing(getContext(), bitmap);
        binding.firstRow.setVisibility(VISIBLE);
        return saveBitmapForSharing;
    }
}

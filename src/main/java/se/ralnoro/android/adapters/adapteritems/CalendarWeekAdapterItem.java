/*
 * Renders one calendar row of seven day cells for a single month. It marks days outside the valid
 * range as disabled and highlights the selected outbound and inbound dates and the days between
 * them. A month header is shown above the row that contains the 1st. The item keeps one Calendar
 * as a cursor: bindView and containsDate each reset it to the week's start date and advance it one
 * day per cell, so both calls overwrite the same state. initView caches the views in a holder in
 * the view's tag, and bindView depends on that holder. Day clicks go to the
 * OnDateSelectedListener, if one is set.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import se.ralnoro.android.R;
import se.ralnoro.android.helpers.GoogleCalendarHelper;
import se.ralnoro.android.helpers.MonthName;
import se.ralnoro.android.models.SelectedDate;
import se.ralnoro.android.models.calendar.CalendarMonthModel;
import se.ralnoro.android.models.calendar.CalendarWeekModel;
import se.ralnoro.android.views.calendar.CalendarDateView;

public class CalendarWeekAdapterItem extends AdapterItem {

    private final CalendarMonthModel monthModel;
    private final CalendarWeekModel weekModel;
    /**
     * A mutable cursor shared by bindView and containsDate. Each of them resets it to the week's
     * start date before walking the days.
     */
    private Calendar calendar;
    private OnDateSelectedListener listener;

    public CalendarWeekAdapterItem(CalendarMonthModel monthModel, CalendarWeekModel weekModel) {
        super(R.layout.calendar_week_row_view);
        this.monthModel = monthModel;
        this.weekModel = weekModel;
        // Creates the cursor in the constructor so that bindView and containsDate never see a null
        // calendar.
        getCalendar();
    }


    @Override
    public void bindView(View view) {
        CalendarWeekViewHolder holder = (CalendarWeekViewHolder) view.getTag();
        calendar.setTime(weekModel.getStartDate());
        bindDateViews(holder);
        // bindDateViews must run first, because hasVisibleFirstDay reads the day numbers and
        // visibility it sets. The header rows are hidden only if they are currently visible.
        if (holder.hasVisibleFirstDay()) {
            bindMonthHeader(view, holder);
        } else if (holder.daysRow.getVisibility() == View.VISIBLE ) {
            holder.daysRow.setVisibility(View.GONE);
            holder.monthRow.setVisibility(View.GONE);
        }
    }

    private void bindMonthHeader(View view, CalendarWeekViewHolder holder) {
        holder.daysRow.setVisibility(View.VISIBLE);
        holder.monthRow.setVisibility(View.VISIBLE);
        String monthText = "";
        // MonthName returns 0 when there is no resource for the month; in that case the month text
        // stays empty.
        int monthResId = MonthName.getMonthResId(weekModel.getMonth());
        if (monthResId != 0) { monthText = view.getContext().getString(monthResId); }
        // Only the January header shows the year. Other months use INVISIBLE, which keeps the
        // year's space in the layout.
        if (weekModel.getMonth() == Calendar.JANUARY) {
            holder.yearText.setVisibility(View.VISIBLE);
            holder.yearText.setText(String.valueOf(weekModel.getYear()));
        } else {
            holder.yearText.setVisibility(View.INVISIBLE);
        }
        holder.monthNameText.setText(monthText);
    }

    private void bindDateViews(CalendarWeekViewHolder holder) {
        // Walks the seven cells from the week's start date. The cursor advances at the end of each
        // pass, including for hidden cells.
        for (int i = 0; i < 7; i++) {
            CalendarDateView dateView = holder.dayViews[i];
            dateView.setDay(calendar.get(Calendar.DAY_OF_MONTH));
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks. The reported date uses the week model's year and month with the
            // clicked day.
            dateView.setOnDateClickedListener(new CalendarDateView.OnDateClickedListener() {
                @Override
                public void onDateClicked(int day) {
                    if (listener != null) {
                        listener.onDateSelected(new SelectedDate(weekModel.getYear(), weekModel.getMonth(), day));
                    }
                }
            });

            // Cells from a neighbouring month are hidden but still take up space. Example: if the
            // row for February starts on 29 January, the cells for 29 to 31 January are invisible
            // and 1 to 4 February are shown.
            if (calendar.get(Calendar.MONTH) == weekModel.getMonth()) {
                dateView.setVisibility(View.VISIBLE);
                dateView.setEnabled(true);

                // A day before the first valid date or after the last valid date stays visible but
                // is disabled.
                if (calendar.getTime().before(weekModel.getCalendarModel().getFirstValidDate())
                        || calendar.getTime().after(weekModel.getCalendarModel().getLastValidDate())) {
                    dateView.setEnabled(false);
                }

                // Selection and markers are cleared before they are worked out again, because a
                // recycled cell may still hold the previous week's state.
                dateView.setSelected(false);
                dateView.setAirplaneIndicators(GoogleCalendarHelper.CalendarSyncMode.None);
                SelectedDate selectedDate = new SelectedDate(calendar.getTime());
                // When an inbound date is set: the outbound day is selected and marked Both if it
                // equals the inbound day, otherwise Outbound; days strictly between outbound and
                // inbound are selected with no marker; the inbound day is selected and marked
                // Inbound. When only an outbound date is set, just that day is selected and marked
                // Outbound. Example: with outbound on the 10th and inbound on the 14th, the 10th
                // shows Outbound, the 11th to 13th are selected and the 14th shows Inbound.
                if (weekModel.getCalendarModel().getSelectedInBound() != null) {
                    if (weekModel.getCalendarModel().getSelectedOutBound() != null &&
                            selectedDate.compareTo(weekModel.getCalendarModel().getSelectedOutBound()) == 0) {
                        dateView.setSelected(true);
                        if (weekModel.getCalendarModel().getSelectedOutBound().compareTo(weekModel.getCalendarModel().getSelectedInBound()) == 0) {
                            dateView.setAirplaneIndicators(GoogleCalendarHelper.CalendarSyncMode.Both);
                        } else {
                            dateView.setAirplaneIndicators(GoogleCalendarHelper.CalendarSyncMode.Outbound);
                        }
                    } else if (weekModel.getCalendarModel().getSelectedOutBound() != null
                            && selectedDate.compareTo(weekModel
                            .getCalendarModel().getSelectedOutBound())  > 0
                            && selectedDate.compareTo(weekModel.getCalendarModel()
                            .getSelectedInBound()) < 0){
                        dateView.setSelected(true);
                    } else if (selectedDate.compareTo(weekModel.getCalendarModel()
                            .getSelectedInBound()) == 0) {
                        dateView.setSelected(true);
                        dateView.setAirplaneIndicators(GoogleCalendarHelper.CalendarSyncMode.Inbound);
                    }
                } else if (weekModel.getCalendarModel().getSelectedOutBound() != null &&
                        selectedDate.compareTo(weekModel.getCalendarModel().getSelectedOutBound()) == 0) {
                    dateView.setSelected(true);
                    dateView.setAirplaneIndicators(GoogleCalendarHelper.CalendarSyncMode.Outbound);
                }
            } else {
                dateView.setVisibility(View.INVISIBLE);
            }

            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Creates the calendar lazily on first use and returns the same instance afterwards.
     */
    private Calendar getCalendar() {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        return calendar;
    }

    @Override
    public void initView(View view) {
        CalendarWeekViewHolder holder = new CalendarWeekViewHolder();
        holder.daysRow = view.findViewById(R.id.calendar_week_row_view_days_row);
        holder.monthRow = view.findViewById(R.id.calendar_week_row_view_month_row);
        holder.yearText = (TextView)view.findViewById(R.id.calendar_month_view_year_text_view);
        holder.monthNameText = (TextView)view.findViewById(R.id.calendar_month_view_month_name_text_view);

        // Each array index follows the column order of the layout ids, from day one to day seven,
        // and bindDateViews fills them in that order.
        holder.dayViews = new CalendarDateView[7];
        holder.dayViews[0] = (CalendarDateView)view.findViewById(R.id.calendar_days_row_view_day_one);
        holder.dayViews[1] = (CalendarDateView)view.findViewById(R.id.calendar_days_row_view_day_two);
        holder.dayViews[2] = (CalendarDateView)view.findViewById(R.id.calendar_days_row_view_day_three);
        holder.dayViews[3] = (CalendarDateView)view.findViewById(R.id.calendar_days_row_view_day_four);
        holder.dayViews[4] = (CalendarDateView)view.findViewById(R.id.calendar_days_row_view_day_five);
        holder.dayViews[5] = (CalendarDateView)view.findViewById(R.id.calendar_days_row_view_day_six);
        holder.dayViews[6] = (CalendarDateView)view.findViewById(R.id.calendar_days_row_view_day_seven);

        view.setTag(holder);

    }

    private class CalendarWeekViewHolder {
        View daysRow;
        View monthRow;
        TextView yearText;
        TextView monthNameText;
        CalendarDateView[] dayViews;

        /**
         * True when a visible cell shows day 1, which means the month starts in this row. Hidden
         * cells from the previous month are ignored.
         */
        public boolean hasVisibleFirstDay() {
            for (CalendarDateView dateView : dayViews) {
                if (dateView.getDay() == 1 && dateView.getVisibility() == View.VISIBLE) {
                    return true;
                }
            }

            return false;
        }
    }

    public void setListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Compares each of the seven dates from the week's start date, including days outside the
     * month that bindDateViews hides. It moves the shared cursor as it goes.
     */
    public boolean containsDate(SelectedDate date) {
        calendar.setTime(weekModel.getStartDate());
        for (int i = 0; i < 7; i++) {
            if (new SelectedDate(calendar.getTime()).compareTo(date) == 0) {
                return true;
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return false;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(SelectedDate date);
    }
}

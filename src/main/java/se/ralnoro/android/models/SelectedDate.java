/*
 * Represents a calendar day as year, zero-based month as in Calendar.MONTH, and day of month. It
 * is Parcelable so it can travel in Android bundles, and the three ints are written and read in
 * the same order. It converts to a Date through the default Calendar for formatting, and it orders
 * dates by comparing fields directly.
 */
package se.ralnoro.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import se.ralnoro.android.SASApplication;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.helpers.MonthName;

public class SelectedDate implements Parcelable, Comparable<SelectedDate>{

	private static final long serialVersionUID = 1L;

	private int year;
	private int month;
	private int day;
	
	/**
	 * The month must use Calendar's zero-based convention (0 is January), because toDate passes it
	 * straight to Calendar.set.
	 */
	public SelectedDate(final int year, final int month, final int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}
	
	public SelectedDate(final Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		this.year = cal.get(Calendar.YEAR);
		this.month = cal.get(Calendar.MONTH);
		this.day = cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Must read the fields in exactly the order writeToParcel writes them (year, month, day), or
	 * the values get swapped.
	 */
	protected SelectedDate(Parcel in) {
		year = in.readInt();
		month = in.readInt();
		day = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(year);
		dest.writeInt(month);
		dest.writeInt(day);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<SelectedDate> CREATOR = new Creator<SelectedDate>() {
		@Override
		public SelectedDate createFromParcel(Parcel in) {
			return new SelectedDate(in);
		}

		@Override
		public SelectedDate[] newArray(int size) {
			return new SelectedDate[size];
		}
	};

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	@Override
	public int compareTo(SelectedDate selectedDate) {
		if (this.year == selectedDate.getYear() &&
				this.month == selectedDate.getMonth() &&
				this.day == selectedDate.getDay()) {
			return 0;
		}
		if(this.year >= selectedDate.getYear() && 
				(this.year != selectedDate.getYear() || this.month >= selectedDate.getMonth() ) &&
				(this.year != selectedDate.getYear() || this.month != selectedDate.getMonth() || this.day >= selectedDate.getDay())) {
			return 1;
		} else {
			return -1;
		}
	}
	
	@Override
	public String toString() {
		final MonthName month = new MonthName(this.getYear(), this.getMonth());
		return this.getDay() + " " + 
		   SASApplication.getAppContext().getResources().getString(month.getResourceId()).substring(0, 3) + " " + 
		   this.getYear();
	}
	
	/**
	 * Locale.US keeps ASCII digits in the fixed year-month-day format, whatever the device locale
	 * is.
	 */
	public String toRequestString() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		return simpleDateFormat.format(this.toDate());
	}
	
	public String toShortString() {
		SimpleDateFormat gm = new SimpleDateFormat("EEE d/M", Locale.US);
		return gm.format(this.toDate());
	}
	
	public String toLongString() {
		SimpleDateFormat gm = new SimpleDateFormat("EEE, d MMM yyyy", Locale.US);
		return gm.format(this.toDate());
	}
	
	/**
	 * Calendar.set sets only the date fields, so the result keeps the current time of day and
	 * milliseconds. The default lenient Calendar rolls over out-of-range values, e.g. month 12
	 * becomes January of the next year.
	 */
	public Date toDate() {
		Calendar cal = Calendar.getInstance();
		cal.set(this.year, this.month, this.day);
		return cal.getTime();
	}
	
	/**
	 * Both Dates come from toDate, so each carries the time of day at which it was built; the
	 * count itself comes from DateUtils.getDaysBetween.
	 */
	public int numDaysBetween(SelectedDate date) {
		return DateUtils.getDaysBetween(this.toDate(), date.toDate());
	}
	
}

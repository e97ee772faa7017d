/*
 * Orders AlternatveFlightResponseModel items by calendar date by parsing each getDate() string
 * with the ISO local date format (yyyy-MM-dd) into a LocalDate and comparing those. A string that
 * does not parse makes compare throw.
 */
package se.ralnoro.android.ui.checkin.mapper;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import se.ralnoro.android.models.checkin.AlternatveFlightResponseModel;

public final class AlternativeFlightDateComparator<T> implements Comparator<T> {
   @Override
   public final int compare(T first, T second) {
      Comparable firstDate = (Comparable)LocalDate.from(DateTimeFormatter.ISO_LOCAL_DATE.parse(((AlternatveFlightResponseModel)first).getDate()));
      return ComparisonsKt.compareValues(firstDate, (Comparable)LocalDate.from(DateTimeFormatter.ISO_LOCAL_DATE.parse(((AlternatveFlightResponseModel)second).getDate())));
   }
}

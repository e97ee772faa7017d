/*
 * Orders CheckinConfirmationTravelerModel items by the integer value of their id, so an id of 2
 * sorts before 10. A null id throws when intValue() is called on it.
 */
package se.ralnoro.android.ui.checkin.mapper;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import se.ralnoro.android.models.checkin.CheckinConfirmationTravelerModel;

public final class ConfirmationTravelerIdAltComparator<T> implements Comparator<T> {
   @Override
   public final int compare(T first, T second) {
      return ComparisonsKt.compareValues(Integer.valueOf(((CheckinConfirmationTravelerModel)first).getId().intValue()), Integer.valueOf(((CheckinConfirmationTravelerModel)second).getId().intValue()));
   }
}

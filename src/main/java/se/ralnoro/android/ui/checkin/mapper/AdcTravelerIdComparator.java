/*
 * Orders AdcTravelerModel items by ascending id after casting each argument to that type; Kotlin's
 * compareValues ranks a null id first.
 */
package se.ralnoro.android.ui.checkin.mapper;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import se.ralnoro.android.models.checkin.AdcTravelerModel;

public final class AdcTravelerIdComparator<T> implements Comparator<T> {
   @Override
   public final int compare(T first, T second) {
      return ComparisonsKt.compareValues(((AdcTravelerModel)first).getId(), ((AdcTravelerModel)second).getId());
   }
}

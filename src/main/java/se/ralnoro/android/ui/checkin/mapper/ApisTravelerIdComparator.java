/*
 * Orders ApisTravelerModel items by ascending id after casting each argument; Kotlin's
 * compareValues ranks a null id before any other id.
 */
package se.ralnoro.android.ui.checkin.mapper;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import se.ralnoro.android.models.checkin.ApisTravelerModel;

public final class ApisTravelerIdComparator<T> implements Comparator<T> {
   @Override
   public final int compare(T first, T second) {
      return ComparisonsKt.compareValues(((ApisTravelerModel)first).getId(), ((ApisTravelerModel)second).getId());
   }
}

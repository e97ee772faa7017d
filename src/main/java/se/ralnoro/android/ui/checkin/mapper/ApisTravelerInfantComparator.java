/*
 * Orders ApisTravelerModel items by their infant flag. Because false ranks below true, an
 * ascending sort puts non-infant travelers ahead of infants.
 */
package se.ralnoro.android.ui.checkin.mapper;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import se.ralnoro.android.models.checkin.ApisTravelerModel;

public final class ApisTravelerInfantComparator<T> implements Comparator<T> {
   @Override
   public final int compare(T first, T second) {
      return ComparisonsKt.compareValues(Boolean.valueOf(((ApisTravelerModel)first).isInfant()), Boolean.valueOf(((ApisTravelerModel)second).isInfant()));
   }
}

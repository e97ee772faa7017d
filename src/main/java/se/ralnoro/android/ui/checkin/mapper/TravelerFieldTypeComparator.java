/*
 * Orders TravelerFieldModel items by the order value of their CheckinFieldType. A field with no
 * type gets a null order, which compareValues sorts ahead of every typed field.
 */
package se.ralnoro.android.ui.checkin.mapper;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import se.ralnoro.android.models.checkin.CheckinFieldType;
import se.ralnoro.android.models.checkin.TravelerFieldModel;

public final class TravelerFieldTypeComparator<T> implements Comparator<T> {
   @Override
   public final int compare(T first, T second) {
      CheckinFieldType firstType = ((TravelerFieldModel)first).getType();
      Integer firstOrder = firstType != null ? Integer.valueOf(firstType.getOrder()) : null;
      CheckinFieldType secondType = ((TravelerFieldModel)second).getType();
      Integer secondOrder = secondType != null ? Integer.valueOf(secondType.getOrder()) : null;
      return ComparisonsKt.compareValues(firstOrder, secondOrder);
   }
}

package se.ralnoro.android.ui.checkin.mapper;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import org.b.a.f;

import se.ralnoro.android.models.checkin.AlternatveFlightResponseModel;

public final class AlternativeFlightDateComparator<T> implements Comparator<T> {
   @Override
   public final int compare(T first, T second) {
      // Both dates are converted again on every call, so a sort repeats the conversion for each
      // comparison it makes.
      Comparable firstDate = (Comparable)f.a(org.b.a.b.b_2.a.a(((AlternatveFlightResponseModel)first).getDate()));
      return ComparisonsKt.a(firstDate, (Comparable)f.a(org.b.a.b.b_2.a.a(((AlternatveFlightResponseModel)second).getDate())));
   }
}

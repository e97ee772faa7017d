/*
 * Turns a next-seat-empty response into a model for the given pnr by copying url, title and body.
 * The upgrade flag is true only when the eligible-leg list is non-null and non-empty.
 */
package se.ralnoro.android.ui.checkin.mapper;

import se.ralnoro.android.models.booking.NextSeatEmptyModel;
import se.ralnoro.android.models.booking.NextSeatEmptyResponse;

public final class NextSeatEmptyMapper {
   public final NextSeatEmptyModel toNextSeatEmptyModel(String pnr, NextSeatEmptyResponse nseResponse) {
      boolean canUpgrade = nseResponse.getEligibleLegs() != null && !nseResponse.getEligibleLegs().isEmpty();
      return new NextSeatEmptyModel(pnr, nseResponse.getUrl(), nseResponse.getTitle(), nseResponse.getBody(), canUpgrade);
   }
}

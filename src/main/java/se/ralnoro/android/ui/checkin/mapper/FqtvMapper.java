/*
 * Maps the frequent-flyer lookup response into bound and traveler models, derives per-traveler
 * display info for a chosen set of segments, and builds the update request from that info.
 * toGetFqtvModel reduces nested segment objects to lists of segment ids. buildTravelerInfos uses
 * findProgramName to turn a stored program code into a display name. buildUpdateRequest goes the
 * other way and matches that name against a program list to recover the program and carrier codes.
 * For the round trip to work, both calls need the same program list.
 */
package se.ralnoro.android.ui.checkin.mapper;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import se.ralnoro.android.models.checkin.FqtvBoundModel;
import se.ralnoro.android.models.checkin.FqtvBoundResponseModel;
import se.ralnoro.android.models.checkin.FqtvModel;
import se.ralnoro.android.models.checkin.FqtvPassengerResponseModel;
import se.ralnoro.android.models.checkin.FqtvProgramModel;
import se.ralnoro.android.models.checkin.FqtvResponseModel;
import se.ralnoro.android.models.checkin.FqtvSegmentResponseModel;
import se.ralnoro.android.models.checkin.FqtvTravelerInfoModel;
import se.ralnoro.android.models.checkin.FqtvTravelerModel;
import se.ralnoro.android.models.checkin.GetFqtvModel;
import se.ralnoro.android.models.checkin.GetFqtvResponseModel;
import se.ralnoro.android.models.checkin.UpdateFqtvModel;
import se.ralnoro.android.models.checkin.UpdateFqtvPassengerModel;
import se.ralnoro.android.models.checkin.UpdateFqtvRequestModel;

public final class FqtvMapper {
   /**
    * Copies bounds and passengers field by field. A null bounds list or passengers list produces a
    * null list in the result rather than an empty one.
    */
   public final GetFqtvModel toGetFqtvModel(GetFqtvResponseModel getFqtvResponseModel) {
      List<FqtvBoundResponseModel> bounds = getFqtvResponseModel.getBounds();
      List<FqtvTravelerModel> travelerModels = null;
      List<FqtvBoundModel> fqtvBoundModels;
      if(bounds != null) {
         // collectionSizeOrDefault pre-sizes the list to the collection's size, or to 10 if the
         // argument is not a Collection.
         fqtvBoundModels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(bounds, 10));
         for(FqtvBoundResponseModel bound : bounds) {
            Iterable<FqtvSegmentResponseModel> segments = bound.getSegments();
            // Only bounds are null-checked here. Each bound's segments list is iterated directly,
            // so it must be non-null.
            List segmentIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(segments, 10));
            for(FqtvSegmentResponseModel segment : segments) {
               segmentIds.add(segment.getId());
            }

            fqtvBoundModels.add(new FqtvBoundModel(bound.getId(), segmentIds));
         }
      } else {
         // Kept null so the caller can tell a missing bounds list from an empty one.
         fqtvBoundModels = null;
      }

      List<FqtvPassengerResponseModel> passengers = getFqtvResponseModel.getPassengers();
      if(passengers != null) {
         travelerModels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(passengers, 10));
         for(FqtvPassengerResponseModel passenger : passengers) {
            List<FqtvResponseModel> fqtvs = passenger.getFqtvs();
            List<FqtvModel> fqtvModels;
            if(fqtvs != null) {
               fqtvModels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(fqtvs, 10));
               for(FqtvResponseModel fqtv : fqtvs) {
                  Iterable<FqtvSegmentResponseModel> segments = fqtv.getSegments();
                  List segmentIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(segments, 10));
                  for(FqtvSegmentResponseModel segment : segments) {
                     segmentIds.add(segment.getId());
                  }

                  fqtvModels.add(new FqtvModel(fqtv.getCarrierCode(), fqtv.getProgramCode(), fqtv.getFqtvNumber(), segmentIds));
               }
            } else {
               // A passenger without memberships keeps a null list; the passenger is still added
               // to travelerModels.
               fqtvModels = null;
            }

            travelerModels.add(new FqtvTravelerModel(passenger.getId(), passenger.getFirstname(), passenger.getLastname(), fqtvModels));
         }
      }

      return new GetFqtvModel(fqtvBoundModels, travelerModels);
   }

   /**
    * Builds one info entry per traveler, in input order. Each entry carries the membership whose
    * segment ids include every requested id. For example, with segmentIds [S1, S2], a membership
    * on [S1, S2, S3] matches but one on [S1] does not. An empty segmentIds list matches every
    * membership. A traveler with no match gets a null program name and a null number.
    */
   public final List<FqtvTravelerInfoModel> buildTravelerInfos(List<String> segmentIds, List<FqtvTravelerModel> traveler, List<FqtvProgramModel> fqtvPrograms) {
      List<FqtvTravelerInfoModel> travelerInfos = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(traveler, 10));
      for(FqtvTravelerModel it : traveler) {
         String programName = null;
         String fqtvNumber = null;
         List<FqtvModel> fqtvs = it.getFqtvs();
         if(fqtvs != null) {
            // The last membership covering all segments wins
            for(FqtvModel model : fqtvs) {
               // This is a superset test. Extra segments on the membership do not block a match,
               // and the loop keeps overwriting the values, so the last matching membership is the
               // one used.
               if(model.getSegmentIds().containsAll(segmentIds)) {
                  // A program code missing from fqtvPrograms yields an empty name, not null.
                  programName = this.findProgramName(model.getProgramCode(), fqtvPrograms);
                  fqtvNumber = model.getFqtvNumber();
               }
            }
         }

         travelerInfos.add(new FqtvTravelerInfoModel(it.getId(), it.getFirstName(), it.getLastName(), programName, fqtvNumber, true));
      }

      return travelerInfos;
   }

   /**
    * Returns the name of the first program whose code equals programCode, ignoring case. For
    * example, "ab" finds a program coded "AB". If no program matches, it returns an empty string.
    */
   public final String findProgramName(String programCode, List<FqtvProgramModel> fqtvPrograms) {
      FqtvProgramModel program = null;
      for(FqtvProgramModel candidate : fqtvPrograms) {
         // With ignoreCase true, a null programCode matches only a candidate whose code is also
         // null.
         if(StringsKt.equals(programCode, candidate.getProgramCode(), true)) {
            program = candidate;
            break;
         }
      }

      if(program != null) {
         return program.getProgramName();
      }

      return "";
   }

   /**
    * Builds one passenger entry per traveler whose program name matches a program exactly and
    * whose number is non-empty. Each entry holds a single membership that covers all the given
    * segmentIds. Travelers that fail any of these checks are left out, so the request can hold
    * fewer passengers than travelers, or none at all.
    */
   public final UpdateFqtvRequestModel buildUpdateRequest(List<FqtvTravelerInfoModel> travelers, List<FqtvProgramModel> fqtvs, List<String> segmentIds) {
      List<UpdateFqtvPassengerModel> list = new ArrayList<>();
      for(FqtvTravelerInfoModel traveler : travelers) {
         String programName = traveler.getFfProgramName();
         String fqtvNumber = traveler.getFfNumber();
         String programCode = null;
         String carrierCode = null;
         if(programName != null) {
            FqtvProgramModel program = null;
            for(FqtvProgramModel candidate : fqtvs) {
               // Unlike findProgramName, this match is case-sensitive. An empty name, as
               // findProgramName returns for an unknown code, matches only a program whose name is
               // also empty.
               if(programName.equals(candidate.getProgramName())) {
                  program = candidate;
                  break;
               }
            }

            if(program != null) {
               programCode = program.getProgramCode();
               carrierCode = program.getCarrierCode();
            }
         }

         // The four conditions together decide whether the traveler appears in the request.
         // Missing codes or a blank number skip the traveler silently, with no error.
         if(programCode != null && carrierCode != null && fqtvNumber != null && fqtvNumber.length() != 0) {
            UpdateFqtvModel updateModel = new UpdateFqtvModel(carrierCode, programCode, fqtvNumber, segmentIds);
            list.add(new UpdateFqtvPassengerModel(traveler.getId(), CollectionsKt.listOf(updateModel)));
         }
      }

      return new UpdateFqtvRequestModel(list);
   }
}

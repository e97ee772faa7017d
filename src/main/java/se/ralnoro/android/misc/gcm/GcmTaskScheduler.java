/*
 * Queues crew ratings and app feedback for background upload. Each model's fields are copied into
 * a Bundle, and a one-off job is scheduled for GCMNetworkService to run. That service picks the
 * request type from the tag prefix, rateFlight or sendFeedback_, so the prefixes here and there
 * must stay in step. Each call builds its own dispatcher over the Google Play driver.
 */
package se.ralnoro.android.misc.gcm;

import android.content.Context;
import android.os.Bundle;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

import se.ralnoro.android.models.RateCrewRatingModel;
import se.ralnoro.android.models.feedback.FeedbackModel;

public class GcmTaskScheduler {

	public static void scheduleRateCrew(Context context, RateCrewRatingModel rating) {
		GooglePlayDriver dispatcher = new GooglePlayDriver(context);
		FirebaseJobDispatcher jobDispatcher = new FirebaseJobDispatcher(dispatcher);
		Bundle bundle = new Bundle();
		bundle.putInt("rating", rating.getRating());
		bundle.putString("departureDate", rating.getDepartureDate());
		bundle.putString("flightNumber", rating.getFlightNo());
		bundle.putString("ratingMessage", rating.getMessage());
		// The rating's unique key keeps tags distinct per rating. Because replaceCurrent is false,
		// a job already pending under the same tag is kept rather than replaced.
		scheduleJob("rateFlight" + rating.getUniqueKey(), jobDispatcher, bundle);
	}

	private static void scheduleJob(String tag, FirebaseJobDispatcher jobDispatcher, Bundle bundle) {
		// mustSchedule throws rather than returning a failure code. The trigger lets the job start
		// anywhere from 0 to 300 seconds after scheduling, and retries back off exponentially.
		jobDispatcher.mustSchedule(jobDispatcher.newJobBuilder()
				.setService(GCMNetworkService.class)
				.setTag(tag)
				.setRecurring(false)
				.setLifetime(1)
				.setTrigger(Trigger.executionWindow(0, 300))
				.setReplaceCurrent(false)
				.setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
				.setConstraints(new int[]{2})
				.setExtras(bundle)
				.build());
	}

	public static void scheduleFeedback(Context context, FeedbackModel feedback) {
		GooglePlayDriver dispatcher = new GooglePlayDriver(context);
		FirebaseJobDispatcher jobDispatcher = new FirebaseJobDispatcher(dispatcher);
		Bundle bundle = new Bundle();
		bundle.putString("appVersion", feedback.getAppVersion());
		bundle.putString("os", feedback.getOs());
		bundle.putString("osVersion", feedback.getOsVersion());
		bundle.putString("device", feedback.getDevice());
		// Optional fields are added only when set, so a key missing from the extras means the
		// field was null. The rating is unboxed only after its null check.
		if(feedback.getCategory() != null) {
			bundle.putString("category", feedback.getCategory());
		}
		if(feedback.getFreeText() != null) {
			bundle.putString("freeText", feedback.getFreeText());
		}
		if(feedback.getEurobonusNumber() != null) {
			bundle.putString("eurobonusNumber", feedback.getEurobonusNumber());
		}
		if(feedback.getEmail() != null) {
			bundle.putString("email", feedback.getEmail());
		}
		if(feedback.getRating() != null) {
			bundle.putInt("rating", feedback.getRating());
		}

		long timeStamp = System.currentTimeMillis();
		scheduleJob("sendFeedback_" + timeStamp, jobDispatcher, bundle);
	}

}

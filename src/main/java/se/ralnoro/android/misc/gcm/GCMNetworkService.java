/*
 * Runs queued upload jobs for the job dispatcher, on SimpleJobService's background thread. The job
 * tag's prefix decides whether the extras become a crew rating or a feedback request. The request
 * runs synchronously, and its HTTP status is mapped to a job result code. That code is returned so
 * the dispatcher can decide on a retry, and it is also sent in a local broadcast together with the
 * tag, so in-app listeners learn the outcome.
 */
package se.ralnoro.android.misc.gcm;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.SimpleJobService;

import java.io.IOException;

import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.RateCrewRequestModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.feedback.FeedbackModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RateCrewTask;
import se.ralnoro.android.feedback.FeedbackRequest;

public class GCMNetworkService extends SimpleJobService
{

	@Override
	public int onRunJob(JobParameters job)
	{
		AppLogger.logDebug(GCMNetworkService.class.getSimpleName(), "onRunTask: " + job.getTag());

		// A tag matching neither prefix keeps 0, so it is reported and broadcast as a success.
		int result = 0;
		String tag = job.getTag();

		if(tag.startsWith("rateFlight")) {
			result = submitRateCrew(job);
		} else if(tag.startsWith("sendFeedback")) {
			result = submitFeedback(job);
		}

		AppLogger.logDebug(getClass().getSimpleName(), "GCMNetworkService:onRunTask response code " + result);

		broadcastResult(tag, result);
		return result;
	}

	private int submitFeedback(JobParameters job)
	{
		Bundle bundle = job.getExtras();
		FeedbackModel feedback = new FeedbackModel(bundle);
		FeedbackRequest feedbackRequest = new FeedbackRequest(feedback);
		return executeRequest(feedbackRequest);
	}

	private int submitRateCrew(JobParameters job)
	{
		Bundle extras = job.getExtras();
		RateCrewRequestModel rateCrewRequestModel = new RateCrewRequestModel(extras);
		RateCrewTask requestTask = new RateCrewTask(rateCrewRequestModel);
		return executeRequest(requestTask);
	}

	// Returns the job result code handed back to the dispatcher
	private int executeRequest(HttpRequestTask requestTask)
	{
		// The mapping follows the JobService result codes. Status 200 gives 0 (success) and 400
		// gives 2 (fail, no retry). Any other status, such as 500 or 201, gives 1 (fail and
		// retry), and so does an IOException.
		int result;
		try {
			ResponseModel response = requestTask.execute();

			if(response.getHttpStatusCode() == 400) {
				AppLogger.logDebug(getClass().getSimpleName(), "requestFailed with response code " + response.getHttpStatusCode());
				result = 2;
			} else if(response.getHttpStatusCode() != 200) {
				AppLogger.logDebug(getClass().getSimpleName(), "requestFailed with response code " + response.getHttpStatusCode());
				result = 1;
			} else {
				result = 0;
			}

		} catch (IOException e) {
			AppLogger.logDebug(getClass().getSimpleName(), "requestFailed: " + e.getMessage());
			result = 1;
		}
		return result;
	}

	private void broadcastResult(String tag, int result) {
		Intent intent = new Intent();
		// Listeners filter on this action and read the nwmTag and nwmResultCode extras; the
		// broadcast stays inside the app process.
		intent.setAction("GcmNetworkService#ACTION_DONE");
		intent.putExtra("nwmTag", tag);
		intent.putExtra("nwmResultCode", result);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
}

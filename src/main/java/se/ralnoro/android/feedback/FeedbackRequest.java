/*
 * Posts a FeedbackModel as the request body; the class adds no load override and no listener of
 * its own.
 */
package se.ralnoro.android.feedback;

import se.ralnoro.android.models.feedback.FeedbackModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class FeedbackRequest extends HttpRequestTask {

    public FeedbackRequest(FeedbackModel feedbackModel) {
        request = new RequestBuilder("https://api.example/mgw/feedback/send").setMethod("POST").setBody(feedbackModel);
    }

    // No listener to get result from
}

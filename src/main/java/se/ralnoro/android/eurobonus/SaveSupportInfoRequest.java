/*
 * Sends a support request model as the body of a POST and reports to the listener whether it was
 * saved. On success the response data is never read, so onSaved only signals completion. An error
 * response and an IOException both go to onError, with true only for the exception.
 */
package se.ralnoro.android.eurobonus;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.eurobonus.EurobonusSupportRequestModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class SaveSupportInfoRequest extends HttpRequestTask {

	private SaveSupportInfoListener listener;

	public interface SaveSupportInfoListener {

		void onSaved();

		void onError(boolean hadException);
	}

	public SaveSupportInfoRequest(EurobonusSupportRequestModel model,
			SaveSupportInfoListener listener) {
		this.listener = listener;

		// setBody is given the model object itself; how it is encoded is left to RequestBuilder.
		request = new RequestBuilder("https://api.example/mgw/eurobonus/saveSupportInfo")
				.setMethod("POST").setBody(model);
	}

	@Override
	public void load() {

		addDefaultHeaders(new HttpResponseCallback() {
			@Override
			public void onSuccess(ResponseModel responseModel) {
				listener.onSaved();
			}

			@Override
			public void onFailure(ResponseModel responseModel) {
				listener.onError(false);
			}

			@Override
			public void onException(IOException e) {
				listener.onError(true);
			}
		});
	}
}

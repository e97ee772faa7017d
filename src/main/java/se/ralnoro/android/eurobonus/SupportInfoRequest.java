/*
 * Fetches the first support info without any parameters and reports the parsed
 * EurobonusSupportInfoResponseModel or an error to the listener. load gives the inherited
 * addDefaultHeaders a callback. Its success branch parses the body with the inherited gson, and
 * its failure and exception branches both call onError, passing true only for the IOException.
 */
package se.ralnoro.android.eurobonus;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.eurobonus.EurobonusSupportInfoResponseModel;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class SupportInfoRequest extends HttpRequestTask {
	
	private SupportInfoListener listener;
	
	/**
	 * The flag in onError separates an IOException (true) from an error response (false).
	 */
	public interface SupportInfoListener {
        void onSupportInfo(EurobonusSupportInfoResponseModel supportInfoResponseModel);
        
        void onError(boolean hadException);
    }

	public SupportInfoRequest(SupportInfoListener listener) {
		this.listener = listener;
		
		request = new RequestBuilder("https://api.example/mgw/eurobonus/getFirstSupportInfo");
	}

	@Override
	public void load() {
		
		addDefaultHeaders(new HttpResponseCallback() {
			@Override
			public void onSuccess(ResponseModel responseModel) {
				
				EurobonusSupportInfoResponseModel supportInfoResponseModel =
						gson.fromJson(responseModel.getResponseData(),
								EurobonusSupportInfoResponseModel.class);
                listener.onSupportInfo(supportInfoResponseModel);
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

/*
 * Wraps one HTTP reply: the parsed Gson JSON body, the OkHttp headers and the status code, all
 * fixed when it is constructed.
 */
package se.ralnoro.android.models;

import com.google.gson.JsonElement;

import okhttp3.Headers;

public class ResponseModel {

	public static final int HTTP_STATUS_CODE_TIME_OUT = 504;

	private static final String DATA = "data";
	private JsonElement responseString;
	private int httpStatusCode = 0;
	private Headers responseHeaders;

	public ResponseModel(JsonElement responseString, Headers headers, int status) {
		this.responseString = responseString;
		this.httpStatusCode = status;
		this.responseHeaders = headers;
	}

	public int getHttpStatusCode() {
		return httpStatusCode;
	}

	public JsonElement getResponseJson() {
		return responseString;
	}

	/**
	 * Reads the top-level "data" member. Gson's getAsJsonObject throws if the body is not a JSON
	 * object, and get returns null when the member is absent.
	 */
	public JsonElement getResponseData() {
		return responseString.getAsJsonObject().get(DATA);
	}

	public Headers getResponseHeaders() {
		return responseHeaders;
	}

}

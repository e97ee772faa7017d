/*
 * Fetches the top-tier privileges response through a Retrofit service built on the caller's
 * OkHttpClient. Gson turns the JSON body into PandionPrivilegeResponseModel, and the RxJava2
 * adapter returns it as an Observable.
 */
package se.ralnoro.android.data;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.http.GET;
import se.ralnoro.android.models.PandionPrivilegeResponseModel;

/**
 * The link to the top-tier privileges page, from the loyalty API.
 */
public class PandionRepository
{
	interface PandionService
	{
		/**
		 * The path is relative and is resolved against the base URL given to the builder.
		 */
		@GET("eurobonus/getPandionPrivileges")
		Observable<PandionPrivilegeResponseModel> getPandionPrivileges();
	}

	private final PandionService service;

	PandionRepository(OkHttpClient client)
	{
		// The service is built once per repository and shares the given client's settings. With
		// the RxJava2 adapter, the request is made only when the returned Observable is
		// subscribed.
		service = new retrofit2.Retrofit.Builder()
						.client(client)
						.baseUrl("https://api.example/mgw/")
						.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
						.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
						.build().create(PandionService.class);
	}

	public Observable<PandionPrivilegeResponseModel> getPandionPrivileges()
	{
		return service.getPandionPrivileges();
	}
}

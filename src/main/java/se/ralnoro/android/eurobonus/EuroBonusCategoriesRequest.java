/*
 * Fetches the shop category list without parameters, and reports a parsed
 * EuroBonusCategoryModelList or an error to the listener. The callback given to addDefaultHeaders
 * in load decides which listener method runs. A success is parsed with the inherited gson, while
 * an error response and an IOException both go to onError, with true only for the exception.
 */
package se.ralnoro.android.eurobonus;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.eurobonus.EuroBonusCategoryModelList;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class EuroBonusCategoriesRequest extends HttpRequestTask {

    private CategoriesListener listener;

    public interface CategoriesListener {
        void onCategories(EuroBonusCategoryModelList categoryModelList);

        void onError(boolean hadException);
    }

    public EuroBonusCategoriesRequest(CategoriesListener listener) {
        this.listener = listener;

        // No query parameters are added, so every instance builds the same request.
        request = new RequestBuilder("https://api.example/mgw/v2/eurobonus/getEBShopCategories");
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // The whole response data is parsed as one list model; a malformed body makes Gson
                // throw here, and nothing in this callback catches it.
                EuroBonusCategoryModelList categoryModelList =
                        gson.fromJson(responseModel.getResponseData(), EuroBonusCategoryModelList.class);
                listener.onCategories(categoryModelList);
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

/*
 * Builds a paged product query for one shop category and reports the parsed EuroBonusShopModelList
 * or an error to the listener. The constructor assembles all parameters up front, including the
 * currency from shared preferences. load only attaches the callback that maps success, error
 * response and IOException onto the listener.
 */
package se.ralnoro.android.eurobonus;

import java.io.IOException;

import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.eurobonus.EuroBonusCategoryModel;
import se.ralnoro.android.models.eurobonus.EuroBonusShopModelList;
import se.ralnoro.android.network.HttpRequestTask;
import se.ralnoro.android.net.requests.RequestBuilder;

public class ShopProductsRequest extends HttpRequestTask {

    private ShopProductsListener listener;

    public interface ShopProductsListener {
        void onProducts(EuroBonusShopModelList products);

        void onError(boolean hadException);
    }

    /**
     * category must be non-null because getId is called on it; a null id or a null sort just
     * leaves that parameter out.
     */
    public ShopProductsRequest(EuroBonusCategoryModel category, int page, String sort, ShopProductsListener listener) {
        this.listener = listener;

        // page becomes text by string concatenation, so page 3 is sent as "3".
        request = new RequestBuilder("https://api.example/mgw/v2/eurobonus/getEBShopProducts").addParam("page", page + "");

        if (category.getId() != null) {
            request.addParam("categoryId", category.getId());
        }

        // The currency is read once, when the request is built, so a currency stored later does
        // not change this instance.
        request.addParam("currency", SharedPreferenceHelper.getInstance().getCurrency());

        if (sort != null) {
            request.addParam("sort", sort);
        }
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                EuroBonusShopModelList products = gson.fromJson(responseModel.getResponseData(), EuroBonusShopModelList.class);
                listener.onProducts(products);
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

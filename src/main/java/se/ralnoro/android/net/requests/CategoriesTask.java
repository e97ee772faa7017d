/*
 * Fetches the list of earn-points category names and hands them to CategoriesListener as an
 * ordered map from name to selection flag. load gives addDefaultHeaders a callback that parses the
 * response data as a list of strings and copies it into a LinkedHashMap, so the server's order is
 * kept, then calls onCategories. Error responses give onError(false), and an IOException gives
 * onError(true).
 */
package se.ralnoro.android.net.requests;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.network.HttpRequestTask;

public class CategoriesTask extends HttpRequestTask {

    public interface CategoriesListener{
        void onCategories(LinkedHashMap<String, Boolean> categories);
        void onError(boolean isNetworkFailure);
    }

    private CategoriesListener callback;

    public CategoriesTask(CategoriesListener callback) {
        this.callback = callback;
        this.request = new RequestBuilder("https://mgw.airline.example/mgw/earnPoints/getCategories")
                .setMethod("GET");
    }

    @Override
    public void load() {
        addDefaultHeaders(
                new HttpResponseCallback() {
                    @Override
                    public void onResponse(ResponseModel response) {
                        // The TypeToken captures the generic List<String> type, which a plain
                        // class literal cannot express, so Gson builds a list of strings.
                        Type t = new TypeToken<List<String>>(){}.getType();
                        List<String> list = gson.fromJson(response.getResponseData(), t);
                        // LinkedHashMap keeps insertion order. A name repeated in the list keeps
                        // its first position and a single entry: for example, [a, b, a] gives
                        // {a=true, b=true}.
                        LinkedHashMap<String, Boolean> categories = new LinkedHashMap<>();

                        // Every category starts out selected
                        for (String s : list){
                            categories.put(s, true);
                        }

                        callback.onCategories(categories);
                    }

                    @Override
                    public void onErrorResponse(ResponseModel resposeModel) {
                        callback.onError(false);
                    }

                    @Override
                    public void onFailure(IOException error) {
                        callback.onError(true);
                    }
                }
        );

    }
}

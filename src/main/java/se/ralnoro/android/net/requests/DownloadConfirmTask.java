/*
 * Confirms a downloaded digital media item to the server with a GET that carries the item's type,
 * uuid and catalog id as parameters. The listener only learns whether the call succeeded. A
 * failure response and an I/O exception both end in the same onError, so the caller cannot tell
 * them apart. The callbacks call the listener without a null check, so it must be non-null.
 */
package se.ralnoro.android.net.requests;

import java.io.IOException;

import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.dm.DmItemModel;
import se.ralnoro.android.network.HttpRequestTask;

public class DownloadConfirmTask extends HttpRequestTask {

    private DownloadListener listener;

    public interface DownloadListener {
        void onSuccess();
        void onError();
    }

    public DownloadConfirmTask(DmItemModel dmItem, DownloadListener listener) {

        this.listener = listener;

        // The item's getters are read once, here at construction, and their values are stored as
        // request parameters.
        request = new RequestBuilder("https://sales.airline.example/mobilegateway/index.php/digitalmedia/confirmDownload")
                .setMethod("GET")
                .addParam("itemType", dmItem.getItemType())
                .addParam("uuid", dmItem.getUuid())
                .addParam("catalogId", dmItem.getCatalogId());
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                listener.onSuccess();
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                listener.onError();
            }

            @Override
            public void onException(IOException e) {
                listener.onError();
            }
        });
    }
}

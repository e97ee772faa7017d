/*
 * Splits an incoming link's query into a target URL and extra parameters and passes both to a
 * UrlCallback before openExternal returns. buildBrowserIntent then makes a VIEW intent that
 * appends those parameters back onto the URL.
 */
package se.ralnoro.android.helpers;

import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

import se.ralnoro.android.misc.AppLogger;

public class OpenExtBrowserHelper {

    public static void openExternal(Uri data, UrlCallback callback){
        HashMap<String, String> params = new HashMap<>();
        String url = "";
        String query = data.getQuery();
        AppLogger.logDebug("OpenExtBrowserHelper", query);
        if(null != query){
            String[] splitQuery = query.split("&");

            for(String queryString : splitQuery){
                String[] keyValue = queryString.split("=");

                if(keyValue.length >= 2){
                    String key = keyValue[0];
                    String value = keyValue[1];

                    if(key.equals("url")){
                        if(!value.startsWith("http")){
                            url = "https://" + value;
                        } else {
                            url = value;
                        }
                        // Could be more extra "=" characters in the url.
                        if(keyValue.length > 2){
                            for(int i = 2; i < keyValue.length; i++){
                                url = url + "=" + keyValue[i];
                            }
                        }
                    } else {
                        // It is just some query parameters so save them as they are.
                        params.put(key, value);
                    }

                }
            }
        }
        AppLogger.logDebug("OpenExtBrowserHelper", url);
        callback.onUrlReady(url, params);
    }

    public static Intent buildBrowserIntent(String url, HashMap<String, String> queryParams){
        final Intent intent = new Intent("android.intent.action.VIEW");
        // Each parameter is appended as key=value& after ? or &, which leaves a trailing
        // separator; HashMap iteration order is unspecified.
        if(!url.contains("?")){
            url += "?";
        } else {
            url += "&";
        }
        for(String key: queryParams.keySet()){
            String value = queryParams.get(key);
            url += key+"="+value+"&";
        }
        AppLogger.logDebug("getOpenExtBrowserIntent", url);
        intent.setData(Uri.parse(url));
        return intent;
    }

    public interface UrlCallback{
        void onUrlReady(String url, HashMap<String, String> queryParams);
    }
}

/*
 * Adds an error path to the success callback, delivering an APXError when the action fails.
 */
package com.tornemex.paxsdk;

public interface APXCallbackListener<T> extends APXCompletionListener<T>  {
    /**
     * This method is called when the action completion fails, providing the error.
     *
     * @param error error reason.
     */
    void onError(APXError error);
}

/*
 * Single-method callback that receives a result of type T on success.
 */
package com.tornemex.paxsdk;

public interface APXCompletionListener<T> {
    void onSuccess(T t);
}

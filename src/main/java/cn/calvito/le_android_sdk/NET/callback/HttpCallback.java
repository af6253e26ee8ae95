/*
 * Contract for a request callback: handle turns an open connection into a result, optionally
 * reporting progress, and onSuccess, onError and onProgress deliver outcomes.
 */
package cn.calvito.le_android_sdk.NET.callback;

import cn.calvito.le_android_sdk.NET.http.entity.AppException;

import java.net.HttpURLConnection;

public interface HttpCallback<T> {

    void onError(AppException e);

    void onSuccess(T t);

    T handle(HttpURLConnection conn) throws AppException;

    T handle(HttpURLConnection conn, ProgressListener listener) throws AppException;

    T defaultResult();

    void onProgress(int progress, int max);
}

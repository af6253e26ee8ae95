/*
 * Lets a request ask whether a given AppException can be recovered from.
 */
package cn.calvito.le_android_sdk.NET.callback;

import cn.calvito.le_android_sdk.NET.http.entity.AppException;

public interface ErrorInterceptor {

    boolean isRecoverable(AppException e);
}

/*
 * Runs one Request on an AsyncTask worker thread and passes the outcome back on the main thread.
 * The background step either returns the callback's default result or opens the connection through
 * HttpConnector and lets the callback turn it into a result. Errors are returned as values, not
 * thrown, so that onPostExecute can choose between onError and onSuccess. After finishing, the
 * task removes its request from RequestQueue.
 */
package cn.calvito.le_android_sdk.NET.dispatch;

import android.os.AsyncTask;

import app.device.Logger2;

import cn.calvito.le_android_sdk.NET.callback.ProgressListener;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.NET.http.entity.Request;

import java.net.HttpURLConnection;

public class RequestTask extends AsyncTask<Void, Integer, Object> {
    private Request request;

    public RequestTask(Request request) {
        this.request = request;
    }

    /**
     * Only TIMEOUT errors are retried. Each retry is a recursive call with count + 1, so a
     * retryCount of 2 allows at most 3 attempts.
     */
    public Object executeWithRetry(int count) {
        try {
            String url = request.url;
            int queryStart = url == null ? -1 : url.indexOf('?');
            // the query string carries tokens and passwords, so it is kept out of the log
            Logger2.logDebug("[RequestTask]url:" + (queryStart < 0 ? url : url.substring(0, queryStart)));
            for (String key : request.params.keySet()) {
                Logger2.logDebug("[RequestTask]param:" + key);
            }
            HttpURLConnection connection = HttpConnector.open(request);

            // When cacheable is set, the callback reports progress through publishProgress, which
            // delivers (progress, max) to onProgressUpdate on the main thread.
            if (request.cacheable) {
                ProgressListener listener = new ProgressListener() {
                    @Override
                    public void onProgress(int progress, int max) {
                        publishProgress(progress, max);
                    }
                };
                return request.callback.handle(connection, listener);
            } else {
                return request.callback.handle(connection);
            }
        } catch (AppException e) {
            // if timeout and retry count is less than determined
            if (e.type == AppException.ErrorType.TIMEOUT && count < request.retryCount) {
                return executeWithRetry(count + 1);
            }

            // The AppException is returned as the task result, not thrown, so onPostExecute can
            // tell it apart from a successful result.
            return e;
        }
    }

    @Override
    protected Object doInBackground(Void... params) {
        if (request.callback != null) {
            // A non-null default result skips the network call entirely.
            Object defaultResult = request.callback.defaultResult();
            if (defaultResult != null)
                return defaultResult;
        }
        return executeWithRetry(0);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the progress and values[1] the maximum, in the order publishProgress sent
        // them.
        request.callback.onProgress(values[0], values[1]);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The queue entry is removed before any callback runs, so it is cleared even if onError
        // throws.
        RequestQueue.getInstance().remove(request);

        if (result instanceof Exception) {
            if (request.errorHandler != null) {
                // When the error handler reports the error as recoverable, neither onError nor
                // onSuccess is called.
                if (request.errorHandler.isRecoverable((AppException) result))
                    return;
                else
                    request.callback.onError((AppException) result);
            } else {
                request.callback.onError((AppException) result);
            }
        } else {
            try {
                // An exception thrown by onSuccess is only printed and is not passed on to
                // onError.
                request.callback.onSuccess(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}

/*
 * Describes one HTTP request: url, method, callback, parameters, query string, payload, retry
 * count, cacheability, a cancel flag and an optional ErrorInterceptor.
 */
package cn.calvito.le_android_sdk.NET.http.entity;

import cn.calvito.le_android_sdk.NET.callback.ErrorInterceptor;
import cn.calvito.le_android_sdk.NET.callback.HttpCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Encapsulates the url, headers and parameters of a http request.
 */
public class Request {
    public String url;
    public HttpCallback callback;
    public String queryString;
    public RequestMethod method;
    public String payload;
    // 重试次数
    public int retryCount = 3;

    public boolean cacheable = false;
    public Map<String, String> params = new HashMap<>();
    /**
     * Volatile so a cancel set on one thread is seen by the thread that calls checkCancelled.
     */
    public volatile boolean cancelled;

    public ErrorInterceptor errorHandler;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void checkCancelled() throws AppException {
        if (cancelled) {
            throw new AppException(AppException.ErrorType.CANCEL, "the request has cancel");
        }
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    /**
     * The TreeMap gives keys in sorted order; values are URL-encoded as UTF-8 but keys are not,
     * and the trailing '&' is cut off. Example: {b="x y", a="1"} gives "a=1&b=x+y". A null value
     * becomes "null", and an empty map leaves queryString as it was.
     */
    public void buildQueryString(TreeMap<String, String> params) {
        if (params.size() > 0) {
            StringBuilder sb = new StringBuilder();
            Set<String> keys = params.keySet();
            for (String key : keys) {
                String value = params.get(key);
                try {
                    value = URLEncoder.encode(String.valueOf(value), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this branch is not
                    // expected to run.
                    throw new IllegalStateException(e);
                }
                sb.append(key).append("=").append(value).append("&");
            }
            queryString = sb.toString();
            queryString = queryString.substring(0, queryString.length() - 1);
        }
    }

    public enum RequestMethod {
        GET,
        POST,
        PUT,
        DELETE
    }
}

/*
 * Turns a Request into an HttpURLConnection that is set up but not yet read. GET and DELETE
 * requests are only configured, while POST and PUT also connect and write the body. Entries of
 * request.params are applied as request headers. Every I/O failure is turned into an AppException:
 * InterruptedIOException, which includes socket timeouts, becomes TIMEOUT, other IOExceptions
 * become SERVER and anything else becomes HTTPS.
 */
package cn.calvito.le_android_sdk.NET.dispatch;

import android.webkit.URLUtil;

import app.device.Logger2;

import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.NET.http.entity.Request;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpConnector {
    public static HttpURLConnection open(Request request) throws AppException {
        if (!URLUtil.isNetworkUrl(request.url))
            throw new AppException(AppException.ErrorType.MANUAL, request.url + " --url is not valid");
        switch (request.method) {
            case GET:
            case DELETE:
                return HttpConnector.doGet(request);
            case POST:
            case PUT:
                if (request.url.contains("https://")) {
                    return HttpConnector.doPostHttps(request);
                }
                return HttpConnector.doPost(request);
        }

        return null;
    }

    /**
     * addRequestProperty appends values, so a key already present on the connection gains a second
     * value instead of being replaced.
     */
    private static void applyHeaders(HttpURLConnection connection, Map<String, String> headers) {
        if (headers == null || headers.size() == 0) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            connection.addRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    /**
     * openConnection does not contact the server yet, so the connection is only made when the
     * callback reads from it.
     */
    private static HttpURLConnection doGet(Request request) throws AppException {
        try {
            // Cancellation is checked before the connection is opened and again just before it is
            // returned.
            request.checkCancelled();
            URL url = new URL(request.url);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(request.method.name());
            // The connect timeout is 4 s and the read timeout 5 s. A timeout becomes a TIMEOUT
            // error, which RequestTask may retry.
            connection.setConnectTimeout(4000);
            connection.setReadTimeout(5000);
            // Redirects are not followed, so a 3xx response reaches the callback as it is.
            connection.setInstanceFollowRedirects(false);
            HttpConnector.applyHeaders(connection, request.params);
            request.checkCancelled();
            return connection;
        } catch (InterruptedIOException e) {
            throw new AppException(AppException.ErrorType.TIMEOUT, e.getMessage());
        } catch (IOException e) {
            throw new AppException(AppException.ErrorType.SERVER, e.getMessage());
        } catch (Exception e) {
            throw new AppException(AppException.ErrorType.HTTPS, e.getMessage());
        }
    }

    private static HttpURLConnection doPost(Request request) throws AppException {
        try {
            request.checkCancelled();
            URL url = new URL(request.url);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(request.method.name());
            connection.setConnectTimeout(4000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            // Every param key and value is written to the trace log before being sent as a header.
            for (String key : request.params.keySet()) {
                Logger2.logTrace(key + " __ " + request.params.get(key));
            }
            HttpConnector.applyHeaders(connection, request.params);
            request.checkCancelled();
            // getOutputStream opens the connection. The body is queryString encoded in the
            // platform default charset.
            OutputStream out = connection.getOutputStream();
            out.write(request.queryString.getBytes());
            request.checkCancelled();
            return connection;
        } catch (InterruptedIOException e) {
            throw new AppException(AppException.ErrorType.TIMEOUT, e.getMessage());
        } catch (IOException e) {
            throw new AppException(AppException.ErrorType.SERVER, e.getMessage());
        } catch (Exception e) {
            throw new AppException(AppException.ErrorType.HTTPS, e.getMessage());
        }
    }

    /**
     * Does the same as doPost but returns the HTTPS type and does not trace the params.
     */
    private static HttpsURLConnection doPostHttps(Request request) throws AppException {
        try {
            request.checkCancelled();
            URL url = new URL(request.url);
            // uses the platform's default certificate and hostname checks
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod(request.method.name());
            connection.setConnectTimeout(4000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            HttpConnector.applyHeaders(connection, request.params);
            request.checkCancelled();
            OutputStream out = connection.getOutputStream();
            out.write(request.queryString.getBytes());
            request.checkCancelled();
            return connection;
        } catch (InterruptedIOException e) {
            throw new AppException(AppException.ErrorType.TIMEOUT, e.getMessage());
        } catch (IOException e) {
            throw new AppException(AppException.ErrorType.SERVER, e.getMessage());
        } catch (Exception e) {
            throw new AppException(AppException.ErrorType.HTTPS, e.getMessage());
        }
    }
}

/*
 * Turns an HttpURLConnection response into a typed result through a subclass's parse, with
 * postProcess applied after it. On status 200 it scans the Set-Cookie headers and copies a D_L_M
 * value into the RequestQueue headers. It then either buffers the body in memory and parses it as
 * text, or, when downloadPath is set, streams the body to that file, reports progress and parses
 * the path. A 302 parses the Location header instead. The cancelled flag is checked before the
 * request is read and after each chunk, and every exception inside handle leaves as an
 * AppException of type SERVER that keeps only the message.
 */
package cn.calvito.le_android_sdk.NET.callback;

import app.device.Logger2;

import cn.calvito.le_android_sdk.NET.dispatch.RequestQueue;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractHttpCallback<T> implements HttpCallback<T> {
    /**
     * Indicate if the job has been cancelled, when cancelled, any further operation should
     * be aborted.
     */
    private volatile boolean cancelled;
    // location for download
    private String downloadPath;

    @Override
    public T defaultResult() {
        return null;
    }

    /**
     * do something after executed.
     */
    public T postProcess(T t) {
        // Identity hook that handle runs on every parse result in each success branch.
        return t;
    }

    /**
     * Depending on the branch, receives the response body text, the download file path or the
     * Location header value.
     */
    protected abstract T parse(String text);


    @Override
    public T handle(HttpURLConnection conn) throws AppException {
        // Passes a null listener, so this overload only suits the in-memory branch, where the
        // listener is never used.
        return handle(conn, null);
    }

    @Override
    public T handle(HttpURLConnection conn, ProgressListener listener) throws AppException {
        try {
            // Checked before getResponseCode, so a job cancelled before dispatch never waits on
            // the network.
            checkCancelled();

            T result;
            InputStream inputStream;
            int status = conn.getResponseCode();

            Logger2.logDebug("执行parse中" + status);
            if (status == HttpURLConnection.HTTP_OK) {

                String location = conn.getHeaderField("Location");
                Map fields = conn.getHeaderFields();
                Set headerNames = fields.keySet();

                for (Object headerName : headerNames) {
                    String key = (String) headerName;
                    // HttpURLConnection maps the status line under a null key, hence the null
                    // check; the name match is exact and case-sensitive.
                    if (key != null && key.equals("Set-Cookie")) {
                        Logger2.logDebug("[RequestTask] key1 = " + key + ",开始获取cookie");
                        List values = (List) fields.get(key);
                        StringBuilder cookie = new StringBuilder();
                        for (Object value : values) {
                            cookie.append(value);
                            if (value.toString().contains("D_L_M")) {
                                int indexStart = value.toString().indexOf("D_L_M=");
                                // Takes exactly 32 characters after the marker: if "D_L_M=" starts
                                // at index 10, the value is substring(16, 48).
                                String dlm = value.toString().substring(indexStart + "D_L_M=".length(), indexStart + "D_L_M=".length() + 32);
                                Logger2.logDebug("D_L_M======" + dlm);
                                // Writes into the header map of the RequestQueue singleton, so a
                                // later matching cookie overwrites the earlier value.
                                RequestQueue.getInstance().getHeaders().put("D_L_M", dlm);
                            }
                        }
                        Logger2.logDebug("[RequestTask] cookie = " + cookie.toString());
                    }
                }

                if (downloadPath == null) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();

                    inputStream = conn.getInputStream();

                    try {
                    int len;
                    byte[] buffer = new byte[2048];
                    // Reads in 2048-byte chunks and checks for cancellation after each read, so an
                    // abort can stop a long body partway.
                    while ((len = inputStream.read(buffer)) != -1) {
                        checkCancelled();
                        bos.write(buffer, 0, len);
                    }

                    } finally {
                        // Closes the stream even when checkCancelled throws inside the loop.
                        inputStream.close();
                    }
                    bos.flush();
                    bos.close();
                    // Decodes with the platform default charset.
                    result = parse(new String(bos.toByteArray()));
                    result = postProcess(result);
                } else {
                    // Opening the stream creates or truncates the file before any response bytes
                    // arrive.
                    FileOutputStream fos = new FileOutputStream(downloadPath);
                    inputStream = conn.getInputStream();

                    // getContentLength gives -1 when the length is unknown, and that value is
                    // passed on as max.
                    int size = conn.getContentLength();
                    int progress = 0;
                    int len;
                    byte[] buffer = new byte[2048];
                    while ((len = inputStream.read(buffer)) != -1) {
                        checkCancelled();
                        fos.write(buffer, 0, len);

                        progress += len;
                        // Progress is cumulative: with full 2048-byte reads of a 5000-byte body
                        // the listener sees 2048, 4096 and then 5000.
                        listener.onProgress(progress, size);
                    }

                    inputStream.close();
                    fos.flush();
                    fos.close();
                    result = parse(downloadPath);
                    result = postProcess(result);
                }
            } else if (status == HttpURLConnection.HTTP_MOVED_TEMP) {
                String location = conn.getHeaderField("Location");
                // The redirect is not followed; parse receives the Location value itself.
                result = parse(location);
                result = postProcess(result);
            } else {
                throw new AppException(status, conn.getResponseMessage());
            }
            return result;

        } catch (Exception e) {
            // This also catches the AppExceptions thrown above, so a CANCEL or a status error is
            // rethrown with type SERVER and only its message.
            throw new AppException(AppException.ErrorType.SERVER, e.getMessage());
        }
    }

    @Override
    public void onProgress(int progress, int max) {
    }

    /**
     * Failures reach onFailure unless a subclass overrides onError itself.
     */
    @Override
    public void onError(AppException e) {
        onFailure(e);
    }

    /**
     * Empty default; subclasses override it to react to the failures that onError forwards.
     */
    public void onFailure(AppException e) {
    }

    protected void checkCancelled() throws AppException {
        if (cancelled) {
            throw new AppException(AppException.ErrorType.CANCEL, "the request has cancelled");
        }
    }
}

/*
 * Sends synchronous form-encoded POST requests through one shared OkHttp client with a 10 second
 * read timeout, and returns the response body as text.
 */
package cn.calvito.ttlock.http;

import app.device.Logger2;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpUtil {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    static {
        MediaType.parse("application/x-www-form-urlencoded");
        MediaType.parse("application/json; charset=utf-8");
    }

    /**
     * Blocks until the reply arrives, so it must run off the Android main thread. Null parameter
     * values are sent as empty strings, and null params sends an empty form.
     */
    public static String postForm(String api, Map<String, String> params) {
        FormBody.Builder formBody = new FormBody.Builder();
        Logger2.logDebug("【TTLock】" + api);
        if (params != null) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (value == null) {
                    value = "";
                }
                formBody.add(key, value);
            }
        }
        FormBody body = formBody.build();
        Request request = new Request.Builder()
                .url(api)
                .post(body)
                .build();
        try {
            Response response = client.newCall(request).execute();
            // A non-2xx reply is closed and turned into an IOException so it takes the failure
            // path below, which prints the trace and returns an empty string.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}

/*
 * Reads a URL's whole response body into memory in 4 KB chunks and decodes it as UTF-8. It blocks
 * for up to the timeouts, so callers run it off the main thread.
 */
package cn.calvito.sdk.MyAES;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking GET; returns the body, or "" on any failure.
 */
public class HttpClient {

    public static String get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Five seconds to connect and five for each read, so a silent server fails in bounded
            // time rather than hanging.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            // An HTTP error status makes getInputStream throw, so error replies also come back as
            // the empty string.
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

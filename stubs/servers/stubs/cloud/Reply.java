// Test helper for the cloud stand-in: a StringCallback that keeps what the request queue hands it and waits for it.
package stubs.cloud;

import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;

import org.robolectric.shadows.ShadowLooper;

/**
 * The request queue answers on the main looper, so waiting idles it until the answer is in.
 */
public class Reply extends StringCallback {
    public volatile String body;
    public volatile AppException error;
    private volatile boolean done;

    @Override
    public void onSuccess(String s) {
        body = s;
        done = true;
    }

    @Override
    public void onFailure(AppException e) {
        error = e;
        done = true;
    }

    /**
     * Waits up to 10 s; returns the body (null after an error).
     */
    public String await() {
        long end = System.currentTimeMillis() + 10000;
        while (!done && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        if (!done) {
            throw new AssertionError("no answer within 10 s");
        }
        return body;
    }
}

/*
 * Sends a tagged text message to a push page as a GET request queued on RequestQueue. The success
 * and error callbacks are empty, so the result of each push is discarded.
 */
package app.device;

import cn.calvito.le_android_sdk.NET.dispatch.RequestQueue;
import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.NET.http.entity.Request;

public class WeChatPusher {
    /**
     * Host of the push page.
     */
    public static String host = "push.example";

    public static void pushWeChatMessage(String tag, String msg) {
        // msg and tag are appended to the query exactly as given.
        String url = "http://" + host + "/native/app/wxMessage/wxMessagePush.php?" + "text=" + msg + "&which=" + tag;
        Request request = new Request(url, Request.RequestMethod.GET);
        request.setCallback(new StringCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(AppException e) {

            }
        });
        RequestQueue.getInstance().add(request);
    }
}

/*
 * Shows a notification page in a WebView taken from the inflated content, and makes the toolbar's
 * navigation button step back through pages before leaving the screen.
 */
package cn.calvito.lskj.activity.leftmenu.setting;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import cn.calvito.lskj.activity.base.BaseDetailActivity;

import com.mnclighting.smart.R;

public class NotificationWebActivity extends BaseDetailActivity {

    public WebView webView;

    @Override
    protected void onContentInflated(View contentView) {

        webView = (WebView) contentView.findViewById(R.id.notification_webview);

        // 手动返回上一个页面 || 退出当前的WebView
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A press first returns to the previous page in the WebView's history, and the
                // activity finishes only once that history is exhausted.
                if (webView.canGoBack()) {

                    webView.goBack();
                } else {

                    ((Activity) context).finish();
                }
            }
        });
    }
}

/*
 * Holds the help page's WebView and wires the toolbar navigation button to go back in page
 * history, finishing the hosting activity only when there is no earlier page.
 */
package cn.calvito.lskj.activity.leftmenu.help;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import cn.calvito.lskj.activity.base.BaseDetailActivity;

import com.mnclighting.smart.R;

public class HelpView extends BaseDetailActivity {

    public WebView webView;

    @Override
    protected void onContentInflated(View contentView) {
        // The field stays null until the content layout is inflated and this callback runs.
        webView = (WebView) contentView.findViewById(R.id.help_webview);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断是否可以返回
                if (webView.canGoBack()) {
                    // 返回上一页面
                    webView.goBack();
                } else {
                    // 结束该Activity
                    ((Activity)context).finish();
                }
            }
        });
    }
}

/*
 * Shows a help web page in the WebView held by HelpView, loading either the default address or the
 * one passed in the "URL" extra, with the toolbar title taken from the "title" extra when present.
 * A loading dialog is shown before the first load and again on each page start. It is dismissed by
 * whichever comes first: page finished or progress reaching 100. The back key and toolbar
 * navigation walk the WebView history before leaving, and finish and onDestroy stop loading and
 * close the dialog so it does not stay up after the screen goes.
 */
package cn.calvito.lskj.activity.leftmenu.help;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.utils.DialogFactory;

import com.mnclighting.smart.R;

public class HelpActivity extends AppCompatActivityPresenter<HelpView> {

    /**
     * Default page, replaced in initViews when a non-empty "URL" extra is supplied.
     */
    private String url = "http://api.lighting.example/help/help.php";

    private Dialog loadingDialog;//加载中的弹窗

    @Override
    public void finish() {
        // Stops any load in progress and closes the loading dialog before the activity leaves.
        delegate.webView.stopLoading();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves to the previous page while the WebView has history; only on the first page
        // does the key fall through and close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && delegate.webView.canGoBack()) {
            // 返回键退回
            delegate.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initViews() {
        String passedUrl = getIntent().getStringExtra("URL");
        String title = getIntent().getStringExtra("title");
        // A null or empty extra keeps the default address.
        if (passedUrl != null && !passedUrl.equals("")) {
            url = passedUrl;
        }
        delegate.inflateContent(R.layout.activity_help);
        // A missing title extra falls back to the default help title string.
        delegate.setTitle(title == null
                ? getString(R.string.activity_help_title) : title);

        loadingDialog = DialogFactory.createLoadingDialog(this,
                getString(R.string.loading_txt));
        // Shown before the WebView is configured so it covers the whole first load.
        loadingDialog.show();
        delegate.webView.getSettings().setJavaScriptEnabled(true);
        delegate.webView.getSettings()
                .setJavaScriptCanOpenWindowsAutomatically(true);
        delegate.webView.getSettings().setSupportMultipleWindows(true);
        // 页面开始加载时显示弹窗,加载完成时关闭
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The isShowing check makes a second dismissal harmless, since onProgressChanged
                // may already have closed the dialog.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (loadingDialog != null) {
                    // Every new page, including ones reached through goBack, brings the dialog
                    // back until that page finishes.
                    loadingDialog.show();
                }
                super.onPageStarted(view, url, favicon);
            }

        };
        // 支持应用内缩放
        delegate.webView.getSettings().setSupportZoom(true);
        // 显示内置缩放控件
        delegate.webView.getSettings().setBuiltInZoomControls(true);
        delegate.webView.setWebViewClient(webViewClient);
        // 进度到100时关闭加载弹窗
        delegate.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 100 also closes the dialog; either callback may run first, and the
                // isShowing check makes the later one do nothing.
                if (newProgress == 100) {
                    if (delegate != null && loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
        delegate.webView.loadUrl(url);

    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Guarded because the delegate or its WebView may not have been set up; stop and destroy
        // release the page before the activity is torn down.
        if (delegate != null && delegate.webView != null) {
            delegate.webView.stopLoading();
            delegate.webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected Class<HelpView> delegateClass() {
        return HelpView.class;
    }
}

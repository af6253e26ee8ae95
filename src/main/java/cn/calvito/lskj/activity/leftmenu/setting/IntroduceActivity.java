/*
 * Shows a remote introduction web page in the WebView held by the delegate view object, with a
 * loading dialog covering each page load. initViews sets up the WebView, then creates and shows
 * the dialog. It installs clients that show the dialog again when a page starts and dismiss it
 * when the page finishes or progress reaches 100, and only then starts loading. The back key walks
 * the WebView history before leaving the screen. finish and onDestroy both stop loading and
 * dismiss the dialog, and onDestroy also destroys the WebView.
 */
package cn.calvito.lskj.activity.leftmenu.setting;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.utils.DialogFactory;

import com.mnclighting.smart.R;

public class IntroduceActivity extends AppCompatActivityPresenter<IntroduceWebActivity> {
    private Dialog loadingDialog;

    @Override
    public void finish() {
        // Loading is stopped first so that no page load carries on while the activity is closing.
        delegate.webView.stopLoading();
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only while the WebView has history; on the first page it goes to the
        // superclass handling instead.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && delegate.webView.canGoBack()) {
            delegate.webView.goBack(); // goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initViews() {
        delegate.inflateContent(R.layout.activity_introduce);
        delegate.setTitle(getString(R.string.introduce_title));
        delegate.webView.getSettings().setJavaScriptEnabled(true);
        delegate.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The dialog is shown before loadUrl so it already covers the first load.
        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.loading_txt));
        loadingDialog.show();
        delegate.webView.getSettings().setSupportMultipleWindows(true);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (loadingDialog != null)
                    loadingDialog.show();
                super.onPageStarted(view, url, favicon);
            }
        };
        //设置网页视图客户端
        delegate.webView.setWebViewClient(webViewClient);

        delegate.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Dismissal happens here and in onPageFinished; whichever comes first closes the
                // dialog, and the isShowing check turns the second into a no-op.
                if (newProgress == 100) {
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }
            }
        });
        delegate.webView.loadUrl("http://api.vendor-cloud.example/gykj/funintroduce.php");

    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The WebView is stopped before destroy, and no WebView call may follow destroy.
        if (delegate != null && delegate.webView != null) {
            delegate.webView.stopLoading();
            delegate.webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected Class<IntroduceWebActivity> delegateClass() {
        return IntroduceWebActivity.class;
    }
}

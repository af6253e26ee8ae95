/*
 * Hosts a WebView page that loads a fixed home URL, with loading, error and reconnect states shown
 * around it. initView inflates the layout, configures the WebView and wires the reconnect button.
 * initData, which uses those views, installs the WebViewClient and WebChromeClient. loadUrlFrist,
 * refreshPager and the reconnect click all load the home URL. The client callbacks then switch
 * between the web view and the time-out layout, show or dismiss the loading dialog, and tell
 * OnCanGoBackListener whether the current page is the home page. Shared flags carry state between
 * the public calls and the callbacks.
 */
package cn.calvito.lskj.fragment.serve;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.device.Logger2;

import cn.calvito.lskj.page.BasePage;
import cn.calvito.lskj.utils.DialogFactory;

import com.calvito.lskj_base.helper.NetworkUtil;
import com.calvito.lskj_base.helper.ToastUtils;
import com.calvito.lskj_base.view.MyWebView;
import com.mnclighting.smart.R;

/**
 * 服务网页界面
 */
public class ServeFragment2 extends BasePage implements View.OnClickListener {
    private Dialog loadingDialog;
    /**
     * isLoadFinish becomes true once the home page finishes and gates the loading dialog.
     * needClearHistory is a one-shot request set by refreshPager. isFirst makes loadUrlFrist load
     * only once.
     */
    private boolean isLoadFinish = false, needClearHistory, isFirst = true;
    public MyWebView server_web;
    public LinearLayout server_connect_time_out_llayout, server_progress_llayou;
    private Button server_reconnect_btn;
    private TextView server_reconnect_desc;
    private WebViewClient webViewClient;
    /**
     * Set by webViewGoBack and cleared in onPageFinished and errorLoad. While it is set,
     * shouldOverrideUrlLoading steps back instead of loading the requested URL.
     */
    private boolean isGoBackDoNotReLoad;
    private OnCanGoBackListener mOnCanGoBackListener;
    /**
     * Holds the URL of the most recently started page, which checkTopMenuIcon compares with the
     * home URL.
     */
    private String webViewUrl = "http://app.service.example/native/private/app/index.php";
    /**
     * After a main-frame error this stays true, so onPageFinished keeps the web view hidden until
     * a new load resets the flag.
     */
    private boolean isHasError = false;

    public ServeFragment2(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public void initData() {
        // Uses server_web and the layouts found in initView, so initView must run before this
        // method.
        loadingDialog = DialogFactory.createLoadingDialog(mActivity, mActivity.getString(R.string.loading_txt));
        webViewClient = new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Clearing here, after the refreshed load is recorded, leaves that page as the
                // only history entry, so canGoBack is false afterwards.
                if (needClearHistory) {
                    needClearHistory = false;
                    server_web.clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger2.logDebug("webViewClient onPageFinished：" + url);
                isGoBackDoNotReLoad = false;
                // Any page other than the home URL lets the host go back. Finishing the home URL
                // also sets isLoadFinish, so later navigations away from it show the loading
                // dialog.
                if (!url.equals("http://app.service.example/native/private/app/index.php")) {
                    if (mOnCanGoBackListener != null) {
                        mOnCanGoBackListener.onCanGoBack(true);
                    }
                } else {
                    isLoadFinish = true;
                    if (mOnCanGoBackListener != null) {
                        mOnCanGoBackListener.onCanGoBack(false);
                    }
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (!isHasError) {
                    server_web.setVisibility(View.VISIBLE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger2.logDebug("webViewClient URL onPageStarted：" + url);
                // Records the URL before checkTopMenuIcon runs, because that method decides from
                // webViewUrl. Network is always passed as available here.
                webViewUrl = url;
                checkTopMenuIcon(true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.logDebug("webViewClient shouldOverrideUrlLoading：" + url);
                // Returning true stops the WebView from loading links that contain these schemes,
                // so nothing happens for them.
                if (url.contains("mtmv://")) {
                    return true;
                }
                if (url.contains("tbopen:")) {
                    return true;
                }
                // While a back navigation is pending, a load request becomes another goBack and is
                // cancelled.
                if (isGoBackDoNotReLoad) {
                    if (server_web.canGoBack()) {
                        server_web.goBack();
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On M and above the request-based overload handles errors, so returning here
                // stops errorLoad from running twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                errorLoad();
            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Logger2.logDebug("webViewClient onReceivedError 1");
                // Failures of sub-resources go to default handling, so one broken image or script
                // does not replace the page with the error layout.
                if (!request.isForMainFrame()) {
                    super.onReceivedError(view, request, error);
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Logger2.logDebug("webViewClient onReceivedError 2" + error.getDescription());
                    // The WebView's error description is appended below the time-out hint.
                    server_reconnect_desc.setText(mActivity.getString(R.string.hint_connect_time_out) + "\n" + error.getDescription());
                } else {
                    Logger2.logDebug("webViewClient onReceivedError 3");
                }
                errorLoad();
                super.onReceivedError(view, request, error);
            }
        };
        server_web.setWebViewClient(webViewClient);
        server_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The progress layout is hidden only when the page reports full progress.
                if (newProgress == 100) {
                    Logger2.logDebug("webViewClient 加载完成");
                    if (server_progress_llayou != null) {
                        server_progress_llayou.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View initView() {
        mRootView = View.inflate(mActivity, R.layout.fragment_serve, null);
        server_web = (MyWebView) mRootView.findViewById(R.id.server_web);
        server_web.getSettings().setDefaultTextEncodingName("utf-8");
        server_web.getSettings().setDomStorageEnabled(true);
        server_web.getSettings().setJavaScriptEnabled(true);
        // 设置可以支持缩放
        server_web.getSettings().setSupportZoom(true);
        // 设置出现缩放工具
        server_web.getSettings().setBuiltInZoomControls(true);
        // 扩大比例的缩放
        server_web.getSettings().setUseWideViewPort(true);
        //自适应屏幕
        server_web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        server_web.getSettings().setLoadWithOverviewMode(true);
        server_web.getSettings().setDisplayZoomControls(false);
        //来解决混合加载问题
        if (Build.VERSION.SDK_INT >= 21) {
            server_web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        WebSettings webSettings = server_web.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        server_progress_llayou = (LinearLayout) mRootView.findViewById(R.id.server_progress_llayou);
        server_connect_time_out_llayout = (LinearLayout) mRootView.findViewById(R.id.server_connect_time_out_llayout);
        server_reconnect_desc = (TextView) mRootView.findViewById(R.id.server_reconnect_desc);
        server_reconnect_btn = (Button) mRootView.findViewById(R.id.server_reconnect_btn);
        server_reconnect_btn.setOnClickListener(this);

        return mRootView;
    }

    private void dwCookiesTest() {
    }

    /*
    设置cookies
     */
    private void setCookie(String url, String value) {
        // Enables cookies and stores the value for the URL. On API 21 and above it stores the
        // value again with a callback that logs the result. The cookie is then persisted with
        // flush above API 21, or with CookieSyncManager.sync on API 21 and below.
        CookieManager cookieManager = CookieManager.getInstance();
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(mActivity);
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, value);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setCookie(url, value, new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    Logger2.logDebug("[setCookie]" + value);
                }
            });
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            cookieSyncManager.sync();
        }
    }

    public void loadUrlFrist() {
        // isFirst is cleared before loading, so later calls do nothing even if this load fails;
        // recovery goes through the reconnect button or refreshPager.
        if (isFirst) {
            isFirst = false;
            server_progress_llayou.setVisibility(View.VISIBLE);
            isHasError = false;
            server_connect_time_out_llayout.setVisibility(View.GONE);
            dwCookiesTest();
            server_web.loadUrl("http://app.service.example/native/private/app/index.php");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.server_reconnect_btn) {
            // A network type of 0 counts as no connection. Only a toast is shown, and the error
            // layout stays visible.
            if (NetworkUtil.getNetworkType(mActivity) == 0) {
                //提示当前无网络
                toast(mActivity.getString(R.string.hint_no_connect_net));
                return;
            }
            // Resets the flags and views that a previous error set before reloading the home URL.
            isLoadFinish = false;
            server_progress_llayou.setVisibility(View.VISIBLE);
            server_connect_time_out_llayout.setVisibility(View.GONE);
            isHasError = false;
            dwCookiesTest();
            server_web.loadUrl("http://app.service.example/native/private/app/index.php");
        }
    }

    /**
     * Unlike the reconnect click, this does not check the network or show the progress layout. It
     * requests a history clear so the reload becomes the only entry.
     */
    public void refreshPager() {
        ToastUtils.showToastRes(R.string.hint_refreshing);
        needClearHistory = true;
        isHasError = false;
        server_connect_time_out_llayout.setVisibility(View.GONE);
        dwCookiesTest();
        server_web.loadUrl("http://app.service.example/native/private/app/index.php");
    }

    /**
     * The dialog appears only when a non-home page starts after the home page has finished. For
     * example, home finishes, a link starts page A and the dialog shows, then onPageFinished
     * dismisses it. Starting the home URL resets isLoadFinish, so returning home shows no dialog.
     */
    public void checkTopMenuIcon(boolean haveNetwork) {
        if (!webViewUrl.equals("http://app.service.example/native/private/app/index.php")) {
            if (loadingDialog != null && isLoadFinish && haveNetwork) {
                loadingDialog.show();
            }
        } else {
            isLoadFinish = false;
        }

    }

    /**
     * Clears any pending back navigation and swaps the web view for the time-out layout, which
     * onPageFinished keeps in place because isHasError is set.
     */
    private void errorLoad() {
        isGoBackDoNotReLoad = false;
        isHasError = true;
        server_web.setVisibility(View.GONE);
        server_connect_time_out_llayout.setVisibility(View.VISIBLE);
    }

    private void toast(String content) {
        Toast.makeText(mActivity, content, Toast.LENGTH_SHORT).show();
    }

    public void setOnCanGoBackListener(OnCanGoBackListener onCanGoBackListener) {
        mOnCanGoBackListener = onCanGoBackListener;
    }

    /**
     * Setting the flag before goBack makes shouldOverrideUrlLoading turn any load triggered during
     * the back navigation into another goBack.
     */
    public void webViewGoBack() {
        if (server_web.canGoBack()) {
            isGoBackDoNotReLoad = true;
            server_web.goBack();
        }
    }

    /**
     * Receives true while a page other than the home URL is showing, and false once the home URL
     * finishes loading.
     */
    public interface OnCanGoBackListener {
        void onCanGoBack(Boolean canGoBack);
    }
}

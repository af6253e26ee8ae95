/*
 * Hosts a web page in a custom WebView under a toolbar and exposes six named JavaScript bridge
 * objects only while the page's host passes Constants.containsWhiteList. The bridge objects post
 * Messages to mMainHandler, and handleMessage here turns them into title, toolbar, right-button
 * and history changes. onCreate wires the WebView clients, builds MainPresenter from the launching
 * Intent, creates the handler and then asks the presenter for the first load. webViewLoad attaches
 * cookies and headers for whitelisted URLs. Subclasses adjust behaviour through the protected
 * hooks for page start and finish, errors, titles, menus and URL overriding.
 */
package com.tuya.smart.jsbridge;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.api.AlbumApi;
import com.tuya.smart.jsbridge.api.NavApi;
import com.tuya.smart.jsbridge.api.PhoneApi;
import com.tuya.smart.jsbridge.api.SchemeApi;
import com.tuya.smart.jsbridge.api.ToastApi;
import com.tuya.smart.jsbridge.api.TokenApi;
import com.tuya.smart.jsbridge.mvp.IMainView;
import com.tuya.smart.jsbridge.mvp.MainPresenter;
import com.tuya.smart.jsbridge.utils.Constants;
import com.tuya.smart.jsbridge.utils.ProgressUtil;
import com.tuya.smart.jsbridge.utils.ToastUtil;
import com.tuya.smart.jsbridge.utils.ToolbarController;
import com.tuya.smart.jsbridge.utils.UrlFormator;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.jsbridge.view.WebErrorView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.CompletionHandler;

/**
 * Acts as the Handler.Callback for messages from the bridge objects, as the AlbumApi callback that
 * hands over a reply handler, and as the presenter's view.
 */
public class BaseHyBridBrowserActivity extends AppCompatActivity implements Handler.Callback, AlbumApi.ImageApiCallBack, IMainView {
    private static final int REQUEST_PREMISSION_CODE = 2;
    private static final int REQUEST_IMAGE_CODE = 3;
    /**
     * Set in onPageFinished only when isShowTitle() is true, and sent as the Referer header by
     * webViewLoad, so the first load sends an empty Referer.
     */
    private String oldUrl = "";
    private static final String TAG = "BaseBrowserActivity";
    protected TuyaWebview mTuyaWebView;
    protected SafeHandler mMainHandler;
    protected WebErrorView webErrorView;
    protected MainPresenter mMainPresenter;
    /**
     * Stored by sendHandler so a later image result can be answered through it.
     */
    protected CompletionHandler<String> imageHandler;
    /**
     * updateOptionMenu does nothing while this is null.
     */
    protected MenuItem mRightBtn;
    protected String bizCode = "";
    ToolbarController mToolbarController;

    /**
     * Reads mToolbarController and mTuyaWebView, so it must run after both are assigned in
     * onCreate. Unless the presenter reports a panel launch, the up arrow steps back through web
     * history first and only falls back to onBackPressed when there is none.
     */
    private void initMainPresenter() {
        mMainPresenter = new MainPresenter(this, getIntent(), this);
        if (!mMainPresenter.isFromPanel()) {
            mToolbarController.setDisplayHomeAsUpEnabled(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The isFinishing checks stop navigation once the activity is already closing.
                    if (!isFinishing() && mTuyaWebView.canGoBack()) {
                        mTuyaWebView.goBack();
                    } else if (!isFinishing()) {
                        onBackPressed();
                    }
                }
            });
        }
        if (mMainPresenter.isToolBar()) {
            mToolbarController.showToolBarView();
        } else {
            // hideTopBar only resets the WebView's top margin to zero and does not touch the
            // toolbar view itself.
            hideTopBar();
        }

        if (!TextUtils.isEmpty(mMainPresenter.getWebTitle())) {
            setTitle(mMainPresenter.getWebTitle());
        }
    }


    /**
     * With the default isRightMenu() of true, this installs an up-button listener that does
     * nothing. initMainPresenter runs later in onCreate and may install a real one.
     */
    private void initMenu() {
        if (isRightMenu()) {
            mToolbarController.setDisplayHomeAsUpEnabled(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    private void setCookie(String webCookie) {
        if (TextUtils.isEmpty(mMainPresenter.getWebViewUrl()) || TextUtils.isEmpty(webCookie)) {
            return;
        }
        URL url = null;
        try {
            url = new URL(mMainPresenter.getWebViewUrl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url == null) {
            return;
        }
        String domain = url.getHost();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(domain, webCookie);

    }

    /**
     * Pushes the WebView below the toolbar with a top margin equal to the toolbar's current
     * height. The height is read when the Runnable runs, and it is 0 if the toolbar has not been
     * laid out yet.
     */
    private void showTopBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int toolbarH = mToolbarController.getToolBar().getHeight();
                // Copies the current params, then forces MATCH_PARENT in both directions so only
                // the margin changes between show and hide.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mTuyaWebView.getLayoutParams());
                param.height = LinearLayout.LayoutParams.MATCH_PARENT;
                param.width = LinearLayout.LayoutParams.MATCH_PARENT;
                param.setMargins(0, toolbarH, 0, 0);
                mTuyaWebView.setLayoutParams(param);
            }
        });
    }

    private void hideTopBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mTuyaWebView.getLayoutParams());
                param.height = LinearLayout.LayoutParams.MATCH_PARENT;
                param.width = LinearLayout.LayoutParams.MATCH_PARENT;
                param.setMargins(0, 0, 0, 0);
                mTuyaWebView.setLayoutParams(param);
            }
        });
    }

    /**
     * Visibility and enabled state follow the same flag, so a hidden button cannot also be
     * clicked.
     */
    private void updateOptionMenu(boolean visible, String title) {
        if (mRightBtn != null) {
            mRightBtn.setTitle(title);
            mRightBtn.setVisible(visible ? true : false);
            mRightBtn.setEnabled(visible);
        }
    }

    /**
     * Called on every page start whose host is whitelisted, so fresh instances replace the
     * previous ones. The names here must match the removal list in onPageStarted.
     */
    protected void addJavaScriptBridge() {
        // Add javascript interface to the  WebView
        try {
            // Any Exception or Error from removing this interface is ignored so the registrations
            // below still run.
            mTuyaWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        } catch (Exception | Error e) {
        }
        mTuyaWebView.addJavascriptObject(new NavApi(mMainHandler), "nav");
        mTuyaWebView.addJavascriptObject(new TokenApi(mMainHandler), "token");
        mTuyaWebView.addJavascriptObject(new ToastApi(mMainHandler), "Toast");
        mTuyaWebView.addJavascriptObject(new AlbumApi(mMainHandler, this), "Image");
        mTuyaWebView.addJavascriptObject(new SchemeApi(this,mMainHandler), "appInfo");
        mTuyaWebView.addJavascriptObject(new PhoneApi(mMainHandler), "phone");

    }

    /**
     * Dispatches on msg.what. For payload cases, msg.obj is a Result whose obj holds JSON text
     * that is parsed with fastjson. Every path ends at the single return, so it reports false for
     * all messages.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ToastApi.WHAT_MSG_SHOW_LOAD:
                ProgressUtil.showLoading(this, "");
                break;
            case ToastApi.WHAT_MSG_HIDE_LOAD:
                ProgressUtil.hideLoading();
                break;
            case AlbumApi.WHAT_MSG_CHOOSE_IMAGE:
            case PhoneApi.WHAT_MSG_CALL:
                break;
            // Each level (message, Result, payload) is null-checked. A payload like
            // {"title":"Settings"} becomes the activity title, and an empty or missing title
            // leaves the current one.
            case NavApi.WHAT_MSG_TITLE: {
                if (msg == null) {
                    break;
                }
                Result result = (Result) msg.obj;
                if (result == null) {
                    break;
                }
                Object obj = result.obj;
                if (obj == null) {
                    break;
                }
                String jsonStr = obj.toString();
                JSONObject jsonObject = JSON.parseObject(jsonStr);
                String title = jsonObject.getString("title");
                if (TextUtils.isEmpty(title))
                    break;
                setTitle(title);
            }
            break;

            case NavApi.WHAT_MSG_HIDE_TOP_BAR:
                hideTopBar();
                break;

            case NavApi.WHAT_MSG_SHOW_TOP_BAR:
                showTopBar();
                break;

            // A payload like {"color":"#FF8800"} is parsed by Color.parseColor. A string it
            // rejects is caught and logged, and the toolbar keeps its colour.
            case NavApi.WHAT_MSG_TOP_BAR_BG_COLOR: {
                Result result = (Result) msg.obj;
                String jsonStr = result.obj.toString();
                JSONObject jsonObject = JSON.parseObject(jsonStr);
                String color = jsonObject.getString("color");
                try {
                    mToolbarController.getToolBar().setBackgroundColor(Color.parseColor(color));
                } catch (Exception e) {
                    L.e(TAG, "set color: " + e);
                }
            }
            break;
            case NavApi.WHAT_MSG_RIGHT_BUTTON:
            case 18: {

                Result results = (Result) msg.obj;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = JSON.parseObject(results.obj.toString());
                        String title = jsonObject.getString("title");
                        final String url = jsonObject.getString("url");
                        if (TextUtils.isEmpty(title)) {
                            updateOptionMenu(false, "");
                        } else {
                            updateOptionMenu(true, title);
                            mToolbarController.getToolBar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    // A click loads the URL in this WebView only when it is
                                    // non-empty and its host is whitelisted; otherwise the click
                                    // is consumed and does nothing.
                                    if (!TextUtils.isEmpty(url) && Constants.containsWhiteList(Uri.parse(url).getHost())) {
                                        mTuyaWebView.loadUrl(url);
                                    }
                                    return true;
                                }
                            });
                        }
                    }
                });


            }
            break;
            // For {"page":-2}, goBackOrForward(-2) moves two entries back. getIntValue yields 0
            // when the key is missing. Nothing happens unless the WebView has back history.
            case NavApi.WHAT_MSG_BACK: {
                Result result = (Result) msg.obj;
                String jsonStr = result.obj.toString();
                JSONObject jsonObject = JSON.parseObject(jsonStr);
                final int page = jsonObject.getIntValue("page");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTuyaWebView != null) {
                            if (mTuyaWebView.canGoBack()) {
                                mTuyaWebView.goBackOrForward(page);
                            }
                        }
                    }
                });

            }
            break;
        }

        return false;
    }

    /**
     * Subclass hook; when true, initMenu installs the placeholder up-button listener.
     */
    protected boolean isRightMenu() {
        return true;
    }

    /**
     * Subclass hook that gates both title updates from the page and the oldUrl update in
     * onPageFinished.
     */
    protected boolean isShowTitle() {
        return true;
    }

    /**
     * Returns false until the presenter exists.
     */
    public boolean needLogin() {
        if (mMainPresenter != null) {
            return mMainPresenter.isNeedlogin();
        } else {
            return false;
        }
    }

    /**
     * Order matters: the toolbar comes first because initMenu and initMainPresenter use it, the
     * WebView and its clients before the presenter, and the handler before firstLoadUrl.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_tuya_browser, null);
        setContentView(rootView);
        mToolbarController = new ToolbarController();
        mToolbarController.initToolbar(rootView);
        initMenu();
        mToolbarController.showToolBarView();
        webErrorView = (WebErrorView) findViewById(R.id.viewError);
        mTuyaWebView = (TuyaWebview) findViewById(R.id.tuya_browser);
        // Forwards page titles to the overridable onReceivedTitle hook after logging.
        mTuyaWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                L.d(TAG, "onReceivedTitle " + title);
                super.onReceivedTitle(view, title);
                BaseHyBridBrowserActivity.this.onReceivedTitle(view, title);
            }
        });
        // Shows the loading indicator at page start and hides it at finish or on the legacy error
        // callback, then forwards each event to the matching hook below.
        mTuyaWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                L.d(TAG, "onPageFinished: " + url);
                super.onPageFinished(view, url);
                ProgressUtil.hideLoading();
                BaseHyBridBrowserActivity.this.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                L.d(TAG, "onPageStarted: " + url);
                super.onPageStarted(view, url, favicon);
                ProgressUtil.showLoading(BaseHyBridBrowserActivity.this, "");
                BaseHyBridBrowserActivity.this.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                ProgressUtil.hideLoading();
                BaseHyBridBrowserActivity.this.onReceivedError(view, errorCode, description, failingUrl);
            }

            // The request-based error callback only calls super, so it does not show webErrorView.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            // The default WebViewClient handling cancels the load on an SSL error; this only adds
            // a log line.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                L.e(TAG, "onReceivedSslError: " + error);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (BaseHyBridBrowserActivity.this.shouldInterceptRequest(view, request)) {
                    return super.shouldInterceptRequest(view, request);
                } else {
                    return null;
                }
            }

            // Returning true stops the WebView from loading the URL itself; otherwise the default
            // decision applies.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.d(TAG, "shouldOverrideUrlLoading: " + url);
                boolean override = BaseHyBridBrowserActivity.this.shouldOverrideUrlLoading(view, url);
                if (override) return true;
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        initMainPresenter();
        // Created before firstLoadUrl because the first page start calls addJavaScriptBridge,
        // which hands this handler to every bridge object.
        mMainHandler = new SafeHandler(this, this);


        mMainPresenter.firstLoadUrl();
    }

    /**
     * True when the request's host is whitelisted, and also when java.net.URL cannot parse the
     * URL, for example one with a protocol it does not know.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        try {
            URL parseUrl = new URL(url);
            return Constants.containsWhiteList(parseUrl.getHost());

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The WebView is detached from its parent R.id.layout before destroy(). The field is then
     * nulled, so the null checks in the posted Runnables skip it. Pending handler messages are
     * dropped before the handler and presenter are released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        ((ViewGroup) findViewById(R.id.layout)).removeView(mTuyaWebView);
        if (mTuyaWebView != null) {
            mTuyaWebView.destroy();
            mTuyaWebView = null;
        }

        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler.destroy();
        }
        if (mMainPresenter != null) {
            mMainPresenter.onDestroy();
        }
    }

    /**
     * The back key walks web history first and reaches the default handling only when there is
     * nothing to go back to.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if (!isFinishing()) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && mTuyaWebView.canGoBack()) {
                mTuyaWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Reuses the presenter with the new Intent, or creates one if none exists. The formatted URL
     * is loaded directly, without the cookies and headers webViewLoad adds.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        if (intent != null) {
            if (mMainPresenter != null) {
                mMainPresenter.setIntent(intent);
            } else {
                mMainPresenter = new MainPresenter(this, intent, this);
            }
            if (mTuyaWebView != null && !TextUtils.isEmpty(mMainPresenter.getWebViewUrl())) {
                String url = UrlFormator.formatUrl(mMainPresenter.getWebViewUrl());
                mTuyaWebView.loadUrl(url);
            }

        }

        super.onNewIntent(intent);
    }

    /**
     * Uses the WebView's own title and records the URL as the next Referer, both only when
     * isShowTitle() is true.
     */
    protected void onPageFinished(WebView webView, String url) {
        if (isShowTitle()) {
            setTitle(webView.getTitle());
            oldUrl = url;
        }
    }

    /**
     * Clears any error state from an earlier failure by swapping the error view out and the
     * WebView back in.
     */
    protected void onPageStarted(WebView webView, String url, Bitmap favicon) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webErrorView != null) {
                    webErrorView.setVisibility(View.GONE);
                }
                if (mTuyaWebView != null) {
                    mTuyaWebView.setVisibility(View.VISIBLE);
                }
            }
        });
        // The bridge follows the host of each page: a whitelisted host gets all six objects, and
        // any other host has the same six names removed.
        boolean isWhite = Constants.containsWhiteList(Uri.parse(url).getHost());
        if (isWhite) {
            addJavaScriptBridge();
        } else {
            mTuyaWebView.removeJavascriptObject("nav");
            mTuyaWebView.removeJavascriptObject("token");
            mTuyaWebView.removeJavascriptObject("Toast");
            mTuyaWebView.removeJavascriptObject("Image");
            mTuyaWebView.removeJavascriptObject("appInfo");
            mTuyaWebView.removeJavascriptObject("phone");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTuyaWebView != null) {
            mTuyaWebView.onPause();
        }
    }

    /**
     * Mirrors onPageStarted by showing webErrorView in place of the WebView; the next page start
     * reverses it.
     */
    protected void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webErrorView != null) {
                    webErrorView.setVisibility(View.VISIBLE);
                }
                if (mTuyaWebView != null) {
                    mTuyaWebView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Empty titles are ignored so a page without a title keeps the previous one.
     */
    protected void onReceivedTitle(WebView webView, String title) {
        if (!TextUtils.isEmpty(title) && isShowTitle()) {
            setTitle(title);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mTuyaWebView != null) {
            mTuyaWebView.onResume();
        }
    }

    /**
     * Subclass hook; the base version reports false.
     */
    protected boolean routeExecute(String url) {
        return false;
    }

    /**
     * Keeps the CompletionHandler from AlbumApi so the image result can be sent back to the page.
     */
    @Override
    public void sendHandler(CompletionHandler<String> handler) {
        this.imageHandler = handler;
    }


    /**
     * Same title and url handling as the right-button message, but a click passes the URL to
     * mMainPresenter.reloadUrl instead of loading it in the WebView.
     */
    public void setRightUrlButton(final Object jsonObject) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                JSONObject resultObject = JSON.parseObject(jsonObject.toString());
                String title = resultObject.getString("title");
                final String urlParse = resultObject.getString("url");
                if (TextUtils.isEmpty(title)) {
                    updateOptionMenu(false, "");
                } else {
                    updateOptionMenu(true, title);
                    mToolbarController.getToolBar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (!TextUtils.isEmpty(urlParse)) {
                                mMainPresenter.reloadUrl(urlParse);
                            }
                            return true;
                        }
                    });
                }
            }
        });
    }

    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        L.d(TAG, "url " + url);
        Uri uri = Uri.parse(url);
        final String host = uri.getHost();
        if (url.contains("weixin://wap/pay?prepayid")) {
            //微信支付
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            } catch (Exception e) {
                L.d(TAG, "START ACTIVITY FAILE ");
                ToastUtil.shortToast(this, getString(R.string.tuyaHybrid_download_latest_wechat));
            }


        } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            //调用支付宝客户端
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                // When no activity can open the alipay link, a dialog is shown. Its positive
                // button opens the download page externally, and the negative button has no
                // listener, so it only dismisses.
                new AlertDialog.Builder(this).setMessage(getString(R.string.tuyaHybrid_alipay_app_no_find_download)).setPositiveButton("安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                        startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                    }
                }).setNegativeButton("取消", null).show();
            }
            return true;
        }
        return !Constants.containsWhiteList(host);
    }

    /**
     * A URL whose host is not whitelisted is loaded plainly, with no cookies or extra headers.
     * Otherwise the user's region code, phone code and the token from mapHeader are set as cookies
     * on the page host before loading.
     */
    @Override
    public void webViewLoad(Map<String, String> mapHeader) {
        if (mTuyaWebView == null) {
            return;
        }
        String webViewUrl = mMainPresenter.getWebViewUrl();
        if (!TextUtils.isEmpty(webViewUrl) && !Constants.containsWhiteList(Uri.parse(webViewUrl).getHost())) {
            mTuyaWebView.loadUrl(webViewUrl);
            return;
        }
        String domain = "";
        String code = "";
        domain = TuyaHomeSdk.getUserInstance().getUser().getDomain().getRegionCode();
        code = TuyaHomeSdk.getUserInstance().getUser().getPhoneCode();

        setCookie("tuya-area-code=" + domain);
        setCookie("countryCode=" + code);
        if (mapHeader != null) {
            String token = mapHeader.get("tuya-token");
            setCookie("tuya-token=" + token);
        } else {
            // With a null map, no token cookie is set and the request carries only the Referer and
            // extra-info headers added below.
            mapHeader = new HashMap<>();
        }

        mapHeader.put("Referer", oldUrl);
        // Produces a header value like {"clientId":"<app id>"} from TuyaSmartNetWork.mAppId.
        JSONObject object = new JSONObject();
        object.put("clientId", TuyaSmartNetWork.mAppId);
        mapHeader.put("tuya-extra-info", JSON.toJSONString(object));
        mTuyaWebView.loadUrl(mMainPresenter.getWebViewUrl(), mapHeader);
    }


}

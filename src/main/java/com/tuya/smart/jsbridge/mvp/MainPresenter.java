/*
 * Reads the launch Intent into the page URL, title and flags, then drives loading. A token request
 * comes first, and its success message starts the whitelist step. If a whitelist is cached, the
 * page loads at once with the token headers and the list is refreshed afterwards. Otherwise the
 * load waits for the fresh whitelist.
 */
package com.tuya.smart.jsbridge.mvp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.jsbridge.utils.CommonUtil;

import java.util.Map;

public class MainPresenter extends BasePresenter {

    public static final String EXTRA_URI = "Uri";
    public static final String EXTRA_LOGIN = "Login";
    public static final String EXTRA_TOOLBAR = "Toolbar";
    public static final String EXTRA_FROM_PANNEL = "from_pannel";
    public static final String EXTRA_TITLE = "Title";
    public static final String SHARE_PREFRENCE_WHITE_LIST = "whiteList";

    public static final String DOMAIN_WHITE_LIST = "domainWhiteList";


    private Intent mIntent;
    private IMainView iMainView;
    private String mWebTitle;
    private String mWebViewUrl;
    private MainModel mMainModel;
    private boolean needlogin;
    private boolean isToolBar;
    private boolean isFromPanel;

    /**
     * Set only by the token success message and reused by the whitelist success path.
     */
    private Map<String, String> headers;

    public MainPresenter(Context context, Intent intent, IMainView iMainView) {
        super(context);
        mIntent = intent;
        mMainModel = new MainModel(context, mHandler);
        this.iMainView = iMainView;
        init();
    }


    /**
     * Returns the Title query parameter, or null. For the about:blank fallback the URI is opaque,
     * getQueryParameter throws, and the title stays null.
     */
    private String getTitleByUri(String url) {
        String title = null;
        try {
            Uri uri = Uri.parse(url);
            title = uri.getQueryParameter(EXTRA_TITLE);
        } catch (Exception e) {
            // Do nothing
        }
        return title;
    }

    private void init() {
        String url = mIntent.getStringExtra(EXTRA_URI);
        // An empty or rejected URL falls back to about:blank, so the view always has something to
        // load.
        if (TextUtils.isEmpty(url) || !CommonUtil.checkUrl(url)) {
            url = "about:blank";
        }
        mWebViewUrl = url;
        mWebTitle = getTitleByUri(mWebViewUrl);
        needlogin = mIntent.getBooleanExtra(EXTRA_LOGIN, false);
        // The toolbar defaults to shown, while the login and from-panel flags default to false.
        isToolBar = mIntent.getBooleanExtra(EXTRA_TOOLBAR, true);
        isFromPanel = mIntent.getBooleanExtra(EXTRA_FROM_PANNEL, false);
        String title = mIntent.getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            mWebTitle = title;
        }
    }

    /**
     * The page is not loaded here; loading starts only after the token arrives in handleMessage.
     */
    public void firstLoadUrl() {
        mMainModel.requestToken();
    }

    public String getWebTitle() {
        return mWebTitle;
    }

    public String getWebViewUrl() {
        return mWebViewUrl;
    }

    public boolean isNeedlogin() {
        return needlogin;
    }

    public boolean isToolBar() {
        return isToolBar;
    }

    public boolean isFromPanel() {
        return isFromPanel;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MainModel.WHAT_MSG_TO_LOAD_WHITELIST_SUCCESS:
                Result result = (Result) msg.obj;
                // isLoad is true only when no whitelist was cached at token time. This keeps the
                // page from loading twice.
                boolean isLoad = (boolean) result.obj;
                if (isLoad) {
                    iMainView.webViewLoad(headers);
                }
                break;
            case MainModel.WHAT_MSG_TO_LOAD_WHITELIST_FIALED:
                break;
            case MainModel.WHAT_MSG_GET_TOKEN_SUCCESS:
                Result res = (Result) msg.obj;
                headers = (Map<String, String>) res.obj ;
                boolean hasCachedWhiteList = mMainModel.updateWhiteList();
                if (hasCachedWhiteList) {
                    iMainView.webViewLoad(headers);
                    mMainModel.requestWhiteList(false);
                } else {
                    mMainModel.requestWhiteList(true);
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Uses the same URL fallback as init and requests a fresh token, so a reload repeats the
     * token-then-whitelist sequence with new headers.
     */
    public void reloadUrl(String url) {
        if (TextUtils.isEmpty(url) || !CommonUtil.checkUrl(url)) {
            url = "about:blank";
        }
        mWebViewUrl = url;
        mMainModel.requestToken();
    }

    /**
     * Replaces the Intent and rereads every field from it, but loads nothing by itself.
     */
    public void setIntent(Intent intent) {
        this.mIntent = intent;
        init();
    }
}

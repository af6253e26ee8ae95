package com.tuya.smart.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.mvp.MainPresenter;
import com.tuya.smart.jsbridge.view.TuyaWebview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;

/** The hybrid browser opened from an intent on a local page, with the page calling the bridge. */
@RunWith(RobolectricTestRunner.class)
public class BaseHyBridBrowserActivityTest {
    /**
     * Used both to request a code and to register, and as the key under which the sent code is
     * read back.
     */
    private static final String PHONE = "13800000026";

    private static void idle() {
        // Runs every main-looper task due within five seconds of fake time, so delayed callbacks
        // from the SDK or the activity have fired before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static void signIn() {
        // The registration below reads the code for PHONE from TuyaHomeSdk.sentCodes, so this
        // request and the idle after it must come first.
        TuyaHomeSdk.getUserInstance().getValidateCode("86", PHONE, new IValidateCallback() {
            // The callbacks are left empty: a failed sign-in only shows up in the later
            // assertions.
            public void onSuccess() {
            }

            public void onError(String code, String error) {
            }
        });
        idle();
        TuyaHomeSdk.getUserInstance().registerAccountWithPhone("86", PHONE, "secret26", TuyaHomeSdk.sentCodes.get(PHONE), new IRegisterCallback() {
            public void onSuccess(User user) {
            }

            public void onError(String code, String error) {
            }
        });
        idle();
        Business.clientConf.put(MainPresenter.DOMAIN_WHITE_LIST, "[\"127.0.0.1\"]");
    }

    private static BaseHyBridBrowserActivity open(String url) {
        Intent intent = new Intent().putExtra(MainPresenter.EXTRA_URI, url);
        // setup() drives the activity through create, start and resume before the idle lets its
        // posted work run.
        BaseHyBridBrowserActivity activity = Robolectric.buildActivity(BaseHyBridBrowserActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** What the page's "_dsbridge.call(method, args)" returns. */
    private static String pageCalls(ShadowWebView web, String method, String args) throws Exception {
        // The bridge object is looked up by its registered name, and call is found by reflection,
        // so this helper needs no compile-time reference to the bridge class.
        Object bridge = web.getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        // Lets the method be invoked even when the bridge class is not public.
        call.setAccessible(true);
        String ret = (String) call.invoke(bridge, method, args);
        idle();
        return ret;
    }

    @Test
    public void opensLocalPageAndBridgeCallsReachTheirHandlers() throws Exception {
        signIn();
        String url = "http://127.0.0.1/bridge.html";
        BaseHyBridBrowserActivity activity = open(url);
        TuyaWebview webView = activity.findViewById(R.id.tuya_browser);
        ShadowWebView web = shadowOf(webView);
        assertEquals(url, web.getLastLoadedUrl());
        assertTrue(web.getLastAdditionalHttpHeaders().containsKey("tuya-token"));

        // Must run before any bridge call, because the shadow never starts a page on its own.
        web.getWebViewClient().onPageStarted(webView, url, null);
        // The args JSON carries the payload under "data" and the name of the page callback under
        // "_dscbstub".
        pageCalls(web, "nav.title", "{\"data\":{\"title\":\"Bridge page\"},\"_dscbstub\":\"cb1\"}");
        assertEquals("Bridge page", activity.getTitle().toString());

        pageCalls(web, "token.getToken", "{\"data\":{},\"_dscbstub\":\"cb2\"}");
        // The result reaches the page as evaluated JavaScript calling the cb2 stub; the script
        // itself is passed as the failure message.
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().startsWith("cb2("));
        assertTrue(web.getLastEvaluatedJavascript().contains("token"));
    }

    @Test
    public void pageOffTheWhitelistGetsNoBridgeObjects() throws Exception {
        signIn();
        String url = "http://localhost/other.html";
        BaseHyBridBrowserActivity activity = open(url);
        TuyaWebview webView = activity.findViewById(R.id.tuya_browser);
        ShadowWebView web = shadowOf(webView);
        assertEquals(url, web.getLastLoadedUrl());
        web.getWebViewClient().onPageStarted(webView, url, null);
        // With no "_dscbstub", the answer comes back as the return value, which must contain -1
        // for a page off the whitelist.
        assertTrue(pageCalls(web, "nav.title", "{\"data\":{\"title\":\"x\"}}").contains("-1"));
    }
}

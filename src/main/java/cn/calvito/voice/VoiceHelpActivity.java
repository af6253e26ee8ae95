/*
 * Shows the voice help page in a WebView, with a loading dialog that appears on each page start
 * and closes when loading finishes. onCreate builds the WebView and starts the load, then reads
 * whether the caller asked not to return. finish() uses that flag to decide whether to start
 * FloatBallService again with its dialog flag. The back key walks the WebView history before
 * leaving the screen.
 */
package cn.calvito.voice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.tools.StatusBarUtils;
import com.calvito.lskj_base.helper.DialogFactory;

/**
 * 帮助界面
 */
public class VoiceHelpActivity extends Activity {

    /** Host of the help page; a setting that runs point at this machine. */
    public static String helpHost = System.getProperty("voicehelp.host", "app.voice-help.example");
    private WebView helpWebView;
    private Dialog loadingDialog;
    /**
     * True when the caller passed isNotReturn; it suppresses the FloatBallService start in
     * finish().
     */
    private boolean noReturn;

    private void readIntentExtras() {
        noReturn = getIntent().getBooleanExtra("isNotReturn", false);
    }

    private void initDefaults() {

    }


    private void initWebView() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        helpWebView = (WebView) findViewById(R.id.help_webview);
        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.loading_txt));
        loadingDialog.show();
        helpWebView.getSettings().setJavaScriptEnabled(true);
        helpWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        helpWebView.getSettings().setSupportMultipleWindows(true);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Dismissal happens both here and in onProgressChanged at 100, so the dialog
                // closes on whichever signal arrives first; the isShowing check makes a second
                // dismiss do nothing.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every navigation inside the page, including followed links, shows the dialog
                // again.
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                super.onPageStarted(view, url, favicon);
            }

        };
        helpWebView.getSettings().setSupportZoom(true);
        helpWebView.getSettings().setBuiltInZoomControls(true);
        helpWebView.setWebViewClient(webViewClient);
        helpWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
        String language = SdkApplication.getInstance().getResources().getConfiguration().locale.getCountry();//返回当前语言的国家代码
        // The query sends the locale's country code upper-cased, for example a zh_CN locale sends
        // language=CN.
        helpWebView.loadUrl("http://" + helpHost + "/native/app/help/VoiceHelp.php?language=" + language.toUpperCase());
    }


    @Override
    public void finish() {
        // noReturn is read in onCreate, so it is set whenever finish runs; when it is false,
        // FloatBallService is started with should_show_dialog set to true.
        super.finish();
        helpWebView.stopLoading();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (!noReturn) {
            Intent intent = new Intent(this, FloatBallService.class);
            intent.putExtra("should_show_dialog", true);
            startService(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_voice_help);
        initWebView();
        initDefaults();
        // readIntentExtras runs after the page load has begun; nothing in initWebView reads
        // noReturn.
        readIntentExtras();
    }


    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (helpWebView != null) {
            helpWebView.stopLoading();
            helpWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first; only when there is no history does the key
        // go on to close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && helpWebView.canGoBack()) {
            helpWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);//不拦截onKeyDown对其他事件的处理
    }
}

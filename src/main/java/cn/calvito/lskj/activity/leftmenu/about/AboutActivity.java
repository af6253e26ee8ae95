/*
 * Runs the About screen: it shows the app name and version and routes taps to the update check,
 * the introduction, notification, clause and legal pages, and a hidden debug panel. The views live
 * in the AboutViewHolder delegate. initViews inflates the layout and sets the server hint strings,
 * and initData then attaches the listeners, with branding choices that depend on the package name.
 * The debug actions keep their state in PrefsHelper under "SERVER_STATE", "SERVER_URL_HEAD" and
 * "IS_DEBUG", and some only take effect after the app restarts.
 */
package cn.calvito.lskj.activity.leftmenu.about;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.device.FileUtils;

import cn.calvito.le_android_sdk.LAN.DeviceController2;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.leftmenu.help.HelpActivity;
import cn.calvito.lskj.activity.leftmenu.setting.IntroduceActivity;
import cn.calvito.lskj.activity.leftmenu.setting.NotificationActivity;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.tools.PrefsHelper;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.helper.NetworkUtil;
import com.calvito.lskj_base.helper.ToastUtils;
import com.calvito.lskj_base.helper.update.Updater;
import com.mnclighting.smart.R;

public class AboutActivity extends AppCompatActivityPresenter<AboutViewHolder> implements View.OnClickListener {

    /**
     * Counts taps on the icon and is never reset, so every tap from the 20th onward shows the
     * debug panel again.
     */
    private int clickCount = 0;
    /**
     * Set when an update check starts and cleared 2 seconds later by a delayed runnable; taps in
     * between only show the "checking" hint.
     */
    private boolean isUpdateChecking;

    /**
     * Both hints are assigned in initViews and used by onClick to label the current server state.
     */
    private String newServerHint;
    private String formalServerHint;

    /**
     * Returns the installed versionName, or an empty string when package info for this package
     * cannot be found.
     */
    private String getVersionName() {
        PackageManager pm = getPackageManager();
        try {
            return pm.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_icon_iv:
                ++clickCount;
                if (clickCount >= 20) {
                    // The stored "SERVER_STATE" flag chooses the label: true shows the new-server
                    // hint, false the formal-server hint.
                    if (((Boolean) PrefsHelper.getInstance().get("SERVER_STATE", "Boolean"))) {
                        delegate.debugStateText.setText(newServerHint);
                    } else {
                        delegate.debugStateText.setText(formalServerHint);
                    }
                    delegate.debugLayout.setVisibility(View.VISIBLE);
                    String headUrl = PrefsHelper.getInstance().getString("SERVER_URL_HEAD");
                    // A head other than "unKown" is prefilled into the field, with the cursor
                    // placed after its last character.
                    if (!headUrl.equals("unKown")) {
                        delegate.serverEditText.setText(headUrl);
                        delegate.serverEditText.setSelection(headUrl.length());
                    }
                }
                break;
            case R.id.setting_about_update_btn:
                // A network type of 0 gives the no-network hint instead of an update check.
                if (NetworkUtil.getNetworkType(AboutActivity.this) == 0) {
                    showToast(getString(R.string.hint_no_net));
                } else {
                    if (!isUpdateChecking) {
                        isUpdateChecking = true;
                        Updater.checkVersion(AboutActivity.this, true);
                        // The Handler posts to the current thread's looper; after 2000 ms it lets
                        // the next tap start a new check, so at most one check starts per window.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isUpdateChecking = false;
                            }
                        }, 2000);
                    } else {
                        showToast(getString(R.string.hint_checking));
                    }
                }
                break;
            case R.id.setting_about_introduce_txt:
                startActivity(new Intent(this, IntroduceActivity.class));
                break;
            case R.id.setting_about_message_txt:
                startActivity(new Intent(this, NotificationActivity.class));
                break;
            case R.id.setting_about_clause_txt:
                startActivity(new Intent(this, ClauseActivity.class));
                break;
            case R.id.setting_about_legal_txt:
                Intent intent = new Intent(this, HelpActivity.class);
                // The legal page receives the country code as its language query parameter.
                intent.putExtra("URL", String.format("http://iot-portal.example/other/android_legal.html?language=%s", AppHelper.getCountryCode()));
                intent.putExtra("title", getString(R.string.app_legal_txt));
                startActivity(intent);
                break;
            case R.id.setting_about_debug_server_llayout:
                showToast("切换成功,重启APP后生效");
                // Toggles the stored server flag and relabels the state text, then clears the
                // firmware caches.
                if (((Boolean) PrefsHelper.getInstance().get("SERVER_STATE", "Boolean"))) {
                    PrefsHelper.getInstance().put("SERVER_STATE", false);
                    delegate.debugStateText.setText(formalServerHint);
                } else {
                    PrefsHelper.getInstance().put("SERVER_STATE", true);
                    delegate.debugStateText.setText(newServerHint);
                }
                FileUtils.clearFirmwareCaches();
                break;
            case R.id.setting_about_debug_send_2_gw:
                // Sending requires a current gateway and a non-empty trimmed domain; unbindGateway
                // then carries the domain, and a toast asks the user to restart the gateway by
                // hand.
                if (MyApplication.getApp().currentGateway == null) {
                    ToastUtils.showToast("当前未连接网关");
                } else {
                    String domainName = delegate.gwServerEditText.getText().toString().trim();
                    if (domainName.equals("")) {
                        ToastUtils.showToast("请输入网关域名");
                    } else {
                        DeviceController2.getInstance().unbindGateway(SdkApplication.getInstance().currentGateway, domainName);
                        ToastUtils.showToast("切换指令已发送，请手动重启网关");
                    }
                }
                break;
            case R.id.setting_about_debug_save_app:
                String domain = delegate.serverEditText.getText().toString().trim();
                // The test is a substring match, and since "https" contains "http", any text
                // containing "http" passes; otherwise the method returns without saving.
                if (!domain.contains("https") && !domain.contains("http")) {
                    ToastUtils.showToast("域名必须包含https或http");
                    return;
                }


                // The saved head is shown again in the field the next time the panel is revealed.
                PrefsHelper.getInstance().put("SERVER_URL_HEAD", domain);
                ToastUtils.showToast("切换成功，重启app后生效");
                break;
        }
    }

    @Override
    protected void initViews() {
        // The delegate's view fields are bound in its onContentInflated, so inflating must come
        // before any of them are touched.
        delegate.inflateContent(R.layout.activity_about);
        delegate.setTitle(getString(R.string.activity_about_title));
        delegate.versionText.setText(getString(R.string.app_name) + " " + getVersionName());
        delegate.buildText.setText("[Build] 20191213#1810");
        // Packages whose name contains "kld" hide the introduction entry.
        if (getPackageName().contains("kld")) {
            delegate.introduceText.setVisibility(View.GONE);
        }
        newServerHint = "当前:新服务器（内测中）";
        formalServerHint = "当前:正式服务器";
    }

    @Override
    protected void initData() {
        delegate.introduceText.setOnClickListener(this);
        delegate.messageText.setOnClickListener(this);
        delegate.updateButton.setOnClickListener(this);
        delegate.clauseText.setOnClickListener(this);
        delegate.legalText.setOnClickListener(this);
        delegate.sendToGwButton.setOnClickListener(this);
        delegate.saveAppButton.setOnClickListener(this);
        // Only "lskj" packages get the tap counter that reveals the debug panel, plus the legal
        // link. Other packages hide that link, and "mnclighting" packages instead get a long press
        // that sets IS_CLEAR_FILTERNAME and clears SdkApplication.startTags.
        if (BaseApplication.getInstance().getPackageName().contains("lskj")) {
            delegate.iconImage.setOnClickListener(this);
            delegate.legalText.setVisibility(View.VISIBLE);
        } else {
            if (getPackageName().contains("mnclighting")) {
                delegate.iconImage.setOnLongClickListener(view -> {
                    ToastUtils.showToast("展厅模式");
                    PrefsHelper.getInstance().put("IS_CLEAR_FILTERNAME", true);
                    SdkApplication.startTags.clear();
                    return true;
                });
            }
            delegate.legalText.setVisibility(View.GONE);
        }

        delegate.serverLayout.setOnClickListener(this);
        // The checkbox is set before its listener is attached, so restoring the saved state does
        // not write IS_DEBUG back.
        boolean isDebugMode = PrefsHelper.getInstance().getBoolean("IS_DEBUG");
        delegate.debugCheckBox.setChecked(isDebugMode);

        TextView privacyText = findViewById(R.id.txt_privacy);
        // The "cn.calvito.qm" package hides the update button and shows a privacy link to its own
        // page.
        if (getPackageName().equals("cn.calvito.qm")) {
            delegate.updateButton.setVisibility(View.GONE);
            privacyText.setVisibility(View.VISIBLE);
            privacyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AboutActivity.this, HelpActivity.class);
                    intent.putExtra("URL", "http://smarthome-vendor.example/privacy/app_privacy_TW.html");
                    intent.putExtra("title", "Privacy policy");
                    startActivity(intent);
                }
            });
        } else {
            delegate.updateButton.setVisibility(View.VISIBLE);
            privacyText.setVisibility(View.GONE);
        }
        // This runs after the package branch and overrides it: the update button is hidden, and
        // the privacy click listener is replaced with one for the common policy page.
        if (MyApplication.isOnline || MyApplication.hasMeshGateway) {
            delegate.updateButton.setVisibility(View.GONE);
            privacyText.setVisibility(View.VISIBLE);
            privacyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AboutActivity.this, HelpActivity.class);
                    // The app name string fills the context query parameter of the policy URL.
                    intent.putExtra("URL", "http://www.smarthome-vendor.example/privacy/common_privacy.php?context=" + getString(R.string.app_name) + "&bb=我司");
                    intent.putExtra("title", "Privacy policy");
                    startActivity(intent);
                }
            });
        }
        delegate.debugCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.getInstance().put("IS_DEBUG", isChecked);
            }
        });

    }

    @Override
    protected Class<AboutViewHolder> delegateClass() {
        return AboutViewHolder.class;
    }

}

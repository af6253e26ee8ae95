/*
 * Runs the launch screen. It seeds default preferences and server addresses and makes sure storage
 * and location permissions are granted. It then starts a background timer that tries a stored
 * auto-login while the splash shows for 2200 ms. On success, each login path clears needLogin and
 * posts message 7; the handler acts on that message only once splashDelayDone is set, while the
 * timer itself routes to home or to login after its sleep. A login that finishes early is
 * therefore picked up by the timer, one that finishes late by the handler, and the navigated flag
 * stops a second screen from opening.
 */
package cn.calvito.lskj.activity.splash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.Window;

import app.device.JsonMapUtils;
import app.device.Logger2;
import app.device.WeChatPusher;
import app.gateway.discovery.GatewayApi;

import cloud.sdk.crypto.PasswordCipher;
import cloud.sdk.account.api.AccountApi;
import cloud.sdk.api.callback.UserInfoCallback;

import cn.calvito.le_android_sdk.LAN.DeviceController2;
import cn.calvito.le_android_sdk.NET.UserManager;
import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.common.ServerConfig;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.guide.GuideActivity;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.activity.login.LoginActivity;
import cn.calvito.lskj.base.UserInfoCenter;
import cn.calvito.lskj.config.PageKeys;
import cn.calvito.lskj.config.ServerUrls;
import cn.calvito.lskj.presenter.ActivityPresenter;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.ErrorCodes;
import cn.calvito.lskj.utils.ShortcutUtils;
import cn.calvito.lskj.utils.ToastUtils;
import cn.calvito.lskj.utils.UserApi;
import cn.calvito.sdk.MyAES.GatewayAesHelper;
import cn.calvito.tools.PrefsHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.iflytek.sunflower.FlowerCollector;
import com.iote.domain.UserInfoRespon;
import com.mnclighting.smart.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;
import java.util.Map;

public class SplashActivity extends ActivityPresenter<SplashView> {
    private PrefsHelper prefs;
    /**
     * Stays true until a login path succeeds; the timer reads it after its sleep to choose between
     * home and login or guide.
     */
    private boolean needLogin = true;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 7 &&splashDelayDone) {
                goToHome();
            }
        }
    };
    private boolean cancelled = false;
    /**
     * Set by the timer thread after its sleep. Login callbacks read it to decide whether to
     * navigate themselves or leave that to the timer.
     */
    private boolean splashDelayDone = false;
    /**
     * Set once a target screen has been opened, so later callbacks or the handler cannot open a
     * second one.
     */
    private boolean navigated = false;
    /**
     * Set only after a permanent permission denial, so onRestart starts the splash again.
     */
    private boolean retryOnRestart = false;

    @Override
    protected void initData() {

    }

    @Override
    protected Class<SplashView> delegateClass() {
        return SplashView.class;
    }

    @Override
    public void initBeforeView() {
        Logger2.logDebug("app start");
        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);//须在setContentView()之前;
        prefs = PrefsHelper.getInstance();
        //初始化一些默认配置
        initDefaultSettings();
        // 服务器地址；运行时可由 iotserver.url 与 cloud.host 指向本机
        ServerConfig.baseUrl = System.getProperty("iotserver.url", "");
        ServerConfig.serverUrl = ServerConfig.baseUrl + "IOTServer";
        ServerUrls.host = System.getProperty("cloud.host", "");
        ServerUrls.baseUrl = "http://" + ServerUrls.host + ":8080/";
        // The same host is handed to the dev log and WeChat push helpers, so all three use one
        // server.
        UserApi.devLogHost = ServerUrls.host;
        WeChatPusher.host = ServerUrls.host;

    }

    /**
     * 初始化默认配置
     */
    public void initDefaultSettings() {
        // The value is written only when the flag reads false, so after the first launch it stays
        // true.
        if (!prefs.getBoolean("device_water_purifier")) {
            prefs.put("device_water_purifier", true);
        }
        //是否支持蓝牙 默认都支持 ； 如果更新了一个版本就置起省市蓝牙控制
        if (!prefs.hasKey(getVersionName())) {
            prefs.put(getVersionName(), true);
            prefs.put("device_sim_ble", true);
            prefs.put("", true);
        }
        // Within this class, first_enter is set true only when goToLoginOrGuide opens the guide,
        // so these defaults are rewritten on every launch until that happens.
        if (!(Boolean) prefs.get("first_enter", "Boolean")) {// 判断是不是首次登录
            prefs.put("device_music", true);
            prefs.put("device_yk", true);
            prefs.put("device_lock", true);
            prefs.put("device_safe", true);
            prefs.put("device_no_power_switch", true);
            prefs.put("device_intelligent_switch", true);
            prefs.put("device_curtain", true);
            prefs.put("device_sensor", true);
            prefs.put("device_applicance", true);
            prefs.put("", true);
            // 语音播报速度默认50
            PrefsHelper.getInstance().put("VOICE_SPEAK_SPEED", 50);
            // 语音播报音量默认80
            PrefsHelper.getInstance().put("VOICE_SPEAK_VOLUME", 80);
            PrefsHelper.getInstance().put("floatball_state", 1);
            PrefsHelper.getInstance().put("floatball_state", 0);
            //百度语音唤醒默认关闭
            PrefsHelper.getInstance().put("VOICE_BAIDU_WAKEUP", false);
            PrefsHelper.getInstance().put("VOICE_IS_AUTO_NEXT", true);
            PrefsHelper.getInstance().put("VD_TYPE", 1);
            PrefsHelper.getInstance().put("switch_door", true);
            PrefsHelper.getInstance().put("switch_infrared", true);
            PrefsHelper.getInstance().put("switch_water", true);
            PrefsHelper.getInstance().put("switch_smoke", true);
            PrefsHelper.getInstance().put("switch_gas", true);
        }
        // 乐摄相机协议
        PrefsHelper.getInstance().put("le_camera_user_type", 19);
        if (!prefs.isSet("")) {
            prefs.put("", true);
        }


    }

    @Override
    public void finish() {
        // Drops any queued message 7 and nulls the handler. Every login callback checks for null,
        // so a reply that arrives after finish posts nothing.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.finish();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceController2.getInstance().removeDeviceListener(null, false);
        // Shortcut creation is attempted on every launch, but it acts only while its flag is
        // unset.
        createShortcut();


        // With both permissions already granted, the splash starts at once. Otherwise they are
        // requested: a grant or an ordinary denial starts the splash directly, and a permanent
        // denial waits for the dialog button or the next onRestart.
        if (AndPermission.hasPermissions(this, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION")) {
            Logger2.logDebug("[SplashActivity]有权限");
            startSplash();
        } else {
            Logger2.logDebug("[SplashActivity]无权限");
            AndPermission.with(this).runtime().permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION").onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    // The speech SDK is initialized here only if the application reports it is not
                    // yet set up.
                    if (!MyApplication.hasSpeechSdk) {
                        MyApplication.getApp().initSpeechUtility();

                    }
                    startSplash();
                }
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    if (AndPermission.hasAlwaysDeniedPermission(SplashActivity.this,
                            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION")) {
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(SplashActivity.this);
                        builder.theme(Theme.LIGHT);
                        builder.title(R.string.app_splash_right_title);
                        builder.content(R.string.app_splash_right_text);
                        builder.positiveText(R.string.app_i_konw);
                        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                startSplash();
                            }
                        });
                        builder.show();
                        // The flag also lets a later onRestart start the splash, in case the
                        // dialog button was not pressed.
                        retryOnRestart = true;
                    } else {
                        ToastUtils.showToast(getString(R.string.app_splash_right_text_2));
                        startSplash();
                    }
                }
            }).start();
        }
    }

    /**
     * Signs in with a stored third-party open id. Type 1 records login mode 3 and any other type
     * records mode 4; autoLogin passes 1 for QQ and 2 for WeChat.
     */
    private void loginThirdParty(String openId, int type) {
        try {
            UserApi.authorize(openId, type, new StringCallback() {
                @Override
                public void onSuccess(String data) {
                    // On a non-OK reply or an error, navigation is left to the timer, unless the
                    // timer has already finished; then the login screen is opened here.
                    if (ErrorCodes.parseError(data).isOk()) {
                        Map<String, Object> maps = JsonMapUtils.parse(data);
                        final String accessToken = (String) maps.get("access_token");
                        SdkApplication.instance.setCurrentKey(accessToken);
                        // Gateway keys are synced with the new token on a separate thread, so the
                        // callback is not held up.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                GatewayAesHelper.syncGatewayKeys(SdkApplication.instance, accessToken);
                            }
                        }).start();
                        AppHelper.fetchUserInfo();
                        // The value "unKown" is treated as no icon; only any other stored value is
                        // copied into the user info.
                        String iconUrl = (String) prefs.get("user_icon_url", "String");
                        if (!iconUrl.equals("unKown")) {
                            UserInfoCenter.getInstance().setIcon_url(iconUrl);
                        }
                        if (type == 1) {
                            MyApplication.loginMode = 3;
                        } else {
                            MyApplication.loginMode = 4;
                        }
                        if (handler != null) {
                            handler.sendEmptyMessage(7);
                        }
                        needLogin = false;
                    } else {
                        if (splashDelayDone) {
                            goToLoginOrGuide();
                        }
                    }

                }

                @Override
                public void onError(AppException e) {
                    if (splashDelayDone) {
                        goToLoginOrGuide();
                    }

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Password login, used when SdkApplication.logEnabled is false. On success it records the
     * phone-login event, stores the token under login_token (read by checkTokenOnNewServer), and
     * sets login mode 1.
     */
    private void loginWithPassword(String userName, String password) {
        new UserManager().loginWithUserInfo(userName, password, new StringCallback() {
            @Override
            public void onSuccess(String data) {
                if (ErrorCodes.parseError(data).isOk()) {
                    UserApi.logTelephone(userName);

                    Map<String, Object> maps = JsonMapUtils.parse(data);
                    final String accessToken = (String) maps.get("access_token");
                    SdkApplication.instance.setCurrentKey(accessToken);

                    FlowerCollector.onEvent(SplashActivity.this, PageKeys.phoneLogin);
                    AppHelper.fetchUserInfo();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            GatewayAesHelper.syncGatewayKeys(SdkApplication.instance, accessToken);
                        }
                    }).start();

                    SdkApplication.instance.setCurrentKey(accessToken);
                    //记录最近一次登录的token
                    prefs.put("login_token", accessToken);
                    MyApplication.loginMode = 1;

                    if (handler != null) {
                        handler.sendEmptyMessage(7);
                    }
                    needLogin = false;

                } else {
                    if (splashDelayDone) {
                        goToLoginOrGuide();
                    }
                }
            }

            @Override
            public void onError(AppException e) {
                if (splashDelayDone) {
                    goToLoginOrGuide();
                }
            }
        });
    }

    /**
     * Used instead of a password login when SdkApplication.logEnabled is set: it validates the
     * saved login_token and rebuilds the session from preferences. It returns without navigating
     * for one package name or when the token reads "unKown", and its error path only logs. In
     * those cases needLogin stays true and the timer opens login.
     */
    private void checkTokenOnNewServer(final String userName, final String password) {
        Logger2.logDebug("[SplashActivity] loginInBackgroundByNewServer");
        if (getPackageName().equals("com.cxzn.smart.manger")) {
            return;
        }
        String token = prefs.getString("login_token");
        if (token.equals("unKown")) {
            return;
        }
        final String finalToken = token;
        AccountApi.checkToken(token, new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfoRespon response) {
                Logger2.logDebug("[SplashActivity] 检查token成功");
                // userAccount is the stored password passed through PasswordCipher.encrypt. The
                // name fields come from the arguments and the email, mobile and push fields from
                // the reply.
                SdkApplication.instance.setCurrentKey(finalToken);
                SdkApplication.instance.sessionToken = prefs.getString("key_login_user_uid");
                SdkApplication.instance.userAccount = PasswordCipher.encrypt(prefs.getString("login_password"));
                MyApplication.loginMode = 1;
                UserInfoCenter center = UserInfoCenter.getInstance();
                center.setName(userName);
                center.setLoginame(userName);
                center.setEmail(response.getResult().getEmail());
                center.setMobile(response.getResult().getMobile());
                center.setNeedPush(response.getResult().isNeedPush());
                if (handler != null) {
                    handler.sendEmptyMessage(7);
                }
                needLogin = false;
                // Gateway discovery is started here once the token check has succeeded.
                GatewayApi.getInstance().startDiscovery();
            }

            @Override
            public void onError(String msg) {
                Logger2.logDebug("[SplashActivity] 检查token失败 " + msg);
            }
        });

    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        // Called on the timer thread before its sleep, so a reply is usually handled when the
        // timer wakes. The direct goToLoginOrGuide calls fire only if splashDelayDone is already
        // true, as on a second timer run after onRestart.
        if (prefs.hasKey("auto_login")) {
            // login_auto_type selects PHONE, QQ or WECHAT; any other value, like a missing
            // auto_login key, leads to login.
            String type = (String) prefs.get("login_auto_type", "String");
            if (type.equals("PHONE")) {
                String userName = (String) prefs.get("login_user_name", "String");
                String password = (String) prefs.get("login_password", "String");
                if (SdkApplication.logEnabled) {
                    checkTokenOnNewServer(userName, password);
                } else {
                    loginWithPassword(userName, password);
                }
            } else if (type.equals("QQ")) {
                String openId = (String) prefs.get("login_qq_openid", "String");
                loginThirdParty(openId, 1);
            } else if (type.equals("WECHAT")) {
                String openId = (String) prefs.get("login_wechat_openid", "String");
                loginThirdParty(openId, 2);
            } else {
                if (splashDelayDone) {
                    goToLoginOrGuide();
                }
            }
        } else {
            if (splashDelayDone) {
                goToLoginOrGuide();
            }
        }

    }

    /**
     * Runs only while ISCREATESHORTCUT is false. With the launcher permission it creates the icon
     * and sets the flag. Otherwise it requests the permission, but nothing is created on a grant,
     * so the flag stays false and the next launch tries again.
     */
    private void createShortcut() {
        if (!(boolean) PrefsHelper.getInstance().get("ISCREATESHORTCUT", "Boolean")) {

            if (AndPermission.hasPermissions(this, "com.android.launcher.permission.INSTALL_SHORTCUT")) {
                ShortcutUtils.createShortcut(this, R.mipmap.ic_launcher, R.string.app_name);
                PrefsHelper.getInstance().put("ISCREATESHORTCUT", true);
            } else {
                AndPermission.with(this).runtime().permission(new String[]{"com.android.launcher.permission.INSTALL_SHORTCUT"}).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ToastUtils.showToast(getString(R.string.app_splash_right_cant_creat_icon));
                    }
                }).start();
            }


        }

    }

    private void goToHome() {
        if (navigated) {
            return;
        }
        navigated = true;
        // Packages whose name contains "almn" load their home screen by class name. If that class
        // cannot be loaded, the error is printed and the splash still finishes with no screen
        // opened.
        if (getPackageName().contains("almn")) {
            try {
                Class<?> homeClass = Class.forName("cn.calvito.lskj.activity.almn.home.AlmnHomeActivity");
                Intent intent = new Intent(this, homeClass);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
        }
        finish();
    }

    /**
     * 跳转到登陆界面UI 或者引导页
     */
    private void goToLoginOrGuide() {
        // Returns at once if a screen has already been opened, for example by goToHome after a
        // successful login.
        if (navigated) {
            return;
        }
        Intent intent;
        boolean isFirstEntered = (boolean) prefs.get("first_enter", "Boolean");
        // The guide shows only when first_enter is false and the default theme is in use. Opening
        // it sets first_enter, so later launches go to login.
        if (isFirstEntered || !MyApplication.useDefaultTheme) {
            //跳转登录
            intent = new Intent(SplashActivity.this, LoginActivity.class);
        } else {
            prefs.put("first_enter", true);
            //引导页
            intent = new Intent(SplashActivity.this, GuideActivity.class);
        }
        startActivity(intent);
        finish();
        navigated = true;

    }


    private void startSplash() {
        startSplashTimer();
    }

    private void startSplashTimer() {
        // Order matters here. autoLogin starts first, so the login request overlaps the 2200 ms
        // splash. splashDelayDone is set only after the timer's own routing, so a reply arriving
        // later navigates through the handler or through its own failure path.
        new Thread() {
            @Override
            public void run() {
                autoLogin();
                SystemClock.sleep(2200);
                if (!cancelled) {
                    if (needLogin) {
                        goToLoginOrGuide();
                    } else {
                        goToHome();
                    }
                }
                splashDelayDone = true;
            }
        }.start();
    }


    /**
     * The result is used as a preferences key in initDefaultSettings; if the package cannot be
     * found, the version name falls back to empty.
     */
    private String getVersionName() {

        PackageManager pm = getPackageManager();
        PackageInfo packageInfo;
        String version = "";
        try {
            packageInfo = pm.getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName; // 当前版本的版本号
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        return version;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onResume call so the collector tracks when this screen is in front.
        FlowerCollector.onPause(SplashActivity.this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is set only after a permanent permission denial. Each restart then starts a new
        // timer, and navigated keeps it from opening a second screen.
        if (retryOnRestart) {
            startSplash();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(SplashActivity.this);
    }
}

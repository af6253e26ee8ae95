/*
 * Sets up the app when the process starts: onCreate registers the lifecycle tracker, starts
 * libraries, hooks network changes, opens the local database and probes the classpath for optional
 * modules, saving results in public static flags. Static helpers act on shared state in
 * SdkApplication.instance (device, group and scene lists, channelStates, currentGateway) to
 * connect or switch gateways, count online devices and pick free channel ids. Screen on and off
 * events from UserPresenceMonitor go to each registered StateListener, and network changes post
 * message 99 or 100 to the static handler and reload the gateway cache for the Wi-Fi name.
 */
package cn.calvito.lskj;

import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import app.event.EventMessage;
import com.calvito.lskj_base.event.EventBus;
import base.common.core.info.AppInfoManager;
import base.common.core.module.ModuleManager;
import base.common.core.util.DebugConfig;
import app.device.Logger2;

import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.cache.GatewayCacheCenter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.lskj.activity.firmware.GatewayUpgradeChecker;
import cn.calvito.lskj.base.Goods;
import cn.calvito.lskj.gen.DaoMaster;
import cn.calvito.lskj.gen.DaoSession;
import cn.calvito.lskj.screen.UserPresenceMonitor;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.AppSetup;
import cn.calvito.lskj.utils.WidgetNotifier;
import cn.calvito.tools.PrefsHelper;
import cn.calvito.tools.WifiNameHelper;

import com.iflytek.sunflower.FlowerCollector;
import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.state.GlobalFlags;
import com.calvito.lskj_base.receiver.NetStatusReceiver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * onCreate registers this instance as its own UserPresenceMonitor listener, so the presence
 * callbacks below run on this instance.
 */
public class MyApplication extends BaseApplication implements UserPresenceMonitor.PresenceListener {
    /**
     * 当前网关下在线设备的数量
     */
    public static int onlineDeviceCount;
    public static int counterAlpha;
    public static boolean stateFlagGamma;
    public static boolean stateFlagDelta;
    /**
     * Starts true; changeGateway sets it false when switching to a cloud (mode 2) or TCP gateway,
     * and nothing here sets it back.
     */
    public static boolean lanMode = true;
    public static int counterBeta;
    public static boolean stateFlagEpsilon;
    public static List<Goods> goodsList;
    /**
     * 电话报警：功能开关、演示（充值中）标记、充值前的报警次数；邮件推送只在本地网关下显示
     */
    public static boolean phoneWarnAvailable = true, isDemoMode, useLocalGateway = true;
    public static int voiceNotifyCount;
    public static String textAlpha = "";
    public static String textBeta = "";
    public static boolean stateFlagZeta;
    public static boolean hasWakeUpModule;
    /**
     * Both default to true, but onCreate overwrites them with the result of their class probes, so
     * the defaults only hold before onCreate.
     */
    public static boolean hasJbSmartProModule = true, hasBleMeshSdk = true;
    public static boolean hasLorreNoSdk;
    public static boolean hasSpeechSdk;
    public static boolean hasTtLockModule;
    public static boolean hasYkanModule;
    public static boolean hasInfraredModule;
    public static boolean hasBleShareModule;
    public static boolean stateFlagEta;
    public static boolean stateFlagTheta;
    public static boolean stateFlagIota;
    public static boolean hasObroRioModule;

    public static boolean hasTuyaCameraModule;
    /**
     * Likewise overwritten in onCreate by the probe for the smart BLE module.
     */
    public static boolean hasBleSmartModule = true;
    public static boolean showBleGuidance = true;
    public static boolean stateFlagKappa;
    public static boolean stateFlagLambda;
    @Deprecated
    public static int legacyCounter = 1;
    public static boolean stateFlagMu;
    public static boolean stateFlagNu;
    public static boolean stateFlagXi;
    public static boolean optionAlpha = true;
    /**
     * onCreate clears this for packages whose name contains lskj when the country code contains EN
     * or US.
     */
    public static boolean newShopOpen = true;
    public static boolean optionBeta = true;
    public static boolean optionGamma = true;
    public static boolean optionDelta = true;
    public static boolean optionEpsilon = true;
    public static boolean stateFlagOmicron;
    public static boolean stateFlagPi;
    public static boolean stateFlagRho;
    public static boolean stateFlagSigma;
    public static boolean stateFlagTau;
    public static boolean optionZeta = true;
    public static boolean optionEta = true;
    public static boolean stateFlagUpsilon;
    public static boolean stateFlagPhi;
    public static boolean optionTheta = true;
    public static boolean stateFlagChi;
    public static boolean stateFlagPsi;
    public static boolean stateFlagOmega;
    public static boolean optionIota = true;
    /**
     * onCreate looks these up on BleMeshSdk in this order. A lookup that fails part way leaves the
     * later ones null while hasBleMeshSdk becomes false. A failure in initSDK leaves all three
     * set.
     */
    public static Method getDeviceNumMethod;
    public static Method isAllLightOpenMethod;
    public static Method toggleLampsMethod;



    /**
     * Created in onCreate, so addStateListener and removeStateListener before onCreate would hit a
     * null list; the screen callbacks check for null instead.
     */
    private static List<StateListener> stateListeners;
    private SQLiteDatabase database;
    private DaoSession daoSession;
    /**
     * Class names probed by reflection in initSpeechUtility and onCreate, so these SDKs are
     * reached only when present at run time.
     */
    private String speechUtilityClass = "com.iflytek.cloud.SpeechUtility";
    private String lorreNoApiClass = "com.lorreno.opensdk.api.LCOpenSDK_Api";
    private UserPresenceMonitor presenceMonitor;
    /**
     * Last SSID seen; onNetworkChanged compares each new SSID with it to decide between message 99
     * and 100.
     */
    private String wifiName = "";

    /**
     * 配网方式：1 为 smartLink，否则为 airkiss
     */
    public static int gwConfigType = 0;

    public static boolean stateFlagAlpha = false;
    /**
     * Set by connectCurrentGateway and changeGateway; neither clears it.
     */
    public static boolean gatewayConnected = false;
    public static int deviceCount;
    public static boolean stateFlagBeta;
    /**
     * Every send in this class checks it for null first. Message 100 is posted when the Wi-Fi name
     * changes or disappears, or when Wi-Fi is disabled; message 99 is posted when the name stays
     * the same.
     */
    public static Handler handler;
    /**
     * 首页各设备类别、服务页与推荐场景的开关
     */
    public static boolean hasSafe = true, hasSensor = true, hasCurtainModule = true, hasApplianceModule = true,
            hasIntelligentSwitch = true, hasNoPowerSwitch = true;
    /**
     * Set together in onCreate from one class probe, so they always hold the same value after it.
     */
    public static boolean hasTuyaSos, hasAliPush;
    /**
     * 只有灯具（区域不列其它设备）；场景编辑页显示更多功能（载入/关闭场景、配对按键）
     */
    public static boolean isLightOnly, showMoreFunctions;
    /**
     * 设置页：隐藏设备类型、语音设置；西铁城插件；关于页：推送入口，在线版本与 mesh 网关不显示更新
     */
    public static boolean hideDeviceSetting, hideVoiceSetting, hasCitiluxPlugin, isCitiluxApp, enablePush, isOnline, hasMeshGateway;
    public static boolean useSplashAd;
    public static boolean hasServePage = true;
    public static boolean enableAnalytics = true;
    public static boolean isLiveGateway;
    public static boolean gatewayJustChanged;
    public static boolean canShowLimitToast = true;
    public static boolean showLevelValues;
    public static boolean musicModeStarted;
    public static int maxConnections;
    /**
     * 登录方式：1 手机号，2 局域网游客，3 QQ，4 微信
     */
    public static int loginMode;
    /**
     * 账号方式：2 为邮箱账号，否则为手机号
     */
    public static int configMode;
    public static boolean gatewayReady;
    public static boolean openSdkReady;
    public static boolean speechReady;
    public static boolean isWifiOnly;
    public static boolean airkissEnabled;
    public static boolean isNightMode;
    public static boolean useDefaultTheme;
    public static boolean showOtherLogin;
    /**
     * 用户协议与隐私政策的地址；为空时登录页不显示这两个链接
     */
    public static String userAgreementUrl;
    public static String privacyPolicyUrl;

    /**
     * Resets the SDK before connecting. Cloud gateways (mode 2) go through ServiceStarter, while
     * others need an IP for the upgrade check and the LAN connection. gatewayConnected is set as
     * soon as a current gateway exists, even when it has no IP and nothing connects.
     */
    public static void connectCurrentGateway(Context context) {
        resetSdk();
        GatewayInfo gateway = SdkApplication.instance.currentGateway;
        if (gateway != null) {
            gatewayConnected = true;

            if (gateway.getMode() == 2) {
                ServiceStarter.getInstance(SdkApplication.instance).sendHeartbeat(SdkApplication.instance.currentGateway);
            } else if (SdkApplication.instance.currentGateway.getIp() != null) {
                GatewayUpgradeChecker.getInstance().checkUpgrade(SdkApplication.instance.currentGateway, context);
                ServiceStarter.getInstance(context).sendHeartbeat(SdkApplication.instance.currentGateway);
            }

        }
    }

    public static void changeGateway(Context context, GatewayInfo info) {
        if (info != null) {
            // The id is saved before any other check, so a local gateway later rejected by the
            // firmware check below is still stored as OldGatewayID.
            SdkApplication.instance.sharedPreferences.edit().putString("OldGatewayID", info.getId()).apply();
        }
        if (info == null) {
            return;
        }
        // Modes 2 and above also record the id for the widget and tell it the gateway changed.
        if (info.getMode() >= 2) {
            PrefsHelper.getInstance().put("widget_old_gateway_id", info.getId());
            WidgetNotifier.send("changeGateWay");
        }
        // mode: 0 直连，1 udp 网关，2 云模式网关
        if (info.getMode() == 2 || info.isTCP()) {
            // For cloud or TCP gateways, this drops the old gateway's devices, groups and scenes,
            // leaves LAN mode and flags the change on SdkApplication before the heartbeat.
            onlineDeviceCount = 0;
            SdkApplication.instance.deviceList.clear();
            SdkApplication.instance.groupDevices.clear();
            SdkApplication.instance.sceneList.clear();

            gatewayConnected = true;
            lanMode = false;
            SdkApplication.getInstance().gatewayChanged = true;

            ServiceStarter.getInstance(context).sendHeartbeat(info);
        } else {
            String ver = info.getVer();
            // The last three characters of the version pick the preference key: for example, ver
            // 1.2.345 gives suffix 345 and key 345bin. A version shorter than three characters
            // makes substring throw.
            String suffix = ver.substring(ver.length() - 3);

            if (!SdkApplication.instance.sharedPreferences.getBoolean(suffix + "bin", false)) {
                Toast.makeText(context, SdkApplication.instance.getString(com.mnclighting.smart.R.string.hint_waygate_error), Toast.LENGTH_SHORT).show();
                // Without that flag stored as true, the switch stops here with a toast, so no
                // upgrade check runs.
                return;
            }

            // This path sends no heartbeat and leaves gatewayConnected and lanMode as they were.
            GatewayUpgradeChecker.getInstance().checkUpgrade(info, context);
        }

    }

    /**
     * Called at the start of connectCurrentGateway so devices of the previous connection are
     * dropped first.
     */
    public static void resetSdk() {
        SdkApplication.getInstance().clearDevices();
    }

    public static void clearDeviceCache() {
        // Clears the lists directly rather than through SdkApplication.clearDevices, and resets
        // the online count with them.
        onlineDeviceCount = 0;
        SdkApplication.instance.groupDevices.clear();
        SdkApplication.instance.sceneList.clear();
        SdkApplication.instance.deviceList.clear();
    }

    public static MyApplication getApp() {
        return (MyApplication) SdkApplication.instance;
    }

    /**
     * Scans ids 33 to 64 for a zero slot in channelStates, so it needs at least 65 entries. Returns
     * two upper-case hex digits: 33 gives "21" and 42 gives "2A". When every slot is taken it
     * still returns "40" (64), whether or not 64 is in use.
     */
    public static String getFreeUpperId() {
        for (int id = 33; id < 65; ++id) {
            if (SdkApplication.instance.channelStates[id] == 0) {
                String hex = Integer.toHexString(id);
                // Ids from 33 up always give two hex digits, so this padding only matters in
                // getFreeLowerId.
                if (hex.length() == 1) {
                    hex = '0' + hex;
                }

                return hex.toUpperCase();
            }
        }

        return Integer.toHexString(64).toUpperCase();
    }

    public static String getFreeLowerId() {
        // Same scan for ids 1 to 32; index 0 is never checked, and channelStates needs at least 33
        // entries. Example: a free slot 5 gives 05 and a free slot 15 gives 0F; when all are taken
        // it returns 20 (32), even if 32 is in use.
        for (int id = 1; id < 33; ++id) {
            if (SdkApplication.instance.channelStates[id] == 0) {
                String hex = Integer.toHexString(id);
                if (hex.length() == 1) {
                    hex = '0' + hex;
                }

                return hex.toUpperCase();
            }
        }

        return Integer.toHexString(32).toUpperCase();
    }

    private void initDatabase() {
        // Opens the database synchronously on the calling thread; getDaoSession returns null until
        // onCreate has called this.
        this.database = (new DaoMaster.DevOpenHelper(this, "security-db", null)).getWritableDatabase();
        this.daoSession = (new DaoMaster(this.database)).newSession();
    }

    public static void countOnlineDevices() {
        // Reset first so repeated calls do not add up; for devices with online values 1, 0 and 1,
        // the count becomes 2.
        onlineDeviceCount = 0;
        if (SdkApplication.instance.deviceList != null) {
            for (int i = 0; i < SdkApplication.instance.deviceList.size(); ++i) {
                if (SdkApplication.instance.deviceList.get(i).getOnLine() == 1) {
                    ++onlineDeviceCount;
                }
            }
        }

    }

    public void addStateListener(StateListener listener) {
        // There is no duplicate check: a listener added twice gets each event twice, and
        // removeStateListener drops only the first copy.
        stateListeners.add(listener);
    }

    @Override
    public void onScreenOn() {
        // Listeners must not add or remove listeners from inside these callbacks, because changing
        // the ArrayList while iterating makes the iterator throw ConcurrentModificationException.
        if (stateListeners != null && stateListeners.size() > 0) {
            Iterator<StateListener> iterator = stateListeners.iterator();

            while (iterator.hasNext()) {
                iterator.next().onScreenOn();
            }
        }

    }

    @Override
    public void onScreenOff() {
        if (stateListeners != null && stateListeners.size() > 0) {
            Iterator<StateListener> iterator = stateListeners.iterator();

            while (iterator.hasNext()) {
                iterator.next().onScreenOff();
            }
        }

    }

    public void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public boolean isClassAvailable(String className) {
        // Class.forName also initialises the class, and only ClassNotFoundException is caught, so
        // other errors from loading or static initialisers propagate to the caller.
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onUserPresent() {
    }

    public String getWifiName() {
        // Always returns a non-null string. A null SSID makes startsWith throw on SDK 18 and up,
        // which the catch turns into an empty result; below 18, a null SSID falls to the empty
        // default.
        String result = "";

        try {
            WifiNameHelper helper = new WifiNameHelper(this.getBaseContext());
            String ssid = helper.getSsid();
            if (Build.VERSION.SDK_INT >= 18 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                // The pattern removes one leading and one trailing double quote, so an SSID
                // reported with quotes around Home becomes Home.
                result = ssid.replaceAll("^\"|\"$", "");
            } else if (ssid != null) {
                result = ssid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public DaoSession getDaoSession() {
        return this.daoSession;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered right after super.onCreate so the tracker counts from the first activity
        // onwards.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

        DebugConfig.debug = true;
        SdkApplication.downloadUrl = "http://app-download.example/download/index.html";
        AppInfoManager.getInstance().setAppName(getString(com.mnclighting.smart.R.string.app_name_en));
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        FlowerCollector.setDebugMode(false);
        ImageLoaderConfiguration configuration = (new ImageLoaderConfiguration.Builder(this)).build();
        ImageLoader.getInstance().init(configuration);
        // Speech SDK setup runs before the module probes and sets hasSpeechSdk itself.
        this.initSpeechUtility();
        ZXingLibrary.initDisplayOpinion(this);
        PrefsHelper.getInstance().put("KEY_CHANNLE", getString(com.mnclighting.smart.R.string.app_name_en));
        NetStatusReceiver.addListener(new NetStatusReceiver.NetworkListener() {
            @Override
            public void onNetworkChanged() {
                Logger2.logDebug("[NetStatusReceiver]onWifiStatusChange");
                EventBus.getInstance().notifyChange(new EventMessage("WIFI_CHANGE", null));
                WifiNameHelper helper = new WifiNameHelper(MyApplication.this.getBaseContext());
                String ssid = helper.getSsid();

                if (ssid != null && Build.VERSION.SDK_INT >= 17 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.replaceAll("^\"|\"$", "");
                }

                Logger2.logDebug(MyApplication.this.wifiName + "=" + ssid);
                // Example: with Home stored, a new SSID Office posts 100, stores Office and
                // reloads the gateway cache for it. Seeing Home again posts 99. A null SSID posts
                // 100 and keeps the stored name.
                if (ssid == null) {
                    if (MyApplication.handler != null) {
                        MyApplication.handler.sendEmptyMessage(100);
                    }

                } else if (!MyApplication.this.wifiName.equals(ssid)) {
                    MyApplication.this.wifiName = ssid;
                    if (MyApplication.handler != null) {
                        MyApplication.handler.sendEmptyMessage(100);
                    }

                    // Load then sync, the same order onCreate uses for the starting network.
                    GatewayCacheCenter.getInstance().loadCache(MyApplication.this.wifiName);
                    GatewayCacheCenter.getInstance().syncCache(MyApplication.this.wifiName);
                } else if (MyApplication.handler != null) {
                    MyApplication.handler.sendEmptyMessage(99);
                }

            }

            @Override
            public void onWifiDisabled() {
                // Message 100 needs the handler, but the WIFI_DISABLE event is posted either way.
                if (MyApplication.handler != null) {
                    Logger2.logDebug("[NetStatusReceiver]onDisabled");
                    MyApplication.handler.sendEmptyMessage(100);
                }

                EventBus.getInstance().notifyChange(new EventMessage("WIFI_DISABLE", null));
            }

            @Override
            public void onWifiConnected() {
                Logger2.logDebug("[NetStatusReceiver]onWifiConnect");
                EventBus.getInstance().notifyChange(new EventMessage("WIFI_CONNECT", null));
            }
        });
        hasJbSmartProModule = isClassAvailable("com.btw.jbsmartpro.MainActivity");
        hasTtLockModule = isClassAvailable("cn.calvito.ttlock.activity.TTLockActivity");

        hasWakeUpModule = isClassAvailable("com.w_u.sdk.lskj.WakeUpService");
        hasYkanModule = isClassAvailable("com.zalsatec.sdk.lskj.act.YKDeviceListActivity");
        hasInfraredModule = isClassAvailable("cn.calvito.plugin.infrared.activity.InfrareListActivity");

        hasBleShareModule = isClassAvailable("cn.leligh.simpleblesdk.activity.share.ShareSettingActivity");
        // Runs after the first five probes and before the reflection probes below, so only those
        // five flags hold their probed values when it runs.
        AppSetup.initAppFlags();
        PrefsHelper.getInstance().put("ICON_RES_ID", Integer.valueOf(com.mnclighting.smart.R.mipmap.ic_launcher));
        if (hasJbSmartProModule) {
            // The native library is loaded only when the JbSmartPro classes are present; an
            // UnsatisfiedLinkError here is not caught.
            System.loadLibrary("BTEncryptions");
        }

        Class clazz;
        Method method;
        // hasLorreNoSdk is true only if setHost was found and ran without throwing.
        try {
            clazz = Class.forName(this.lorreNoApiClass);
            method = clazz.getMethod("setHost", String.class);
            method.invoke(null, "openapi.lorreno.cn:443");
            hasLorreNoSdk = true;
        } catch (Exception e) {
            hasLorreNoSdk = false;
        }

        try {
            clazz = Class.forName("cn.calvito.bluetooth.BleMeshSdk");
            method = clazz.getMethod("initSDK");
            getDeviceNumMethod = clazz.getMethod("getDeviceNum");
            isAllLightOpenMethod = clazz.getMethod("isAllLightOpen");
            // getMethod matches exact parameter types, so toggleLamps is looked up with boxed
            // Boolean, not boolean; initSDK is invoked only after all four lookups succeed.
            toggleLampsMethod = clazz.getMethod("toggleLamps", Boolean.class);
            method.invoke(null);
            hasBleMeshSdk = true;
        } catch (Exception e) {
            hasBleMeshSdk = false;
        }

        try {
            Class.forName("cn.calvito.moduls_device_obrorio.activity.home.WaterPurHomeActivity");
            hasObroRioModule = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            hasObroRioModule = false;
        }

        try {
            Class.forName("cn.calvito.ble.smart.MainActivity");
            hasBleSmartModule = true;
        } catch (Exception e) {
            e.printStackTrace();
            hasBleSmartModule = false;
        }

        try {
            Class tuyaClass = Class.forName("cn.calvito.tuya.camera.LeTuyaSdk");
            Method getInstanceMethod = tuyaClass.getMethod("getInstance");
            getInstanceMethod.invoke(null);
            hasTuyaCameraModule = true;
        } catch (Exception e) {
            // There is no reset in the catch, so hasTuyaCameraModule keeps its default false when
            // the class, getInstance or its call fails.
            e.printStackTrace();
        }

        try {
            // The home adapter adds the SOS row (its "tuya entry") under hasAliPush.
            Class.forName("cn.calvito.tuya.camera.alarm.activity.SosListActivity");
            hasTuyaSos = hasAliPush = true;
        } catch (Exception e) {
            hasTuyaSos = hasAliPush = false;
        }

        // The listener list is created before the presence monitor gets this instance as listener,
        // so screen callbacks never see a null list once the monitor exists.
        this.initDatabase();
        stateListeners = new ArrayList<>();
        this.presenceMonitor = new UserPresenceMonitor(this);
        this.presenceMonitor.setListener(this);
        // Seeds wifiName so the first network change can tell a new network from the same one.
        this.wifiName = this.getWifiName();
        GatewayCacheCenter.getInstance().loadCache(this.wifiName);
        GatewayCacheCenter.getInstance().syncCache(this.wifiName);
        // Sets the flag for TW or HK country codes only; nothing here sets it false otherwise.
        if (AppHelper.getCountryCode().equals("TW") || AppHelper.getCountryCode().equals("HK")) {
            GlobalFlags.enabled = true;
        }

        // Without a stored value, gwConfigType keeps 0, which the field comment treats as airkiss.
        if (PrefsHelper.getInstance().contains("gwConfigType")) {
            gwConfigType = PrefsHelper.getInstance().getInt("gwConfigType");
            if (gwConfigType == 1) {
                Logger2.logDebug("默认配网方式 smartLink");
            } else {
                Logger2.logDebug("默认配网方式 airkiss");
            }
        }

        ModuleManager.getInstance().init(this);
        this.initInfraredDb();
        if (this.getPackageName().contains("lskj")) {
            // Uses contains, so any country code with EN or US inside it matches.
            if (AppHelper.getCountryCode().contains("EN") || AppHelper.getCountryCode().contains("US")) {
                newShopOpen = false;
            }
        }
        // 应用已就绪，提示可以显示
        SdkApplication.appReady = true;
    }

    public void initInfraredDb() {
        try {
            Class dbCenterClass = Class.forName("cn.calvito.plugin.infrared.utils.InfrareDbCenter");
            Method getInstanceMethod = dbCenterClass.getMethod("getInstance");
            Method initMethod = dbCenterClass.getMethod("init", Context.class);
            // Calls getInstance().init(this) by reflection; all exceptions are swallowed, so a
            // missing infrared plugin changes nothing.
            initMethod.invoke(getInstanceMethod.invoke(null), this);
        } catch (Exception e) {
        }

    }

    public void initSpeechUtility() {
        try {
            Class utilityClass = Class.forName(this.speechUtilityClass);
            Method createMethod = utilityClass.getMethod("createUtility", Context.class, String.class);
            // Uses SdkApplication.instance as context; any failure, including a missing class,
            // sets hasSpeechSdk false.
            createMethod.invoke(null, SdkApplication.instance, "appid=YOUR_IFLYTEK_APP_ID");
            hasSpeechSdk = true;
        } catch (Exception e) {
            hasSpeechSdk = false;
        }

    }

    /**
     * Receives the screen events that onScreenOn and onScreenOff forward from UserPresenceMonitor.
     */
    public interface StateListener {
        void onScreenOn();

        void onScreenOff();
    }


}

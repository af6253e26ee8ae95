/*
 * Acts as the app's Application object and shared in-memory store. onCreate publishes the static
 * instance, installs crash reporting, starts MainService, creates the device, scene and gateway
 * lists and sets AppConfig.language, so the list methods depend on it having run. Gateways are
 * kept in three lists: LAN, cloud and legacy. Saving to LAN or cloud drops the entry from the
 * other, and the getters store and return deduplicated lists. Public static flags hold SDK-wide
 * settings, and exitApp stops the services and ends the process.
 */
package cn.calvito.le_android_sdk.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import app.device.DeviceUtils;
import app.device.Logger2;

import app.gateway.discovery.GatewayApi;
import app.infrared.InfrareCenter;

import cloud.sdk.config.AppConfig;
import lib.common.crypto.KeyProvider;
import cloud.sdk.crypto.PasswordCipher;
import lib.report.crash.CrashHandler;
import lib.report.crash.CrashReporter;

import cn.calvito.le_android_sdk.LAN.MainService;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;

import java.util.ArrayList;

public class SdkApplication extends MultiDexApplication {
    public ArrayList<DeviceInfo> lampDevices;
    public ArrayList<DeviceInfo> curtainDevices;
    public ArrayList<DeviceInfo> sensorDevices;
    public ArrayList<DeviceInfo> remoteDevices;
    public ArrayList<DeviceInfo> panelDevices;
    public ArrayList<DeviceInfo> groupDevices;
    public ArrayList<DeviceInfo> sceneDevices;
    public ArrayList<DeviceInfo> otherDevices;
    // Every device of the current gateway, whatever its type.
    public ArrayList<DeviceInfo> deviceList;
    private ArrayList<GatewayInfo> lanGateways;
    private ArrayList<GatewayInfo> cloudGateways;
    @Deprecated
    private ArrayList<GatewayInfo> legacyGateways;
    public ArrayList<SceneInfo> sceneList;
    public ArrayList<SceneInfo> timerScenes;
    /**
     * clearDevices swaps in a new zeroed array rather than clearing this one, so a reference taken
     * earlier keeps the old values.
     */
    public int[] channelStates = new int[65];
    public GatewayInfo currentGateway;

    public SharedPreferences sharedPreferences;
    public String sessionToken = "";
    public String appVersion = "";

    public boolean isConnected;
    public String encodedKey = PasswordCipher.encrypt(KeyProvider.getKey());
    public boolean networkReady = false;
    public static SdkApplication instance;
    public static long startTime = 0;
    public static ArrayList<String> startTags = new ArrayList<>();
    public static String globalText = "";
    public static volatile boolean appReady = false;
    public static boolean debugMode = false;
    public static boolean logEnabled = true;
    // Gateway list from the cloud API instead of the legacy REST list; toasts and UDP errors shown.
    public static boolean cloudMode = false;
    // Gateway and scene lists of cloud gateways through CloudClient instead of the legacy REST paths.
    public static boolean listViaCloudClient = true;
    public static boolean enableToast = false;
    public static boolean reportErrors = false;
    // Version texts of gateways the app does not take.
    public static String[] incompatibleVersions = new String[0];
    public String userAccount = "";
    public boolean gatewayChanged;
    public boolean appInForeground;
    public static String downloadUrl;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Inserts or refreshes a LAN gateway, matched by GatewayInfo.equals. On a match, the stored
     * entry's right flag and status are carried over, the refresh time is stamped and the new
     * object replaces the old one in place; if their modes differ, the result gets mode 3. The
     * gateway is then removed from the cloud list and the LAN list is re-sorted by MAC.
     */
    public void saveGateway(GatewayInfo le_info) {
        int index = lanGateways.indexOf(le_info);
        if (index != -1) {
            if (le_info.getMode() != lanGateways.get(index).getMode()) {
                le_info.setMode(3);
            }

            le_info.setRight_flag(lanGateways.get(index).getRight_flag());
            le_info.setStatus(lanGateways.get(index).getStatus());
            le_info.setRefreshTime(System.currentTimeMillis());
            lanGateways.set(index, le_info);
        } else {
            lanGateways.add(le_info);
        }
        if (cloudGateways.contains(le_info)) {
            cloudGateways.remove(le_info);
        }
        lanGateways = DeviceUtils.sortGatewaysByMac(lanGateways);
    }

    /**
     * Empties the device and scene lists in place, so anyone holding these lists sees them empty;
     * gateways and currentGateway are kept.
     */
    public void clearDevices() {
        lampDevices.clear();
        curtainDevices.clear();
        sensorDevices.clear();
        remoteDevices.clear();
        panelDevices.clear();
        groupDevices.clear();
        sceneDevices.clear();
        otherDevices.clear();
        deviceList.clear();
        sceneList.clear();
        timerScenes.clear();
        channelStates = new int[65];
    }

    public void clearAll() {
        clearDevices();
        currentGateway = null;
        lanGateways.clear();
        cloudGateways.clear();
        legacyGateways.clear();
    }

    /**
     * Unlike clearAll, this resets InfrareCenter but keeps devices, scenes and currentGateway.
     */
    public void clearAllGateways() {
        lanGateways.clear();
        cloudGateways.clear();
        legacyGateways.clear();
        InfrareCenter.getInstance().reset();
    }

    private String currentKey;


    /**
     * Each service class is looked up by name in its own try block, so a class absent at runtime
     * only prints a stack trace and the remaining services are still stopped; System.exit(0) then
     * ends the process, so this call does not return.
     */
    public void exitApp() {
        GatewayApi.release();
        try {
            Class clazz = Class.forName("com.zalsatec.sdk.lskj.service.YKService");
            stopService(new Intent(this, clazz));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class clazz = Class.forName("com.w_u.sdk.lskj.WakeUpService");
            stopService(new Intent(this, clazz));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class clazz = Class.forName("cn.calvito.le_android_sdk.LAN.MainService");
            stopService(new Intent(this, clazz));
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.exit(0);
    }

    /**
     * Returns a new list: LAN gateways, sorted by MAC and stored back, then cloud, then legacy,
     * joined without deduplication.
     */
    public ArrayList<GatewayInfo> getAllGateways() {
        ArrayList<GatewayInfo> result = new ArrayList<>();
        lanGateways = DeviceUtils.sortGatewaysByMac(lanGateways);
        result.addAll(lanGateways);
        result.addAll(cloudGateways);
        result.addAll(legacyGateways);
        return result;
    }

    @Deprecated
    public ArrayList<GatewayInfo> getLegacyGateways() {
        // The field keeps one deduplicated copy and the caller gets another, so edits to the
        // returned list don't reach the field.
        legacyGateways = removeDuplicates(legacyGateways);
        return removeDuplicates(legacyGateways);
    }

    public void saveLegacyGateway(GatewayInfo gatewayInfo) {
        int index = legacyGateways.indexOf(gatewayInfo);
        if (index != -1) {
            legacyGateways.set(index, gatewayInfo);
        } else {
            legacyGateways.add(gatewayInfo);
        }
    }

    /**
     * Stores a deduplicated copy, in which the first occurrence wins, in the field and returns
     * that stored list itself, so a caller who modifies it changes the application's LAN list.
     */
    public ArrayList<GatewayInfo> getLanGateways() {
        lanGateways = removeDuplicates(lanGateways);
        return lanGateways;
    }


    /**
     * Moves a gateway to the cloud list: the first equal LAN entry is removed, then a matching
     * cloud entry is replaced in place or the gateway is appended; unlike saveGateway, nothing is
     * carried over from the old entry.
     */
    public void setCloudGateway(GatewayInfo info) {
        if (lanGateways.indexOf(info) != -1) {
            lanGateways.remove(info);
        }
        int index = cloudGateways.indexOf(info);
        if (index != -1) {
            cloudGateways.set(index, info);
        } else {
            cloudGateways.add(info);
        }
    }

    public ArrayList<GatewayInfo> getCloudGateways() {
        cloudGateways = removeDuplicates(cloudGateways);
        return cloudGateways;
    }

    /**
     * Keeps the first of each group of equal gateways in original order, checked with indexOf on
     * the growing result. Example: [A, B, A2] with A2 equal to A gives [A, B]. The argument list
     * is not changed.
     */
    private ArrayList<GatewayInfo> removeDuplicates(ArrayList<GatewayInfo> gatewayInfos) {
        ArrayList<GatewayInfo> result = new ArrayList<>();
        for (int i = 0; i < gatewayInfos.size(); i++) {
            if (result.indexOf(gatewayInfos.get(i)) == -1) {
                result.add(gatewayInfos.get(i));
            }
        }
        return result;
    }

    public static SdkApplication getInstance() {
        return instance;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public String getCurrentKey() {
        return currentKey;
    }

    public void setCurrentKey(String currentKey) {
        Logger2.logDebug("我被设置了：" + currentKey);
        this.currentKey = currentKey;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        startTags.add("D21");

        instance = this;
        CrashReporter.init(new CrashHandler());
        Intent service =new Intent(instance, MainService.class);
        // From API 26, a service started while in the background needs startForegroundService, and
        // that service must then call startForeground within a short time or the system stops it.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(service);
        } else {
            startService(service);
        }

        lampDevices = new ArrayList<>();
        curtainDevices = new ArrayList<>();
        sensorDevices = new ArrayList<>();
        remoteDevices = new ArrayList<>();
        panelDevices = new ArrayList<>();
        groupDevices = new ArrayList<>();
        sceneDevices = new ArrayList<>();
        otherDevices = new ArrayList<>();
        deviceList = new ArrayList<>();

        lanGateways = new ArrayList<>();
        cloudGateways = new ArrayList<>();
        legacyGateways = new ArrayList<>();

        timerScenes = new ArrayList<>();
        sceneList = new ArrayList<>();
        sharedPreferences = getSharedPreferences("get_share", Context.MODE_PRIVATE);

        initLanguage();
    }

    /**
     * Sets AppConfig.language once at startup from the locale's country. A country containing "cn"
     * after lower-casing gives "cn"; any other, an empty one included, gives "en". For example,
     * zh_CN gives "cn" and en_US gives "en". onConfigurationChanged does not call this again.
     */
    private void initLanguage() {
        Configuration configuration = getResources().getConfiguration();
        String lang = configuration.locale.getCountry();
        Logger2.logDebug("app lang: " + lang);
        if (lang.toLowerCase().contains("cn")) {
            AppConfig.language = "cn";
        } else {
            AppConfig.language = "en";
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}

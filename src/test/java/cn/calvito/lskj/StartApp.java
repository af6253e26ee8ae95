package cn.calvito.lskj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.calvito.le_android_sdk.cache.GatewayCacheCenter;
import cn.calvito.le_android_sdk.entity.GatewayInfo;

import app.mqtt.MqttManager;

import app.obrorio.api.WpApi;

import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.ui.RecognizerDialog;

import stubs.cloud.CloudServer;
import stubs.purifier.PurifierServer;
import stubs.gateway.CloudRelay;
import stubs.gateway.StandInGateway;

/**
 * The README's start command, not part of `mvn test` (its name matches no test pattern): starts the
 * stand-in cloud and gateway on loopback, then the app as Android starts it, with the manifest's
 * application class and launcher activity, under Robolectric. It follows the screens the app opens
 * and prints each screen's activity and visible texts, with a PNG of each in target/screens.
 * -Dactivity=&lt;class&gt; starts another activity; -Dscreens=N follows at most N screens;
 * -Dtap=step1,step2 does the user's steps on screens that open nothing by themselves: "text" taps
 * the view showing that text (scrolling the lists down to it), "@idname" the last view with that id, "long:..." presses and holds, "hint=value" types into that field, "say:words" speaks to the voice dialog, "back" presses the back key, a floating window (the voice ball) is tapped by its description; -Dcached=true starts as a phone that met the stand-in gateway on this Wi-Fi
 * before (the app's own per-Wi-Fi gateway cache holds it); -Dcloud=true gives account 13800000001 /
 * secret12 the stand-in gateway as a cloud gateway, relayed over MQTT on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private PurifierServer purifier;
    private int shots = 50;
    private int toastsShown;

    @Test
    public void run() throws Exception {
        CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_PORT);
        System.setProperty("feedback.host", "127.0.0.1:" + CloudServer.DEFAULT_PORT);
        System.setProperty("voicehelp.host", "127.0.0.1");
        System.setProperty("test.broker.uri", "tcp://127.0.0.1:1883");
        // Frames follow the clock as on a phone, so screens with endless animations (backup, upgrade) can idle.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        StandInGateway gateway = new StandInGateway(4002, 6002).start();
        // The cloud offers newer gateway firmware than the stand-in runs; the check asks it on loopback.
        app.firmware.FirmwareUpdater.firmwareHost = "127.0.0.1:" + CloudServer.DEFAULT_PORT;
        cloud.putFirmware("M20", "180902", "", "M20/180902/GW_A.bin", CloudServer.firmwareImage("LEGW01180902M20A", new byte[3000]),
                "M20/180902/GW_B.bin", CloudServer.firmwareImage("LEGW01180902M20B", new byte[3000]));
        // -Dlamps=14:风扇灯,0E:卧室音乐灯 (type:name): lamps paired to the stand-in gateway before this run.
        for (String lamp : System.getProperty("lamps", "").split(",")) {
            if (lamp.contains(":")) {
                gateway.pressPairButton();
                gateway.lampJoins(lamp.split(":")[0], lamp.split(":")[1]);
                gateway.pairing = false;
            }
        }
        // Wi-Fi configuration (SmartLink) aims at the stand-in on loopback instead of the LAN broadcast.
        cn.calvito.lskj.activity.add.gateway.smartlink.SmartLinkWorker.targetHost = "127.0.0.1";
        gateway.smartLink(cn.calvito.lskj.activity.add.gateway.smartlink.SmartLinkWorker.targetPort,
                cn.calvito.lskj.activity.add.gateway.smartlink.SmartLinkWorker.listenPort);
        // The purifier cloud on a free port; its demo host account 13900000001 / secret12 (site 总站)
        // owns one purifier, and recharge package PKG-100 is on sale.
        purifier = PurifierServer.start(0);
        WpApi.baseUrl = purifier.baseUrl();
        // The lock cloud on a free port; the simulated lock of the TTLock SDK stand-in is in range, in setting mode.
        cn.calvito.ttlock.http.FingerPrintApi.baseUrl = new stubs.lock.LockCloudServer().start().url();
        purifier.addPurifier(purifier.addUser("site008", "13900000001", "secret12"), "WP0001", "厨房净水器");
        purifier.addPackage("PKG-100", 100, 30, 500);
        // A Wi-Fi infrared blaster (the newer kind) is powered on and waits in its configuration mode.
        com.gizwits.gizwifisdk.api.GizWifiSDK.sharedInstance().waitingDevice = new com.gizwits.gizwifisdk.api.GizWifiDevice("ACCF23A0B1C2", "blaster-1", "小苹果2");
        CloudRelay relay = Boolean.getBoolean("cloud") ? cloudGateway(cloud, gateway) : null;
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The user allows what the app asks for.
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (asked != null) {
                shadowOf(app).grantPermissions(asked);
                // Drawing over other apps (the voice ball) is allowed in the system settings.
                org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(Arrays.asList(asked).contains("android.permission.SYSTEM_ALERT_WINDOW"));
            }
            if (Boolean.getBoolean("cached")) {
                // On that Wi-Fi now.
                shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                        org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
                cacheGateway((MyApplication) app);
            }
            List<String> steps = new ArrayList<>();
            for (String step : System.getProperty("tap", "").split(",")) {
                if (!step.isEmpty()) {
                    steps.add(step);
                }
            }
            String name = System.getProperty("activity", "");
            Intent intent = name.isEmpty()
                    ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    : new Intent().setClassName(app.getPackageName(), name);
            if (!name.isEmpty() && System.getProperty("uri") != null) {
                // -Duri=<page>: the page a browser screen opens (its "Uri" extra).
                intent.putExtra("Uri", System.getProperty("uri"));
            }
            int max = Integer.getInteger("screens", 8);
            Deque<Activity> back = new ArrayDeque<>();
            Map<Activity, Intent> startedBy = new HashMap<>();
            Activity current = null;
            for (int n = 1; n <= max; n++) {
                if (intent != null) {
                    ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
                    if (target == null) {
                        System.out.println("== screen " + n + ": opens " + intent + ", outside the app");
                        break;
                    }
                    if (current != null && !current.isFinishing()) {
                        back.push(current);
                    }
                    current = Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
                    startedBy.put(current, intent);
                } else if (current != null && current.isFinishing() && !back.isEmpty()) {
                    // The screen closed: the one below it gets its result, as Android hands it back.
                    Activity closed = current;
                    current = back.pop();
                    shadowOf(current).receiveResult(startedBy.get(closed), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
                } else {
                    break;
                }
                intent = settle(app, 8000);
                show(n, current);
                while (intent == null && !current.isFinishing() && !steps.isEmpty()) {
                    intent = step(app, cloud, current, steps.remove(0));
                }
            }
        } finally {
            System.out.println("   the gateway received: " + gateway.received);
            if (relay != null) {
                relay.stop();
            }
            gateway.stop();
            cloud.stop();
            purifier.stop();
        }
    }

    /** Runs the main looper (virtual time) and the services the app starts, until it opens the next screen. */
    private Intent settle(Application app, long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            startServices(app);
            printToasts();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                for (int i = 0; i < 10; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(30);
                }
                return next;
            }
        }
        return null;
    }

    /** Each toast shown since the last look, the app's reused toast object included. */
    private void printToasts() {
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void startServices(Application app) throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, services.size());
        }
    }

    private void show(int n, Activity activity) throws Exception {
        String name = activity.getClass().getName();
        System.out.println(n > 0 ? "== screen " + n + ": " + name : "   now:");
        View decor = activity.getWindow().getDecorView();
        // Drawn first: a drawing moves a scrolling view (a view pager's page) to where it now is.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        System.out.println("   texts: " + texts(decor));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        android.widget.PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            System.out.println("   pop-up: " + texts(popup.getContentView().getRootView()));
        }
        printToasts();
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", n > 0 ? n : ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png.getPath());
    }

    /**
     * One user step on the shown screen: "label=value" types the value into the field showing that
     * hint or text (value "@code:ACCOUNT" is the code the stand-in cloud sent to that account,
     * "@wpcode:PHONE" the one the purifier cloud sent, "@tycode:PHONE" the camera cloud's);
     * "label" taps the view showing that text. Returns the screen the app then opens, if any.
     */
    private Intent step(Application app, CloudServer cloud, Activity activity, String step) throws Exception {
        if (step.startsWith("say:")) {
            // The user speaks to the voice dialog listening now; the stand-in recogniser hears it.
            int before = SpeechSynthesizer.spoken.size();
            System.out.println("   say: " + step.substring(4) + (RecognizerDialog.hear(step.substring(4)) ? "" : " (nobody listens)"));
            Intent next = settle(app, 3000);
            System.out.println("   spoken: " + SpeechSynthesizer.spoken.subList(before, SpeechSynthesizer.spoken.size()));
            return next;
        }
        if (step.equals("back")) {
            // The user presses the back key.
            System.out.println("   back");
            activity.onBackPressed();
            return settle(app, 3000);
        }
        int eq = step.indexOf('=');
        String label = eq < 0 ? step : step.substring(0, eq);
        // "long:label" presses and holds.
        boolean longPress = label.startsWith("long:");
        label = longPress ? label.substring(5) : label;
        View view = find(activity.getWindow().getDecorView(), label);
        // Not on screen: the user scrolls the lists down to look for it.
        for (int i = 0; view == null && i < 10 && scrollDown(activity.getWindow().getDecorView()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            view = find(activity.getWindow().getDecorView(), label);
        }
        // Not on the screen itself: the pop-up or dialog shown over it.
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (view == null && popup != null && popup.isShowing()) {
            view = find(popup.getContentView().getRootView(), label);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (view == null && dialog != null && dialog.isShowing()) {
            view = find(dialog.getWindow().getDecorView(), label);
        }
        // Not in the app's screens: a window floating over other apps (the voice ball), by its description.
        if (view == null) {
            for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
                if (label.contentEquals(String.valueOf(window.getContentDescription()))) {
                    view = window;
                }
            }
        }
        System.out.println("   " + (eq < 0 ? "tap: " : "type: ") + step + (view == null ? " (not shown)" : ""));
        if (view == null) {
            return null;
        }
        if (eq >= 0) {
            String value = step.substring(eq + 1);
            if (value.startsWith("@code:")) {
                value = cloud.codeFor(value.substring(6));
            } else if (value.startsWith("@wpcode:")) {
                value = purifier.codeFor(value.substring(8));
            } else if (value.startsWith("@tycode:")) {
                value = com.tuya.smart.home.sdk.TuyaHomeSdk.sentCodes.get(value.substring(8));
            }
            ((TextView) view).setText(value);
            return null;
        }
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            // A list row: the list hands the tap to its item listener.
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            if (longPress) {
                list.getOnItemLongClickListener().onItemLongClick(list, view, position, list.getItemIdAtPosition(position));
            } else {
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            }
        } else if (longPress) {
            view.performLongClick();
        } else {
            view.performClick();
        }
        Intent next = settle(app, 8000);
        if (next == null && !activity.isFinishing()) {
            show(0, activity);
        }
        return next;
    }

    /** Account 13800000001 / secret12, whose cloud holds the stand-in gateway, reached through the MQTT relay on loopback. */
    private static CloudRelay cloudGateway(CloudServer cloud, StandInGateway gateway) throws Exception {
        CloudServer.Account account = cloud.addAccount("13800000001", "secret12");
        // 20 phone-alarm calls left
        account.voiceNotifyCount = 20;
        String uid = account.uid;
        MqttManager.brokerUrl = CloudRelay.url(CloudRelay.DEFAULT_PORT);
        return new CloudRelay(gateway, cloud, StandInGateway.ID, StandInGateway.VER, uid).start(CloudRelay.DEFAULT_PORT);
    }

    /** The gateway as the app caches it per Wi-Fi after a session, loaded back as it does when that Wi-Fi comes up. */
    private static void cacheGateway(MyApplication app) {
        GatewayInfo info = new GatewayInfo();
        info.setId(StandInGateway.ID);
        info.setIp("127.0.0.1");
        info.setTitle("StandIn");
        info.setVer(StandInGateway.VER);
        info.setMode(1);
        info.setHasPower(true);
        String wifi = app.getWifiName();
        GatewayCacheCenter.getInstance().addToCache(wifi, Arrays.asList(info));
        GatewayCacheCenter.getInstance().loadCache(wifi);
        GatewayCacheCenter.getInstance().syncCache(wifi);
    }

    /** Scrolls every shown list that can go further down by half its height; false if none could. */
    private static boolean scrollDown(View v) {
        if (!v.isShown()) {
            return false;
        }
        boolean moved = false;
        if (v instanceof android.widget.AbsListView && v.canScrollVertically(1)) {
            ((android.widget.AbsListView) v).scrollListBy(v.getHeight() / 2);
            moved = true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                moved |= scrollDown(((ViewGroup) v).getChildAt(i));
            }
        }
        return moved;
    }

    /** The shown view with that text (or hint), a clickable one first. */
    private static View find(View root, String text) {
        if (text.startsWith("@")) {
            // "@name": the last shown view with that id (an icon without text, e.g. a grid's add cell).
            List<View> withId = new ArrayList<>();
            matchId(root, root.getResources().getIdentifier(text.substring(1), "id", root.getContext().getPackageName()), withId);
            return withId.isEmpty() ? null : withId.get(withId.size() - 1);
        }
        List<View> found = new ArrayList<>();
        match(root, text, found);
        for (View v : found) {
            if (v.isClickable()) {
                return v;
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    /** A page beside the shown one: a view pager keeps it attached, but off the screen. */
    private static boolean offPage(View v) {
        View pager = v.getParent() instanceof ViewPager ? (View) v.getParent() : null;
        return pager != null && pager.getWidth() > 0
                && (v.getRight() <= pager.getScrollX() || v.getLeft() >= pager.getScrollX() + pager.getWidth());
    }

    private static void matchId(View v, int id, List<View> found) {
        if (!v.isShown() || offPage(v)) {
            return;
        }
        if (v.getId() == id) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                matchId(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    private static void match(View v, String text, List<View> found) {
        if (!v.isShown() || offPage(v)) {
            return;
        }
        if (v instanceof TextView && (text.contentEquals(((TextView) v).getText())
                || v instanceof EditText && ((EditText) v).getHint() != null && text.contentEquals(((EditText) v).getHint()))) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                match(((ViewGroup) v).getChildAt(i), text, found);
            }
        }
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown() || offPage(v)) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
                text = "[" + ((EditText) v).getHint() + "]";
            }
            if (text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}

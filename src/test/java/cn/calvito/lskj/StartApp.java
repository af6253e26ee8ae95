package cn.calvito.lskj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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

import stubs.cloud.CloudServer;
import stubs.gateway.StandInGateway;

/**
 * The README's start command, not part of `mvn test` (its name matches no test pattern): starts the
 * stand-in cloud and gateway on loopback, then the app as Android starts it, with the manifest's
 * application class and launcher activity, under Robolectric. It follows the screens the app opens
 * and prints each screen's activity and visible texts, with a PNG of each in target/screens.
 * -Dactivity=&lt;class&gt; starts another activity; -Dscreens=N follows at most N screens;
 * -Dtap=step1,step2 does the user's steps on screens that open nothing by themselves: "text" taps
 * the view showing that text, "hint=value" types into that field; -Dcached=true starts as a phone that met the stand-in gateway on this Wi-Fi
 * before (the app's own per-Wi-Fi gateway cache holds it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int shots = 50;
    private Object lastToast;

    @Test
    public void run() throws Exception {
        CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_PORT);
        StandInGateway gateway = new StandInGateway(4002, 6002).start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The user allows what the app asks for.
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (asked != null) {
                shadowOf(app).grantPermissions(asked);
            }
            if (Boolean.getBoolean("cached")) {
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
            gateway.stop();
            cloud.stop();
        }
    }

    /** Runs the main looper (virtual time) and the services the app starts, until it opens the next screen. */
    private Intent settle(Application app, long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            startServices(app);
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
        System.out.println("   texts: " + texts(decor));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", n > 0 ? n : ++shots, activity.getClass().getSimpleName()));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png.getPath());
    }

    /**
     * One user step on the shown screen: "label=value" types the value into the field showing that
     * hint or text (value "@code:ACCOUNT" is the code the stand-in cloud sent to that account);
     * "label" taps the view showing that text. Returns the screen the app then opens, if any.
     */
    private Intent step(Application app, CloudServer cloud, Activity activity, String step) throws Exception {
        int eq = step.indexOf('=');
        String label = eq < 0 ? step : step.substring(0, eq);
        View view = find(activity.getWindow().getDecorView(), label);
        System.out.println("   " + (eq < 0 ? "tap: " : "type: ") + step + (view == null ? " (not shown)" : ""));
        if (view == null) {
            return null;
        }
        if (eq >= 0) {
            String value = step.substring(eq + 1);
            if (value.startsWith("@code:")) {
                value = cloud.codeFor(value.substring(6));
            }
            ((TextView) view).setText(value);
            return null;
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Intent next = settle(app, 8000);
        if (next == null && !activity.isFinishing()) {
            show(0, activity);
        }
        return next;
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

    /** The shown view with that text (or hint), a clickable one first. */
    private static View find(View root, String text) {
        List<View> found = new ArrayList<>();
        match(root, text, found);
        for (View v : found) {
            if (v.isClickable()) {
                return v;
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void match(View v, String text, List<View> found) {
        if (!v.isShown()) {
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
        if (!v.isShown()) {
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

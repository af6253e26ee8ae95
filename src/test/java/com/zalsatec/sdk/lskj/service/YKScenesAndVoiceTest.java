/*
 * Robolectric tests of YKService: a scene saved onto the blaster from YKSelectInfoListActivity and
 * run from the home list's scene strip, an app scene's IR steps passed to the service as an intent
 * extra, and spoken sentences parsed by ParseManager. Before each test, a TV remote with catalogue
 * rid 1101 is written, YKService is started, and the test waits until the service's grammar has
 * picked up the remote. The blaster is static, so its received list grows across tests; each test
 * compares only the slice that follows the size it recorded first.
 */
package com.zalsatec.sdk.lskj.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import app.res2.nlp.ControlCallback;
import app.scene.SceneInfo2;

import cn.calvito.lskj.AppTest;

import com.calvito.lskj_base.command.parse.ParseManager;
import com.calvito.lskj_base.yk.scene.YKinfo;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.mnclighting.smart.R;
import com.yaokan.sdk.api.JsonParser;
import com.yaokan.sdk.ir.YkanIRInterfaceImpl;
import com.yaokan.sdk.model.RemoteControl;
import com.zalsatec.sdk.lskj.act.YKInfoListActivity;
import com.zalsatec.sdk.lskj.act.YKSelectInfoListActivity;
import com.zalsatec.sdk.lskj.bean_dao.MyRemoteControlEntry;
import com.zalsatec.sdk.lskj.bean_dao.RemoteDetailsEntry;
import com.zalsatec.sdk.lskj.db.DaoHelper;
import com.zalsatec.sdk.lskj.gen.DaoSession;
import com.zalsatec.sdk.lskj.scene.YkSceneUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Blaster-stored scenes, the app's scenes with IR steps and voice commands, through YKService. */
@RunWith(RobolectricTestRunner.class)
public class YKScenesAndVoiceTest extends AppTest {
    /** One blaster for all tests: the key senders keep the controller of the blaster they were first bound to. */
    private static final GizWifiDevice blaster = new GizWifiDevice("ACCF23A0B1C2", "blaster-1", "小苹果2");

    /** A TV remote "电视" on the blaster, and YKService started as the app starts it, until its grammar names the TV. */
    @Before
    public void tv() throws Exception {
        GizWifiSDK.sharedInstance().getDeviceList().clear();
        GizDeviceRegistry.getInstance(null).deviceMap.clear();
        DaoSession db = DaoHelper.getInstance(null).getDaoSession();
        // Only the entry table is cleared; the 1101 details are overwritten below with
        // insertOrReplace.
        db.getMyRemoteControlEntryDao().deleteAll();
        GizWifiSDK.sharedInstance().getDeviceList().add(blaster);
        MyRemoteControlEntry entry = new MyRemoteControlEntry();
        entry.setName("电视");
        entry.setMac(blaster.getMacAddress());
        entry.setType(2);
        entry.setRid("1101");
        for (RemoteControl remote : YkanIRInterfaceImpl.REMOTES) {
            if (remote.getRid().equals("1101")) {
                db.getRemoteDetailsEntryDao().insertOrReplace(new RemoteDetailsEntry("1101", new JsonParser().toJson(remote)));
            }
        }
        db.getMyRemoteControlEntryDao().insertOrReplace(entry);
        // Started by class name, with the app context as the package.
        app.startService(new Intent().setClassName(app, "com.zalsatec.sdk.lskj.service.YKService"));
        // The service is ready once the registry holds the blaster, "dianshi" has no commands and
        // "dakaidianshi" has exactly one.
        settle(() -> GizDeviceRegistry.getInstance(null).deviceMap.containsKey(blaster.getMacAddress())
                && ControlCallback.getInstance().getRemote("dianshi").getCommands().isEmpty()
                && ControlCallback.getInstance().getRemote("dakaidianshi").getCommands().size() == 1);
    }

    private void pickKey(YKSelectInfoListActivity screen, String key) throws Exception {
        AdapterView<?> remotes = screen.findViewById(R.id.lv_device);
        // Only the one TV remote may be listed before its row is tapped.
        settle(() -> remotes.getAdapter().getCount() == 1);
        remotes.performItemClick(null, 0, 0);
        AdapterView<?> keys = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gv_select);
        for (int i = 0; i < keys.getAdapter().getCount(); i++) {
            // Every grid item equal to the key is clicked, and the positive button then confirms
            // the pick.
            if (key.equals(keys.getAdapter().getItem(i))) {
                keys.performItemClick(null, i, i);
            }
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the confirmation posted, so the next pick starts from a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savesABlasterSceneAndRunsIt() throws Exception {
        YKSelectInfoListActivity screen = Robolectric.buildActivity(YKSelectInfoListActivity.class,
                new Intent().putExtra("room", 2).putExtra("mac", blaster.getMacAddress())).setup().get();
        pickKey(screen, "power");
        pickKey(screen, "vol+");
        int before = blaster.received.size();
        screen.findViewById(R.id.save).performClick();
        settle(screen::isFinishing);
        // Each key is saved as "save:room:slot:rid:key", with slots numbered 0 and 1 in the order
        // the keys were picked.
        assertEquals(List.of("save:2:0:1101:power", "save:2:1:1101:vol+"), blaster.received.subList(before, blaster.received.size()));
        SceneInfo2 saved = YkSceneUtil.getScenes(blaster.getMacAddress()).get(0);
        assertEquals(2, saved.getIndex());
        // The options are named "remote-key" in pick order; the key set is copied into an
        // ArrayList so its order can be compared.
        assertEquals(List.of("电视-power", "电视-vol+"), new ArrayList<>(saved.getOptions().keySet()));
        YKInfoListActivity home = Robolectric.buildActivity(YKInfoListActivity.class).setup().get();
        AdapterView<?> strip = home.findViewById(R.id.yk_scene_hlistview);
        int ran = blaster.received.size();
        // Clicking position 2, the scene's saved index, sends "scene:2" followed by the scene's
        // two keys in order.
        strip.performItemClick(null, 2, 2);
        assertEquals(List.of("scene:2", "1101:power", "1101:vol+"), blaster.received.subList(ran, blaster.received.size()));
    }

    @Test
    public void runsTheAppScenesIrStepsInOrder() throws Exception {
        ArrayList<YKinfo> steps = new ArrayList<>();
        // Each step names the remote 电视 and one action; the assertion below expects them to be
        // sent as power and then vol+.
        for (String action : new String[]{"电源", "音量加"}) {
            YKinfo step = new YKinfo();
            step.setName("电视");
            step.setSaveAction(action);
            steps.add(step);
        }
        int before = blaster.received.size();
        app.startService(new Intent().setClassName(app, "com.zalsatec.sdk.lskj.service.YKService").putExtra("yk_list", steps));
        // Exactly two new commands are expected, one for each step.
        settle(() -> blaster.received.size() == before + 2);
        assertEquals(List.of("1101:power", "1101:vol+"), blaster.received.subList(before, before + 2));
    }

    /** The TV named with a rule's word; "yinliangjian" (volume down) also holds the volume-up word "yinliangjia". */
    @Test
    public void aSentenceNamingTheTvTurnsItOn() throws Exception {
        int before = blaster.received.size();
        assertTrue(ParseManager.getInstance().parse("打开电视").isSuccess());
        assertTrue(ParseManager.getInstance().parse("电视音量减").isSuccess());
        // Exactly two commands: the second sentence must give vol- alone.
        assertEquals(List.of("1101:power", "1101:vol-"), blaster.received.subList(before, blaster.received.size()));
    }
}

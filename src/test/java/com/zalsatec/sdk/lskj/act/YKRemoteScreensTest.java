/*
 * Robolectric tests of the IR remote screens. Each test writes a remote straight into the DAO
 * tables, opens YKInfoListActivity and taps that remote's row to reach its control screen. It then
 * presses keys or drives the dialogs and checks the strings the blaster recorded in received. The
 * helpers chain store, openHome, tapRow and next; row and tapRow read the list from the home field
 * that openHome sets, so openHome has to run first. A fresh blaster per test keeps received and
 * learnCode from leaking between tests.
 */
package com.zalsatec.sdk.lskj.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.calvito.lskj.AppTest;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.mnclighting.smart.R;
import com.yaokan.sdk.api.JsonParser;
import com.yaokan.sdk.ir.YkanIRInterfaceImpl;
import com.yaokan.sdk.model.RemoteControl;
import com.zalsatec.sdk.lskj.bean_dao.MyRemoteControlEntry;
import com.zalsatec.sdk.lskj.bean_dao.RemoteDetailsEntry;
import com.zalsatec.sdk.lskj.db.DaoHelper;
import com.zalsatec.sdk.lskj.gen.DaoSession;
import com.zalsatec.sdk.lskj.service.GizDeviceRegistry;
import com.zalsatec.sdk.lskj.service.RemoteHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The remote screens opened from the IR home list, sending through the stand-in blaster. */
@RunWith(RobolectricTestRunner.class)
public class YKRemoteScreensTest extends AppTest {
    private GizWifiDevice blaster;
    /**
     * Set by openHome; row and tapRow fail with a null home until it has run.
     */
    private YKInfoListActivity home;

    /** The SDK, the registry and the database outlive a test; each starts with only its own blaster and remotes. */
    @Before
    public void blaster() {
        GizWifiSDK.sharedInstance().getDeviceList().clear();
        GizDeviceRegistry.getInstance(null).deviceMap.clear();
        // Only the entry table is emptied; RemoteDetailsEntry rows remain, but store overwrites
        // them by rid with insertOrReplace.
        db().getMyRemoteControlEntryDao().deleteAll();
        blaster = new GizWifiDevice("ACCF23A0B1C2", "blaster-1", "小苹果2");
        GizWifiSDK.sharedInstance().getDeviceList().add(blaster);
    }

    private static DaoSession db() {
        // Every caller goes through the DaoHelper singleton, so the tests and the screens share
        // one session.
        return DaoHelper.getInstance(null).getDaoSession();
    }

    /** A remote as the match screen stores it: the catalogue's details under its rid, and the entry. */
    private void store(String name, String rid, int type) throws Exception {
        MyRemoteControlEntry entry = new MyRemoteControlEntry();
        entry.setName(name);
        entry.setMac(blaster.getMacAddress());
        entry.setType(type);
        // Finds the catalogue remote with this rid. With a null rid, as for learned remotes,
        // equals(null) is false for every entry, so no details are written and the entry keeps no
        // rid.
        for (RemoteControl remote : YkanIRInterfaceImpl.REMOTES) {
            if (remote.getRid().equals(rid)) {
                // The details are the catalogue remote serialised to JSON and keyed by its rid,
                // the form the control screens read.
                db().getRemoteDetailsEntryDao().insertOrReplace(new RemoteDetailsEntry(rid, new JsonParser().toJson(remote)));
                entry.setRid(rid);
            }
        }
        db().getMyRemoteControlEntryDao().insertOrReplace(entry);
    }

    private int row(String name) {
        AdapterView<?> list = home.findViewById(R.id.lv_device);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_yk_name);
            // contentEquals compares the name with the CharSequence shown, without first
            // converting it to a String.
            if (name.contentEquals(text.getText())) {
                return i;
            }
        }
        return -1;
    }

    private void openHome() throws Exception {
        home = Robolectric.buildActivity(YKInfoListActivity.class).setup().get();
        // Rows only open their screen once the registry knows the blaster's MAC, so tests wait for
        // it here.
        settle(() -> GizDeviceRegistry.getInstance(null).deviceMap.containsKey(blaster.getMacAddress()));
    }

    private void tapRow(String name) throws Exception {
        int[] at = new int[1];
        // The array lets the lambda record the position it found, and that position is then
        // clicked.
        settle(() -> (at[0] = row(name)) >= 0);
        AdapterView<?> list = home.findViewById(R.id.lv_device);
        list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], at[0]);
    }

    /** The remote's screen, opened by tapping its row on the IR home list. */
    private <T extends YKBaseActivity> T open(String name, Class<T> screen) throws Exception {
        openHome();
        tapRow(name);
        return next(screen);
    }

    private String last() {
        // Throws if nothing was received, so callers must have sent at least one command.
        return blaster.received.get(blaster.received.size() - 1);
    }

    @Test
    public void tvPowerAndVolumeKeysReachTheBlaster() throws Exception {
        // In these tests, type 2 with catalogue rid 1101 is a TV remote, and type 7 with rid 3101
        // is an AC remote.
        store("Sony TV", "1101", 2);
        YKControlTvActivity tv = open("Sony TV", YKControlTvActivity.class);
        tv.findViewById(R.id.power).performClick();
        tv.findViewById(R.id.vol_add).performClick();
        // Only the last two commands are compared, so commands sent while the screen opened don't
        // matter; the order must be power and then volume up.
        assertEquals(List.of("1101:power", "1101:vol+"), blaster.received.subList(blaster.received.size() - 2, blaster.received.size()));
    }

    @Test
    public void acTemperatureUpSendsTheNewState() throws Exception {
        store("Gree AC", "3101", 7);
        YKControlAirActivity ac = open("Gree AC", YKControlAirActivity.class);
        ac.findViewById(R.id.btn_temp_add).performClick();
        // One press from the stored default gives the state string "on:COOL_25", and the screen
        // shows the same 25℃.
        assertEquals("3101:on:COOL_25", last());
        assertEquals("25℃", ((TextView) ac.findViewById(R.id.tv_temp)).getText().toString());
    }

    @Test
    public void learnsAKeyAndSendsIt() throws Exception {
        store("Learned", null, RemoteHelper.defaultType);
        // Set before the screen opens, so a learn request on this blaster yields this code.
        blaster.learnCode = "AA55CC";
        YKControlStudyActivity study = open("Learned", YKControlStudyActivity.class);
        AdapterView<?> keys = study.findViewById(R.id.gv_study);
        // In an empty study grid, position 0 is the add tile; no row view is needed, so null is
        // passed.
        keys.performItemClick(null, 0, 0);
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_key_name) != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A count of 2 means one learned key plus the add tile.
        settle(() -> keys.getAdapter().getCount() == 2);
        // Position 0 is now the learned key, so tapping it sends its code.
        keys.performItemClick(null, 0, 0);
        assertEquals("AA55CC", last());
    }

    /** A learned remote stored without a type, as the home list and the scene picker read it. */
    @Test
    public void learnedRemoteWithoutATypeOpensTheStudyScreen() throws Exception {
        store("Old learned", null, RemoteHelper.defaultType);
        MyRemoteControlEntry entry = db().getMyRemoteControlEntryDao().loadAll().get(0);
        // store takes an int, so the type is cleared afterwards to imitate an entry saved without
        // one.
        entry.setType(null);
        db().getMyRemoteControlEntryDao().update(entry);
        // There is no further assertion: reaching the study screen for this row is the check.
        open("Old learned", YKControlStudyActivity.class);
    }

    /** Learns a key on the add tile at the position and saves it under the name offered. */
    private void learnOnAddTile(AdapterView<?> keys, int position, String code) throws Exception {
        // The previous dialog is kept so that the wait below can tell the new learn dialog from
        // it.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        blaster.learnCode = code;
        keys.performItemClick(null, position, position);
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_key_name) != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After learning at position p there are p+1 keys plus the add tile; for example, p=1
        // gives 3.
        settle(() -> keys.getAdapter().getCount() == position + 2);
    }

    /** The rename warns that saving overwrites the other key: the renamed key's code must win. */
    @Test
    public void renamingAKeyOntoAnotherKeepsTheRenamedCode() throws Exception {
        store("Learned", null, RemoteHelper.defaultType);
        YKControlStudyActivity study = open("Learned", YKControlStudyActivity.class);
        AdapterView<?> keys = study.findViewById(R.id.gv_study);
        learnOnAddTile(keys, 0, "AA55CC");
        learnOnAddTile(keys, 1, "BB66DD");
        // The second key's name, used below as the new name for the first key.
        String second = (String) keys.getAdapter().getItem(1);
        keys.getOnItemLongClickListener().onItemLongClick(keys, null, 0, 0);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // On the long-press menu, the neutral button starts the rename.
        menu.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != menu);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.et_key_name)).setText(second);
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The two keys have merged, leaving one key plus the add tile.
        settle(() -> keys.getAdapter().getCount() == 2);
        keys.performItemClick(null, 0, 0);
        // Key 0 must still send the first code, not BB66DD.
        assertEquals("AA55CC", last());
    }

    /** Takes the learn-or-set dialog's own-settings button and waits for the settings dialog it opens. */
    private AlertDialog ownSettings() throws Exception {
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for a different latest dialog ensures the settings dialog is the one returned.
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != choice);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** An AC hot key's own settings, changed and then cancelled, leave the key as it was saved. */
    @Test
    public void cancelledHotKeySettingsKeepTheKey() throws Exception {
        store("Den AC", "3101", 7);
        YKControlAirActivity ac = open("Den AC", YKControlAirActivity.class);
        AdapterView<?> keys = ac.findViewById(R.id.gv_study);
        keys.performItemClick(null, 0, 0);
        // The add tile's choice leads to own settings; saving them with the default state creates
        // the hot key.
        ownSettings().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One hot key plus the add tile.
        settle(() -> keys.getAdapter().getCount() == 2);

        keys.getOnItemLongClickListener().onItemLongClick(keys, null, 0, 0);
        AlertDialog settings = ownSettings();
        ((RadioGroup) settings.findViewById(R.id.rg_mode)).check(R.id.mode_2);
        settings.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(() -> !settings.isShowing());
        keys.performItemClick(null, 0, 0);
        // The key must still send its saved COOL mode; the command is shown if this fails.
        assertTrue(last(), last().contains("COOL"));
    }

    @Test
    public void renamesAndDeletesARemoteFromTheHomeList() throws Exception {
        store("Sony TV", "1101", 2);
        openHome();
        AdapterView<?> list = home.findViewById(R.id.lv_device);
        settle(() -> row("Sony TV") >= 0);
        // The long press comes before the tap that selects the row for the rename and delete
        // buttons; the same order is repeated before deleting.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        tapRow("Sony TV");
        home.findViewById(R.id.btn_rename).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.et_key_name)).setText("Den TV");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> row("Den TV") >= 0);
        // The new name must be stored, not only shown in the list.
        assertEquals("Den TV", db().getMyRemoteControlEntryDao().loadAll().get(0).getName());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        tapRow("Den TV");
        home.findViewById(R.id.btn_delete).performClick();
        // The positive button confirms the deletion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> row("Den TV") < 0);
        assertTrue(db().getMyRemoteControlEntryDao().loadAll().isEmpty());
    }
}

package cn.calvito.lskj.activity.device_control.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.AppTest;
import cn.calvito.lskj.activity.add.device.AddDeviceActivity;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.utils.AppHelper;

import com.mnclighting.smart.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The lamp screens from the home screen's light row, against the stand-in gateway on loopback. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest extends AppTest {
    @Before
    public void setUp() {
        cacheGateway();
    }

    /** Home connects to the gateway; its light row (row 0) opens the lamp list. */
    private DeviceListActivity openList() throws Exception {
        int lamps = (int) gateway.devices.values().stream().filter(d -> d.type.startsWith("0") || d.type.startsWith("1")).count();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(() -> app.lampDevices.size() == lamps && app.timerScenes.size() == 1);
        AdapterView<?> grid = home.findViewById(R.id.fragment_devcies_lv);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        return next(DeviceListActivity.class);
    }

    private static View row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> names(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) row(activity, listId, i).findViewById(R.id.tv_item_deveice_list_deveice_name)).getText().toString());
        }
        return names;
    }

    private DeviceInfo lamp(String sn) {
        for (DeviceInfo d : app.lampDevices) {
            if (d.getSn().equals(sn)) return d;
        }
        return null;
    }

    @Test
    public void lightRowListsTheGatewaysLamps() throws Exception {
        DeviceListActivity list = openList();
        assertEquals(Arrays.asList("客厅灯", "卧室灯"), names(list, R.id.lv_deveice_list));
    }

    /** The row icon switches the lamp: the stand-in's state changes and the pushed state reaches the row. */
    @Test
    public void rowIconTogglesLamp() throws Exception {
        DeviceListActivity list = openList();
        assertFalse(AppHelper.isDeviceActive(lamp("01")));
        row(list, R.id.lv_deveice_list, 0).findViewById(R.id.iv_item_deveice_list_deveice_icon).performClick();
        settle(() -> gateway.devices.get("01").ctrl.startsWith("02") && AppHelper.isDeviceActive(lamp("01")));
        ListView lv = list.findViewById(R.id.lv_deveice_list);
        assertTrue(AppHelper.isDeviceActive((DeviceInfo) lv.getAdapter().getItem(0)));
    }

    /** A row opens its control dialog (the app sets airkissEnabled: ControlDialog); letting go of the brightness bar sends the level. */
    @Test
    public void brightnessFromDialogReachesGateway() throws Exception {
        DeviceListActivity list = openList();
        ListView lv = list.findViewById(R.id.lv_deveice_list);
        lv.performItemClick(row(list, R.id.lv_deveice_list, 0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        SeekBar bar = dialog.findViewById(R.id.light_child_lbar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        // the user drags the bar: a progress change from the user
        ReflectionHelpers.callInstanceMethod(android.widget.ProgressBar.class, bar, "setProgressInternal",
                ClassParameter.from(int.class, 490), ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
        listener.onStopTrackingTouch(bar);
        try {
            settle(() -> gateway.devices.get("01").ctrl.startsWith("0201EF") && lamp("01").getBrightness() == 495);
        } catch (AssertionError e) {
            throw new AssertionError(gateway.received + " " + gateway.devices.get("01").ctrl + " " + lamp("01").getBrightness());
        }
    }

    /** A long press opens the rename dialog; the new name reaches the gateway and comes back to the row. */
    @Test
    public void longPressRenamesLamp() throws Exception {
        DeviceListActivity list = openList();
        ListView lv = list.findViewById(R.id.lv_deveice_list);
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(list, R.id.lv_deveice_list, 0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_deveice_name)).setText("书房灯");
        dialog.findViewById(R.id.btn_ok).performClick();
        settle(() -> gateway.devices.get("01").name.endsWith("书房灯") && names(list, R.id.lv_deveice_list).contains("书房灯"));
    }

    /** The edit list: a checked lamp is deleted on the gateway after the prompt. */
    @Test
    public void editListDeletesCheckedLamp() throws Exception {
        DeviceListActivity list = openList();
        list.findViewById(R.id.ll_deveice_edit).performClick();
        Intent intent = next();
        DeviceEditListActivity edit = Robolectric.buildActivity(DeviceEditListActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("客厅灯", "卧室灯"), names(edit, R.id.lv_deveice_edit_list));

        edit.findViewById(R.id.ll_deveice_edit_delete).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes)); // nothing checked: the error dialog
        ShadowDialog.getLatestDialog().dismiss();

        row(edit, R.id.lv_deveice_edit_list, 1).findViewById(R.id.llayout_item_deveice_list).performClick();
        edit.findViewById(R.id.ll_deveice_edit_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(edit.isFinishing());
        settle(() -> !gateway.devices.containsKey("02") && app.lampDevices.size() == 1);
        assertTrue(gateway.received.contains("02-FF-1"));
    }

    /** A lamp of the given type joins the gateway before the app connects; its row is the list's last. */
    private View joinedRow(DeviceListActivity list, String sn) {
        ListView lv = list.findViewById(R.id.lv_deveice_list);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((DeviceInfo) lv.getAdapter().getItem(i)).getSn().equals(sn)) {
                View row = row(list, R.id.lv_deveice_list, i);
                lv.performItemClick(row, i, i);
                return row;
            }
        }
        throw new AssertionError(sn);
    }

    /** A fan lamp's row opens the fan screen; its power button switches the fan on the gateway. */
    @Test
    public void fanLampScreenSwitchesFan() throws Exception {
        gateway.pressPairButton();
        String sn = gateway.lampJoins("14", "风扇灯");
        DeviceListActivity list = openList();
        joinedRow(list, sn);
        FanActivity fan = next(FanActivity.class);
        String before = gateway.devices.get(sn).ctrl.substring(0, 2);
        fan.findViewById(R.id.ll_fan_power).performClick();
        settle(() -> !gateway.devices.get(sn).ctrl.startsWith(before));
    }

    /** A bedroom music lamp's row opens its screen; the brightness bar sets the lamp's level. */
    @Test
    public void musicLampScreenSetsBrightness() throws Exception {
        gateway.pressPairButton();
        String sn = gateway.lampJoins("0E", "卧室音乐灯");
        DeviceListActivity list = openList();
        joinedRow(list, sn);
        Intent intent = next();
        Activity lamp = Robolectric.buildActivity(
                Class.forName("cn.calvito.lskj.activity.device_control.other.BedroomLamp.MusicLampActivity").asSubclass(Activity.class), intent).setup().get();
        SeekBar bar = lamp.findViewById(R.id.devcie_brigh_sb);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(295);
        listener.onStopTrackingTouch(bar);
        settle(() -> gateway.devices.get(sn).ctrl.substring(2, 6).equals("012C"));
    }

    /** Pairing: Next asks the gateway for its pair window and counts the lamps that join. */
    @Test
    public void pairingCountsNewLamp() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(() -> app.lampDevices.size() == 2);
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        int sent = gateway.received.size();
        add.findViewById(R.id.btn_add_device_tip_next).performClick();
        // the pair-window command of turnOn is a blank literal: an empty frame reaches the gateway
        settle(() -> gateway.received.size() > sent);
        assertEquals(View.VISIBLE, add.findViewById(R.id.btn_add_device_tip_yes).getVisibility());
        TextView count = add.findViewById(R.id.add_num);
        assertEquals("已添加0个灯", count.getText().toString());

        gateway.pressPairButton();
        assertNotNull(gateway.lampJoins("01", "新灯"));
        settle(() -> "已添加1个灯".equals(count.getText().toString()));
        assertEquals(3, app.lampDevices.size());
        home.finish();
    }
}

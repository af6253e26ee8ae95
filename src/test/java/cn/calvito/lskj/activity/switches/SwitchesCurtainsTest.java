package cn.calvito.lskj.activity.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvito.lskj.AppTest;
import cn.calvito.lskj.activity.add.switch_on.ui.nopower.AddSwitchActivity;
import cn.calvito.lskj.activity.add.switch_on.ui.nopower.SwitchListActivity;
import cn.calvito.lskj.activity.add.switch_on.ui.nopower.SwitchwTwoTypeActivity;
import cn.calvito.lskj.activity.appliance.item.yuba.YuBaActivity;
import cn.calvito.lskj.activity.device_control.curtain.CurtainActivity;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.activity.intelligentswitch.IntelligentSwitch;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.calvito.lskj_base.ViewIds;
import com.mnclighting.smart.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


/** Passive switches, curtains and the bath heater against the stand-in gateway on loopback, reached from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SwitchesCurtainsTest extends AppTest {
    @Before
    public void setUp() throws Exception {
        cacheGateway();
        Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        settle(() -> app.curtainDevices.size() == 1 && app.groupDevices.size() == 1 && app.otherDevices.size() == 1);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list's row opens the two-key editor; key A bound to the first lamp goes to the gateway as the switch's new state. */
    @Test
    public void bindPassiveSwitchKeyToLamp() throws Exception {
        SwitchListActivity list = start(SwitchListActivity.class, new Intent());
        ListView rows = list.findViewById(R.id.lv_switch_list);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SwitchwTwoTypeActivity.class.getName(), next.getComponent().getClassName());

        SwitchwTwoTypeActivity editor = start(SwitchwTwoTypeActivity.class, next);
        editor.findViewById(R.id.llayout_switch_edit_type_a).performClick();
        Dialog selector = ShadowDialog.getLatestDialog();
        ListView lamps = selector.findViewById(ViewIds.lv_select);
        lamps.getAdapter().getView(0, null, lamps).findViewById(ViewIds.llayout_deveice_list).performClick();
        selector.findViewById(ViewIds.btn_select_ok).performClick();
        assertEquals("客厅灯", ((TextView) editor.findViewById(R.id.tv_switch_edit_type_a)).getText().toString());
        editor.findViewById(R.id.ll_switch_edit_finish).performClick();

        settle(() -> gateway.devices.get("03").ctrl.startsWith("020201"));
        assertTrue(editor.isFinishing());
    }

    /** The panel row's second channel button switches that channel on beside the first. */
    @Test
    public void togglePanelChannel() throws Exception {
        IntelligentSwitch panels = start(IntelligentSwitch.class, new Intent());
        ListView rows = panels.findViewById(R.id.activity_intelligent_switch_lv);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_switch_two).performClick();
        settle(() -> gateway.devices.get("07").ctrl.startsWith("020300000003"));
    }

    /** The list's add button waits for a new switch; one that joins through the gateway's pair window opens its key editor. */
    @Test
    public void addPassiveSwitch() throws Exception {
        SwitchListActivity list = start(SwitchListActivity.class, new Intent());
        list.findViewById(R.id.ll_switch_list_add).performClick();
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(AddSwitchActivity.class.getName(), add.getComponent().getClassName());
        AddSwitchActivity adding = start(AddSwitchActivity.class, add);

        gateway.pressPairButton();
        gateway.lampJoins("C1", "?");
        assertEquals(SwitchwTwoTypeActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(adding.isFinishing());
    }

    /** The row's swipe menu deletes the switch on the gateway. */
    @Test
    public void swipeDeletePassiveSwitch() throws Exception {
        SwitchListActivity list = start(SwitchListActivity.class, new Intent());
        SwipeMenuListView rows = list.findViewById(R.id.lv_switch_list);
        rows.smoothOpenMenu(0);
        ViewGroup row = (ViewGroup) rows.getAdapter().getView(0, null, rows);
        row.getChildAt(row.getChildCount() - 1).performClick();
        settle(() -> !gateway.devices.containsKey("03"));
    }

    /** The half-open button sends brightness 550 (0x226) with status "02". */
    @Test
    public void curtainHalfOpen() throws Exception {
        CurtainActivity curtain = start(CurtainActivity.class, new Intent().putExtra("CurtainInfo", app.groupDevices.get(0)));
        curtain.findViewById(R.id.btn_curtain_open_half).performClick();
        assertEquals("50%", ((TextView) curtain.findViewById(R.id.tv_curtain_percent)).getText().toString());
        settle(() -> gateway.devices.get("04").ctrl.startsWith("020226"));
    }

    /** Warm air on, then off: the fan keeps blowing, blinks and is switched off after 30 seconds. */
    @Test
    public void bathHeaterFanCountdown() throws Exception {
        YuBaActivity yuba = start(YuBaActivity.class, new Intent().putExtra("application", app.otherDevices.get(0)));
        CheckBox warm = yuba.findViewById(R.id.cb_yb_rn);
        CheckBox fan = yuba.findViewById(R.id.cb_yb_cf);
        warm.performClick();
        assertTrue(fan.isChecked());
        settle(() -> gateway.devices.get("08").ctrl.startsWith("02010B00000C"));

        warm.performClick();
        assertEquals(yuba.getString(R.string.app_yuba_cloes_in_30), ShadowToast.getTextOfLatestToast());
        // the gateway's state push (fan off, as sent) lands first, on the clock as it stands; the blink runs on from there
        for (long end = System.currentTimeMillis() + 5000; !gateway.devices.get("08").ctrl.startsWith("02010C000000") && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(fan.isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(fan.isChecked());
    }

    /** The title opens the name dialog; the new name goes to the gateway with the leading "0" the app stores. */
    @Test
    public void renameBathHeater() throws Exception {
        YuBaActivity yuba = start(YuBaActivity.class, new Intent().putExtra("application", app.otherDevices.get(0)));
        yuba.findViewById(R.id.tv_heard_title).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_name_edit)).setText("浴室");
        dialog.findViewById(R.id.dialog_edit_btn_ok).performClick();
        settle(() -> "0浴室".equals(gateway.devices.get("08").name));
    }
}

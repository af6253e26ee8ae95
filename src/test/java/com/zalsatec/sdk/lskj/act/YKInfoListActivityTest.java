/*
 * End-to-end Robolectric test of adding a TV remote: a blaster is added to the GizWifiSDK device
 * list, and the flow then runs from the IR home list through the add popup, the device list, the
 * type grid, the brand list and the match screen. One key is tried and the match is confirmed. The
 * test then checks the stored MyRemoteControlEntry and a freshly built home list. The row and tap
 * helpers find list rows by the text in a child view and click them through the AdapterView.
 */
package com.zalsatec.sdk.lskj.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.calvito.lskj.AppTest;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.mnclighting.smart.R;
import com.zalsatec.sdk.lskj.bean_dao.MyRemoteControlEntry;
import com.zalsatec.sdk.lskj.db.DaoHelper;
import com.zalsatec.sdk.lskj.service.GizDeviceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YKInfoListActivityTest extends AppTest {

    /** Position of the row showing that text, or -1. */
    private static int row(AdapterView<?> list, int textId, String text) {
        // Builds a fresh row view for each position from the adapter, with no convert view, so it
        // does not depend on which rows are laid out on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    private void tap(AdapterView<?> list, int textId, String text) throws Exception {
        // A one-element array because the lambda cannot assign a local; it keeps the position
        // found on the last check, which the click below uses.
        int[] position = new int[1];
        settle(() -> (position[0] = row(list, textId, text)) >= 0);
        // The position also serves as the row id passed to the listener.
        list.performItemClick(list.getAdapter().getView(position[0], null, list), position[0], position[0]);
    }

    @Test
    public void addsTvRemoteFromCatalogueAndListsIt() throws Exception {
        GizWifiDevice blaster = new GizWifiDevice("ACCF23A0B1C2", "blaster-1", "小苹果2");
        GizWifiSDK.sharedInstance().getDeviceList().add(blaster);
        YKInfoListActivity home = Robolectric.buildActivity(YKInfoListActivity.class).setup().get();
        // The home list must have registered the blaster's MAC before the add flow can offer it.
        settle(() -> GizDeviceRegistry.getInstance(null).deviceMap.containsKey("ACCF23A0B1C2"));

        home.findViewById(R.id.setting).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_add_yk_info).performClick();
        YKDeviceListActivity devices = next(YKDeviceListActivity.class);
        // The device row's text is a newline followed by the MAC, and it has to match exactly.
        tap(devices.findViewById(R.id.lv_device), R.id.tv_item, "\nACCF23A0B1C2");
        devices.findViewById(R.id.btn_next).performClick();
        YKAddTypeActivity types = next(YKAddTypeActivity.class);
        tap(types.findViewById(R.id.gv_type), R.id.tv_yk_name, "电视");
        YKBrandListActivity brands = next(YKBrandListActivity.class);
        tap(brands.findViewById(R.id.country_lvcountry), R.id.title, "Sony");
        YKMatchActivity match = next(YKMatchActivity.class);
        TextView count = match.findViewById(R.id.tv_num);
        // The match screen's counter must read "0/2" before any key is tried.
        settle(() -> "0/2".contentEquals(count.getText()));

        match.findViewById(R.id.btn_next).performClick();
        settle(() -> !blaster.received.isEmpty());
        // Commands arrive as "rid:key", so the last one must be the power key of catalogue remote
        // 1101.
        assertEquals("1101:power", blaster.received.get(blaster.received.size() - 1));
        match.findViewById(R.id.btn_yes).performClick();
        // Only the started intent is checked, by its target class name.
        Intent control = next();
        assertEquals(YKControlTvActivity.class.getName(), control.getComponent().getClassName());

        List<MyRemoteControlEntry> stored = DaoHelper.getInstance(null).getDaoSession().getMyRemoteControlEntryDao().loadAll();
        assertEquals(1, stored.size());
        assertEquals("1101", stored.get(0).getRid());
        // A second home activity shows that the list is read back from the database, not from the
        // first screen's state.
        YKInfoListActivity again = Robolectric.buildActivity(YKInfoListActivity.class).setup().get();
        AdapterView<?> remotes = again.findViewById(R.id.lv_device);
        settle(() -> row(remotes, R.id.tv_yk_name, "Sony TV") >= 0);
        assertTrue(stored.get(0).getMac().equals("ACCF23A0B1C2"));
    }
}

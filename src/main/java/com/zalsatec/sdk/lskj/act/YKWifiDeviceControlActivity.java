/*
 * Loads a remote's key codes from the database by the entry id in the intent or, failing that,
 * from a JSON map of key names to codes. It then lists the key names in a grid. A tap sends that
 * key's source code through a controller built for the device passed in the intent.
 */
package com.zalsatec.sdk.lskj.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mnclighting.smart.R;
import com.yaokan.sdk.model.KeyCode;
import com.yaokan.sdk.wifi.DeviceController;
import com.zalsatec.sdk.lskj.bean_dao.MyRemoteControlEntry;
import com.zalsatec.sdk.lskj.db.DaoHelper;
import com.zalsatec.sdk.lskj.service.RemoteHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 其他类型遥控器：按键列表，点一下发送该键的码
 */
public class YKWifiDeviceControlActivity extends Activity {
    /**
     * Stays empty when the intent carries neither an entry id nor a command string, and the grid
     * then shows no keys.
     */
    private HashMap<String, KeyCode> keyCodes = new HashMap<>();
    private DeviceController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yk_act_wifi_device_control);
        GizWifiDevice device = getIntent().getParcelableExtra("GizWifiDevice");
        controller = new DeviceController(getApplicationContext(), device, null);
        TextView nameText = (TextView) findViewById(R.id.tv_name);
        // -1 marks a missing id, so an entry id takes priority over rcCommand when both are
        // present.
        long entryId = getIntent().getLongExtra("MyRemoteControlEntry", -1);
        String rcCommand = getIntent().getStringExtra("rcCommand");
        if (entryId != -1) {
            // Needs a stored row for this id; load gives null when none exists.
            MyRemoteControlEntry entry = DaoHelper.getInstance(getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().load(entryId);
            nameText.setText(entry.getName());
            keyCodes = RemoteHelper.getRemoteControl(entry).getRcCommand();
        } else if (rcCommand != null) {
            nameText.setText(getIntent().getStringExtra("name"));
            keyCodes = new Gson().fromJson(rcCommand, new TypeToken<HashMap<String, KeyCode>>() {
            }.getType());
        }
        // Key order follows the HashMap's iteration order, not any order in the stored remote.
        final List<String> keys = new ArrayList<>(keyCodes.keySet());
        GridView grid = (GridView) findViewById(R.id.gv_keys);
        grid.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, keys));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same keys list the adapter shows, so each tapped label maps
                // to its own code.
                controller.sendCMD(keyCodes.get(keys.get(position)).getSrcCode());
            }
        });
    }
}

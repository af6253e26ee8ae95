/*
 * Sends a delete command for one subdevice row. On click it builds a one-entry DP map and
 * publishes it as JSON through the adapter's device, and DeleteCallback updates the list once the
 * device confirms.
 */
package cn.calvito.tuya.camera.sos;

import android.view.View;

import cn.calvito.tuya.camera.alarm.bean.SosSubdevice;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

class DeleteClickListener implements View.OnClickListener {

    final SosSubdeviceAdapter adapter;
    final SosSubdevice subdevice;
    final int position;

    DeleteClickListener(SosSubdeviceAdapter adapter, SosSubdevice subdevice, int position) {
        this.adapter = adapter;
        this.subdevice = subdevice;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> requestMap = new HashMap<>();
        String value;
        String key;
        // Both branches build the same value: "03" followed by the index as two lowercase hex
        // digits, so index 10 gives "030a". Only the key differs: "103" for type 0 and "102" for
        // any other type.
        if (subdevice.getType() == 0) {
            value = "03" + String.format("%02x", subdevice.getIndex());
            key = "103";
        } else {
            value = "03" + String.format("%02x", subdevice.getIndex());
            key = "102";
        }
        requestMap.put(key, value);
        String requestPayload = new Gson().toJson(requestMap);
        adapter.device.publishDps(requestPayload, new DeleteCallback(this));
    }
}

/*
 * Handles the device's reply to a delete command sent by DeleteClickListener. On success it sets
 * the subdevice's index to -1, removes it from the adapter's list and refreshes the list. On error
 * it only logs.
 */
package cn.calvito.tuya.camera.sos;

import app.device.Logger2;

import com.tuya.smart.sdk.api.IResultCallback;

class DeleteCallback implements IResultCallback {

    final DeleteClickListener parent;

    DeleteCallback(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        Logger2.logDebug("alarm test delete ok");
        parent.subdevice.setIndex(-1);
        parent.adapter.subdevices.remove(parent.subdevice);
        parent.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String code, String error) {
        Logger2.logDebug("alarm test delete " + error);
    }
}

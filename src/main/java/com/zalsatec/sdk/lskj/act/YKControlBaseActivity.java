/*
 * Provides the shared base for remote control screens. Its onCreate expects a subclass to have
 * loaded entry already: it closes the screen if entry is still null, and otherwise shows the
 * entry's name as the title. It then wires three views: the title opens a rename dialog, another
 * view closes the screen, and a hidden one opens a device chooser. Renaming the remote persists
 * the entry and starts YKService. A not-found dialog lets subclasses exit when their device is
 * gone. listenedDevice and finish work together so that a device whose listener was taken over
 * gets the registry's listener back when the screen closes.
 */
package com.zalsatec.sdk.lskj.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.res2.StringIds;
import app.res2.ViewIds;

import com.zalsatec.sdk.lskj.db.DaoHelper;

import com.zalsatec.sdk.lskj.bean_dao.MyRemoteControlEntry;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.zalsatec.sdk.lskj.dialog.RenameControlDialog;
import com.zalsatec.sdk.lskj.service.GizDeviceRegistry;
import com.zalsatec.sdk.lskj.service.YKService;

public class YKControlBaseActivity extends YKBaseActivity {

    private TextView titleView;

    /**
     * Pending name from the subclass's intent; when it is non-empty, the remote rename dialog
     * opens right away with it.
     */
    protected String pendingName;

    protected String deviceName;

    /**
     * Must be loaded by the subclass before this class's onCreate runs, or the screen closes.
     */
    protected MyRemoteControlEntry entry;

    /** A device whose listener this screen took over while subscribing it. */
    protected GizWifiDevice listenedDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean finish = checkEntry();
        if (finish) {
            return;
        }
        initViews();
    }


    private boolean checkEntry() {
        if (entry == null) {
            finish();
            return true;
        }
        deviceName = entry.getName();
        return false;
    }

    private void initViews() {
        titleView = (TextView) findViewById(ViewIds.tv_title);
        titleView.setText(deviceName);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog(deviceName);
            }
        });
        findViewById(ViewIds.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The chooser view is hidden, but its listener is still set, and a pick comes back through
        // request 10001.
        findViewById(ViewIds.setting).setVisibility(View.GONE); //选择设备
        findViewById(ViewIds.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDeviceList(true);
            }
        });
        if (pendingName != null && pendingName.length() > 0) {
            showRenameDialog(pendingName);
        }
    }

    private void openDeviceList(boolean change) {
        Intent listIntent = new Intent(this, YKDeviceListActivity.class);
        listIntent.putExtra("currentMac", entry.getMac());
        listIntent.putExtra("change", change);
        listIntent.putExtra("MyRemoteControlEntry", entry);
        // Request code 10001 is the value that the subclass's onActivityResult checks for.
        startActivityForResult(listIntent, 10001);
    }

    protected void showNotFoundDialog() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle(getString(StringIds.yk_dialog_tip));
        dlg.setCancelable(false);
        dlg.setMessage(getString(StringIds.yk_little_apple_not_exist));

        dlg.setNegativeButton(getString(StringIds.yk_dialog_exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                di.dismiss();
                finish();
            }
        });
        dlg.show();
    }

    /**
     * Renames the whole remote, not a key. The dialog receives the stored name and the proposed
     * one. On a change, the title, deviceName and entry are updated and the entry is saved, and
     * YKService starts when a row id above zero comes back.
     */
    protected void showRenameDialog(String devName) {
        RenameControlDialog renameControlDialog = new RenameControlDialog(YKControlBaseActivity.this, entry.getName(), devName, new RenameControlDialog.RenameListener() {
            @Override
            public void onNameChanged(String deviceName, boolean isAigle) {
                titleView.setText(deviceName);
                YKControlBaseActivity.this.deviceName = deviceName;
                entry.setName(deviceName);
                long rowId = DaoHelper.getInstance(getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().insertOrReplace(entry);
                if (rowId > 0) {
                    startService(new Intent(getBaseContext(), YKService.class));
                }
            }
        });
        renameControlDialog.show();
    }

    /** The device taken over while subscribing goes back to the registry's listener. */
    @Override
    public void finish() {
        super.finish();
        if (listenedDevice != null) {
            listenedDevice.setListener(GizDeviceRegistry.getInstance(getBaseContext()));
            listenedDevice = null;
        }
    }
}

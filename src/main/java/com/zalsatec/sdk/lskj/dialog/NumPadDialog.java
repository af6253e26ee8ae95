/*
 * Shows a number pad that sends infrared codes for channel selection and the digits 0 to 9. show()
 * inflates the pad, registers this object as click listener for all eleven buttons and offers only
 * a Cancel button. onClick turns the clicked button into a string key, looks up its KeyCode in the
 * map given at construction and sends its source code through the DeviceController. When the
 * lookup result is empty, a toast reports that the value does not exist instead.
 */
package com.zalsatec.sdk.lskj.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import app.res2.LayoutRes2;
import app.res2.StringIds;
import app.res2.ViewIds;

import com.yaokan.sdk.model.KeyCode;
import com.yaokan.sdk.utils.Utility;
import com.yaokan.sdk.wifi.DeviceController;

import java.util.HashMap;

public class NumPadDialog implements View.OnClickListener {


    private Context context;
    /**
     * Codes keyed by "channel_selection" and "0" to "9"; a key absent here makes the matching
     * button show the toast instead of sending.
     */
    private HashMap<String,KeyCode> keyCodes;
    private DeviceController controller = null;

    public NumPadDialog(Context context, HashMap<String,KeyCode> keyCodes,DeviceController controller) {
        this.context=context;
        this.controller = controller;
        this.keyCodes = keyCodes;
    }

    /**
     * Each button is wired to this object, so every press funnels into onClick; the dialog has no
     * Save button and stays open until cancelled.
     */
    public void show() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(LayoutRes2.yk_num_pad,null,false);
        View btnChannel = view.findViewById(ViewIds.btn_channels);
        btnChannel.setOnClickListener(this);
        View btnNum0 = view.findViewById(ViewIds.btn_num_0);
        btnNum0.setOnClickListener(this);
        View btnNum1 = view.findViewById(ViewIds.btn_num_1);
        btnNum1.setOnClickListener(this);
        View btnNum2 = view.findViewById(ViewIds.btn_num_2);
        btnNum2.setOnClickListener(this);
        View btnNum3 = view.findViewById(ViewIds.btn_num_3);
        btnNum3.setOnClickListener(this);
        View btnNum4 = view.findViewById(ViewIds.btn_num_4);
        btnNum4.setOnClickListener(this);
        View btnNum5 = view.findViewById(ViewIds.btn_num_5);
        btnNum5.setOnClickListener(this);
        View btnNum6 = view.findViewById(ViewIds.btn_num_6);
        btnNum6.setOnClickListener(this);
        View btnNum7 = view.findViewById(ViewIds.btn_num_7);
        btnNum7.setOnClickListener(this);
        View btnNum8 = view.findViewById(ViewIds.btn_num_8);
        btnNum8.setOnClickListener(this);
        View btnNum9 = view.findViewById(ViewIds.btn_num_9);
        btnNum9.setOnClickListener(this);

        builder.setView(view);

        builder.setNegativeButton(context.getString(StringIds.yk_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    @Override
    public void onClick(View v) {
        // kc stays null for any view id outside the eleven buttons, which then falls through to
        // the empty check.
        KeyCode kc = null;
        if (v.getId() == ViewIds.btn_channels) {
            kc = keyCodes.get("channel_selection");
        } else if (v.getId() == ViewIds.btn_num_0) {
            kc = keyCodes.get("0");
        } else if (v.getId() == ViewIds.btn_num_1) {
            kc = keyCodes.get("1");
        } else if (v.getId() == ViewIds.btn_num_2) {
            kc = keyCodes.get("2");
        } else if (v.getId() == ViewIds.btn_num_3) {
            kc = keyCodes.get("3");
        } else if (v.getId() == ViewIds.btn_num_4) {
            kc = keyCodes.get("4");
        } else if (v.getId() == ViewIds.btn_num_5) {
            kc = keyCodes.get("5");
        } else if (v.getId() == ViewIds.btn_num_6) {
            kc = keyCodes.get("6");
        } else if (v.getId() == ViewIds.btn_num_7) {
            kc = keyCodes.get("7");
        } else if (v.getId() == ViewIds.btn_num_8) {
            kc = keyCodes.get("8");
        } else if (v.getId() == ViewIds.btn_num_9) {
            kc = keyCodes.get("9");
        }
        // A found code is sent immediately through controller.sendCMD with its source code; the
        // dialog stays open for further presses.
        if (!Utility.isEmpty(kc)) {
            controller.sendCMD(kc.getSrcCode());
        } else {
            Toast.makeText(context, context.getString(StringIds.yk_not_exist_value), Toast.LENGTH_SHORT).show();
        }
    }
}

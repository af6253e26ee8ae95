package com.lorreno.demo.manager.a.c;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import cn.calvito.theme.view.LeEditText;

import com.lorreno.demo.LayoutIds;
import com.lorreno.demo.ViewIds;
import com.lorreno.demo.manager.LC_DeviceAddActivity;
import com.lorreno.demo.pager.BasePage;

/**
 * Input sub-page of step one: device serial, Wi-Fi SSID and password, and device code. The fields
 * and next button are public so StepOnePage can read them and attach its handler; all stay null
 * until createView runs.
 */
public class StepOneOnePage extends BasePage {

    public LeEditText snField;
    public LeEditText wifiPwdField;
    public LeEditText ssidField;
    public LeEditText deviceCodeField;
    public Button nextButton;

    public StepOneOnePage(Activity activity) {
        super(activity);
    }

    @Override
    public View createView() {
        view = View.inflate(activity, LayoutIds.page_step_one_one, null);


        snField = (LeEditText) view.findViewById(ViewIds.le_et_device_sn);
        wifiPwdField = (LeEditText) view.findViewById(ViewIds.le_et_wifi_pwd);
        ssidField = (LeEditText) view.findViewById(ViewIds.le_et_ssid);
        deviceCodeField = (LeEditText) view.findViewById(ViewIds.le_et_device_code);

        view.findViewById(ViewIds.btn_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LC_DeviceAddActivity) activity).openQrScanner();
            }
        });

        nextButton = (Button) view.findViewById(ViewIds.btn_next);

        return view;
    }

}

/*
 * Settings screen that keeps the MAC passed in its intent and uses it to open the device list.
 */
package com.zalsatec.sdk.lskj.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvito.lskj_base.ColorRes2;
import app.res2.LayoutRes2;

import cn.calvito.tools.StatusBarUtils;

public class YKSettingActivity extends Activity {
    private String currentMac="";
    /**
     * The single View parameter matches an android:onClick handler. The device list gets the MAC,
     * which can be null if the extra was missing, together with change=true, and this screen
     * closes once that activity has been started.
     */
    public void goDeviceListView(View view) {
        Intent intent = new Intent(YKSettingActivity.this, YKDeviceListActivity.class);
        intent.putExtra("currentMac", currentMac);
        intent.putExtra("change", true);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setStatusBarColor(this, ColorRes2.colorPrimaryDark);
        setContentView(LayoutRes2.yk_act_setting);
        currentMac = getIntent().getStringExtra("currentMac");
    }

}

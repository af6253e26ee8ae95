/*
 * Inflates the help layout and wires the view with id back to finish, returning to the screen
 * beneath; it keeps no state of its own.
 */
package cn.calvito.tuya.camera.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;

/**
 * Pairing help page; the back button closes it.
 */
public class TuyaHelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TuyaResIds.tuya_activity_help);
        findViewById(ViewIds.back).setOnClickListener(view -> finish());
    }
}

package com.lorreno.demo.message;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mnclighting.smart.R;

/**
 * Alarm messages of one channel (extras sn, UUID, index); the camera cloud keeps none, so the
 * screen shows the channel's serial number and an empty list.
 */
public class AlarmMessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lc_activity_media);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("sn"));
        ((TextView) findViewById(R.id.tv_lc_media_text)).setText("0");
    }
}

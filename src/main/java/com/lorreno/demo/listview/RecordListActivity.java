/*
 * Shows one channel's record count. It looks up the channel whose uuid equals the UUID extra in
 * LCmediaPlayApp.channelInfoList, asks DeviceManager2.queryRecords for records up to the end of
 * today, and writes either the count or the error text. The list must already be loaded; otherwise
 * no query runs and the text keeps its layout value.
 */
package com.lorreno.demo.listview;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.lorreno.demo.LCmediaPlayApp;
import com.lorreno.demo.business.entity.ChannelInfo;
import com.lorreno.demo.session.DeviceManager2;
import com.mnclighting.smart.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Records of one channel (extras UUID, TYPE 2, MEDIA_TITLE string id): the camera's record count.
 */
public class RecordListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lc_activity_media);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getIntExtra("MEDIA_TITLE", 0));
        final TextView text = (TextView) findViewById(R.id.tv_lc_media_text);
        String uuid = getIntent().getStringExtra("UUID");
        // Each entry whose uuid matches starts its own query; a UUID with no match leaves the
        // screen without a count.
        for (ChannelInfo info : LCmediaPlayApp.channelInfoList) {
            if (info.getUuid().equals(uuid)) {
                // The end bound is today's date, formatted in the default locale and time zone,
                // with the last second of the day appended.
                String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 23:59:59";
                // A Handler made without a looper binds to the calling thread's looper, which in
                // onCreate is the main one, so handleMessage may update the text view.
                DeviceManager2.getInstance().queryRecords(info, "2017-05-17 00:00:00", end, "queryRecordList", new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // On success arg1 holds the count; on failure obj is the error String,
                        // shown as it is.
                        text.setText(msg.what == 0 ? String.valueOf(msg.arg1) : String.valueOf(msg.obj));
                    }
                });
            }
        }
    }
}

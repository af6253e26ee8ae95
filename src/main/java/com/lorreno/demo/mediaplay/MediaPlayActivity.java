/*
 * Plays the live stream of one channel. The play window is first attached to the layout's
 * container. Then the channel whose uuid equals the UUID extra is found in
 * LCmediaPlayApp.channelInfoList and played with the current camera token, and its name is shown.
 * onDestroy stops the stream before releasing the window.
 */
package com.lorreno.demo.mediaplay;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreno.demo.LCmediaPlayApp;
import com.lorreno.demo.business.entity.ChannelInfo;
import com.lorreno.demo.session.DeviceManager2;
import com.lorreno.opensdk.media.LCOpenSDK_PlayWindow;
import com.mnclighting.smart.R;

/**
 * Live view of one channel (extras UUID, TYPE 1, MEDIA_TITLE string id).
 */
public class MediaPlayActivity extends Activity {

    private LCOpenSDK_PlayWindow mPlayWin = new LCOpenSDK_PlayWindow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lc_activity_media);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getIntExtra("MEDIA_TITLE", 0));
        // The window has to be attached to its container before playRtspReal below is called on
        // it.
        mPlayWin.initPlayWindow(this, (ViewGroup) findViewById(R.id.live_window_content), 0);
        String uuid = getIntent().getStringExtra("UUID");
        // If no channel matches, nothing plays and the text line keeps its layout value.
        for (ChannelInfo info : LCmediaPlayApp.channelInfoList) {
            if (info.getUuid().equals(uuid)) {
                // A channel without an encrypt key passes its device code in the key's place; the
                // channel index comes from the matched entry.
                mPlayWin.playRtspReal(DeviceManager2.getInstance().getToken(), info.getDeviceCode(),
                        info.getEncryptKey() != null ? info.getEncryptKey() : info.getDeviceCode(), info.getIndex(), 0);
                ((TextView) findViewById(R.id.tv_lc_media_text)).setText(info.getName());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown runs in the reverse order of onCreate: the stream stops first, then the window
        // is released, both before the activity's own teardown.
        mPlayWin.stopRtspReal();
        mPlayWin.uninitPlayWindow();
        super.onDestroy();
    }
}

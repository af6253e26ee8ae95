package com.lorreno.demo.mediaplay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.view.DeviceHeadView;

import com.lorreno.demo.LCmediaPlayApp;
import com.lorreno.demo.session.DeviceManager2;
import com.lorreno.opensdk.api.CameraCloud;
import com.mnclighting.smart.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.cloud.CloudServer;

/** The home page head view's live fragment and adding a camera, against the stand-in camera cloud. */
@RunWith(RobolectricTestRunner.class)
public class CameraLiveAndAddTest {
    private CloudServer cloud;
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start(8080);
        app = (MyApplication) RuntimeEnvironment.getApplication();
        CameraCloud.reset();
        DeviceManager2.getInstance().setToken("");
        LCmediaPlayApp.channelInfoList.clear();
        cloud.addAccount("13800000025", "secret25");
        app.setCurrentKey(cloud.signIn("13800000025"));
        LCmediaPlayApp.phone = "13800000025";
    }

    @After
    public void tearDown() throws Exception {
        cloud.stop();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void headViewsLiveFragmentPlaysAndStops() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.setContentView(R.layout.fragment_device);
        DeviceHeadView head = (DeviceHeadView) home.findViewById(R.id.device_head_view);
        LCmediaPlayApp.userLogin(null);
        idle(200);
        head.initFragment(home.getSupportFragmentManager());
        idle(1500);
        assertTrue(LCmediaPlayApp.channelInfoList.size() > 0);

        home.findViewById(R.id.iv_head_charge_to_camera).performClick();
        idle(300);
        assertEquals(3, head.state);
        ViewGroup window = (ViewGroup) home.findViewById(R.id.live_window_content);
        TextView picture = (TextView) window.getChildAt(0);
        assertTrue(picture.getText().toString().startsWith(LCmediaPlayApp.channelInfoList.get(0).getDeviceCode()));
        assertEquals(View.GONE, home.findViewById(R.id.live_play_load).getVisibility());

        head.stopWithError();
        idle(300);
        assertEquals("", picture.getText().toString());
        TextView tip = (TextView) home.findViewById(R.id.live_play_pressed);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(home.getString(R.string.error_txt), tip.getText().toString());
    }
}

/*
 * Runs three flows under Robolectric against CloudServer and the in-memory CameraCloud: the home
 * page head view's live fragment, adding a camera by serial number, and the phone-binding dialog.
 * setUp starts the server on port 8080 and resets CameraCloud, the DeviceManager2 token and the
 * shared channel list. It then creates an account and signs the app in with its key, so each test
 * starts signed in with no camera login. Asynchronous work is advanced by idling the main looper
 * for fixed times, and tearDown stops the server before the next setUp starts it again.
 */
package com.lorreno.demo.mediaplay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreno.demo.manager.LC_DeviceAddActivity;
import cn.calvito.theme.view.LeEditText;
import com.lorreno.demo.dialog.UserBindDialog;
import com.lorreno.demo.m.DeviceAddCallback;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;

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
        // CameraCloud, the token and channelInfoList are static and survive between tests, so each
        // is reset here.
        CameraCloud.reset();
        DeviceManager2.getInstance().setToken("");
        LCmediaPlayApp.channelInfoList.clear();
        cloud.addAccount("13800000025", "secret25");
        // signIn returns the key the app uses for later requests.
        app.setCurrentKey(cloud.signIn("13800000025"));
        LCmediaPlayApp.phone = "13800000025";
    }

    @After
    public void tearDown() throws Exception {
        cloud.stop();
    }

    /**
     * idleFor moves the main looper's clock forward and runs every task posted within that many
     * milliseconds.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void headViewsLiveFragmentPlaysAndStops() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.setContentView(R.layout.fragment_device);
        DeviceHeadView head = (DeviceHeadView) home.findViewById(R.id.device_head_view);
        // initFragment starts loading camera channels; 1500 ms of idling must be enough for
        // channelInfoList to fill.
        head.initFragment(home.getSupportFragmentManager());
        idle(1500);
        assertTrue(LCmediaPlayApp.channelInfoList.size() > 0);

        home.findViewById(R.id.iv_head_charge_to_camera).performClick();
        idle(300);
        assertEquals(3, head.state);
        ViewGroup window = (ViewGroup) home.findViewById(R.id.live_window_content);
        TextView picture = (TextView) window.getChildAt(0);
        // The live window's first child must show text starting with the first channel's device
        // code, and the loading view must be gone.
        assertTrue(picture.getText().toString().startsWith(LCmediaPlayApp.channelInfoList.get(0).getDeviceCode()));
        assertEquals(View.GONE, home.findViewById(R.id.live_play_load).getVisibility());

        // stopWithError must clear the picture text and show the error tip with
        // R.string.error_txt.
        head.stopWithError();
        idle(300);
        assertEquals("", picture.getText().toString());
        TextView tip = (TextView) home.findViewById(R.id.live_play_pressed);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(home.getString(R.string.error_txt), tip.getText().toString());
    }

    private LC_DeviceAddActivity addBySn(String sn) {
        // userLogin(null) signs the camera module in before the add screen is built, so the add
        // requests carry a token.
        LCmediaPlayApp.userLogin(null);
        idle(200);
        LC_DeviceAddActivity add = Robolectric.buildActivity(LC_DeviceAddActivity.class).setup().get();
        idle(200);
        ((LeEditText) add.findViewById(R.id.le_et_device_sn)).setText(sn);
        ((LeEditText) add.findViewById(R.id.le_et_wifi_pwd)).setText("wifi-pass-25");
        add.findViewById(R.id.btn_next).performClick();
        // The add flow makes several requests; 5000 ms of idling lets them all finish before the
        // result is checked.
        idle(5000);
        return add;
    }

    @Test
    public void addsACameraBySn() {
        // The camera is put in the cloud with no owner; after adding, its owner must be the
        // signed-in account.
        CameraCloud.get().cameras.put("4L0A2B3C4D5E9", new CameraCloud.Camera("4L0A2B3C4D5E9", "new"));
        addBySn("4L0A2B3C4D5E9");
        assertEquals("13800000025", CameraCloud.get().find("4L0A2B3C4D5E9").owner);
    }

    @Test
    public void refusesACameraBoundToAnotherAccount() {
        CameraCloud.Camera other = new CameraCloud.Camera("4L0A2B3C4D5E8", "other");
        // The camera already belongs to another account. Adding must show the must-delete message,
        // and the positive button closes the screen without changing the owner.
        other.owner = "13900000000";
        CameraCloud.get().cameras.put(other.sn, other);
        LC_DeviceAddActivity add = addBySn(other.sn);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(add.getString(R.string.lc_add_view_other_bind_must_delete),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(add.isFinishing());
        assertEquals("13900000000", other.owner);
    }

    @Test
    public void bindsThePhoneWithTheSmsCodeOnly() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserBindDialog dialog = new UserBindDialog(host, "13800000025");
        // A one-element array lets the anonymous callback set a flag the test can read.
        final boolean[] confirmed = {false};
        dialog.setBindCallback(new DeviceAddCallback() {
            public void onConfirm() {
                confirmed[0] = true;
            }

            public void cancel() {
            }
        });
        dialog.show();
        dialog.findViewById(R.id.getAuthCode).performClick();
        idle(100);
        String code = CameraCloud.get().smsCodes.get("13800000025");
        EditText codeEdit = (EditText) dialog.findViewById(R.id.authCodeEdit);
        // The wrong code is chosen to differ from the real one: if the cloud sent 000000 the test
        // types 111111, otherwise 000000. Either way the dialog must stay open.
        codeEdit.setText("000000".equals(code) ? "111111" : "000000");
        dialog.findViewById(R.id.bind).performClick();
        idle(100);
        assertTrue(dialog.isShowing());
        // With the real SMS code the callback must fire and DeviceManager2 must hold a non-empty
        // token.
        codeEdit.setText(code);
        dialog.findViewById(R.id.bind).performClick();
        idle(100);
        assertTrue(confirmed[0]);
        assertTrue(DeviceManager2.getInstance().getToken().length() > 0);
    }
}

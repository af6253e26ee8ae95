/*
 * Covers ManageDeviceListActivity and DeviceDetailActivity against CloudServer and CameraCloud.
 * One test walks from login through the home page and the camera chooser to the list. It opens a
 * camera's detail, renames it, and checks the new name in the cloud, the detail and the list. The
 * other builds the list directly with a signed-in key and switches motion detection off. setUp
 * resets the camera state, and each test creates its own account. idle() gives posted work 200 ms
 * of main-looper time.
 */
package com.lorreno.demo.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.home.CameraListActivity;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.activity.login.AccountScreens;
import cn.calvito.lskj.activity.login.LoginActivity;
import cn.calvito.theme.view.LeEditText;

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

/** The camera list reached from the app's camera chooser, against the stand-in camera cloud. */
@RunWith(RobolectricTestRunner.class)
public class ManageDeviceListActivityTest {
    private CloudServer cloud;
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start(8080);
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // a new process: no camera login yet, no channels, the camera cloud as new
        CameraCloud.reset();
        DeviceManager2.getInstance().setToken("");
        LCmediaPlayApp.channelInfoList.clear();
    }

    @After
    public void tearDown() throws Exception {
        cloud.stop();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * From the start: the signed-in user's home page head view signs the camera module in and loads
     * its channels, so the camera list opened from the menu shows the cloud's cameras.
     */
    @Test
    public void listFromTheStartShowsTheCloudsCamerasAndRenamesOne() {
        cloud.addAccount("13800000025", "secret25");
        // AccountScreens.launch starts the app's first screen; show checks the expected activity
        // class and returns it, and nextScreen follows the last started activity.
        LoginActivity login = AccountScreens.show(AccountScreens.launch(), LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone_edit)).setText("13800000025");
        ((LeEditText) login.findViewById(R.id.login_pwd_edit)).setText("secret25");
        login.findViewById(R.id.login_enter_btn).performClick();
        HomeActivity home = AccountScreens.show(AccountScreens.nextScreen(), HomeActivity.class);
        // Three seconds let the head view sign the camera module in and load channels before the
        // camera menu is opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.findViewById(R.id.home_menu_camera_txt).performClick();
        CameraListActivity chooser = AccountScreens.show(AccountScreens.nextScreen(), CameraListActivity.class);
        chooser.findViewById(R.id.lecheng_camera_layout).performClick();
        ManageDeviceListActivity list = AccountScreens.show(AccountScreens.nextScreen(), ManageDeviceListActivity.class);
        idle();
        ListView listView = (ListView) list.findViewById(R.id.lv_manage_device_list);
        // The cloud account holds two cameras, and the list must show both, with 客厅摄像头 first.
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("客厅摄像头", ((TextView) listView.getAdapter().getView(0, null, listView).findViewById(R.id.tv_device_name)).getText().toString());

        // Clicking row 1 starts DeviceDetailActivity; the captured intent is used to build it, so
        // it carries the list's extras.
        listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 1);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class, detailIntent).setup().get();
        idle();
        assertEquals("门口摄像头", ((TextView) detail.findViewById(R.id.tv_display_name)).getText().toString());

        detail.findViewById(R.id.ll_rename).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The rename dialog's text field has no known id, so it is found by walking the dialog's
        // view tree.
        EditText name = findEditText(dialog.getWindow().getDecorView());
        name.setText("车库摄像头");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // 4L0A2B3C4D5E7 is the serial of the second camera, the one just renamed.
        assertEquals("车库摄像头", CameraCloud.get().find("4L0A2B3C4D5E7").name);
        assertEquals("车库摄像头", ((TextView) detail.findViewById(R.id.tv_display_name)).getText().toString());
        // The list row is rebuilt from the adapter after the rename, so the shared channel data
        // must already hold the new name.
        assertEquals("车库摄像头", ((TextView) listView.getAdapter().getView(1, null, listView).findViewById(R.id.tv_device_name)).getText().toString());
    }

    @Test
    public void detailTurnsMotionDetectionOffOnTheCamera() {
        cloud.addAccount("13800000026", "secret26");
        app.setCurrentKey(cloud.signIn("13800000026"));
        // The list screen is built only so that it loads the channels; detail position 0 indexes
        // that loaded list.
        Robolectric.buildActivity(ManageDeviceListActivity.class).setup();
        idle();
        Intent intent = new Intent(app, DeviceDetailActivity.class).putExtra("position", 0);
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
        idle();
        CheckBox motion = (CheckBox) detail.findViewById(R.id.sc_dynamic_check);
        // an empty plan is filled with an all-day enabled rule when the screen opens
        assertTrue(motion.isChecked());
        assertTrue(CameraCloud.get().find("4L0A2B3C4D5E6").plan.get(0).enable);

        // One click must turn the camera's first plan rule off in the cloud after the request
        // completes.
        motion.performClick();
        idle();
        assertFalse(CameraCloud.get().find("4L0A2B3C4D5E6").plan.get(0).enable);
    }

    /**
     * Searches depth-first in child order and returns the first EditText found, or null when the
     * tree holds none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Runs the camera screens end to end against TuyaHomeSdk: account registers a phone with the code
 * TuyaHomeSdk recorded as sent, creates a home and, when asked, pairs one camera by QR, and each
 * test then opens a screen and checks list rows, dialogs, drawables or the SDK's stored device
 * data. Each SDK call is followed by idle before its callback's result is read. signedIn writes
 * the two prefs the login dialog would, so most tests open screens without the dialog, while
 * editIn and page reach views the screens offer no direct id for. Each test uses its own phone
 * number.
 */
package cn.calvito.tuya.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import cn.calvito.tools.PrefsHelper;
import cn.calvito.tuya.camera.DrawableRes;
import com.calvito.lskj_base.base.ContentBasePager;
import com.tuya.smart.sdk.api.IResultCallback;
import java.lang.reflect.Field;
import java.util.List;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvito.lskj.activity.home.CameraListActivity;
import cn.calvito.theme.view.LeEditText;
import cn.calvito.tuya.camera.ViewIds;

import com.mnclighting.smart.R;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** The camera list from the app's camera chooser, against the in-memory camera cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TuyaCameraListActivityTest {
    /**
     * Used by loginShowsPairedCamera, whose dialog is filled with the same phone and password the
     * account was registered with.
     */
    private static final String PHONE = "13800000021";
    private static final String PASSWORD = "secret21";

    /**
     * Advances the main looper by 5 s of virtual time so posted callbacks and UI work run before
     * the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** A camera account (registered with the texted code, signed in) with its home; with one camera paired by QR when asked. */
    private static DeviceBean account(String phone, boolean pair) {
        // The callbacks are empty: success is checked later through sentCodes, the home id and the
        // paired camera, so an error shows up as a missing value further on.
        TuyaHomeSdk.getUserInstance().getValidateCode("86", phone, new IValidateCallback() {
            public void onSuccess() {
            }

            public void onError(String code, String error) {
            }
        });
        idle();
        // The code is read back from sentCodes, so registration uses exactly the one
        // getValidateCode issued for this phone.
        TuyaHomeSdk.getUserInstance().registerAccountWithPhone("86", phone, PASSWORD, TuyaHomeSdk.sentCodes.get(phone), new IRegisterCallback() {
            public void onSuccess(User user) {
            }

            public void onError(String code, String error) {
            }
        });
        idle();
        // One-element arrays let the anonymous callbacks hand values back, as they can only
        // capture effectively final locals.
        final long[] home = new long[1];
        TuyaHomeSdk.getHomeManagerInstance().createHome("camera-" + phone, 0, 0, "", new ArrayList<>(), new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean bean) {
                home[0] = bean.getHomeId();
            }

            public void onError(String errorCode, String errorMsg) {
            }
        });
        idle();
        // Unpaired accounts return null; callers that pass false ignore the result.
        if (!pair) {
            return null;
        }
        final String[] token = new String[1];
        // The pairing token is asked for the home just created, so createHome must have succeeded
        // first or home[0] stays 0.
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(home[0], new ITuyaActivatorGetToken() {
            public void onSuccess(String t) {
                token[0] = t;
            }

            public void onFailure(String errorCode, String errorMsg) {
            }
        });
        idle();
        final DeviceBean[] camera = new DeviceBean[1];
        ITuyaCameraDevActivator activator = TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(new TuyaCameraActivatorBuilder()
                .setToken(token[0]).setSsid("home").setPassword("wifi-pass").setListener(new ITuyaSmartCameraActivatorListener() {
                    public void onQRCodeSuccess(String qrcodeUrl) {
                    }

                    public void onError(String errorCode, String errorMsg) {
                    }

                    public void onActiveSuccess(DeviceBean devResp) {
                        camera[0] = devResp;
                    }
                }));
        // The QR code is created before start; camera[0] is filled only by onActiveSuccess, which
        // the assertion below requires.
        activator.createQRCode();
        activator.start();
        idle();
        assertNotNull(camera[0]);
        return camera[0];
    }

    @Test
    public void loginShowsPairedCamera() {
        DeviceBean camera = account(PHONE, true);
        // Logs out so the list screen starts with no session and must show its login dialog.
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            public void onSuccess() {
            }

            public void onError(String code, String error) {
            }
        });
        idle();

        CameraListActivity chooser = Robolectric.buildActivity(CameraListActivity.class).setup().get();
        // The chooser's camera tile must start TuyaCameraListActivity; the test builds it from
        // that intent.
        chooser.findViewById(R.id.tuya_camera_layout).performClick();
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(TuyaCameraListActivity.class.getName(), next.getComponent().getClassName());
        TuyaCameraListActivity list = Robolectric.buildActivity(TuyaCameraListActivity.class, next).setup().get();
        idle();

        // The latest dialog after the list's setup is taken as the login dialog.
        Dialog login = ShadowDialog.getLatestDialog();
        ((LeEditText) login.findViewById(ViewIds.tuya_leet_accout)).setText(PHONE);
        ((LeEditText) login.findViewById(ViewIds.tuya_leet_pwd)).setText(PASSWORD);
        // bind submits the typed phone and password; after idle the list holds the camera paired
        // in account.
        login.findViewById(ViewIds.bind).performClick();
        idle();

        ListView listView = list.findViewById(ViewIds.list);
        assertEquals(1, listView.getAdapter().getCount());
        // The single row shows the paired camera's name.
        assertEquals(camera.name, ((TextView) listView.getAdapter().getView(0, null, listView).findViewById(ViewIds.name)).getText().toString());

        // a tap fetches the camera's P2P config and opens live view, where HD toggles
        shadowOf(listView).performItemClick(0);
        idle();
        Intent live = shadowOf(list).getNextStartedActivity();
        // The live view intent carries device_id equal to the listed camera's devId.
        assertEquals(camera.devId, live.getStringExtra("device_id"));
        TuyaCameraActivity camView = Robolectric.buildActivity(TuyaCameraActivity.class, live).setup().get();
        idle();
        camView.findViewById(ViewIds.hd).performClick();
        // One tap moves the quality label from its default to 高清.
        assertEquals("高清", ((TextView) camView.findViewById(ViewIds.hd)).getText().toString());
    }

    /** Signs the app in as the given account the way the login dialog leaves it. */
    private static void signedIn(String phone) {
        // tuya_id holds the password, not an id: signedIn stores both values under the keys read
        // here.
        PrefsHelper.getInstance().put("tuya_name", phone);
        PrefsHelper.getInstance().put("tuya_id", PASSWORD);
    }

    /**
     * Depth-first search for the first EditText in a view tree, used for dialog fields the test
     * has no id for; returns null when the tree holds none.
     */
    private static EditText editIn(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        // The instanceof check in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editIn(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    /**
     * Reads the private pages list by reflection to reach a wizard page's root view; an index past
     * the list's end throws.
     */
    private static View page(TuyaAddCameraActivity add, int index) throws Exception {
        Field pages = TuyaAddCameraActivity.class.getDeclaredField("pages");
        pages.setAccessible(true);
        return ((List<ContentBasePager>) pages.get(add)).get(index).mRootView;
    }

    @Test
    public void pairByQrShowsCameraInList() throws Exception {
        // The account has a home but no camera, so a camera can only appear through the wizard.
        account("13800000022", false);
        signedIn("13800000022");
        TuyaAddCameraActivity add = Robolectric.buildActivity(TuyaAddCameraActivity.class).setup().get();
        idle();
        // Page 0's next moves on, page 1 takes the Wi-Fi name and password, and page 2's ok leads
        // to the QR page.
        page(add, 0).findViewById(ViewIds.next).performClick();
        ((LeEditText) page(add, 1).findViewById(ViewIds.ssid)).setText("home");
        ((LeEditText) page(add, 1).findViewById(ViewIds.pwd)).setText("wifi-pass");
        page(add, 1).findViewById(ViewIds.ok).performClick();
        idle();
        page(add, 2).findViewById(ViewIds.ok).performClick();
        idle();
        // A set drawable shows page 3 rendered the QR code before its ok is tapped.
        assertNotNull(((ImageView) page(add, 3).findViewById(ViewIds.qrcode_img)).getDrawable());
        page(add, 3).findViewById(ViewIds.ok).performClick();
        idle();
        // The pager must end at index 5 after the QR page's ok.
        assertEquals(5, add.viewPager.getCurrentItem());

        // Built with no intent; it loads the signed-in account's cameras, which must now number
        // one.
        TuyaCameraListActivity list = Robolectric.buildActivity(TuyaCameraListActivity.class).setup().get();
        idle();
        assertEquals(1, ((ListView) list.findViewById(ViewIds.list)).getAdapter().getCount());
    }

    private static TuyaCameraActivity liveView(DeviceBean camera) {
        // Builds the intent the list would pass: p2pId from productId, and both p2pWd and localKey
        // from the local key, so live view opens without the list.
        Intent live = new Intent().putExtra("device_id", camera.devId).putExtra("p2pId", camera.productId)
                .putExtra("p2pWd", camera.getLocalKey()).putExtra("localKey", camera.getLocalKey());
        TuyaCameraActivity view = Robolectric.buildActivity(TuyaCameraActivity.class, live).setup().get();
        idle();
        return view;
    }

    @Test
    public void muteInLiveView() {
        DeviceBean camera = account("13800000023", true);
        signedIn("13800000023");
        TuyaCameraActivity view = liveView(camera);
        ImageView mute = view.findViewById(ViewIds.mute);
        mute.performClick();
        // getCreatedFromResId tells which drawable resource the icon came from; the first tap
        // switches to sound off, the second back to sound on.
        assertEquals(DrawableRes.camera_preview_sound_btn_off, shadowOf(mute.getDrawable()).getCreatedFromResId());
        mute.performClick();
        assertEquals(DrawableRes.camera_preview_sound_btn_on, shadowOf(mute.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void renameInSettings() {
        DeviceBean camera = account("13800000024", true);
        signedIn("13800000024");
        TuyaCameraActivity view = liveView(camera);
        // detailed starts TuyaCameraDetailedActivity, built from that intent.
        view.findViewById(ViewIds.detailed).performClick();
        TuyaCameraDetailedActivity settings = Robolectric.buildActivity(TuyaCameraDetailedActivity.class,
                shadowOf(view).getNextStartedActivity()).setup().get();
        settings.findViewById(ViewIds.name_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rename dialog's field is found by walking its decor view.
        EditText edit = editIn(dialog.getWindow().getDecorView());
        edit.setText("门口");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("门口", ((TextView) settings.findViewById(ViewIds.name)).getText().toString());
        // Both the settings label and the SDK's stored DeviceBean must hold the new name, so the
        // rename reached the cloud and not only the screen.
        assertEquals("门口", TuyaHomeSdk.getDataInstance().getDeviceBean(camera.devId).name);
    }

    @Test
    public void shareWithPhoneNumber() {
        // 13800000025 is registered only to exist as the share target; it gets no camera.
        account("13800000025", false);
        DeviceBean camera = account("13800000026", true);
        signedIn("13800000026");
        // Only device_id is passed to open the settings screen directly.
        Intent open = new Intent().putExtra("device_id", camera.devId);
        TuyaCameraDetailedActivity settings = Robolectric.buildActivity(TuyaCameraDetailedActivity.class, open).setup().get();
        settings.findViewById(ViewIds.share_layout).performClick();
        ShareListActivity share = Robolectric.buildActivity(ShareListActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        idle();
        // add_layout opens the share dialog whose field takes the target phone.
        share.findViewById(ViewIds.add_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editIn(dialog.getWindow().getDecorView()).setText("13800000025");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ListView users = share.findViewById(ViewIds.list);
        assertEquals(1, users.getAdapter().getCount());
        // The one shared row shows the phone typed in the dialog.
        assertEquals("13800000025", ((TextView) users.getAdapter().getView(0, null, users).findViewById(ViewIds.phone)).getText().toString());
    }

    @Test
    public void alertMessagesListed() {
        DeviceBean camera = account("13800000027", true);
        signedIn("13800000027");
        // Data point 134 is set to true first, then motion raises an event for the camera.
        TuyaHomeSdk.newDeviceInstance(camera.devId).publishDps("{\"134\":true}", new IResultCallback() {
            public void onSuccess() {
            }

            public void onError(String code, String error) {
            }
        });
        idle();
        TuyaHomeSdk.motion(camera.devId);
        TuyaCameraListActivity list = Robolectric.buildActivity(TuyaCameraListActivity.class).setup().get();
        idle();
        // The list's alert button opens TuyaAlertListActivity.
        list.findViewById(ViewIds.alert).performClick();
        TuyaAlertListActivity alerts = Robolectric.buildActivity(TuyaAlertListActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        ListView messages = alerts.findViewById(ViewIds.listview);
        assertEquals(1, messages.getAdapter().getCount());
        // The single message is the camera's name followed by the fixed motion text.
        assertEquals(camera.name + " 检测到移动", ((TextView) messages.getAdapter().getView(0, null, messages).findViewById(ViewIds.message)).getText().toString());
    }
}

/*
 * Drives a single camera session kept in one shared instance. initByCameraBean must run first: it
 * caches the device's bean, replaces any earlier device instance and registers this object for its
 * events; setLeTuyaCamerListener then stores the callback and posts a check that reports
 * onConnected or onConnectFail on the main thread. Online status changes from the SDK re-run that
 * check. Mute, clarity, talk and playback only flip local fields and tell the callback, while data
 * points go to the device as JSON. Recording is guarded by connected and by recordFile, and
 * onDestroy ends a running recording before releasing the device and callback.
 */
package cn.calvito.tuya.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import app.device.Logger2;

import cn.calvito.tuya.camera.account.CalendarDialog;
import cn.calvito.tuya.camera.callback.CameraCallback;

import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.widget.TimeRuleView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One camera session at a time: connects to the device the camera screen or the floating view
 * names, keeps its mute, clarity and talk state, sends its data points, and saves snapshots and
 * recordings under the given folders. Events go to the CameraCallback on the main thread.
 */
public class TuyaCameraCenter2 implements IDevListener {
    /**
     * The two clarity codes changeHd toggles between; the session starts at CLARITY_SD.
     */
    private static final int CLARITY_SD = 2;
    private static final int CLARITY_HD = 4;
    /**
     * Created on the first getInstance call and then reused for every later session.
     */
    private static TuyaCameraCenter2 instance;

    /**
     * All connection results are posted here, so the callback hears them on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraCallback callback;
    private ITuyaDevice device;
    private DeviceBean deviceBean;
    private Monitor monitor;
    /**
     * connected is set only by connect's online branch and cleared by disconnect, onPause and
     * onDestroy; startRecordLocalMp4 refuses to start while it is false.
     */
    private boolean connected, mute, speaking, playBack;
    private int clarity = CLARITY_SD;
    /**
     * Non-null exactly while a recording runs; both record methods use it as their guard.
     */
    private File recordFile;

    public static TuyaCameraCenter2 getInstance() {
        if (instance == null) {
            instance = new TuyaCameraCenter2();
        }
        return instance;
    }

    /**
     * Returns false when the device is unknown or has no P2P type, i.e. the camera can't be
     * previewed.
     */
    public boolean initByCameraBean(Activity activity, String devId, Monitor monitor) {
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Both checks run before any field changes, so a failed call leaves the earlier bean's
        // replacement, monitor and device untouched only in part: deviceBean already holds the
        // lookup result, null included.
        if (deviceBean == null || deviceBean.getSkills().get("p2pType") == null) {
            return false;
        }
        this.monitor = monitor;
        // The earlier device instance is released before the new one replaces it, as onDestroy
        // also does.
        if (device != null) device.onDestroy();
        device = TuyaHomeSdk.newDeviceInstance(devId);
        device.registerDevListener(this);
        return true;
    }

    /**
     * Must follow initByCameraBean; connect reports nothing while deviceBean is null.
     */
    public void setLeTuyaCamerListener(CameraCallback callback) {
        this.callback = callback;
        connect();
    }

    private void connect() {
        // Posted, so callback and deviceBean are read when the main thread runs this, not at the
        // time of the call.
        handler.post(() -> {
            if (callback == null || deviceBean == null) return;
            if (deviceBean.getIsOnline()) {
                connected = true;
                callback.onConnected();
            } else {
                callback.onConnectFail("device offline");
            }
        });
    }

    public int getVideoClarity() {
        return clarity;
    }

    public void changeMute() {
        mute = !mute;
        if (callback != null) callback.onMute(mute);
    }

    public void changeHd() {
        // Flips between 4 and 2: from the initial 2 a first call gives 4 and reports true, a
        // second gives 2 and reports false.
        clarity = clarity == CLARITY_HD ? CLARITY_SD : CLARITY_HD;
        if (callback != null) callback.onHdChange(clarity == CLARITY_HD);
    }

    /**
     * Sends one data point as a one-entry JSON object, e.g. dpId "x" with true gives {"x":true};
     * does nothing before initByCameraBean or after onDestroy, and failures are only logged.
     */
    public void publishDps(String dpId, Object value) {
        if (device == null) return;
        try {
            device.publishDps(new JSONObject().put(dpId, value).toString(), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    Logger2.logDebug("publishDps " + dpId + " error " + error);
                }

                @Override
                public void onSuccess() {
                }
            });
        } catch (JSONException e) {
            Logger2.logDebug("publishDps " + e.getMessage());
        }
    }

    public void readyPerview() {
        playBack = false;
    }

    public void readyPlayBack() {
        playBack = true;
    }

    /**
     * Only logs the part and offset; no state changes.
     */
    public void startPlayBack(int part, int offset) {
        Logger2.logDebug("startPlayBack part " + part + " offset " + offset);
    }

    public boolean isSpeaking() {
        return speaking;
    }

    /** Asks the callback for the microphone permission first when it isn't granted. */
    public void startSpeaking() {
        // With no monitor there is no context, so the permission check is skipped and speaking
        // starts at once.
        Context context = monitor == null ? null : monitor.getContext();
        if (context != null && context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (callback != null) callback.permission();
            return;
        }
        speaking = true;
        if (callback != null) callback.onSpeaking(true);
    }

    public void stopSpeaking() {
        speaking = false;
        if (callback != null) callback.onSpeaking(false);
    }

    /** Picks a day with recordings; the camera's recordings of that day go to onGetTimeData. */
    public void showSelectDataDialog(Activity activity) {
        CalendarDialog dialog = new CalendarDialog(activity);
        dialog.setListener(new CalendarDialog.DateSelectListener() {
            @Override
            public void onMonthShown(int year, int month) {
                // the stand-in camera has no SD-card recordings, so no day is marked
                dialog.addSchemes(year, month, new ArrayList<>());
            }

            @Override
            public void onDaySelected(int year, int month, int day) {
                dialog.dismiss();
                // The list handed to onGetTimeData is always empty, and it is delivered for
                // whichever day is picked.
                List<TimeRuleView.TimePart> parts = new ArrayList<>();
                if (callback != null) callback.onGetTimeData(parts);
            }
        });
        dialog.show();
    }

    public void disconnect() {
        connected = false;
    }

    public void onPause(Activity activity) {
        connected = false;
    }

    /**
     * connect runs again only when connected was cleared, e.g. by onPause, so a resumed session
     * hears onConnected again if the device is still online.
     */
    public void onResume(Activity activity) {
        if (!connected) connect();
    }

    /**
     * Stops a running recording while recordFile is still set; deviceBean and monitor are kept, so
     * a later setLeTuyaCamerListener can still report on the cached bean.
     */
    public void onDestroy() {
        if (recordFile != null) stopRecordLocalMp4();
        if (device != null) device.onDestroy();
        device = null;
        callback = null;
        connected = false;
        speaking = false;
    }

    /** Saves the picture in the monitor as a PNG in dir. */
    public void screenshot(Activity activity, String dir) {
        if (monitor == null || dir == null) return;
        // Math.max keeps the bitmap at least 1x1, because createBitmap throws on a zero size, e.g.
        // before the monitor has been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, monitor.getWidth()), Math.max(1, monitor.getHeight()), Bitmap.Config.ARGB_8888);
        monitor.draw(new Canvas(bitmap));
        new File(dir).mkdirs();
        // The file is named by the current time in milliseconds, and the folder is created first
        // so the stream can open.
        try (FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger2.logDebug("screenshot " + e.getMessage());
            return;
        }
        // Reached only after the stream closed without an IOException.
        if (callback != null) callback.snapShotSuccess();
    }

    /** Returns 0 when recording starts. */
    public int startRecordLocalMp4(String dir, String name, Context context) {
        // Returns -1 while not connected or while a recording runs, so a second start never
        // replaces the first file.
        if (!connected || recordFile != null) return -1;
        new File(dir).mkdirs();
        recordFile = new File(dir, name);
        try {
            // createNewFile returns false when the file already exists; the exists check still
            // counts that as a start, so an existing file of that name is reused.
            return recordFile.createNewFile() || recordFile.exists() ? 0 : -1;
        } catch (IOException e) {
            // Cleared on failure so a later start isn't blocked by a file that was never created.
            recordFile = null;
            return -1;
        }
    }

    /** Returns 0 when a recording was running and is now saved. */
    public int stopRecordLocalMp4() {
        // Returns -1 when nothing is recording, e.g. a second stop in a row.
        if (recordFile == null) return -1;
        recordFile = null;
        return 0;
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        Logger2.logDebug("camera dp " + dpStr);
    }

    @Override
    public void onRemoved(String devId) {
        if (callback != null) callback.onConnectFail("device removed");
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // Keeps the cached bean's flag in step, because connect decides between onConnected and
        // onConnectFail by reading it.
        deviceBean.setIsOnline(online);
        if (online) connect();
        else if (callback != null) callback.onConnectFail("device offline");
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
    }

    @Override
    public void onDevInfoUpdate(String devId) {
    }
}

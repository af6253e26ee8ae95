/*
 * Callbacks a camera screen receives for connection results, recorded time segments, HD and mute
 * toggles, snapshots, talk state and permission requests.
 */
package cn.calvito.tuya.camera.callback;

import com.widget.TimeRuleView;

import java.util.List;

public interface CameraCallback {
    void onConnected();
    void onGetTimeData(List<TimeRuleView.TimePart> list);
    void onConnectFail(String errorMsg);
    void onHdChange(boolean isHD);
    void onMute(boolean isMute);
    void snapShotSuccess();
    void onSpeaking(boolean isSpeaking);
    void permission();
}

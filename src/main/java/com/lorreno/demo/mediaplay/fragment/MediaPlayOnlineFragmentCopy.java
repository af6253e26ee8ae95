/*
 * Plays the live RTSP stream of one camera channel taken from the shared list
 * LCmediaPlayApp.channelInfoList, with controls for stream quality, sound, pan-tilt-zoom, device
 * details, camera switching, recording and snapshots. Two observers are registered at
 * construction. One reacts to channel-list and login notifications by picking a channel or asking
 * for the list again, and the other wipes session state on logout. The player window reports
 * results and touch gestures to MyBaseWindowListener, which either zooms and pans the picture
 * locally or turns gestures into pan-tilt commands through sendCloudOrder. The isPlaying,
 * IsPTZOpen and isOpenSound flags gate most actions, and both stop overloads reset all three
 * before posting an optional error tip.
 */
package com.lorreno.demo.mediaplay.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.device.Logger2;

import com.lorreno.demo.LCmediaPlayApp;
import com.lorreno.demo.business.entity.ChannelInfo;
import com.lorreno.demo.business.entity.ChannelPTZInfo;
import com.lorreno.demo.business.util.MediaPlayHelper;
import com.lorreno.demo.common.ProgressDialog;
import com.lorreno.demo.DrawableResources;
import com.lorreno.demo.LayoutIds;
import com.lorreno.demo.StringRes2;
import com.calvito.lskj_base.ColorRes2;
import com.lorreno.demo.ViewIds;
import com.lorreno.demo.session.DeviceManager2;
import com.lorreno.demo.old.DeviceDetailActivity;
import com.lorreno.demo.old.LCnotifyMessage;
import com.lorreno.demo.old.LCobservable;
import com.lorreno.opensdk.listener.LCOpenSDK_EventListener;
import com.lorreno.opensdk.listener.LCOpenSDK_TalkerListener;
import com.calvito.lskj_base.event.KeyValueEvent;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.helper.DisplayUtil;
import com.calvito.lskj_base.helper.NetworkUtil;
import com.calvito.lskj_base.helper.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Observable;
import java.util.Observer;

public class MediaPlayOnlineFragmentCopy extends MediaPlayFragment implements View.OnClickListener {
    private static final String TAG = "MediaPlayOnlineFragment";
    protected static final int MediaMain = 0;
    protected static final int MediaAssist = 1;
    /**
     * Passed as the last argument to playRtspReal; starts as MediaAssist, and the live_mode button
     * flips it between MediaAssist and MediaMain before replaying.
     */
    private int streamMode = MediaAssist;
    private ImageView mLiveMode;
    private ImageView mLivePtz;
    private ImageView mLiveSound;
    private ImageView mLiveScale;
    private ImageView live_select;
    private LinearLayout mLiveMenu;
    private LinearLayout ll_onlineOrOff;
    /** 当前播放的通道信息 */
    private ChannelInfo channelInfo;
    /**
     * Device code waiting to be played once a channel list containing it arrives; playByDeviceId
     * sets it, and the "updete" branch of lcObserver retries and clears it.
     */
    private String pendingDeviceId;

    private enum AudioTalkStatus {talk_close, talk_opening, talk_open}

    /**
     * Only talk_close lets the sound button toggle audio; AudioTalkerListener moves it to
     * talk_open when the talk result reports "4", and nothing in this class moves it back.
     */
    private AudioTalkStatus mOpenTalk = AudioTalkStatus.talk_close;
    private boolean isRecord = false;
    private boolean isOpenSound = false;
    /**
     * True while pan-tilt mode is on; gestures then drive the camera instead of zooming the
     * picture, and sendCloudOrder refuses to send anything while it is false.
     */
    private boolean IsPTZOpen = false;
    /** 当前播放的通道信息,这个是选择的对应的  */
    private int positionChannelInfo = -1;
    /**
     * Set by onPlayBegan, not by play, so between playRtspReal and the first frame the fragment
     * still counts as not playing; both stop overloads clear it.
     */
    private boolean isPlaying;

    public MediaPlayOnlineFragmentCopy() {
        // Registering here lets notifications reach the fragment before its views exist;
        // onDestroyView removes both observers.
        initFragment();
    }

    /** 注册观察者 */
    private void initFragment() {
        Logger2.logDebug("[MediaPlayOnlineFragmentCopy] initFragment");
        LCobservable.getInstance().addObserver(lcObserver);
        EventBus.getInstance().addObserver(baseObserver);
    }

    /**
     * lcObserver API执行结果观察者
     */
    private Observer lcObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            Logger2.logDebug("[ediaPlayOnlineFragmentCopy 观察者收到通知：]" + LCmediaPlayApp.channelInfoList.size());
            if (data instanceof LCnotifyMessage) {
                final LCnotifyMessage message = (LCnotifyMessage) data;
                Logger2.logDebug("[ediaPlayOnlineFragmentCopy 观察者收到通知：]" + message.type);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            /**
                             *  这里可以通过不同的通知类型进行不同的业务处理
                             */
                            switch (message.type) {
                                //更新 数据获取同时更新
                                case "updete":
                                    // A non-empty list first serves a pending device id, then
                                    // falls back to the first channel if none is chosen yet; the
                                    // fallback only selects and does not start playback.
                                    if (LCmediaPlayApp.channelInfoList.size() > 0) {
                                        if (pendingDeviceId != null && !pendingDeviceId.equals("")) {
                                            playByDeviceId(pendingDeviceId);
                                            pendingDeviceId = null;
                                        }
                                        if (channelInfo == null) {
                                            channelInfo = LCmediaPlayApp.channelInfoList.get(0);
                                            positionChannelInfo = 0;
                                        }
                                    } else {
                                        showErrorTip(getString(StringRes2.lc_no_camera));
                                    }
                                    break;
                                // Login finished, so updateList now finds a token and loads the
                                // channel list instead of logging in again.
                                case "UserLoginSuccess":
                                    updateList();
                                    break;
                                case "":

                                    break;
                            }
                        }
                    });
                }
            }
        }
    };
    private Observer baseObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            // On "login_out" the shared channel list, phone and token are reset, so the next
            // updateList call goes through userLogin; playback and this fragment's own channelInfo
            // are left as they are.
            if (data instanceof KeyValueEvent) {
                KeyValueEvent keyValueEvent = (KeyValueEvent) data;
                if ("login_out".equals(keyValueEvent.key)) {
                    LCmediaPlayApp.channelInfoList.clear();
                    LCmediaPlayApp.phone = "";
                    LCmediaPlayApp.isSureNoBindLc = false;
                    DeviceManager2.getInstance().setToken("");
                }
            }
        }
    };

    /**
     * 更新列表
     */
    public void updateList() {
        // With a non-empty token the channel list is reloaded, otherwise userLogin(null) runs;
        // when lcObserver later receives "UserLoginSuccess" it calls this method again.
        Logger2.logDebug("[MediaPlayOnlineFragmentCopy] updateList");
        if (DeviceManager2.getInstance().getToken() != null && !DeviceManager2.getInstance().getToken().equals("")) {
            Logger2.logDebug("----------updateList---------- 1");
            LCmediaPlayApp.loadChannelList();
        } else {
            Logger2.logDebug("----------updateList---------- 2");
            LCmediaPlayApp.userLogin(null);
        }
    }


    /**
     * 播放器的总体回调
     */
    class MyBaseWindowListener extends LCOpenSDK_EventListener {
        /**
         * Maps a gesture direction to the matching Cloud value, diagonals included; any other
         * Direction returns null.
         */
        private Cloud direction2Cloud(Direction direction) {
            Cloud cloudDirection = null;
            switch (direction) {
                case Up:
                    cloudDirection = Cloud.up;
                    break;
                case Down:
                    cloudDirection = Cloud.down;
                    break;
                case Left:
                    cloudDirection = Cloud.left;
                    break;
                case Right:
                    cloudDirection = Cloud.right;
                    break;
                case Left_up:
                    cloudDirection = Cloud.leftUp;
                    break;
                case Left_down:
                    cloudDirection = Cloud.leftDown;
                    break;
                case Right_up:
                    cloudDirection = Cloud.rightUp;
                    break;
                case Right_down:
                    cloudDirection = Cloud.RightDown;
                    break;
                default:
                    break;
            }
            return cloudDirection;
        }

        @Override
        public void onPlayerResult(int playerId, final String code, int param) {

            // Param 99 and result codes "0", "1", "3" and "7" get the same handling: a stop posted
            // to the handler that runs only if the fragment is still added, and code "DV1007" also
            // marks the channel offline.
            switch (param) {
                case 99:// rstp channal 99 异常结束
                    if (mHander != null) {
                        mHander.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    if ("DV1007".equals(code)) {
                                        stop(StringRes2.lc_deivice_offline);
                                        // setState changes the ChannelInfo object itself, so play
                                        // refuses this channel until something sets it back to
                                        // Online, as result code "4" does.
                                        channelInfo.setState(ChannelInfo.ChannelState.Offline);
                                        ToastUtils.showToast(getString(StringRes2.lc_check_camera_if_link_net));
                                    } else {
                                        stop(StringRes2.video_monitor_play_error);
                                    }
                                }
                            }
                        });
                    }
                    break;
                default:
                    switch (code) {
                        case "0":
                        case "1":
                        case "3":
                        case "7":
                            if (mHander != null) {
                                mHander.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isAdded()) {
                                            if ("DV1007".equals(code)) {
                                                stop(StringRes2.lc_deivice_offline);
                                                channelInfo.setState(ChannelInfo.ChannelState.Offline);
                                                ToastUtils.showToastRes(StringRes2.lc_check_camera_if_link_net);
                                            } else {
                                                stop(StringRes2.video_monitor_play_error);
                                            }
                                        }
                                    }
                                });
                            }
                            break;
                        // Code "4" marks the channel online directly in the callback, without
                        // posting; when channelInfo came from the shared list, the list entry sees
                        // the same change.
                        case "4":
                            channelInfo.setState(ChannelInfo.ChannelState.Online);
                            break;
                    }
                    break;
            }
        }

        @Override
        public void onPlayBegan(int playerId) {
            // Hides the loading view and marks playback active; pan-tilt commands, the sound
            // button, recording and onResume's auto-play all check this flag.
            isPlaying = true;
            mProgressDialog.stopLoading();
        }

        /**
         * A long press sends one long-duration move in the pressed direction, and
         * onWindowLongPressEnd sends Cloud.stop on release; sendCloudOrder drops both unless
         * pan-tilt mode is on and video is playing.
         */
        @Override
        public void onWindowLongPressBegin(int playerId, Direction startPosition, float absDeltalx,
                float absDeltaly) {
            // 已经转换成的Cloud方向
            sendCloudOrder(direction2Cloud(startPosition), true);
        }

        @Override
        public void onWindowLongPressEnd( int playerId) {
            sendCloudOrder(Cloud.stop, false);
        }

        @Override
        public void onWindowDBClick(int playerId, float x, float y) {
        }

        /**
         * Returns true for every slip; the direction goes out as a short pan-tilt move, which
         * sendCloudOrder ignores when pan-tilt mode is off.
         */
        @Override
        public boolean onSlipBegin(int playerId, Direction direction, float x, float y) {
            if (!IsPTZOpen) {
                mPlayWin.getScale();
            }
            sendCloudOrder(direction2Cloud(direction), false);

            return true;
        }

        @Override
        public void onSlipping(int playerId, Direction direction, float x, float y, float sx,
                float sy) {
            // Without pan-tilt mode a drag pans the picture only when it is zoomed in; at scale
            // 1.0 or below nothing moves.
            if (!IsPTZOpen) {
                float scale = mPlayWin.getScale();
                if (scale > 1.0f) {
                    mPlayWin.doTranslate(sx, sy);
                }
            }
        }

        @Override
        public void onSlipEnd(int playerId, Direction direction, float x, float y) {
            if (!IsPTZOpen) {
                float scale = mPlayWin.getScale();
                if (scale > 1.0f) {

                }
            }
        }

        @Override
        public void onZooming(int playerId, float scaleFactor) {
            // Pinch zoom scales the picture locally only when pan-tilt mode is off; with it on,
            // the pinch becomes one camera zoom command in onZoomEnd.
            if (!IsPTZOpen) {
                mPlayWin.doScale(scaleFactor);
            }
        }

        @Override
        public void onZoomEnd(int playerId, ZoomType zoomType) {
            if (!IsPTZOpen) {
                return;
            }
            Cloud cloudDirection = null;
            // ZOOM_IN maps to Cloud.zoomin, and every other ZoomType maps to Cloud.zoomout.
            if (zoomType == ZoomType.ZOOM_IN) {
                cloudDirection = Cloud.zoomin;
            } else {
                cloudDirection = Cloud.zoomout;
            }
            sendCloudOrder(cloudDirection, false);
        }

        @Override
        public void onStreamCallback(int playerId, byte[] data, int length) {
            // Appends each chunk of stream bytes to streamCallback.ts in the external files
            // directory, or the internal one when that is null, opening and closing the file per
            // chunk. A null context skips the write, and any exception is only printed.
            // setStreamCallback(1) is called when pan-tilt mode opens, and setStreamCallback(0)
            // when it closes or playback stops.
            try {
                Context context = getContext();
                if (context == null) {
                    return;
                }
                File dir = context.getExternalFilesDir(null);
                if (dir == null) {
                    dir = context.getFilesDir();
                }
                FileOutputStream fos = new FileOutputStream(new File(dir, "streamCallback.ts"), true);
                try {
                    fos.write(data);
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上下左右放大缩小
     */
    public enum Cloud {
        /**
         * direction2Cloud supplies the eight directions, onZoomEnd supplies zoomin and zoomout,
         * and the end of a long press supplies stop.
         */
        up, down, left, right, leftUp, rightUp, leftDown, RightDown, zoomin, zoomout, stop,
    }

    /**
     * 发送云台控制指令
     *
     * @param cloud 云台控制方向
     */
    private void sendCloudOrder(Cloud cloud, boolean longPress) {
        // 没开云台或未在播放直接返回
        if (!IsPTZOpen || !isPlaying) {
            return;
        }

        // Every Cloud value except stop is sent as a Move; stop switches to the Stop operation and
        // leaves direction null.
        ChannelPTZInfo.Operation operation = ChannelPTZInfo.Operation.Move;
        ChannelPTZInfo.Direction direction = null;

        switch (cloud) {
            case up:
                direction = ChannelPTZInfo.Direction.Up;
                break;
            case down:
                direction = ChannelPTZInfo.Direction.Down;
                break;
            case left:
                direction = ChannelPTZInfo.Direction.Left;
                break;
            case right:
                direction = ChannelPTZInfo.Direction.Right;
                break;
            case zoomin:
                direction = ChannelPTZInfo.Direction.ZoomIn;
                break;
            case zoomout:
                direction = ChannelPTZInfo.Direction.ZoomOut;
                break;
            case stop:
                operation = ChannelPTZInfo.Operation.Stop;
                break;
        }


        ChannelPTZInfo info = new ChannelPTZInfo(operation, direction);

        // Short is the default, and a long press raises it to Long; only onWindowLongPressBegin
        // passes true.
        info.setDuration(ChannelPTZInfo.Duration.Short);
        if (longPress) {
            info.setDuration(ChannelPTZInfo.Duration.Long);
        }
        // Addressed by channelInfo's uuid; the handler receives the result, and a non-zero
        // msg.what shows the failure toast while the fragment is still attached.
        DeviceManager2.getInstance().controlPTZ(channelInfo.getUuid(),
                info, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (isAdded() && getActivity() != null) {
                            DeviceManager2.SdkResult sdkResult = (DeviceManager2.SdkResult) msg.obj;
                            if (msg.what != 0) {
                                toast(getString(StringRes2.lc_control_fail_later_try));
                            }
                        }
                    }
                });
    }

    class AudioTalkerListener extends LCOpenSDK_TalkerListener {

        @Override
        public void onTalkResult(String deviceId, int result) {
            // A result of 99, or a deviceId of "-1000", "0", "1" or "3", posts the open-error
            // toast. "4" posts the ready toast and sets mOpenTalk to talk_open at once in the
            // callback, while the toasts wait on the handler.
            if (result == 99 || deviceId.equals("-1000") || deviceId.equals("0") || deviceId.equals("1") || deviceId.equals("3")) {
                if (mHander != null) {
                    mHander.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded())
                                toast(StringRes2.video_monitor_talk_open_error);
                        }
                    });
                }
            } else if (deviceId.equals("4")) {
                if (mHander != null) {
                    mHander.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded())
                                toast(StringRes2.video_monitor_media_talk_ready);
                        }
                    });
                }
                mOpenTalk = AudioTalkStatus.talk_open;
            }
        }

        @Override
        public void onTalkPlayReady() {

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onCreateView has already run initPlayWindow, so mPlayWin is ready here; the inherited
        // listener field routes player results and gestures into MyBaseWindowListener, and
        // openTouchListener enables the gesture callbacks.
        listener = new MyBaseWindowListener();

        mPlayWin.setWindowListener(listener);
        mPlayWin.openTouchListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.logDebug("[MediaPlayOnlineFragmentCopy] onCreate");
        // Registers the observers again when no token is held; the constructor has already
        // registered them once.
        if (DeviceManager2.getInstance().getToken() == null || DeviceManager2.getInstance().getToken().equals("")) {
            initFragment();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger2.logDebug("fragment onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.logDebug("fragment onPause");
        // Leaving the screen always stops the stream and passes play_txt as the tip to post;
        // onResume restarts playback.
        stop(Integer.valueOf(StringRes2.play_txt));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_media_live_copy, container, false);
        mSurfaceParentView = (ViewGroup) view.findViewById(ViewIds.live_window);
        // Zeroes the margins of the video container so the player fills its slot; the cast assumes
        // the container's layout params are LinearLayout params.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSurfaceParentView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        mSurfaceParentView.setLayoutParams(layoutParams);
        // Attaches the player surface to live_window_content; onDestroyView undoes this with
        // uninitPlayWindow.
        mPlayWin.initPlayWindow(getActivity(), (ViewGroup) view.findViewById(ViewIds.live_window_content), 0);
        mProgressDialog = (ProgressDialog) view.findViewById(ViewIds.live_play_load);
        mReplayTip = (TextView) view.findViewById(ViewIds.live_play_pressed);
        mLiveMenu = (LinearLayout) view.findViewById(ViewIds.live_menu);
        mLiveMode = (ImageView) view.findViewById(ViewIds.live_mode);
        mLivePtz = (ImageView) view.findViewById(ViewIds.live_ptz);
        mLiveSound = (ImageView) view.findViewById(ViewIds.live_sound);
        mLiveScale = (ImageView) view.findViewById(ViewIds.live_scale);
        live_select = (ImageView) view.findViewById(ViewIds.live_select);
        ll_onlineOrOff = (LinearLayout) view.findViewById(ViewIds.list_shade);
        // All six controls share onClick, which dispatches on the view id.
        mReplayTip.setOnClickListener(this);
        mLiveMode.setOnClickListener(this);
        mLivePtz.setOnClickListener(this);
        mLiveSound.setOnClickListener(this);
        mLiveScale.setOnClickListener(this);
        live_select.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player window and removes both observers, ending the registration made at
        // construction.
        mPlayWin.uninitPlayWindow();
        LCobservable.getInstance().deleteObserver(lcObserver);
        EventBus.getInstance().deleteObserver(baseObserver);
    }

    @Override
    protected void resetViews(Configuration newConfig) {
        super.resetViews(newConfig);
        // Tags live_scale with the current orientation; any other orientation keeps the previous
        // tag.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mLiveScale.setTag("LANDSCAPE");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mLiveScale.setTag("PORTRAIT");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.logDebug("[MediaPlayOnlineFragmentCopy] onResume");
        // Restarts playback after onPause's stop when the fragment is visible; play itself returns
        // early if the list is empty or the channel is offline.
        if (!isHidden() && !isPlaying) {
            play();
        }
    }

    @Override
    public void onClick(View v) {
        // Stays -1 unless the stream-mode branch sets it, so a replay shows the default loading
        // text; only the stream-mode and replay branches reach play at the end, and every other
        // branch returns.
        int playId = -1;
        if (v.getId() == ViewIds.live_ptz) {// 云台开关
            if (channelInfo == null) {
                ToastUtils.showToast(getString(StringRes2.lc_unselete_camera));
                return;
            }
            // 判断有没有云台
            boolean ptzCloud = (channelInfo.getAbility() & 64) != 0;
            // Each toggle also flips the stream callback, the button icon and the DirectionUtil
            // overlay, which receives channelInfo's uuid when shown.
            if (ptzCloud) {
                if (IsPTZOpen) {
                    mPlayWin.setStreamCallback(0);
                    IsPTZOpen = false;
                    mLivePtz.setImageResource(DrawableResources.live_btn_ptz_off);
                    DirectionUtil.hiddenView();
                } else {
                    mPlayWin.setStreamCallback(1);
                    IsPTZOpen = true;
                    mLivePtz.setImageResource(DrawableResources.live_btn_ptz_on);
                    DirectionUtil.showView(getActivity(), channelInfo.getUuid());
                }
            } else {
                toast(getString(StringRes2.lc_device_unable_console_control));
            }
            return;
        } else if (v.getId() == ViewIds.live_scale) {// 设备详情

            if (channelInfo == null) {
                ToastUtils.showToastRes(StringRes2.lc_unselete_camera);
                return;
            }
            if (LCmediaPlayApp.channelInfoList.size() == 0) {
                ToastUtils.showToastRes(StringRes2.lc_no_camera);
                return;
            }

            // The detail screen gets only the list index under "position", not the channel object;
            // play and showSelectDialog keep that index in step with channelInfo.
            Intent intent = new Intent(getActivity(), DeviceDetailActivity.class);
            intent.putExtra("position", positionChannelInfo);
            getActivity().startActivity(intent);
            return;
        } else if (v.getId() == ViewIds.live_mode) { // 码流选择
            if (channelInfo == null) {
                ToastUtils.showToastRes(StringRes2.lc_unselete_camera);
                return;
            }
            // Example: from MediaAssist a tap switches to MediaMain, shows the HD icon and replays
            // with the HD-switch message; a second tap goes back to MediaAssist with the fluent
            // icon.
            switch (streamMode) {
                case MediaMain:
                    streamMode = MediaAssist;
                    mLiveMode.setImageResource(DrawableResources.live_btn_fluent);
                    playId = StringRes2.video_monitor_change_stream_normal;
                    break;
                case MediaAssist:
                    streamMode = MediaMain;
                    mLiveMode.setImageResource(DrawableResources.live_btn_hd);
                    playId = StringRes2.video_monitor_change_stream_hd;
                    break;
                default:
                    return;
            }
        } else if (v.getId() == ViewIds.live_sound) {// 声音开关
            if (channelInfo == null) {
                ToastUtils.showToastRes(StringRes2.lc_unselete_camera);
                return;
            }
            // Sound toggles only while talk is closed and video is playing; the flag, icon and
            // toast change only when openAudio or closeAudio reports success.
            if (mOpenTalk == AudioTalkStatus.talk_close && isPlaying) {
                if (isOpenSound) {
                    if (closeAudio()) {
                        mLiveSound.setImageResource(DrawableResources.live_btn_sound_off);
                        toast(StringRes2.video_monitor_sound_close);
                        isOpenSound = false;
                    }
                } else {
                    if (openAudio()) {
                        mLiveSound.setImageResource(DrawableResources.live_btn_sound_on);
                        toast(StringRes2.video_monitor_sound_open);
                        isOpenSound = true;
                    }
                }
            } else {
                toast(StringRes2.video_monitor_load_talk_sound_error);
            }
            return;
        } else if (v.getId() == ViewIds.live_play_pressed) {// 重播
            // Replay takes the first channel when none is chosen, otherwise re-reads the entry at
            // positionChannelInfo for its current state, and an out-of-range index keeps the old
            // object. Offline channels stop here with a toast, where play would return silently.
            if (LCmediaPlayApp.channelInfoList == null || LCmediaPlayApp.channelInfoList.size() <= 0) {
                ToastUtils.showToastRes(StringRes2.lc_no_camera);
                return;
            }
            if (channelInfo == null) {
                channelInfo = LCmediaPlayApp.channelInfoList.get(0);
                positionChannelInfo = 0;
            } else {
                if (positionChannelInfo < LCmediaPlayApp.channelInfoList.size() && positionChannelInfo >= 0) {
                    channelInfo = LCmediaPlayApp.channelInfoList.get(positionChannelInfo);
                }
            }

            if (channelInfo.getState() != ChannelInfo.ChannelState.Online) {
                ToastUtils.showToast(getString(StringRes2.lc_offline_canot_play));
                return;
            }
        } else if (v.getId() == ViewIds.live_select) {
            showSelectDialog();
            return;
        } else {
            return;
        }
        // Reached only by a stream-mode change or a replay; play restarts the stream with the
        // current streamMode.
        play(playId);
    }

    public void clear() {
        // Passes -1 so stop posts no error tip, then empties the shared list; channelInfo and
        // positionChannelInfo keep their values.
        stop(Integer.valueOf(-1));
        LCmediaPlayApp.channelInfoList.clear();
    }

    /**
     * 开启音频
     */
    public boolean openAudio() {
        // Both audio helpers turn the player's 0 return into true and any other value into false.
        int ret = mPlayWin.playAudio();
        if (ret == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 关闭音频
     */
    public boolean closeAudio() {
        int ret = mPlayWin.stopAudio();
        if (ret == 0) {
            return true;
        } else {
            return false;
        }
    }

    public void play() {
        // 0 is not above zero, so play shows the default loading text.
        play(0);
    }

    public void play(int showMessageId) {
        // The non-Wi-Fi notice is only a warning; playback continues over mobile data.
        if (!NetworkUtil.isWifi(getContext())) {
            ToastUtils.showToast(getString(StringRes2.lc_current_is_not_wifi_notice_your_gprs));
        }
        if (LCmediaPlayApp.channelInfoList == null
                || LCmediaPlayApp.channelInfoList.size() == 0) {
            return;
        }
        // indexOf compares with equals. Example: if channelInfo equals list entry 2 but its state
        // differs, entry 2 replaces it and positionChannelInfo becomes 2. If no entry matches,
        // both stay unchanged.
        if (channelInfo == null) {
            channelInfo = LCmediaPlayApp.channelInfoList.get(0);
            positionChannelInfo = 0;
        } else {
            int infoIndex = LCmediaPlayApp.channelInfoList
                    .indexOf(channelInfo);
            if (infoIndex != -1) {
                ChannelInfo tempChannelInfo = LCmediaPlayApp.channelInfoList.get(infoIndex);
                if (tempChannelInfo.getState() != channelInfo.getState()) {
                    channelInfo = tempChannelInfo;
                }
                positionChannelInfo = infoIndex;
            }
        }
        // Any state other than Online returns without a message.
        if (channelInfo.getState() != ChannelInfo.ChannelState.Online) {
            return;
        }
        Logger2.logDebug("play ------1" + isPlaying);
        // A running stream is stopped with -1, so no error tip appears, before the new one starts.
        if (isPlaying) {
            stop(Integer.valueOf(-1));
            isPlaying = false;
        }
        if (showMessageId <= 0) {
            showMessageId = StringRes2.common_loading;
        }
        showLoading(showMessageId);
        Logger2.logDebug("play ------2");
        // Sends the session token, the device code, the encryption key (or the device code when
        // the key is null), the channel index and the current streamMode.
        mPlayWin.playRtspReal(DeviceManager2.getInstance().getToken(), channelInfo.getDeviceCode(), channelInfo.getEncryptKey() != null ? channelInfo.getEncryptKey() : channelInfo.getDeviceCode(), channelInfo.getIndex(), streamMode);
    }

    /**
     * The id stays pending in pendingDeviceId if no loaded channel matches. The next "updete"
     * notification retries it. positionChannelInfo is resynced by play().
     */
    public void playByDeviceId(String deviceId) {
        // Matches on device code and plays the first hit with the default loading text;
        // pendingDeviceId is cleared even when play returns early because that channel is offline.
        pendingDeviceId = deviceId;
        for (ChannelInfo info : LCmediaPlayApp.channelInfoList) {
            if (deviceId.equals(info.getDeviceCode())) {
                channelInfo = info;
                play(-1);
                pendingDeviceId = null;
                break;
            }
        }

    }

    public void stop(Integer errId) {
        // Teardown order: hide loading, close audio and pan-tilt with their icons, stop RTSP only
        // if a frame had arrived, then clear isPlaying. The tip is posted to the handler and shown
        // only when errId is above 0 and the fragment is still added; clear and play pass -1 to
        // skip it.
        if (mProgressDialog != null)
            mProgressDialog.stopLoading();
        if (isOpenSound) {
            closeAudio();
            isOpenSound = false;
            mLiveSound.setImageResource(DrawableResources.live_btn_sound_off);
        }
        if (IsPTZOpen) {
            mPlayWin.setStreamCallback(0);
            IsPTZOpen = false;
            mLivePtz.setImageResource(DrawableResources.live_btn_ptz_off);
        }

        if (mPlayWin != null && isPlaying) {
            Logger2.logDebug("close camera.-1");
            mPlayWin.stopRtspReal();
        }
        isPlaying = false;
        if (mHander != null) {
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && errId > 0)
                        showErrorTip(errId);
                }
            });
        }
    }

    public void stop(final String errStr) {

        // Same teardown as stop(Integer), but the tip string is shown whenever the fragment is
        // still added.
        if (mProgressDialog != null)
            mProgressDialog.stopLoading();
        if (isOpenSound) {
            closeAudio();
            isOpenSound = false;
            mLiveSound.setImageResource(DrawableResources.live_btn_sound_off);
        }
        if (IsPTZOpen) {
            mPlayWin.setStreamCallback(0);
            IsPTZOpen = false;
            mLivePtz.setImageResource(DrawableResources.live_btn_ptz_off);
        }
        if (mPlayWin != null && isPlaying) {
            Logger2.logDebug("close camera.-2");
            mPlayWin.stopRtspReal();
        }
        isPlaying = false;
        if (mHander != null) {
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded())
                        showErrorTip(errStr);
                }
            });
        }
    }

    public int getChannelInfoSize() {
        int size = 0;
        // A null shared list counts as size 0.
        if (LCmediaPlayApp.channelInfoList != null) {
            size = LCmediaPlayApp.channelInfoList.size();
        }
        Logger2.logDebug("[MediaPlayOnlineFragmentCopy] getChannelInfoSize :" + size);
        return size;
    }

    /**
     * Last recording path, set by startRecord; capture uses its own local variable of the same
     * name.
     */
    String path = null;

    public boolean startRecord() {
        // Recording needs an active stream. Hyphens are stripped from the channel name before it
        // goes into the file path, and any failure, including not playing, shows the record-failed
        // toast and returns false.
        if (isPlaying) {
            String chnName = "";
            if (channelInfo != null) {
                chnName = channelInfo.getName();
            }
            chnName = chnName.replace("-", "");
            path = MediaPlayHelper.createFilePath(MediaPlayHelper.DHFilesType.DHVideo, chnName);
            int result = mPlayWin.startRecord(path, 1, Integer.MAX_VALUE);
            if (result == 0) {
                return true;
            }
        }
        toast(StringRes2.video_monitor_video_record_failed);
        return false;
    }

    public String capture() {
        // Unlike startRecord this does not check isPlaying and relies on snapShot's result. On 0
        // the file is passed to MediaScannerConnection so media apps can list it and the path is
        // returned; otherwise null is returned.
        String chnName = "";
        if (channelInfo != null) {
            chnName = channelInfo.getName();
        }
        chnName = chnName.replace("-", "");
        String path = MediaPlayHelper.createFilePath(MediaPlayHelper.DHFilesType.DHImage, chnName);
        int result = mPlayWin.snapShot(path);
        if (result == 0) {
            MediaScannerConnection.scanFile(getActivity(), new String[]{path}, null, null);
            Toast.makeText(getActivity(), StringRes2.video_monitor_image_capture_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), StringRes2.video_monitor_image_capture_failed, Toast.LENGTH_SHORT).show();
            path = null;
        }
        return path;
    }

    /**
     * 展示选择相机的dialog
     */
    private void showSelectDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setTitle(getString(StringRes2.lc_change_switch_device));

        final ListView listView = new ListView(getActivity());
        // The adapter first gets the stored index, then the selection is resynced with indexOf on
        // channelInfo, so the playing channel stays highlighted even if the list order changed.
        SelectCameraAdapter adapter = new SelectCameraAdapter(getContext(), positionChannelInfo);
        adapter.setData(LCmediaPlayApp.channelInfoList);
        int pos = LCmediaPlayApp.channelInfoList.indexOf(channelInfo);
        if (pos != -1) {
            positionChannelInfo = pos;
            adapter.setSelectPos(pos);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping the current channel only dismisses; another row switches channelInfo and
                // replays with the default loading text.
                if (position != positionChannelInfo) {
                    positionChannelInfo = position;
                    channelInfo = LCmediaPlayApp.channelInfoList.get(positionChannelInfo);

                    play(-1);
                }
                dialog.dismiss();
            }
        });

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        listView.setPadding(0, DisplayUtil.dpToPx(getActivity().getApplicationContext(), 8), 0, 0);
        ll.addView(listView, layoutParams);

        Button button = new Button(getContext());
        button.setText(StringRes2.lc_close_show);
        // Dismisses and sends a "video_stop" KeyValueEvent on EventBus; this fragment's
        // baseObserver ignores it, since it acts only on "login_out".
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventBus.getInstance().notifyChange(new KeyValueEvent("video_stop", null));
            }
        });
        // The button is 40 dp tall with 16 dp side and 8 dp top and bottom margins, converted with
        // DisplayUtil.dpToPx.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(getContext(), 40));
        buttonParams.setMargins(DisplayUtil.dpToPx(getContext(), 16), DisplayUtil.dpToPx(getContext(), 8)
                , DisplayUtil.dpToPx(getContext(), 16), DisplayUtil.dpToPx(getContext(), 8));
        button.setBackgroundResource(DrawableResources.shape_bg_blue_lc);
        button.setTextColor(getResources().getColor(ColorRes2.white));
        button.setTextSize(16f);
        ll.addView(button, buttonParams);
        dialog.setView(ll);
        dialog.show();
    }
}

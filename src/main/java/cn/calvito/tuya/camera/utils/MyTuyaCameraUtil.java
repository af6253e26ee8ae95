/*
 * Shows a Tuya camera stream in a floating overlay window above the app, with a second floating
 * window of pan-tilt buttons placed beneath it. A single instance is built with the first
 * Activity: construction inflates both views, wires their listeners and logs in with stored
 * credentials, then finds or creates a home and loads its devices into online and offline lists.
 * showCamera stops any running stream, builds the floating windows if needed and hands the video
 * view to TuyaCameraCenter2, registering this object as its CameraCallback. The fields lastCamera,
 * deviceId and connectFailFlag carry state between the retry label, the buttons and the stream
 * callbacks, and every callback posts its UI changes through runOnUiThread.
 */
package cn.calvito.tuya.camera.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.Logger2;

import cn.calvito.tools.PrefsHelper;
import cn.calvito.tools.ToastUtil2;
import com.calvito.lskj_base.ColorRes2;
import cn.calvito.tuya.camera.DrawableRes;
import cn.calvito.tuya.camera.TuyaCameraCenter2;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.account.LoginBindDialog;
import cn.calvito.tuya.camera.activity.TuyaCameraActivity;
import cn.calvito.tuya.camera.callback.CameraCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.widget.TimeRuleView;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.IFloatWindow;
import com.yhao.floatwindow.PermissionListener;
import com.yhao.floatwindow.PermissionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handles the shared buttons through onClick and receives stream events from TuyaCameraCenter2
 * through the CameraCallback methods.
 */
public class MyTuyaCameraUtil implements View.OnClickListener, CameraCallback {
    private String TAG = "--MyTuyaCameraUtil--";
    /**
     * Assigned at most once, by getInstance, so every caller shares one set of views and lists.
     */
    private static MyTuyaCameraUtil instance;
    /**
     * The first Activity passed to getInstance; used for dialogs, runOnUiThread and starting
     * TuyaCameraActivity.
     */
    private Activity activity;
    /**
     * Inflated once and reused as the content of the "tuya_camera" floating window each time that
     * window is rebuilt.
     */
    private View only_camera_view;
    /**
     * Content of the "tuya_direction" floating window; its close button only hides that window.
     */
    private View only_direction_view;
    /**
     * Render target handed to initByCameraBean on every showCamera.
     */
    private Monitor camera_video_view;
    private ImageView muteImg;
    private TextView hdView;
    //是否连接失败
    private boolean connectFailFlag;
    /**
     * Doubles as a status line and a retry button; see its click listener in initView.
     */
    private TextView progress_txt;
    /**
     * The device most recently passed to showCamera; reused by the retry click and by the
     * overlay-permission callback.
     */
    private DeviceBean lastCamera;
    /**
     * Set only when initByCameraBean succeeds; null means no camera has connected yet, which the
     * direction and detailed buttons check.
     */
    private String deviceId;
    /**
     * Time of the last tap on progress_txt, for its 2000 ms debounce.
     */
    private long loadAgainTime;
    /**
     * Time of the last tap on a list button, for its 700 ms debounce.
     */
    private long againTime;

    //视频UI
    private View loading_layout;
    /**
     * width is the display width in pixels and height is 230 dp; together they size the camera
     * window, and height also positions the direction window.
     */
    private int width, height;
    //用于存放在线
    private List<DeviceBean> onlineListData = new ArrayList<>();
    //用于存放离线
    private List<DeviceBean> offlineListData = new ArrayList<>();

    /**
     * 115 dp in pixels, the side of the centre square that getDirection splits by its diagonals.
     */
    private int dp115;

    /**
     * Dismissed by hiddenShow and closeShow when it is showing.
     */
    private Dialog dialog;

    /**
     * initView runs before login because login's success path reaches getDeviceList, which writes
     * progress_txt.
     */
    private MyTuyaCameraUtil(Activity activity) {
        this.activity = activity;
        initView(activity);
        login();
        Logger2.logDebug("util 初始化结束");
    }

    /**
     * Only the first Activity is kept, and the argument of every later call is ignored. A null
     * Activity only looks up the helper and returns null while none exists.
     */
    public static MyTuyaCameraUtil getInstance(Activity activity) {
        if (instance == null && activity != null) {
            instance = new MyTuyaCameraUtil(activity);
        }
        return instance;
    }

    /**
     * 加载摄像头
     */
    public void getDeviceList() {
        // Loads devices without opening a camera afterwards.
        getDeviceList(false);
    }

    /**
     * Reads the stored home id and fetches that home's details asynchronously; when autoShow is
     * true, the first usable camera is opened once the lists are filled.
     */
    private void getDeviceList(final boolean autoShow) {
        //获取homeBean，得到家里的设备信息
        long homeid = PrefsHelper.getInstance().getLong("homeid");//获取家庭ID
        // A stored home id of 0 means no home is known, so the lists are emptied and later camera
        // picks find nothing.
        if (homeid == 0) {
            progress_txt.setText("账号异常，请重新登录");
            onlineListData.clear();
            offlineListData.clear();
            return;
        }
        progress_txt.setText("正在加载摄像头...");
        TuyaHomeSdk.newHomeInstance(homeid).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                Logger2.logDebug("camera HomeBean= " + bean.getName());
                // Both lists are cleared before refilling so repeated loads do not duplicate
                // entries.
                onlineListData.clear();
                offlineListData.clear();
                for (DeviceBean deviceBean : bean.getDeviceList()) {
                    Logger2.logDebug("设备类型= " + deviceBean.getProductBean().getCategory());
                    // Only devices whose product category equals "sp" are kept; each goes to the
                    // online or offline list by its online flag.
                    if (deviceBean.getProductBean().getCategory().equals("sp")) {
                        if (deviceBean.getIsOnline()) {
                            onlineListData.add(deviceBean);
                        } else {
                            offlineListData.add(deviceBean);
                        }
                    }
                }
                // Shared devices pass the same filter, so both lists mix owned and shared devices.
                for (DeviceBean deviceBean : bean.getSharedDeviceList()) {
                    Logger2.logDebug("设备类型分享= " + deviceBean.getProductBean().getCategory());
                    if (deviceBean.getProductBean().getCategory().equals("sp")) {
                        if (deviceBean.getIsOnline()) {
                            onlineListData.add(deviceBean);
                        } else {
                            offlineListData.add(deviceBean);
                        }
                    }
                }

                // Used after a login through LoginBindDialog, so the camera opens without a second
                // tap.
                if (autoShow) {
                    List<DeviceBean> list = getCanUserCameraList();
                    if (list.size() == 0) {
                        ToastUtil2.show("您的账号下没有摄像头");
                    } else {
                        showCamera(list.get(0));
                    }
                }
            }

            @Override
            public void onError(String code, String error) {
                // On failure both lists are emptied, so showView afterwards reports no usable
                // camera.
                onlineListData.clear();
                offlineListData.clear();
                ToastUtil2.show("获取摄像头异常");
                Logger2.logFormat("获取摄像头异常 %s = %s", code, error);
            }
        });
    }


    /**
     * Computes the window sizes, inflates both views and wires every listener; close, close2,
     * detailed, list, list2 and direction all go to this object's onClick.
     */
    private void initView(Activity activity) {
        Logger2.logDebug("MyTuyaCamerUtil initView");
        dp115 = TuyaUtil.dip2px(activity, 115);

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Display width in pixels, so the camera window spans the screen horizontally.
        width = wm.getDefaultDisplay().getWidth();
        height = TuyaUtil.dip2px(this.activity.getBaseContext(), 230);
        only_camera_view = View.inflate(activity, TuyaResIds.only_tuya_camera, null);
        camera_video_view = only_camera_view.findViewById(ViewIds.camera_video_view);


        only_direction_view = View.inflate(activity, TuyaResIds.direction_layout, null);
        loading_layout = only_camera_view.findViewById(ViewIds.loading_layout);
        only_camera_view.findViewById(ViewIds.close2).setOnClickListener(this);
        only_camera_view.findViewById(ViewIds.detailed).setOnClickListener(this);
        only_camera_view.findViewById(ViewIds.list).setOnClickListener(this);
        only_camera_view.findViewById(ViewIds.list2).setOnClickListener(this);
        progress_txt = only_camera_view.findViewById(ViewIds.progress_txt);
        // Acts as a retry: a tap reconnects to lastCamera only after onConnectFail has set
        // connectFailFlag.
        progress_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress_txt.setText("正在加载...");
                long time = System.currentTimeMillis();
                Logger2.logDebug("更改时间 " + (time - loadAgainTime));
                // The timestamp moves even when a tap is ignored, so taps at 1000 ms and 2500 ms
                // leave the second ignored (1500 < 2000), and a retry needs a 2 s gap after the
                // last tap.
                if (time - loadAgainTime < 2000) {
                    Logger2.logDebug("点击时间太接近");
                    loadAgainTime = time;
                    return;
                }
                loadAgainTime = time;
                // The flag is cleared before reconnecting so further taps do nothing until the
                // next onConnectFail.
                if (connectFailFlag) {
                    connectFailFlag = false;
                    TuyaCameraCenter2.getInstance().onDestroy();//先停
                    if (lastCamera != null) {
                        showCamera(lastCamera);
                    }
                } else {
                    Logger2.logDebug("已处理，等待下一次");
                }
            }
        });

        //视频UI
        only_direction_view.findViewById(ViewIds.up).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // "0" is the code getDirection labels as up; left is "6", right "2" and
                        // down "4".
                        setDirection("0");
                        break;
                    case MotionEvent.ACTION_UP:
                        stopDirection();
                        break;
                }
                return true;
            }
        });
        only_direction_view.findViewById(ViewIds.left).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setDirection("6");
                        break;
                    case MotionEvent.ACTION_UP:
                        stopDirection();
                        break;
                }
                return true;
            }
        });
        only_direction_view.findViewById(ViewIds.right).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setDirection("2");
                        break;
                    case MotionEvent.ACTION_UP:
                        stopDirection();
                        break;
                }
                return true;
            }
        });
        only_direction_view.findViewById(ViewIds.down).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setDirection("4");
                        break;
                    case MotionEvent.ACTION_UP:
                        stopDirection();
                        break;
                }
                return true;
            }
        });
        // The centre pad picks the direction from where it is pressed, using getDirection.
        only_direction_view.findViewById(ViewIds.center).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        setDirection(getDirection(x, y));
                        Logger2.logDebug("位置：" + motionEvent.getX() + "-" + motionEvent.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        stopDirection();
                        break;
                }
                return true;
            }
        });


        muteImg = only_camera_view.findViewById(ViewIds.mute);
        hdView = only_camera_view.findViewById(ViewIds.hd);
        // Mute and clarity toggles only ask TuyaCameraCenter2; their labels change later through
        // onMute and onHdChange.
        muteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TuyaCameraCenter2.getInstance().changeMute();
            }
        });
        hdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TuyaCameraCenter2.getInstance().changeHd();
            }
        });
        // The close button in the camera view goes to onClick, which destroys both windows and
        // stops the stream.
        only_camera_view.findViewById(ViewIds.close).setOnClickListener(this);
        only_camera_view.findViewById(ViewIds.direction).setOnClickListener(this);
        // Hides rather than destroys the direction window, so the direction button can show it
        // again.
        only_direction_view.findViewById(ViewIds.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug("hide direction 1");
                if (FloatWindow.get("tuya_direction") != null) {
                    Logger2.logDebug("hide direction 2");
                    FloatWindow.get("tuya_direction").hide();
                }
            }


        });

    }

    /**
     * Returns early when the stored tuya_name equals "unKown", the value this code treats as no
     * account; otherwise logs in by phone with country code "86" and the password stored as
     * "tuya_id".
     */
    private void login() {
        Logger2.logDebug("MyTuyaCamerUtil login");
        if (PrefsHelper.getInstance().getString("tuya_name").equals("unKown")) {
            Logger2.logDebug("tuya un initView");
            return;
        }
        String tuya_name = PrefsHelper.getInstance().getString("tuya_name");
        String tuya_pass = PrefsHelper.getInstance().getString("tuya_id");

        TuyaHomeSdk.getUserInstance().loginWithPhonePassword("86", tuya_name, tuya_pass, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                Logger2.logDebug("loginWithPhonePassword ok");
                long homeId = PrefsHelper.getInstance().getLong("homeid");//获取家庭ID
                // With a stored home id the device list is loaded at once.
                if (homeId == 0) {
                    // With no stored home id, the home list is queried. If the query fails or finds no home, a home
                    // named "camera-" plus the stored tuya_name is created with a single room
                    // "home", and its id is saved as "homeid".
                    TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
                        @Override
                        public void onSuccess(List<HomeBean> homeBeans) {
                            // The first home in the result is taken as the home.
                            if (homeBeans.size() > 0) {
                                Logger2.logDebug("camera homeid query ok");
                                PrefsHelper.getInstance().put("homeid", homeBeans.get(0).getHomeId());
                                getDeviceList();
                            } else {
                                Logger2.logDebug("camera homeid == 0");
                                // An empty result is routed into this callback's own onError, so
                                // it shares the create-home path.
                                onError("0", "no home");
                            }
                        }

                        @Override
                        public void onError(String errorCode, String error) {
                            Logger2.logDebug("camera homeid query== " + errorCode + "----" + error);
                            //进行创建
                            List<String> roomList = new ArrayList<>();
                            roomList.add("home");
                            String tuyaName = PrefsHelper.getInstance().getString("tuya_name");
                            TuyaHomeSdk.getHomeManagerInstance().createHome("camera-" + tuyaName, 0, 0, "", roomList, new ITuyaHomeResultCallback() {
                                @Override
                                public void onSuccess(HomeBean bean) {
                                    // The new id is saved but no device list is loaded here; a new
                                    // home holds no devices, and the next getDeviceList reads the
                                    // saved id.
                                    PrefsHelper.getInstance().putValue("homeid", Long.valueOf(bean.getHomeId()));
                                    Logger2.logDebug("camera homeid create ok");
                                }

                                @Override
                                public void onError(String errorCode, String error) {
                                    Logger2.logDebug("camera homeid create == " + errorCode + "----" + error);
                                }
                            });
                        }
                    });
                } else {
                    Logger2.logDebug("camera homeid had ok");
                    getDeviceList();
                }
            }

            @Override
            public void onError(String code, String error) {
                // A failed login leaves the lists empty; showView then opens LoginBindDialog
                // because the user is not logged in.
                Logger2.logDebug("camera homeid error :" + error);
            }
        });
    }


    /**
     * Keeps online devices whose skills map has a p2pType other than -1 or 1; a null or empty
     * skills map counts as -1. For example {p2pType=2} is kept while {p2pType=1} and {} are
     * dropped; offline devices are never considered.
     */
    private List<DeviceBean> getCanUserCameraList() {
        List<DeviceBean> cameraList = new ArrayList<>();
        int p2pType;
        for (DeviceBean deviceBean : onlineListData) {
            Map<String, Object> skills = deviceBean.getSkills();
            if (skills == null || skills.size() == 0) {
                p2pType = -1;
            } else {
                p2pType = (Integer) skills.get("p2pType");
            }
            if (p2pType != -1 && p2pType != 1) {
                cameraList.add(deviceBean);
            }
        }
        return cameraList;
    }

    /**
     * Records the device as lastCamera and saves its id as "tuya_last_id" for showView, then stops
     * any running stream before starting the new one.
     */
    private void showCamera(DeviceBean bean) {
        lastCamera = bean;
        Logger2.logDebug("MyTuyaCamerUtil showCamera:" + bean.getDevId());
        PrefsHelper.getInstance().putValue("tuya_last_id", bean.getDevId());
        Logger2.logDebug("正在加载 floatView");
        loading_layout.setVisibility(View.VISIBLE);
        progress_txt.setText("正在加载...");
        TuyaCameraCenter2.getInstance().onDestroy();//先停止
        // The windows must exist before FloatWindow.get below returns them.
        initFloatView();
        // Showing then hiding leaves the direction window hidden while the camera window is shown.
        FloatWindow.get("tuya_direction").show();
        FloatWindow.get("tuya_direction").hide();
        FloatWindow.get("tuya_camera").show();
        // On failure deviceId and the listener keep their previous values, and only the
        // not-supported dialog and the clarity label change.
        boolean initialized = TuyaCameraCenter2.getInstance().initByCameraBean(activity, bean.getDevId(), camera_video_view);
        if (!initialized) {
            showNotSupportDialog();
            // A clarity value of 4 is labelled "高清"; any other value "标清".
            hdView.setText(TuyaCameraCenter2.getInstance().getVideoClarity() == 4 ? "高清" : "标清");
        } else {
            TuyaCameraCenter2.getInstance().setLeTuyaCamerListener(this);
            this.deviceId = bean.getDevId();
        }
    }

    /**
     * Modal notice with no cancel path: back press and outside taps are disabled, so only the
     * positive button closes it.
     */
    private void showNotSupportDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title("非常抱歉");
        builder.content("现已不支持该摄像头,请尝试以下方式\n1.点击右上角更多,检测固件更新\n2.点击右上角更多,复制设备ID,联系客服");
        builder.titleColor(activity.getResources().getColor(ColorRes2.colorPrimary));
        builder.positiveText("知道了");
        builder.canceledOnTouchOutside(false);
        builder.cancelable(false);
        builder.show();
    }

    //按触摸点相对两条对角线的位置判断方向
    private String getDirection(float x, float y) {
        // The touch is split by two diagonals, y = x and y = dp115 - x, and the quadrant
        // between them picks the code. With dp115 = 300 px, a touch at (150, 50) gives straight =
        // 150, and 50 is below both lines, so the result is "0" (up).
        float straight = -x + dp115;
        if (y < x && y < straight) {//上
            Logger2.logDebug("上");
            return "0";
        } else if (y > x && y > straight) {//下
            Logger2.logDebug("下");
            return "4";
        } else if (y > x && y < straight) {//左
            Logger2.logDebug("左");
            return "6";
        } else if (y < x && y > straight) { //右
            Logger2.logDebug("右");
            return "2";
        }
        // Points exactly on a diagonal match no branch and fall back to "0".
        return "0";
    }

    /**
     * Publishes the direction code as data point "119" through TuyaCameraCenter2.
     */
    private void setDirection(String direction) {
        TuyaCameraCenter2.getInstance().publishDps("119", direction);
    }

    /**
     * Publishes true on data point "116", sent when any direction button is released.
     */
    private void stopDirection() {
        TuyaCameraCenter2.getInstance().publishDps("116", true);
    }

    /**
     * Dispatches the shared buttons by view id; close and close2 both end the overlay.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.close || id == ViewIds.close2) {
            closeShow();
        } else if (id == ViewIds.direction) {
            if (deviceId == null) {
                ToastUtil2.show("未连接摄像头");
                return;
            }
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
            // The device counts as supporting pan-tilt only when its cached data points contain
            // "116", the same point stopDirection publishes.
            if (deviceBean.getDps().get("116") == null) {
                ToastUtil2.show("摄像头不支持云台");
                return;
            }
            // Toggles the direction window between shown and hidden.
            boolean showing = FloatWindow.get("tuya_direction").isShowing();
            IFloatWindow directionWindow = FloatWindow.get("tuya_direction");
            if (showing) {
                directionWindow.hide();
            } else {
                directionWindow.show();
            }
        } else if (id == ViewIds.list || id == ViewIds.list2) {
            long time = System.currentTimeMillis();
            Logger2.logDebug("更改时间 " + (time - againTime));
            // Taps closer than 700 ms apart are ignored, and the timestamp moves on each ignored
            // tap as with the retry label.
            if (time - againTime < 700) {
                Logger2.logDebug("点击时间太接近");
                againTime = time;
                return;
            }
            againTime = time;
            Logger2.logDebug("显示列表");
            showList();
        } else if (id == ViewIds.detailed) {
            if (deviceId == null) {
                ToastUtil2.show("未连接摄像头");
                return;
            }
            // The overlay stream is stopped and its windows destroyed before the full-screen
            // activity starts, which receives the id as "device_id".
            closeShow();
            Intent intent = new Intent(activity.getBaseContext(), TuyaCameraActivity.class);
            intent.putExtra("device_id", deviceId);
            activity.startActivity(intent);
        }
    }

    /**
     * Lists the same usable cameras as getCanUserCameraList, keeping names in a parallel list so a
     * chosen index maps straight back to its device.
     */
    private void showList() {
        Logger2.logDebug("MyTuyaCamerUtil showList");
        List<DeviceBean> deviceBeans = new ArrayList<>(onlineListData);
        final List<DeviceBean> cameraList = new ArrayList<>();
        int p2pType;
        List<String> cameraNameList = new ArrayList<>();
        for (DeviceBean deviceBean : deviceBeans) {
            Map<String, Object> skills = deviceBean.getSkills();
            if (skills == null || skills.size() == 0) {
                p2pType = -1;
            } else {
                p2pType = (Integer) skills.get("p2pType");
            }
            if (p2pType != -1 && p2pType != 1) {
                cameraList.add(deviceBean);
                cameraNameList.add(deviceBean.getName());
            }
        }
        // Defaults to the first item when no camera is connected or the current one is no longer
        // listed.
        int selectIndex = 0;
        if (deviceId != null) {
            for (int i = 0; i < cameraList.size(); i++) {
                if (deviceId.equals(cameraList.get(i).getDevId())) {
                    selectIndex = i;
                }
            }
        }
        // Both windows are hidden while the dialog is open; the dismiss listener shows only the
        // camera window again.
        pauseShow();
        // When returning here, the windows stay hidden, since resumeShow is reached only through
        // the dialog's dismiss listener.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title("选择摄像头");
        builder.content("仅显示支持预览且在线的设备");

        builder.items(cameraNameList);
        // Choosing the camera already shown does nothing; any other choice reconnects through
        // showCamera.
        builder.itemsCallbackSingleChoice(selectIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                DeviceBean deviceBean = cameraList.get(which);
                if (deviceId != null) {
                    if (deviceBean.getDevId().equals(deviceId)) {
                        return true;
                    }
                }
                showCamera(deviceBean);
                return true;
            }
        });
        builder.positiveText("确定");
        builder.negativeText("取消");
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resumeShow();
            }
        });

        // With back press and outside taps disabled, only the buttons close the dialog, and each
        // close reaches resumeShow.
        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);
        builder.show();
    }

    /**
     * Builds each floating window only when no window with its tag exists, so repeated showCamera
     * calls reuse them until closeShow or hiddenShow destroys them.
     */
    private void initFloatView() {
        Logger2.logDebug("MyTuyaCamerUtil initFloatView");
        // Captured before building, so the permission callback reconnects only when the overlay
        // permission was missing at first.
        final boolean needsPermission = !PermissionUtil.hasPermission(activity);
        if (FloatWindow.get("tuya_camera") == null) {
            FloatWindow.B builder = FloatWindow.with(activity.getApplicationContext());
            builder.setView(only_camera_view);
            builder.setWidth(width);
            builder.setHeight(height);
            builder.setX(0);
            // The camera window sits 58 dp below the top, width by 230 dp.
            builder.setY(TuyaUtil.dip2px(this.activity.getBaseContext(), 58));
            builder.setTag("tuya_camera");
            builder.setDesktopShow(true);
            builder.setPermissionListener(new PermissionListener() {
                @Override
                public void onSuccess() {
                    Logger2.logDebug("MyTuyaCamerUtil onSuccess 1");
                    if (needsPermission) {
                        // Re-runs showCamera once the overlay permission is granted, because the
                        // window could not be shown without it.
                        showCamera(lastCamera);
                    }
                }

                @Override
                public void onFail() {
                    Logger2.logDebug("MyTuyaCamerUtil onFail 1");
                }
            });
            builder.setMoveType(1);
            builder.build();
        }
        //控制视图设置
        if (FloatWindow.get("tuya_direction") == null) {
            FloatWindow.B builderControl = FloatWindow.with(activity.getApplicationContext());
            builderControl.setView(only_direction_view);
            builderControl.setWidth(this.width);
            builderControl.setHeight(TuyaUtil.dip2px(this.activity.getBaseContext(), 240));
            builderControl.setX(0);
            // Placed directly under the camera window: at a density of 2, 58 dp is 116 px and
            // height is 460 px, so this window starts at y = 576 px.
            builderControl.setY(this.height + TuyaUtil.dip2px(this.activity.getBaseContext(), 58));
            builderControl.setPermissionListener(new PermissionListener() {
                @Override
                public void onSuccess() {
                    Logger2.logDebug("MyTuyaCamerUtil onSuccess 2");
                }

                @Override
                public void onFail() {
                    Logger2.logDebug("MyTuyaCamerUtil onFail 2");
                }
            });
            builderControl.setDesktopShow(true);
            builderControl.setTag("tuya_direction");
            builderControl.build();
        }
    }


    /**
     * Has the same effect as closeShow; only the order differs, with the dialog dismissed before
     * the stream stops.
     */
    public void hiddenShow() {
        Logger2.logDebug("MyTuyaCamerUtil hiddenShow");
        if (FloatWindow.get("tuya_camera") != null) {
            FloatWindow.destroy("tuya_camera");
        }
        if (FloatWindow.get("tuya_direction") != null) {
            FloatWindow.destroy("tuya_direction");
        }
        // Resetting the loading layout to visible lets onConnected hide it and refresh the clarity
        // label on the next connection.
        loading_layout.setVisibility(View.VISIBLE);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        TuyaCameraCenter2.getInstance().onDestroy();//先停止
    }

    /**
     * 隐藏摄像头和方向控制悬浮窗
     */

    public void pauseShow() {
        // Only hides the windows; the stream is not stopped, and resumeShow brings the camera
        // window back.
        Logger2.logDebug("MyTuyaCamerUtil pauseShow");
        if (FloatWindow.get("tuya_camera") != null) {
            FloatWindow.get("tuya_camera").hide();
        }
        if (FloatWindow.get("tuya_direction") != null) {
            FloatWindow.get("tuya_direction").hide();
        }
    }

    /**
     * 重新显示摄像头悬浮窗
     */

    public void resumeShow() {
        Logger2.logDebug("MyTuyaCamerUtil resumeShow");
        // The direction window is not reshown; the direction button toggles it.
        if (FloatWindow.get("tuya_camera") != null) {
            FloatWindow.get("tuya_camera").show();
        }
    }

    public void closeShow() {
        Logger2.logDebug("MyTuyaCamerUtil closeShow");
        if (FloatWindow.get("tuya_camera") != null) {
            FloatWindow.destroy("tuya_camera");
        }
        if (FloatWindow.get("tuya_direction") != null) {
            FloatWindow.destroy("tuya_direction");
        }
        loading_layout.setVisibility(View.VISIBLE);
        TuyaCameraCenter2.getInstance().onDestroy();//先停止
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Entry point: asks for login when needed, otherwise opens the last shown camera if it is
     * still usable, or else the first usable one.
     */
    public void showView() {
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            Dialog dialog = new LoginBindDialog(activity, "");
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Only a successful login triggers the load, which then opens the first camera
                    // by itself.
                    if (TuyaHomeSdk.getUserInstance().isLogin()) {
                        getDeviceList(true);
                    }
                }
            });
            dialog.show();
        } else {
            List<DeviceBean> list = getCanUserCameraList();
            if (list.size() == 0) {
                ToastUtil2.show("您的账号下可以使用的摄像头");
                // Refreshes the lists in the background; a later showView call uses the result.
                getDeviceList();
            } else {
                String lastId = PrefsHelper.getInstance().getString("tuya_last_id");
                // "unKown" is treated as no stored camera id.
                if (!lastId.equals("unKown")) {
                    for (DeviceBean deviceBean : list) {
                        if (deviceBean.devId.equals(lastId)) {
                            showCamera(deviceBean);
                            return;
                        }
                    }
                }
                showCamera(list.get(0));
            }
        }
    }


    @Override
    public void onConnectFail(final String content) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                connectFailFlag = true;
                ToastUtil2.show(content);
            }
        });
    }

    @Override
    public void onConnected() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Acts only while the loading layout is visible, so repeated onConnected calls
                    // after the first change nothing until the layout is reset.
                    if (loading_layout.getVisibility() == View.VISIBLE) {
                        loading_layout.setVisibility(View.GONE);
                        hdView.setText(TuyaCameraCenter2.getInstance().getVideoClarity() == 4 ? "高清" : "标清");
                    }
                }
            });
        }
    }

    @Override
    public void onHdChange(boolean isHd) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hdView.setText(TuyaCameraCenter2.getInstance().getVideoClarity() == 4 ? "高清" : "标清");
            }
        });
    }

    @Override
    public void permission() {

    }

    @Override
    public void onSpeaking(boolean isSpeaking) {

    }

    @Override
    public void onMute(final boolean isMute) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isMute) {
                        muteImg.setImageResource(DrawableRes.camera_preview_sound_btn_off);
                    } else {
                        muteImg.setImageResource(DrawableRes.camera_preview_sound_btn_on);
                    }
                }
            });
        }
    }

    @Override
    public void snapShotSuccess() {

    }

    @Override
    public void onGetTimeData(List<TimeRuleView.TimePart> timeParts) {

    }


    /**
     * 添加在线设备
     *
     * @param deviceBean 设备
     */
    public void addOnlineDevice(DeviceBean deviceBean) {
        // Appended only when no entry is equal to it by equals; the category and online state are
        // not checked.
        if (onlineListData != null && onlineListData.indexOf(deviceBean) == -1) {
            onlineListData.add(deviceBean);
        }
    }


    /**
     * Replaces both lists, splitting only by online state with no category filter as in
     * getDeviceList; a null argument leaves the current lists untouched.
     */
    public void setListData(List<DeviceBean> devBeanList) {
        if (devBeanList == null) return;
        onlineListData.clear();
        offlineListData.clear();
        for (DeviceBean deviceBean : devBeanList) {
            if (deviceBean.getIsOnline()) {
                onlineListData.add(deviceBean);
            } else {
                offlineListData.add(deviceBean);
            }
        }
    }

}

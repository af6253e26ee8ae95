/*
 * Builds and shows three drop-down popups: a scene edit menu, a gateway picker and an add menu.
 * Each is inflated from a layout, made focusable and anchored below a given view with dp offsets.
 * The gateway and add popups live in static fields, so a new call, or dismissGatewayPopup, can
 * first close the one already on screen; the scene popup is only returned to its caller. Every
 * button in the add menu goes to one PopupClickListener, which checks the current gateway, key,
 * network type and camera permission before starting an activity. It reports permission requests
 * and a missing key through PopupActionListener, and closes the add menu after each click,
 * whatever the checks decide.
 */
package cn.calvito.lskj.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.common.ServerConfig;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.adapter.GatewayAdapter;
import cn.calvito.lskj.config.PageKeys;

import com.afollestad.materialdialogs.MaterialDialog;
import com.iflytek.sunflower.FlowerCollector;
import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.helper.DisplayUtil;
import com.calvito.lskj_base.helper.NetworkUtil;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗工具类，用于管理和显示各种PopupWindow弹窗
 * 包括场景编辑弹窗、网关选择弹窗、添加操作弹窗等
 */
public class PopupHelper {
    /** 网关选择弹窗 */
    public static PopupWindow gatewayPopup;
    /** 添加操作弹窗 */
    public static PopupWindow addPopup;

    /**
     * 弹窗操作回调接口
     */
    public interface PopupActionListener {
        /**
         * 请求权限回调
         * @param permissionId 权限请求ID
         */
        void onPermissionRequest(int permissionId);

        /**
         * 当前令牌为空时回调
         */
        void onGatewayMissing();
    }

    /**
     * 显示场景编辑弹窗
     * @param anchor 锚点视图
     * @param context 上下文
     * @param sceneInfo 场景信息
     * @param deleteDialog 删除确认对话框
     * @return 场景编辑弹窗
     */
    public static PopupWindow showSceneEditPopup(View anchor, final Context context, final SceneInfo sceneInfo, final Dialog deleteDialog) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_edit_scene_bg, null);
        // The width is fixed at 90dp and the height follows the content; the last argument makes
        // the popup focusable, so it receives key events while open.
        final PopupWindow editPopup = new PopupWindow(contentView, DisplayUtil.dpToPx(context, 90), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 删除按钮
        contentView.findViewById(R.id.pop_edit_scene_delete_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete dialog is built by the caller, so whatever confirming it does happens
                // there; this popup only shows the dialog and then closes itself.
                deleteDialog.show();
                editPopup.dismiss();
            }
        });
        // 编辑按钮
        contentView.findViewById(R.id.pop_edit_scene_edit_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen is started by class name with the SceneInfo under the "Scene"
                // extra; if no activity with that name is declared in the manifest, startActivity
                // throws ActivityNotFoundException.
                Intent intent = new Intent().setClassName(context, "cn.calvito.lskj.activity.detils.scene.AddSceneActivity");
                intent.putExtra("Scene", sceneInfo);
                context.startActivity(intent);

                editPopup.dismiss();
            }
        });
        editPopup.setTouchable(true);
        // Returning false consumes nothing, so every touch reaches the popup's normal handling.
        editPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        editPopup.setFocusable(true);
        editPopup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_pop_edit_bg));
        // The view is shifted 15dp right and 140dp up from the default spot below the anchor, so
        // the menu overlaps the anchor instead of hanging under it.
        editPopup.showAsDropDown(anchor, DisplayUtil.dpToPx(context, 15), -DisplayUtil.dpToPx(context, 140));
        // The popup is returned so the caller can keep it and dismiss it; unlike the other two
        // popups, it is not stored in a static field.
        return editPopup;
    }

    /**
     * 关闭网关选择弹窗
     */
    public static void dismissGatewayPopup() {
        // This does nothing when no gateway popup has been built yet or the last one is already
        // closed.
        if (gatewayPopup != null && gatewayPopup.isShowing()) {
            gatewayPopup.dismiss();
        }
    }

    /**
     * 显示网关选择弹窗
     * @param anchor 锚点视图
     * @param context 上下文
     */
    public static void showGatewayPopup(View anchor, Context context) {
        // A picker still on screen is closed first. Its dismiss listener resumes the camera bridge
        // before this call pauses it again below, so each pause stays paired with a resume.
        if (gatewayPopup != null && gatewayPopup.isShowing()) {
            gatewayPopup.dismiss();
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_gateway_bg, null);
        // 根据网关数量设置弹窗高度
        int gatewayCount = BaseApplication.getInstance().getAllGateways().size();
        // The height follows the gateway count from BaseApplication, while the list below is
        // filled from SdkApplication. Zero or one gateway gives 72dp, two to four give count*40+32
        // (three gateways: 152dp), and five or more are capped at 180dp, so the list scrolls.
        if (gatewayCount <= 1) {
            gatewayPopup = new PopupWindow(contentView, DisplayUtil.dpToPx(context, 170), DisplayUtil.dpToPx(context, 72), true);
        } else if (gatewayCount <= 4) {
            gatewayPopup = new PopupWindow(contentView, DisplayUtil.dpToPx(context, 170), DisplayUtil.dpToPx(context, gatewayCount * 40 + 32), true);
        } else {
            gatewayPopup = new PopupWindow(contentView, DisplayUtil.dpToPx(context, 170), DisplayUtil.dpToPx(context, 180), true);
        }
        gatewayPopup.setTouchable(true);
        gatewayPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        gatewayPopup.setFocusable(true);
        gatewayPopup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_pop_gateway_bg));
        // 设置网关列表
        ListView gatewayListView = (ListView) gatewayPopup.getContentView().findViewById(R.id.pop_gateway_lv);
        // The gateways are copied into a new list, so the adapter does not hold the application's
        // own collection.
        ArrayList<GatewayInfo> gatewayInfos = new ArrayList<>();
        gatewayInfos.addAll(SdkApplication.instance.getAllGateways());
        gatewayListView.setAdapter(new GatewayAdapter(context, gatewayInfos, R.layout.item_pop_gateway, gatewayPopup));
        // The horizontal offset is half the screen width minus 80dp. On a 360dp-wide screen that
        // is 100dp, so the 170dp popup spans 100 to 270dp and sits near the middle when the anchor
        // starts at the left edge.
        gatewayPopup.showAsDropDown(anchor, DisplayUtil.dpToPx(context, (DisplayUtil.getScreenWidthDp(context) / 2f - 80)), 0);
        // The camera bridge stays paused while the picker is open. Only the dismiss listener
        // registered next resumes it, so any way of closing the popup resumes it.
        TuyaCameraBridge.pause();
        gatewayPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TuyaCameraBridge.resume();
            }
        });
    }

    /**
     * 显示添加操作弹窗
     * @param anchor 锚点视图
     * @param context 上下文
     * @param isDemo 是否演示模式
     * @param listener 操作回调监听器
     */
    public static void showAddPopup(View anchor, final Context context, boolean isDemo, final PopupActionListener listener) {
        // In demo mode nothing is shown, and any earlier add popup is left as it is.
        if (isDemo) return;
        // The earlier add popup is dismissed before the static field is overwritten, so only the
        // newest one stays attached.
        if (addPopup != null) {
            addPopup.dismiss();
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_add_bg, null);
        addPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // One listener serves all buttons and tells them apart by view id. It keeps this popup so
        // it can dismiss it after any click.
        PopupClickListener clickListener = new PopupClickListener(context, addPopup, listener);
        // 设置各个按钮的点击事件
        contentView.findViewById(R.id.pop_add_devcies_txt).setOnClickListener(clickListener);
        contentView.findViewById(R.id.pop_add_all_devcies_txt).setOnClickListener(clickListener);
        contentView.findViewById(R.id.pop_add_gateway_txt).setOnClickListener(clickListener);
        contentView.findViewById(R.id.pop_add_right_txt).setOnClickListener(clickListener);
        contentView.findViewById(R.id.pop_add_area_txt).setOnClickListener(clickListener);
        TextView cameraBtn = (TextView) contentView.findViewById(R.id.pop_add_camera_txt);
        TextView tuyaCameraBtn = (TextView) contentView.findViewById(R.id.pop_add_tuya_camera_txt);
        // A camera button is hidden with GONE and gets no listener unless its module flag is set,
        // so its case in the listener can only run when that flag is true.
        if (MyApplication.hasLorreNoSdk) {
            cameraBtn.setVisibility(View.VISIBLE);
            cameraBtn.setOnClickListener(clickListener);
        } else {
            cameraBtn.setVisibility(View.GONE);
        }
        if (MyApplication.hasTuyaCameraModule) {
            tuyaCameraBtn.setVisibility(View.VISIBLE);
            tuyaCameraBtn.setOnClickListener(clickListener);
        } else {
            tuyaCameraBtn.setVisibility(View.GONE);
        }
        addPopup.setTouchable(true);
        addPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        addPopup.setFocusable(true);
        addPopup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_pop_add_bg));
        // The offset is the screen width minus 140dp, for example 220dp on a 360dp screen, which
        // pushes the menu toward the right edge.
        addPopup.showAsDropDown(anchor, DisplayUtil.dpToPx(context, (DisplayUtil.getScreenWidthDp(context) - 140)), 0);
    }

    // 内部类：弹窗点击事件处理
    static class PopupClickListener implements View.OnClickListener {
        /**
         * This holds the context passed in, cast to Activity, because the handlers call
         * startActivityForResult on it.
         */
        private Activity activity;
        private PopupWindow popup;
        /**
         * One hint dialog is reused for several messages: each case writes its text into
         * noConnectTxt before showing it.
         */
        private Dialog noConnectDialog;
        private TextView noConnectTxt;
        private PopupActionListener callback;

        /**
         * The cast throws ClassCastException when the context is not an Activity, for example an
         * application context.
         */
        public PopupClickListener(Context context, PopupWindow popup, PopupActionListener listener) {
            this.activity = (Activity) context;
            this.noConnectDialog = DialogFactory.createHintDialog(context, context.getString(R.string.dialog_hint_no_connect));
            DialogFactory.createHintDialog(context, context.getString(R.string.hint_no_right_to_use_camera));
            this.noConnectTxt = (TextView) this.noConnectDialog.findViewById(R.id.dialog_hint_txt);
            this.callback = listener;
            this.popup = popup;
        }

        // 添加摄像头
        private void startCameraActivity() {
            // The camera screen is looked up by reflection, so this file compiles without that
            // class. If the class is missing, the exception is caught and a toast is shown
            // instead. Request code 20000 lets the activity's onActivityResult tell this result
            // apart.
            try {
                Intent intent = new Intent(activity, Class.forName("com.lorreno.demo.manager.LC_DeviceAddActivity"));
                activity.startActivityForResult(intent, 20000);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast("摄像头初始化异常(0x5643)");
            }
        }
        // 添加涂鸦摄像头
        private void startTuyaCameraActivity() {
            // This uses the same reflection pattern for the second camera type, with request code
            // 20001.
            try {
                Intent intent = new Intent(activity, Class.forName("cn.calvito.tuya.camera.activity.TuyaAddCameraActivity"));
                activity.startActivityForResult(intent, 20001);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast("摄像头初始化异常(0x5643)");
            }
        }

        /**
         * 检查网关是否已连接
         * @return true已连接，false未连接
         */
        private boolean isGatewayConnected() {
            // This only checks that a current gateway object is set; it does not test the network.
            return SdkApplication.instance.currentGateway != null;
        }

        @Override
        public void onClick(View v) {
            // The analytics event is logged on every click, whichever button was pressed and
            // whether or not the action goes ahead.
            FlowerCollector.onEvent(activity, PageKeys.addDeviceEnt);
            switch (v.getId()) {
                case R.id.pop_add_devcies_txt:
                    // Without a current gateway, the shared dialog shows the no-connect text and
                    // nothing starts; the popup is still dismissed after the switch.
                    if (!isGatewayConnected()) {
                        noConnectTxt.setText(activity.getString(R.string.dialog_hint_no_connect));
                        noConnectDialog.show();
                        break;
                    }

                    // Packages whose name contains "almn" go to an area selection screen loaded by
                    // reflection. If that class is absent, the exception is only printed and the
                    // user sees nothing.
                    if (activity.getPackageName().contains("almn")) {
                        try {
                            Class selectAreaClass = Class.forName("cn.calvito.lskj.activity.almn.select.area.AlmnSelectAreaActivity");
                            Intent intent = new Intent(activity,selectAreaClass);
                            activity.startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Intent intent = new Intent().setClassName(activity, "cn.calvito.lskj.activity.add.device.AddDeviceActivity");
                        activity.startActivity(intent);
                    }
                    break;
                case R.id.pop_add_all_devcies_txt:

                    Intent intent = new Intent().setClassName(activity, "cn.calvito.lskj.activity.add.device.AddLeDevicesActivity");
                    activity.startActivity(intent);

                    break;
                case R.id.pop_add_gateway_txt:

                    // The gateway flow starts only when NetworkUtil.getNetworkType returns 1; any
                    // other value shows the pop_hint_no_wifi text instead.
                    if (NetworkUtil.getNetworkType(activity) == 1) {
                        Intent gatewayIntent = new Intent().setClassName(activity, "cn.calvito.lskj.activity.add.gateway.AddGatewayStepOneActivity");
                        activity.startActivity(gatewayIntent);
                    } else {
                        noConnectTxt.setText(activity.getString(R.string.pop_hint_no_wifi));
                        noConnectDialog.show();
                    }
                    break;
                case R.id.pop_add_right_txt:
                    // Scanning needs a non-null, non-empty current key. Otherwise the caller is
                    // told through onGatewayMissing, and with a null callback nothing happens
                    // beyond closing the popup.
                    if (SdkApplication.instance.getCurrentKey() != null && !SdkApplication.instance.getCurrentKey().equals("")) {
                        Intent scanIntent;
                        // Below Android 6.0, camera permission is granted at install, so the
                        // scanner opens at once; from 6.0 on it is checked at runtime.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!AndPermission.hasPermissions(activity, Manifest.permission.CAMERA)) {
                                // The request runs asynchronously: start() returns before the user
                                // answers. So onPermissionRequest(100) fires right away, and the
                                // break skips the direct launch. On grant, the callback opens the
                                // same scanner with the token, the base URL and request code 1006.
                                AndPermission.with(activity).runtime()
                                        .permission(Manifest.permission.CAMERA)
                                        .onGranted(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                Intent intent = new Intent().setClassName(activity, "cn.calvito.lskj.activity.qcode.MyCaptureActivity");
                                                intent.putExtra("token", SdkApplication.instance.getCurrentKey());
                                                intent.putExtra("baseurl", ServerConfig.baseUrl);
                                                activity.startActivityForResult(intent, 1006);
                                            }
                                        })
                                        .onDenied(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                // A permission the user has denied for good gets a
                                                // dialog built from the home_use_camera strings; any
                                                // other denial only gets a toast.
                                                if (AndPermission.hasAlwaysDeniedPermission(activity, Manifest.permission.CAMERA)) {
                                                    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                                                    builder.title(R.string.home_use_camera_permission_failed);
                                                    builder.content(R.string.home_use_camera_messge);
                                                    builder.positiveText(R.string.home_use_camera_know);
                                                    builder.show();
                                                } else {
                                                    ToastUtils.showToast(activity.getString(R.string.home_no_permission_camera));
                                                }
                                            }
                                        })
                                        .start();
                                if (callback != null) {
                                    callback.onPermissionRequest(100);
                                }
                                break;
                            }
                            scanIntent = new Intent().setClassName(activity, "cn.calvito.lskj.activity.qcode.MyCaptureActivity");
                        } else {
                            scanIntent = new Intent().setClassName(activity, "cn.calvito.lskj.activity.qcode.MyCaptureActivity");
                        }
                        // Both branches build the same intent, and the scanner receives the token
                        // and base URL extras, with 1006 as the request code for onActivityResult.
                        scanIntent.putExtra("token", SdkApplication.instance.getCurrentKey());
                        scanIntent.putExtra("baseurl", ServerConfig.baseUrl);
                        activity.startActivityForResult(scanIntent, 1006);
                    } else if (callback != null) {
                        callback.onGatewayMissing();
                    }
                    break;
                case R.id.pop_add_area_txt:
                    // Creating an area needs four checks in order, each of which stops with its
                    // own message: a current gateway, AppHelper.hasDevices,
                    // AppHelper.hasFreeUpperSlot, and a non-empty result from
                    // DeviceUtils.getUnassignedDeviceSns.
                    if (!isGatewayConnected()) {
                        noConnectTxt.setText(activity.getString(R.string.dialog_hint_no_connect));
                        noConnectDialog.show();
                        break;
                    }
                    int messageResId;
                    if (!AppHelper.hasDevices()) {
                        messageResId = R.string.hint_no_light_add_light_plz2;
                        ToastUtils.showToast(activity.getString(messageResId));
                        break;
                    }
                    if (!AppHelper.hasFreeUpperSlot()) {
                        messageResId = R.string.hint_cannot_add_area;
                        ToastUtils.showToast(activity.getString(messageResId));
                        break;
                    }
                    if (DeviceUtils.getUnassignedDeviceSns().equals("")) {
                        messageResId = R.string.hint_all_light_has_dipath;
                        ToastUtils.showToast(activity.getString(messageResId));
                        break;
                    }
                    Intent areaIntent = new Intent().setClassName(activity, "cn.calvito.lskj.activity.detils.area.AddAreaActivity");
                    activity.startActivity(areaIntent);
                    break;
                case R.id.pop_add_camera_txt:
                    // The camera flow checks the network type first, then the current key, then
                    // the camera permission, so a missing key is reported only when the network
                    // type is 1.
                    if (NetworkUtil.getNetworkType(activity) != 1) {
                        noConnectTxt.setText(activity.getString(R.string.pop_hint_no_wifi_to_add_camera));
                        noConnectDialog.show();
                        break;
                    }

                    if (SdkApplication.instance.getCurrentKey() != null && !SdkApplication.instance.getCurrentKey().equals("")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!AndPermission.hasPermissions(activity, Manifest.permission.CAMERA)) {
                                // This is the same asynchronous request as in the scan case,
                                // reported with id 200. On grant, the camera add screen is opened
                                // directly with request code 20000 rather than through
                                // startCameraActivity.
                                AndPermission.with(activity).runtime()
                                        .permission(Manifest.permission.CAMERA)
                                        .onGranted(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                try {
                                                    Intent intent = new Intent(activity, Class.forName("com.lorreno.demo.manager.LC_DeviceAddActivity"));
                                                    activity.startActivityForResult(intent, 20000);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    ToastUtils.showToast(activity.getString(R.string.home_camera_init_error));
                                                }
                                            }
                                        })
                                        .onDenied(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                if (AndPermission.hasAlwaysDeniedPermission(activity, Manifest.permission.CAMERA)) {
                                                    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                                                    builder.title(R.string.home_use_camera_permission_failed);
                                                    builder.content(R.string.home_use_camera_messge);
                                                    builder.positiveText(R.string.home_use_camera_know);
                                                    builder.show();
                                                } else {
                                                    ToastUtils.showToast(activity.getString(R.string.home_no_permission_camera));
                                                }
                                            }
                                        })
                                        .start();
                                if (callback != null) {
                                    callback.onPermissionRequest(200);
                                }
                                break;
                            }
                        }
                        // This is reached only when the permission is already held or the device
                        // runs below Android 6.0.
                        startCameraActivity();
                    } else if (callback != null) {
                        callback.onGatewayMissing();
                    }
                    break;
                case R.id.pop_add_tuya_camera_txt:
                    // This camera type only needs network type 1; no key or permission is checked
                    // here.
                    if (NetworkUtil.getNetworkType(activity) != 1) {
                        noConnectTxt.setText(activity.getString(R.string.pop_hint_no_wifi_to_add_camera));
                        noConnectDialog.show();
                        break;
                    }
                    startTuyaCameraActivity();
                    break;
            }
            // This runs after every case, including those that stopped at a hint, so the add menu
            // closes once any of its buttons is used.
            if (popup != null) {
                popup.dismiss();
            }
        }
    }
}

/*
 * Lists the signed-in user's cameras from all their homes, and from it opens live view, the alert
 * list, the add-camera screen or a login dialog. Loading starts in onResume: loadDeviceList
 * queries the home list, and loadHomeDevices fetches each home's detail and appends devices of
 * category "sp" to the shared cameraList. The list is pushed to the adapter after each home
 * arrives. A generation counter drops success callbacks from older loads. Session and missing-home
 * errors lead to showLoginDialog, whose dismissal either reloads or shows a login prompt. Tapping
 * a camera fetches its p2p settings from the cloud before the player opens, guarded by a click
 * throttle and the openAllowed flag.
 */
package cn.calvito.tuya.camera.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.device.Logger2;

import cn.calvito.tools.PrefsHelper;
import cn.calvito.tools.ToastUtil2;
import cn.calvito.tuya.camera.bean.CameraConfig;
import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.adapter.DeviceAdapter;
import cn.calvito.tuya.camera.account.LoginBindDialog;
import cn.calvito.tuya.camera.utils.MyTuyaCameraUtil;

import com.google.gson.Gson;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IRequestCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuyaCameraListActivity extends Activity {

    private View emptyView;
    private View loadingView;

    private ListView listView;
    private DeviceAdapter adapter;

    //登录后得到的摄像头设备列表
    private List<DeviceBean> cameraList;

    //屏蔽连续点击
    private long lastClickTime;

    /**
     * Incremented by each loadDeviceList; success callbacks compare the value they captured with
     * it and return early once a newer load has begun, so results from an older request are never
     * appended to the freshly cleared list.
     */
    private int loadGeneration;

    //加载用户所有的设备列表下来 并显示刷新
    private void loadDeviceList() {
        // Cleared before the request so every load rebuilds from empty; each home's results are
        // later appended to this same list object.
        cameraList.clear();
        final int generation = ++loadGeneration;
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {

                // Session loss and messages mentioning a missing entity or a required re-login all
                // open the login dialog; any other error is only logged, and the screen stays as
                // it was.
                if ("USER_SESSION_LOSS".equals(errorCode)) {
                    showLoginDialog();
                } else if (errorMsg.contains("is not exist")) {
                    showLoginDialog();

                } else if (errorMsg.contains("login again")) {
                    showLoginDialog();
                }
                Logger2.logDebug("homeid query== " + errorCode + "----" + errorMsg);
            }

            @Override
            public void onSuccess(List<HomeBean> list) {
                // Stale response: a newer loadDeviceList has already cleared the list and started
                // its own query.
                if (generation != loadGeneration) {
                    return;
                }
                // An empty home list is treated like a missing login. Each home's detail is
                // requested separately, so with several homes the list grows as each response
                // arrives, in whatever order they return.
                if (list.size() > 0) {
                    Logger2.logDebug("homeid query ok");
                    for (HomeBean homeBean : list) {
                        loadHomeDevices(homeBean.getHomeId());
                    }
                } else {
                    Logger2.logDebug("homeid == 0");
                    showLoginDialog();
                }

            }
        });
    }

    /**
     * Prefills the dialog with the stored "tuya_name" unless it holds the literal "unKown", in
     * which case an empty name is passed.
     */
    private void showLoginDialog() {
        Dialog dialog;
        String user = PrefsHelper.getInstance().getString("tuya_name");
        if (!user.equals("unKown")) {
            dialog = new LoginBindDialog(TuyaCameraListActivity.this, user);
        } else {
            dialog = new LoginBindDialog(TuyaCameraListActivity.this, "");
        }
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //再次搜索和判断
                if (PrefsHelper.getInstance().getLong("homeid") == 0 || !TuyaHomeSdk.getUserInstance().isLogin()) {
                    // Reached when no home id is stored or the SDK reports no login. The list is
                    // emptied and the loading area becomes a login prompt, and tapping that prompt
                    // reopens this dialog only while the stored home id is 0.
                    ToastUtil2.show("请先登录摄像头账号");
                    progressText.setText("请先登录摄像头账号,点击登录");
                    listView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    cameraList.clear();
                    adapter.setDevices(cameraList);
                } else {
                    // With a stored home id and a live session, every dismissal reloads the list,
                    // including when the user just closes the dialog.
                    loadDeviceList();
                }
            }
        });
    }

    /**
     * Shows the loading message; it is rewritten to a login prompt when login is missing.
     */
    private TextView progressText;

    //加载单个家庭里面的设备和被分享的本里面的设备
    public void loadHomeDevices(long homeId) {
        // Takes the current generation instead of incrementing it, so all homes from one load
        // share one token and any of them can add to the list.
        final int generation = loadGeneration;
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                if (generation != loadGeneration) {
                    return;
                }
                // The first home to answer hides the loading view, even while other homes are
                // still pending.
                loadingView.setVisibility(View.GONE);
                Logger2.logDebug("HomeBean= " + bean.getName());
                for (DeviceBean deviceBean : bean.getDeviceList()) {
                    Logger2.logDebug("设备类型= " + deviceBean.getProductBean().getCategory());
                    if (deviceBean.getProductBean().getCategory().equals("sp")) {
                        cameraList.add(deviceBean);
                    }
                }
                // A shared device is added only when no listed camera has the same devId. A camera
                // that is both owned and shared, or shared across two homes, therefore appears
                // once. Owned devices from getDeviceList are appended without this check.
                for (DeviceBean deviceBean : bean.getSharedDeviceList()) {
                    boolean alreadyListed = false;
                    Logger2.logDebug("设备类型分享= " + deviceBean.getProductBean().getCategory());
                    if (deviceBean.getProductBean().getCategory().equals("sp")) {
                        for (int i = 0; i < cameraList.size(); i++) {
                            if (cameraList.get(i).getDevId().equals(deviceBean.devId)) {
                                alreadyListed = true;
                                break;
                            }
                        }
                        if (!alreadyListed)
                            cameraList.add(deviceBean);
                    }
                }
                // The adapter is refreshed after every home, and the choice between list and empty
                // view uses the running total. With two homes, the empty view can therefore show
                // until a later home adds cameras.
                adapter.setDevices(cameraList);
                if (cameraList.size() == 0) {
                    if (listView.getVisibility() == View.VISIBLE)
                        listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    if (listView.getVisibility() == View.GONE)
                        listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                //为了能在其他界面获取列表 使用单例保存引用
                if (MyTuyaCameraUtil.getInstance(null) != null)
                    MyTuyaCameraUtil.getInstance(null).setListData(cameraList);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Logger2.logDebug("getHomeDetail == " + errorCode + "----" + errorMsg);
                // Uses the same login triggers as the home-list query. Any other error here hides
                // the list and shows the empty view, even if another home already filled it.
                if ("USER_SESSION_LOSS".equals(errorCode)) {
                    showLoginDialog();
                } else if (errorMsg.contains("is not exist")) {
                    showLoginDialog();

                } else if (errorMsg.contains("login again")) {
                    showLoginDialog();
                } else {
                    loadingView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TuyaResIds.activity_tuya_camera_list);
        loadingView = findViewById(ViewIds.loading_layout);
        progressText = findViewById(ViewIds.progress_txt);
        // The prompt opens the login dialog only while no home id is stored; with an id present,
        // the tap does nothing.
        progressText.setOnClickListener(view -> {
            if (PrefsHelper.getInstance().getLong("homeid") == 0) {
                showLoginDialog();
            }
        });
        // Created before onResume's first load; the list is never replaced, only cleared and
        // refilled, and the same object is handed to the adapter each time.
        cameraList = new ArrayList<>();

        findViewById(ViewIds.back).setOnClickListener(view -> finish());

        findViewById(ViewIds.user).setOnClickListener(view -> showLoginDialog());

        // Shares lastClickTime with list item taps. A rejected tap still moves the mark forward,
        // so steady tapping keeps being refused. For example, a tap accepted at 10000 ms makes one
        // at 11500 fail and become the new mark, and a tap at 13000 then fails too, since only
        // 1500 ms have passed.
        findViewById(ViewIds.alert).setOnClickListener(view -> {
            long newTime = System.currentTimeMillis();
            Logger2.logDebug("更改时间 " + (newTime - lastClickTime));
            if (newTime - lastClickTime < 2000) {
                Logger2.logDebug("点击时间太接近");
                ToastUtil2.show("点击太频繁了");
                lastClickTime = newTime;
                return;
            }
            lastClickTime = newTime;
            startActivity(new Intent(getBaseContext(), TuyaAlertListActivity.class));
        });
        findViewById(ViewIds.add).setOnClickListener(view -> startActivity(new Intent(getBaseContext(), TuyaAddCameraActivity.class)));

        emptyView = findViewById(ViewIds.no_layout);
        listView = findViewById(ViewIds.list);
        adapter = new DeviceAdapter(getBaseContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same 2000 ms throttle as the alert button, on the same field, so a tap on either
                // one inside the window blocks the other.
                long newTime = System.currentTimeMillis();
                Logger2.logDebug("更改时间 " + (newTime - lastClickTime));
                if (newTime - lastClickTime < 2000) {
                    Logger2.logDebug("点击时间太接近");
                    ToastUtil2.show("点击太频繁了");
                    lastClickTime = newTime;
                    return;
                }
                lastClickTime = newTime;

                final DeviceBean device = adapter.getItem(position);
                //从云端获取参数 解析拿到p2pID和密码
                Map<String, Object> postData = new HashMap<>();
                postData.put("devId", device.devId);
                // The config request is asynchronous. The player opens from the callback with the
                // p2p id and password parsed from the response, plus the local key and id from the
                // tapped bean; a failure is only logged.
                TuyaHomeSdk.getRequestInstance().requestWithApiName("tuya.m.ipc.config.get", "1.0",
                        postData, new IRequestCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                // Only the first successful response after a resume opens the
                                // player. Any later response, such as one for a second item tapped
                                // after the throttle window, is ignored until the activity resumes
                                // again.
                                if (openAllowed) {
                                    openAllowed = false;
                                    Logger2.logDebug("设备参数= " + result.toString());
                                    CameraConfig config = new Gson().fromJson(result.toString(), CameraConfig.class);
                                    //解析p2p参数，跳转
                                    Intent intent = new Intent(getBaseContext(), TuyaCameraActivity.class);
                                    intent.putExtra("p2pId", config.getP2pId());
                                    intent.putExtra("p2pWd", config.getPassword());
                                    intent.putExtra("localKey", device.getLocalKey());
                                    intent.putExtra("device_id", device.devId);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMessage) {
                                Logger2.logDebug("newHomeInstance had onFailure");
                            }
                        });
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Confirming removal uses share removal for received devices and plain removal
                // otherwise, then reloads the whole list on success. Returning true consumes the
                // long press, so the item click does not also fire.
                AlertDialog.Builder alert = new AlertDialog.Builder(TuyaCameraListActivity.this);
                final DeviceBean device = adapter.getItem(position);
                alert.setTitle("移除");
                alert.setMessage("是否要移除此摄像头？");
                alert.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //已分享的设备使用removeReceivedDevShare接口
                        if (TuyaHomeSdk.getDataInstance().getDeviceBean(device.devId).isShare) {
                            // isShare comes from a fresh SDK cache lookup by id, not from the
                            // adapter's bean.
                            TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(device.devId, new IResultCallback() {
                                @Override
                                public void onError(String code, String error) {
                                    ToastUtil2.show("移除失败");
                                }

                                @Override
                                public void onSuccess() {
                                    ToastUtil2.show("移除成功");
                                    loadDeviceList();
                                }
                            });
                        } else {
                            //正常设备使用removeDevice接口
                            TuyaHomeSdk.newDeviceInstance(device.devId).removeDevice(new IResultCallback() {
                                @Override
                                public void onError(String code, String error) {
                                    ToastUtil2.show("移除失败");
                                }

                                @Override
                                public void onSuccess() {
                                    ToastUtil2.show("移除成功");
                                    loadDeviceList();
                                }
                            });
                        }
                    }
                });
                alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                alert.show();
                return true;
            }
        });
    }

    //跳转控制标志 避免多次点击跳转
    private static boolean openAllowed = true;

    @Override
    protected void onResume() {
        super.onResume();
        // openAllowed is static, so every instance of this activity shares it; resetting it here
        // allows one more player launch each time this screen comes back.
        openAllowed = true;
        // onCreate does not load, so this call is also the first load; each resume bumps the
        // generation and drops pending success results from earlier loads.
        loadDeviceList();
    }
}

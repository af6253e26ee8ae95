/*
 * Lists the devices of one fixed product id found across all of the signed-in account's Tuya
 * homes, and lets the user open, remove or add them. Each reload, whether from onResume or a
 * swipe, clears deviceList, queries the home list, then fetches each home's detail. Each detail
 * callback merges matching owned and shared devices into deviceList, skips device ids already
 * present, and pushes the list to the adapter and SosUtil. Session-loss and missing-home errors
 * lead to showLoginDialog, whose dismissal either reloads or leaves a login prompt on screen. The
 * alert button and list taps share lastClickTime, so a tap on either one blocks both for two
 * seconds.
 */
package cn.calvito.tuya.camera.alarm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.device.Logger2;

import cn.calvito.tools.PrefsHelper;
import cn.calvito.tools.ToastUtil2;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.account.LoginBindDialog;
import cn.calvito.tuya.camera.activity.TuyaAlertListActivity;
import cn.calvito.tuya.camera.adapter.DeviceAdapter;
import cn.calvito.tuya.camera.alarm.addwifi.SosAddWifiActivity;
import cn.calvito.tuya.camera.alarm.utils.SosUtil;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class SosListActivity extends Activity {
    /**
     * 上一次点击时间,防止在短时间内多次进入
     */
    private long lastClickTime;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private View noLayout;
    private View loadingLayout;
    private TextView progressText;
    private DeviceAdapter adapter;
    /**
     * Accumulates matches from every home's detail callback. It is emptied only when loadHomes
     * starts and when a login attempt fails.
     */
    private List<DeviceBean> deviceList;

    /**
     * 加载所有的家庭id
     */
    private void loadHomes() {
        // Cleared before the async query so a reload starts empty. Every home's detail callback
        // then appends to this same list instead of replacing it.
        deviceList.clear();
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {

            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // The spinner stops as soon as the home list arrives, before any home detail has
                // loaded.
                refreshLayout.setRefreshing(false);
                // An empty home list is handled the same way as a lost session: the user is asked
                // to log in.
                if (homeBeans.size() > 0) {
                    Logger2.logDebug("soslist homeid query ok");
                    for (HomeBean homeBean : homeBeans) {
                        loadHomeDetail(homeBean.getHomeId());
                    }
                } else {
                    Logger2.logDebug("soslist homeid == 0");
                    showLoginDialog();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                refreshLayout.setRefreshing(false);
                // A session-loss code or either message fragment opens the login dialog. The log
                // line and the check below still run afterwards.
                if ("USER_SESSION_LOSS".equals(errorCode) || errorMsg.contains("is not exist") || errorMsg.contains("login again")) {
                    showLoginDialog();
                }
                Logger2.logDebug("soslist homeid query== " + errorCode + "----" + errorMsg);
                // This check is separate from the login check, so one error can both open the
                // dialog and show the network toast.
                if (errorCode.equals("103")) {
                    Toast.makeText(getBaseContext(), "网络异常，稍后再试", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * 显示登录弹窗
     */
    private void showLoginDialog() {
        // The stored account name pre-fills the dialog unless it equals the "unKown" sentinel, in
        // which case the field starts blank.
        String name = PrefsHelper.getPrefsHelper().getString("tuya_name");
        Dialog loginBindDialog;
        if (!name.equals("unKown")) {
            loginBindDialog = new LoginBindDialog(SosListActivity.this, name);
        } else {
            loginBindDialog = new LoginBindDialog(SosListActivity.this, "");
        }
        loginBindDialog.show();
        // The listener is set after show(), so it only matters once the dialog is dismissed. That
        // dismissal decides whether to reload or to stay in the logged-out state.
        loginBindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A reload needs both a nonzero stored homeid and an active SDK login. Failing
                // either one shows the prompt instead.
                if (PrefsHelper.getPrefsHelper().getLong("homeid") != 0l && TuyaHomeSdk.getUserInstance().isLogin()) {
                    loadHomes();
                } else {
                    ToastUtil2.showToast("请先登录账号");
                    // The prompt sits inside loadingLayout. Its click handler in onCreate reopens
                    // this dialog while the stored homeid is still 0.
                    progressText.setText("请先登录账号,点击登录");
                    noLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    deviceList.clear();
                    adapter.setDevices(deviceList);
                }
            }
        });
    }

    /**
     * 加载某个家庭的设备
     *
     * @param homeId
     */
    public void loadHomeDetail(long homeId) {
        // Called once per home from loadHomes. With several homes these callbacks can finish in
        // any order, and each one refreshes the UI with whatever has been gathered so far.
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                // The first successful home hides the loading view, even if other homes are still
                // pending.
                loadingLayout.setVisibility(View.GONE);
                Logger2.logDebug("soslist HomeBean= " + homeBean.getName());

                List<DeviceBean> localDeviceList = homeBean.getDeviceList();
                for (DeviceBean deviceBean : localDeviceList) {
                    Logger2.logDebug("设备类型= " + deviceBean.getProductBean().getCategory());
                    // Only devices whose productId equals this exact string are kept. All other
                    // devices in the home are logged and then skipped.
                    if ("9banba9gl2bm0u52".equals(deviceBean.productId)) {
                        boolean alreadyListed = false;
                        // A linear scan by devId stops the same device from being added twice, for
                        // example when it appears in more than one home or is reloaded before the
                        // list is cleared.
                        for (int i = 0; i < deviceList.size(); i++) {
                            if (deviceList.get(i).getDevId().equals(deviceBean.devId)) {
                                alreadyListed = true;
                                break;
                            }
                        }
                        if (!alreadyListed) {
                            deviceList.add(deviceBean);
                        }
                    }
                }
                //承载所有分享设备的list
                List<DeviceBean> sharedDeviceList = homeBean.getSharedDeviceList();

                // Shared devices go through the same product filter and duplicate check as owned
                // ones.
                for (DeviceBean deviceBean : sharedDeviceList) {
                    Logger2.logDebug("设备类型分享= " + deviceBean.getProductBean().getCategory());
                    if ("9banba9gl2bm0u52".equals(deviceBean.productId)) {
                        boolean alreadyListed = false;
                        for (int i = 0; i < deviceList.size(); i++) {
                            if (deviceList.get(i).getDevId().equals(deviceBean.devId)) {
                                alreadyListed = true;
                                break;
                            }
                        }
                        if (!alreadyListed) {
                            deviceList.add(deviceBean);
                        }
                    }
                }

                // Called with the full accumulated list. Example: homes with 2 and 1 matching
                // devices show 2 rows after the first callback and 3 after the second.
                adapter.setDevices(deviceList);

                // An empty result shows the "no devices" layout. With several homes this can show
                // briefly until a later home adds matches.
                if (deviceList.size() == 0) {
                    noLayout.setVisibility(View.VISIBLE);
                } else {
                    noLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                // SosUtil receives the list as merged so far, not just this home's devices.
                SosUtil.updateDevice(deviceList);

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Logger2.logDebug("getHomeDetail == " + errorCode + "----" + errorMsg);
                // Login-type errors open the dialog and leave the layouts as they are. Any other
                // error hides loading and shows the empty layout, with an extra toast for code
                // "103".
                if ("USER_SESSION_LOSS".equals(errorCode) || errorMsg.contains("is not exist") || errorMsg.contains("login again")) {
                    showLoginDialog();
                } else {
                    if (errorCode.equals("103")) {
                        Toast.makeText(getBaseContext(), "网络异常，稍后再试", Toast.LENGTH_LONG).show();
                    }
                    loadingLayout.setVisibility(View.GONE);
                    noLayout.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TuyaResIds.sos_act_tuya_list);
        refreshLayout = findViewById(ViewIds.swiperereshlayout);
        // A swipe runs the same full reload as onResume.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHomes();
            }
        });
        loadingLayout = findViewById(ViewIds.loading_layout);
        progressText = findViewById(ViewIds.progress_txt);
        // Tapping the prompt text reopens login only when no home id is stored. Otherwise the tap
        // does nothing.
        progressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsHelper.getPrefsHelper().getLong("homeid") == 0l) {
                    showLoginDialog();
                }
            }
        });
        // Created before onResume, which always follows onCreate, so loadHomes never sees a null
        // list.
        deviceList = new ArrayList<>();
        findViewById(ViewIds.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SosListActivity.this.finish();
            }
        });
        findViewById(ViewIds.user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginDialog();
            }
        });
        findViewById(ViewIds.alert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long currentTimeMillis = System.currentTimeMillis();
                Logger2.logDebug("更改时间 " + (currentTimeMillis - lastClickTime));
                // A blocked tap still moves lastClickTime forward, so rapid taps keep extending
                // the block. Example: a tap at 0 ms opens, 1500 is blocked and becomes the new
                // mark, 3000 is blocked, and 3600 opens.
                if (currentTimeMillis - lastClickTime < 2000) {
                    Logger2.logDebug("点击时间太接近");
                    ToastUtil2.showToast("点击太频繁了");
                    lastClickTime = currentTimeMillis;
                } else {
                    lastClickTime = currentTimeMillis;
                    startActivity(new Intent(getBaseContext(), TuyaAlertListActivity.class));
                }
            }
        });
        findViewById(ViewIds.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), SosAddWifiActivity.class);
                // Tells the Wi-Fi setup screen which device type to configure.
                intent.putExtra("device_type", "sos");
                startActivity(intent);
            }
        });
        noLayout = findViewById(ViewIds.no_layout);
        listView = findViewById(ViewIds.list);
        adapter = new DeviceAdapter(getBaseContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long currentTimeMillis = System.currentTimeMillis();
                Logger2.logDebug("更改时间 " + (currentTimeMillis - lastClickTime));
                // Uses the same lastClickTime as the alert button, so a tap on either one
                // throttles the other.
                if (currentTimeMillis - lastClickTime < 2000) {
                    Logger2.logDebug("点击时间太接近");
                    ToastUtil2.showToast("点击太频繁了");
                    lastClickTime = currentTimeMillis;
                } else {
                    lastClickTime = currentTimeMillis;
                    //启动activity
                    DeviceBean item = adapter.getItem(position);
                    Intent intent = new Intent(getBaseContext(), SosMainActivity.class);
                    // SosMainActivity reads the device from this "device_id" extra and closes
                    // itself if it is absent.
                    intent.putExtra("device_id", item.devId);
                    startActivity(intent);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SosListActivity.this);
                builder.setTitle("移除");
                builder.setMessage("\n是否要移除-" + adapter.getItem(position).name + " ?");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The SDK's cached DeviceBean decides the removal path. A device shared
                        // with this account is removed from the received shares, while an owned
                        // device is removed outright.
                        if (TuyaHomeSdk.getDataInstance().getDeviceBean(adapter.getItem(position).devId).isShare) {
                            TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(adapter.getItem(position).devId, new IResultCallback() {
                                @Override
                                public void onError(String code, String error) {
                                    ToastUtil2.showToast("移除失败");
                                }

                                @Override
                                public void onSuccess() {
                                    ToastUtil2.showToast("移除成功");
                                    // A successful removal reloads everything so the removed row
                                    // disappears.
                                    loadHomes();//状态改变
                                }
                            });
                        } else {
                            TuyaHomeSdk.newDeviceInstance(adapter.getItem(position).devId).removeDevice(new IResultCallback() {
                                @Override
                                public void onError(String code, String error) {
                                    ToastUtil2.showToast("移除失败");
                                }

                                @Override
                                public void onSuccess() {
                                    ToastUtil2.showToast("移除成功");
                                    loadHomes();//状态改变
                                }
                            });
                        }

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();

                // Returning true consumes the long press, so the item click handler does not also
                // open the device.
                return true;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes to the front, including the first start and returns
        // from the device, alert or add screens.
        loadHomes();
    }
}

/*
 * Shows the users one device is shared with and lets the user add or remove shares through the
 * Tuya home SDK. onCreate reads the device id from the intent, wires the views and adapter, and
 * calls refreshShareList. That method toggles between the list and the empty layout from an
 * asynchronous query. Adding a share finds the account's home that contains this device, or
 * creates a home when there is none, and shares from it; a long press confirms removal. Each
 * successful add or remove calls refreshShareList again, so the list is always reloaded from the
 * SDK rather than edited locally.
 */
package cn.calvito.tuya.camera.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import app.device.Logger2;

import cn.calvito.tools.PrefsHelper;
import cn.calvito.tools.ToastUtil2;
import com.calvito.lskj_base.ColorRes2;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.adapter.ShareUserAdapter;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * All screen state lives in the fields below. onCreate fills them before any SDK callback can read
 * them.
 */
public class ShareListActivity extends AppCompatActivity {

    /**
     * Read from the launching intent's "device_id" extra. It is used for the share query, the
     * device match inside each home and the add request.
     */
    private String deviceId;
    /**
     * Backs the ListView. refreshShareList replaces its users, and the long-press handler reads
     * them back by position.
     */
    private ShareUserAdapter adapter;
    private ListView listView;
    /**
     * After each refresh exactly one of these is visible: listLayout when users exist, emptyLayout
     * otherwise.
     */
    private View emptyLayout, listLayout;

    /**
     * Queries the users this device is shared with and updates the views when the callback
     * arrives. It is called from onCreate and after each successful add or remove.
     */
    private void refreshShareList() {
        TuyaHomeSdk.getDeviceShareInstance().queryDevShareUserList(deviceId, new ITuyaResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                // For an empty result, setUsers is not called, so the adapter keeps its previous
                // users while the list layout is hidden.
                if (result.size() > 0) {
                    listLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    adapter.setUsers(result);
                } else {
                    listLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // An error is shown the same way as an empty list; neither the code nor the
                // message reaches the user.
                listLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or the findViewById calls below return null.
        setContentView(TuyaResIds.activity_share_list);
        findViewById(ViewIds.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must be set before refreshShareList runs, since the query passes it.
        deviceId = getIntent().getStringExtra("device_id");
        TuyaHomeSdk.newDeviceInstance(deviceId);
        emptyLayout = findViewById(ViewIds.no_layout);
        listLayout = findViewById(ViewIds.list_layout);
        listView = (ListView) findViewById(ViewIds.list);

        // The adapter is attached before the first refresh so the success callback has a list to
        // fill.
        adapter = new ShareUserAdapter(getBaseContext());
        listView.setAdapter(adapter);
        refreshShareList();

        // The add-share dialog collects an account and, on confirm, starts the home lookup chain
        // below.
        findViewById(ViewIds.add_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ShareListActivity.this);
                builder.setTitle("添加共享");
                // Final so the button listener can read its text when the button is tapped.
                final EditText etPhone = new EditText(getBaseContext());
                etPhone.setTextColor(getResources().getColor(ColorRes2.base_txt333));
                etPhone.setHintTextColor(getResources().getColor(ColorRes2.base_txt333));
                // Left padding of 25 and bottom padding of 8 go through TuyaUtil.dip2px; top and
                // right stay 0.
                etPhone.setPadding(TuyaUtil.dip2px(getBaseContext(), 25), 0, 0, TuyaUtil.dip2px(getBaseContext(), 8));
                etPhone.setHint("输入手机号");
                builder.setView(etPhone);
                builder.setPositiveButton("完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The input is trimmed first, so "   " counts as empty: only a toast is
                        // shown, and no request is sent.
                        if (etPhone.getText().toString().trim().length() == 0) {
                            ToastUtil2.show("请输入账号");
                        } else {
                            // A one-element list holding this device, passed to every
                            // addShareWithHomeId call below.
                            final List<String> deviceList = new ArrayList<>();
                            deviceList.add(deviceId);
                            TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
                                @Override
                                public void onSuccess(List<HomeBean> homeBeans) {
                                    if (homeBeans.size() > 0) {
                                        // Each home's details are requested separately, so their
                                        // callbacks may arrive in any order. A share request goes
                                        // out from every home whose device list contains deviceId.
                                        for (HomeBean homeBean : homeBeans) {
                                            TuyaHomeSdk.newHomeInstance(homeBean.getHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
                                                @Override
                                                public void onSuccess(HomeBean bean) {
                                                    List<DeviceBean> deviceBeanList = bean.getDeviceList();
                                                    for (DeviceBean deviceBean : deviceBeanList) {
                                                        // Matches by exact id equality; the first matching
                                                        // device triggers the share.
                                                        if (deviceBean.getDevId().equals(deviceId)) {
                                                            Logger2.logDebug("homeid query ok");
                                                            TuyaHomeSdk.getDeviceShareInstance().addShareWithHomeId(bean.getHomeId(), "86",
                                                                    etPhone.getText().toString().trim(), deviceList,
                                                                    new ITuyaResultCallback<SharedUserInfoBean>() {
                                                                        @Override
                                                                        public void onSuccess(SharedUserInfoBean result) {
                                                                            // The list is reloaded from the SDK, so the new user
                                                                            // appears only as the server reports it.
                                                                            refreshShareList();
                                                                        }

                                                                        @Override
                                                                        public void onError(String errorCode, String errorMessage) {
                                                                            ToastUtil2.show("操作失败:" + errorCode);
                                                                        }
                                                                    });
                                                            // Leaves only this home's detail callback, which
                                                            // ends the device scan for this home; callbacks for
                                                            // other homes still run.
                                                            return;
                                                        } else {
                                                            // Logged once per non-matching device, so a home
                                                            // with many devices produces many lines.
                                                            Logger2.logDebug("no devId ");
                                                        }
                                                    }

                                                }

                                                @Override
                                                public void onError(String errorCode, String errorMessage) {
                                                    ToastUtil2.show("操作失败:S");
                                                }
                                            });
                                        }
                                    } else {
                                        // With no homes, a new one is created, named "camera-"
                                        // plus the stored "tuya_name" preference; a stored name
                                        // "abc" gives "camera-abc".
                                        Logger2.logDebug("homeid == 0");
                                        List<String> tags = new ArrayList();
                                        tags.add("home");
                                        String name = PrefsHelper.getInstance().getString("tuya_name");
                                        TuyaHomeSdk.getHomeManagerInstance().createHome("camera-" + name, 0, 0, "", tags, new ITuyaHomeResultCallback() {
                                            @Override
                                            public void onSuccess(HomeBean bean) {
                                                // The new home id is saved under "homeid" before the
                                                // share request is sent.
                                                PrefsHelper.getInstance().put("homeid", Long.valueOf(bean.getHomeId()));
                                                Logger2.logDebug("homeid create ok");
                                                // Shares from the freshly created home without
                                                // checking whether the device belongs to it.
                                                TuyaHomeSdk.getDeviceShareInstance().addShareWithHomeId(bean.getHomeId(), "86",
                                                        etPhone.getText().toString().trim(), deviceList, new ITuyaResultCallback<SharedUserInfoBean>() {
                                                            @Override
                                                            public void onSuccess(SharedUserInfoBean result) {
                                                                refreshShareList();
                                                            }
                                                            @Override
                                                            public void onError(String errorCode, String errorMessage) {
                                                                ToastUtil2.show("操作失败:" + errorCode);
                                                            }
                                                        });
                                            }

                                            @Override
                                            public void onError(String errorCode, String errorMsg) {
                                                // A creation failure is logged with its code and
                                                // message, and the toast shows only the message.
                                                Logger2.logDebug("homeid create == " + errorCode + "----" + errorMsg);
                                                ToastUtil2.show("分享异常：" + errorMsg);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(String errorCode, String error) {
                                    // A failed home query is logged and shown with its error code.
                                    Logger2.logDebug("homeid query== " + errorCode + "----" + error);
                                    ToastUtil2.show("操作失败:" + errorCode);
                                }
                            });
                        }
                    }
                });
                // Cancel only dismisses the dialog; nothing is sent.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        // A long press on a row opens a confirm dialog for removing that user's share.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ShareListActivity.this);
                builder.setTitle("删除");
                final SharedUserInfoBean user = adapter.getItem(position);
                // The message starts with a blank line, then shows the remark name and the mobile
                // on separate lines.
                builder.setMessage("\n" + user.getRemarkName() + "\n" + user.getMobile());
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The user was captured when the entry was pressed, so a refresh while
                        // the dialog is open does not change who is removed.
                        TuyaHomeSdk.getDeviceShareInstance().removeUserShare(user.getMemeberId(), new IResultCallback() {
                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                // A failed removal leaves the list unchanged and shows no error
                                // code.
                                ToastUtil2.show("操作失败");
                            }

                            @Override
                            public void onSuccess() {
                                // Reloads instead of deleting the row locally, so the list matches
                                // what the SDK reports.
                                refreshShareList();
                            }
                        });
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

    }
}

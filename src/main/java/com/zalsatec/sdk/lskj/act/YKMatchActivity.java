/*
 * Lets the user pick which infrared remote profile works with a Gizwits Wi-Fi device, then opens
 * the matching control screen. onCreate finds the device by the MAC extra and starts a
 * DataLoadThread in mode 3, which fetches candidate remotes for the brand and device type into
 * matchList. Prev and next move index through that list, and each move posts message 2 so the
 * handler sends one test key through the DeviceController. Yes loads the chosen remote from the
 * local cache, or downloads it in mode 4, and saves a MyRemoteControlEntry. Message 4 then closes
 * the stacked screens and opens an air, TV, fan or generic control activity chosen by the remote's
 * tId.
 */
package com.zalsatec.sdk.lskj.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.device.Logger2;

import com.mnclighting.smart.R;
import app.res2.LayoutRes2;
import app.res2.StringIds;
import com.calvito.lskj_base.StyleRes2;
import app.res2.ViewIds;
import com.zalsatec.sdk.lskj.db.DaoHelper;

import cn.calvito.tools.StatusBarUtils;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.google.gson.Gson;
import com.calvito.lskj_base.helper.ToastUtils;
import com.yaokan.sdk.api.JsonParser;
import com.yaokan.sdk.ir.YKanHttpListener;
import com.yaokan.sdk.ir.YkanIRInterfaceImpl;
import com.yaokan.sdk.model.BaseResult;
import com.yaokan.sdk.model.MatchRemoteControl;
import com.yaokan.sdk.model.MatchRemoteControlResult;
import com.yaokan.sdk.model.RemoteControl;
import com.yaokan.sdk.model.YKError;
import com.yaokan.sdk.utils.ProgressDialogUtils;
import com.yaokan.sdk.utils.Utility;
import com.yaokan.sdk.wifi.DeviceController;
import com.yaokan.sdk.wifi.listener.IDeviceControllerListener;
import com.zalsatec.sdk.lskj.bean_dao.MyRemoteControlEntry;
import com.zalsatec.sdk.lskj.bean_dao.RemoteDetailsEntry;
import com.zalsatec.sdk.lskj.service.RemoteHelper;
import com.zalsatec.sdk.lskj.service.YKService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

/**
 * onClick handles the btn_prev, btn_next and btn_yes ids. The instance is also the listener handed
 * to the DeviceController in initDevice.
 */
public class YKMatchActivity extends Activity implements View.OnClickListener, IDeviceControllerListener {
    private String separator = "--------------";
    private ProgressDialogUtils progressDialog;
    private YkanIRInterfaceImpl irInterface;
    /**
     * 匹配结果信息
     */
    private MatchRemoteControl currentMatch = null;

    /**
     * 匹配指针
     */
    private int index = -1;

    /**
     * 遥控器基础信息
     */
    private TextView numText;
    private TextView typeNameText;

    /**
     * 当前遥控器信息
     */
    private RemoteControl remoteControl = null;

    /**
     * 数据库储存结构信息
     */
    private MyRemoteControlEntry entry = null;

    /**
     * mac is copied from the found device; brand and deviceType come from the intent extras and
     * default to -1 when absent.
     */
    private String mac;
    private int brand;
    private int deviceType;
    private String typeName;

    /**
     * Starts empty, so prev and next behave before the match response arrives, and is replaced
     * whole by the response list rather than appended to.
     */
    private List<MatchRemoteControl> matchList = new ArrayList<>();
    /**
     * Set only when initDevice finds the MAC in the SDK device list; otherwise the activity
     * finishes before any view or thread uses it.
     */
    private GizWifiDevice device;
    private DeviceController controller = null;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * worker threads and SDK callbacks post messages 2, 3 and 4 here to touch views, the
     * controller and other activities.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // currentMatch is assigned only here, not in onClick, so the yes button acts
                    // on whichever match was last sent as a test key.
                    currentMatch = matchList.get(index);
                    String code = "";
                    // Keys are tried in the order on, power, vol+, ch+. For example, a match
                    // holding only power and vol+ sends the power source code.
                    if (currentMatch.getRcCommand().get("on") != null) {
                        code = currentMatch.getRcCommand().get("on").getSrcCode();
                    } else if (currentMatch.getRcCommand().get("power") != null) {
                        code = currentMatch.getRcCommand().get("power").getSrcCode();
                    } else if (currentMatch.getRcCommand().get("vol+") != null) {
                        code = currentMatch.getRcCommand().get("vol+").getSrcCode();
                    } else if (currentMatch.getRcCommand().get("ch+") != null) {
                        code = currentMatch.getRcCommand().get("ch+").getSrcCode();
                    } else {
                        Toast.makeText(getBaseContext(), "value == null", Toast.LENGTH_LONG).show();
                        // Leaves the switch so sendCMD is skipped when none of the four keys
                        // exists.
                        break;
                    }
                    controller.sendCMD(code);
                    break;
                case 3:
                    // 计数器刷新标记
                    numText.setText("0" + "/" + matchList.size());
                    // -1 means nothing is selected: next moves to entry 0 and yes is refused until
                    // a match is picked.
                    index = -1;
                    break;
                case 4:
                    // The earlier screens in the stack are closed before the control screen opens.
                    // This activity also finishes itself at the end of the case.
                    ActivityStack.getInstance().finishAll();
                    startService(new Intent(getBaseContext(), YKService.class));
                    Intent it = new Intent();
                    // msg.obj carries the remote's name from either yes path and is passed on as
                    // the add extra.
                    it.putExtra("add", msg.obj.toString());
                    JsonParser parser = new JsonParser();
                    // Example: tId 7 opens the air screen, tId 3 opens the TV screen with the
                    // yk_tv name, tId 6 opens the fan screen and tId 9 falls through to the
                    // generic Wi-Fi control screen.
                    int type = remoteControl.gettId();
                    if (remoteControl.gettId() == 7) {
                        it.putExtra("name", getString(StringIds.yk_air));
                        openAirControl(it, parser);
                    } else if (type == 1 || type == 2 || type == 10 || type == 5 || type == 3) {
                        it.putExtra("name", getString(StringIds.yk_tv));
                        openTvControl(it, parser);
                    } else if (type == 6) {
                        it.putExtra("name", "风扇");
                        openFanControl(it, parser);
                    } else {
                        it.putExtra("name", getString(StringIds.yk_other));
                        openWifiControl(it, parser);
                    }
                    YKMatchActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(LayoutRes2.yk_act_match);
        irInterface = new YkanIRInterfaceImpl(getApplicationContext());
        // initDevice must run before initViews because the tip text reads deviceType and typeName.
        // A true result means finish() was already called, so no views or loading thread are set
        // up.
        if (initDevice()) return;
        initViews();
        // Mode 3 loads the candidate list. Its success posts message 3, which resets the counter
        // to 0/N.
        new DataLoadThread(3).start();
    }


    /**
     * The branch is chosen by the deviceType field, not by the argument. The argument is only
     * inserted, twice, into the text for device types other than 1 and 7.
     */
    private String buildTipText(String type) {
        if (deviceType == 1) {
            return getString(StringIds.yk_match_tv_tip1) + getString(StringIds.yk_mathc_all_finish);
        } else if (deviceType == 7) {
            return getString(StringIds.yk_match_air_tip1) + getString(StringIds.yk_match_air_tip2) + getString(StringIds.yk_mathc_all_finish);
        } else {
            return getString(StringIds.yk_match_other_tip1) +
                    type + "\n" +
                    getString(StringIds.yk_match_other_tip2) +
                    type + getString(StringIds.yk_match_other_tip3) + "\n" +
                    getString(StringIds.yk_mathc_all_finish);
        }
    }


    /**
     * Unlike the other screens, the air screen gets the MAC string under the GizWifiDevice key
     * instead of the device object. Every screen gets entry's id, so entry must already be set by
     * the yes path or the detail download.
     */
    private void openAirControl(Intent it, JsonParser parser) {
        it.setClass(YKMatchActivity.this, YKControlAirActivity.class);
        it.putExtra("GizWifiDevice", device.getMacAddress());
        it.putExtra("MyRemoteControlEntry", entry.getId());
        Logger2.logDebug("id " + entry.getId());
        startActivity(it);
    }

    private void openFanControl(Intent it, JsonParser parser) {
        it.setClass(YKMatchActivity.this, YKControlFanActivity.class);
        it.putExtra("GizWifiDevice", device);
        it.putExtra("MyRemoteControlEntry", entry.getId());
        startActivity(it);
    }

    private void openTvControl(Intent it, JsonParser parser) {
        it.setClass(YKMatchActivity.this, YKControlTvActivity.class);
        it.putExtra("GizWifiDevice", device);
        it.putExtra("MyRemoteControlEntry", entry.getId());
        startActivity(it);
    }

    private void openWifiControl(Intent it, JsonParser parser) {
        it.setClass(YKMatchActivity.this, YKWifiDeviceControlActivity.class);
        it.putExtra("GizWifiDevice", device);
        try {
            it.putExtra("rcCommand", parser.toJson(remoteControl.getRcCommand()));
        } catch (JSONException e) {
            // the activity is opened without the command list
        }
        startActivity(it);
    }


    /**
     * Mode 3 requests the remotes matched for mac, brand and deviceType. Mode 4 requests the
     * details of currentMatch. Any other mode does nothing between the dialog show and hide.
     */
    class DataLoadThread extends Thread {
        String result = "";
        private int mode;

        public DataLoadThread(int mode) {
            this.mode = mode;
        }

        @Override
        public void run() {
            // The progress dialog is shown before the request is issued and hidden with message 0
            // once the request call returns.
            progressDialog.sendMessage(1);

            // Obtained before the request so the anonymous callbacks can fill what and obj on the
            // same message and post it.
            final Message msg = handler.obtainMessage();
            switch (mode) {
                case 3:
                    irInterface.getRemoteMatched(mac, brand, deviceType,
                            new YKanHttpListener() {
                                @Override
                                public void onFail(YKError error) {
                                    ToastUtils.showToast(getString(StringIds.yk_get_data_failed));
                                }

                                @Override
                                public void onSuccess(BaseResult result) {
                                    MatchRemoteControlResult rs = (MatchRemoteControlResult) result;
                                    matchList = rs.getRs();
                                    DataLoadThread.this.result = rs.toString();
                                    msg.what = 3;
                                    handler.sendMessage(msg);
                                }
                            });
                    break;
                case 4:
                    // Without a selected match no request is made and no message 4 is ever posted.
                    if (!Utility.isEmpty(currentMatch)) {
                        irInterface.getRemoteDetails(mac, currentMatch.getRid(), new YKanHttpListener() {
                            @Override
                            public void onFail(final YKError error) {
                                YKMatchActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showErrorDialog(error);
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(BaseResult result) {
                                Gson gson = new Gson();
                                gson.toJson(result);
                                // A null result posts nothing, so the user stays on this screen.
                                if (result != null) {
                                    remoteControl = (RemoteControl) result;
                                    try {
                                        // The full details are cached as JSON under the rid, so a
                                        // later yes on the same remote can be served from the
                                        // cache in onClick.
                                        RemoteDetailsEntry detailsEntry = new RemoteDetailsEntry(remoteControl.getRid(), new JsonParser().toJson(remoteControl));
                                        long id = DaoHelper.getHelper(getBaseContext()).getDaoSession().getRemoteDetailsEntryDao().insertOrReplace(detailsEntry);
                                        // The entry is built and saved only when the cache insert
                                        // returned a positive row id. Message 4 is sent either
                                        // way, but not if storing threw.
                                        if (id > 0) {
                                            MyRemoteControlEntry addEntry = new MyRemoteControlEntry();
                                            addEntry.name = remoteControl.getName();
                                            addEntry.mac = mac;
                                            addEntry.rid = remoteControl.getRid();
                                            addEntry.setType(remoteControl.gettId());
                                            entry = addEntry;
                                            DaoHelper.getHelper(getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().insertOrReplace(addEntry);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        YKMatchActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(getString(StringIds.yk_get_data_failed));
                                            }
                                        });
                                        return;
                                    }
                                    // The downloaded remote's own name becomes the label, whereas
                                    // the cache path in onClick builds a name from a string plus a
                                    // time tag.
                                    msg.obj = remoteControl.getName();
                                    msg.what = 4;
                                    handler.sendMessage(msg);
                                }
                            }
                        });
                    } else {
                        result = "请调用匹配数据接口";
                    }
                    break;
                default:
                    break;
            }
            progressDialog.sendMessage(0);
        }
    }

    private void showErrorDialog(YKError e) {
        // Shown on the UI thread because the failure callback arrives from the SDK.
        AlertDialog.Builder builder = new AlertDialog.Builder(YKMatchActivity.this, StyleRes2.AlertDialog);
        builder.setTitle(getString(StringIds.yk_dialog_tip));
        // The message joins the SDK error text, its code and the device MAC so the user can report
        // them.
        String msg = e.getError() + "\n错误码：" + e.getCode() + "\n设备编号：" + mac + "\n--------------------------\n将以上信息截屏保留，联系客服协助。";
        builder.setMessage(msg);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                ActivityStack.getInstance().finishAll();
                YKMatchActivity.this.finish();
            }
        });

        // Not cancelable, so only the button closes it, and that also closes every screen in the
        // stack.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 初始化参数
     */
    private boolean initDevice() {
        // A missing extra finishes the activity at once and reports true so onCreate stops.
        String macAddress = getIntent().getStringExtra("GizWifiDevice");
        if (macAddress == null) {
            finish();
            return true;
        }
        // Linear scan of the SDK's current device list for the first device whose MAC equals the
        // extra.
        if (GizWifiSDK.sharedInstance().getDeviceList() != null && GizWifiSDK.sharedInstance().getDeviceList().size() > 0) {
            for (int i = 0; i < GizWifiSDK.sharedInstance().getDeviceList().size(); i++) {
                if (macAddress.equals(GizWifiSDK.sharedInstance().getDeviceList().get(i).getMacAddress())) {
                    device = GizWifiSDK.sharedInstance().getDeviceList().get(i);
                    break;
                }
            }
        }

        // Also taken when the SDK list is null or empty.
        if (device == null) {
            Logger2.logDebug("device == null");
            ToastUtils.showToast(getString(StringIds.yk_little_apple_not_exist));
            finish();
            return true;
        }
        // Results of getHardwareInfo arrive through didGetHardwareInfo on this activity.
        controller = new DeviceController(getApplicationContext(), device, this);
        controller.getDevice().getHardwareInfo();

        mac = device.getMacAddress();
        brand = getIntent().getIntExtra("currBrand", -1);
        deviceType = getIntent().getIntExtra("currDeviceType", -1);
        typeName = getIntent().getStringExtra("type_name");
        return false;
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // The helper's private dialog field is replaced through reflection with a ProgressDialog
        // that ignores outside touches and shows the loading text. If reflection fails, the trace
        // is printed and the helper's dialog is left as it was.
        progressDialog = new ProgressDialogUtils(this);
        try {
            Field f = progressDialog.getClass().getDeclaredField("dialog");
            f.setAccessible(true);
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(getString(StringIds.yk_loading_data));
            f.set(progressDialog, dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }

        numText = (TextView) findViewById(ViewIds.tv_num);
        typeNameText = (TextView) findViewById(ViewIds.tv_type_name);
        TextView typeTipText = (TextView) findViewById(ViewIds.tv_type);
        typeTipText.setText(buildTipText(typeName));

        // The setting view is hidden and tv_name acts as a back control that only finishes this
        // screen.
        findViewById(ViewIds.setting).setVisibility(View.GONE);
        findViewById(ViewIds.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YKMatchActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Message msg = handler.obtainMessage();

        if (v.getId() == ViewIds.btn_prev) {
            // With no matches nothing happens, which avoids the wrap below giving index -1.
            if (matchList.isEmpty()) return;
            index--;
            // Wraps to the last entry. With 5 matches, index 0 or -1 both become 4.
            if (index <= -1) {
                index = matchList.size() - 1;
            }
            // The integer sum is computed before the string join. With index 4 and 5 matches the
            // counter reads 5/5.
            numText.setText(index + 1 + "/" + matchList.size());
            typeNameText.setText(matchList.get(index).getName() + "-" + matchList.get(index).getRmodel());
            msg.what = 2;
            handler.sendMessage(msg);

        } else if (v.getId() == ViewIds.btn_next) {
            // Past the last entry the selection resets to none, shows 0/N and asks to try again
            // without sending a key. With 3 matches, next at index 2 resets. An empty list also
            // lands here, since -1 >= -1.
            if (index >= matchList.size() - 1) {
                index = -1;
                numText.setText(index + 1 + "/" + matchList.size());
                ToastUtils.showToast(getString(StringIds.yk_try_again));
                return;
            }
            index++;
            numText.setText(index + 1 + "/" + matchList.size());
            typeNameText.setText(matchList.get(index).getName() + "-" + matchList.get(index).getRmodel());
            msg.what = 2;
            handler.sendMessage(msg);

        } else if (v.getId() == ViewIds.btn_yes) {
            // index only leaves -1 through prev or next, both of which also post message 2 to set
            // currentMatch.
            if (index != -1) {

                // Runs on a worker thread because the database lookup and insert must stay off the
                // main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Cache lookup by the selected rid, filled by an earlier mode 4 download.
                        RemoteDetailsEntry detailsEntry = DaoHelper.getHelper(getBaseContext()).getDaoSession().getRemoteDetailsEntryDao().load(currentMatch.getRid());
                        // A missing entry or an empty JSON string falls back to downloading the
                        // details.
                        if (detailsEntry == null) {
                            new DataLoadThread(4).start();
                            return;
                        }
                        Message msg = handler.obtainMessage();
                        String json = detailsEntry.getJson();
                        if (json != null && json.length() > 0) {
                            remoteControl = new JsonParser().parseObjecta(json, RemoteControl.class);
                            MyRemoteControlEntry addEntry = new MyRemoteControlEntry();
                            // The saved name is a fixed label plus RemoteHelper's time tag, not
                            // the remote's own name.
                            addEntry.name = getString(StringIds.yk_yaokongqi) + RemoteHelper.currentTimeTag();
                            addEntry.mac = mac;
                            addEntry.setRemoteControl(remoteControl);
                            addEntry.rid = remoteControl.getRid();
                            addEntry.setType(remoteControl.gettId());
                            entry = addEntry;
                            long id = DaoHelper.getHelper(getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().insertOrReplace(addEntry);
                            Logger2.logDebug("add ok " + id);
                            // The returned row id is stored on the entry so the control screen
                            // opened by message 4 receives it.
                            addEntry.setId(id);
                            entry = addEntry;
                            msg.obj = addEntry.name;
                            msg.what = 4;
                            handler.sendMessage(msg);
                        } else {
                            new DataLoadThread(4).start();
                        }
                    }
                }).start();
            } else {
                // Shown when yes is pressed with no match selected.
                Toast.makeText(getBaseContext(), StringIds.yk_match_failed_try_again, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void didSetCustomInfo(GizWifiErrorCode gizWifiErrorCode, GizWifiDevice gizWifiDevice) {
        if (gizWifiErrorCode == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
        }
    }

    @Override
    public void didGetHardwareInfo(GizWifiErrorCode gizWifiErrorCode, GizWifiDevice gizWifiDevice,
                                   ConcurrentHashMap<String, String> concurrentHashMap) {
        if (gizWifiErrorCode == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
        }
    }

    @Override
    public void didUpdateNetStatus(GizWifiDevice gizWifiDevice, GizWifiDeviceNetStatus gizWifiDeviceNetStatus) {
        switch (gizWifiDevice.getNetStatus()) {
            default:
                break;
        }
    }
}

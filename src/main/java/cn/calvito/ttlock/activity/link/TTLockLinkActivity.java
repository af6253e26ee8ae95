/*
 * Configures a lock's two link targets, called A and B, through the LAN gateway. lockName comes
 * from the current key, and deviceCallback, registered in initView(), finds the lock by its name
 * suffix in DeviceLookup. initData() parses the lock's control string: characters 2 to 5 hold the
 * A code, 16 to 17 the battery level in hex, and 20 to 23 the B code, where "FFFF" means no
 * target. Pickers and delete icons change aValue and lockBValue only locally. saveLink() sends
 * them, and the activity closes only when a device event reports both codes back. finish()
 * compares them with the codes first read, and hasUnsavedChanges() asks before discarding edits.
 */
package cn.calvito.ttlock.activity.link;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.DeviceUtils;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.DeviceValueInfo;
import com.calvito.lskj_base.ColorRes2;
import cn.calvito.ttlock.DrawableResources;
import cn.calvito.ttlock.LayoutIds;
import cn.calvito.ttlock.MenuIds;
import cn.calvito.ttlock.StringResources;
import cn.calvito.ttlock.TTLockSDKManger;
import cn.calvito.ttlock.ViewIds;
import cn.calvito.ttlock.activity.BaseActivity;

import com.calvito.lskj_base.dialog.DeviceSelector;
import com.calvito.lskj_base.ui.listener.PairListener;
import com.calvito.lskj_base.helper.DeviceLookup;
import com.calvito.lskj_base.helper.DeviceNames;
import com.calvito.lskj_base.helper.ToastUtils;
import com.calvito.lskj_base.view.BatteryView;

import java.util.ArrayList;

/**
 * 门锁联动配置
 */
public class TTLockLinkActivity extends BaseActivity implements View.OnClickListener, AddLockDialog.OnRefreshListener {

    /**
     * Created fresh on each press of the start button; it is dismissed by the callback once the
     * lock is seen.
     */
    private AddLockDialog addLockDialog;


    private LinearLayout notConfiguredLayout;
    private LinearLayout configuredLayout;
    private ImageView topImage;
    private TextView lockNameText;
    private BatteryView batteryView;
    private TextView batteryValueText;
    private TextView aIconText;
    private TextView aLinkText;
    private ImageView lockADelIcon;
    private TextView lockBIconText;
    private TextView lockBLinkText;
    private ImageView lockBDelIcon;
    private DeviceSelector linkPicker;

    private Button startConfigBtn;
    private TextView refreshText;
    private Button okBtn;


    /**
     * The lock as last looked up by name suffix. Null means the lock is not present in the
     * gateway, which stops the icon animation and disables saving.
     */
    private DeviceInfo lockInfo;

    private String lockName;
    /**
     * Which group, "A" or "B", the open device picker fills; it is set before the picker is shown
     * and read when the picker answers.
     */
    private String linkTarget;

    //是否保存
    private boolean saving = false;

    /**
     * Once true, finish() no longer runs the unsaved-changes check; it is set before any save or
     * deliberate discard.
     */
    private boolean exitAfterSave;

    private AlertDialog unsavedDialog;

    //锁是否添加,false表示没有添加
    private boolean lockAdded = false;

    /**
     * While false, initData() overwrites the original A and B codes with the values just read from
     * the lock.
     */
    private boolean linkSnapshotTaken;

    /**
     * 初始状态的A组联动目标的code
     */
    private String originalAValue;
    /**
     * 初始状态的B组联动目标的code
     */
    private String originalBValue;
    /**
     * A组联动目标的code
     */
    private String aValue;
    /**
     * B组联动目标的code
     */
    private String lockBValue;

    /**
     * Snapshot of active devices taken in onRefresh() before the gateway is turned on; events 14
     * and 114 treat any device missing from it as the newly joined lock.
     */
    private ArrayList<DeviceInfo> deviceList;


    /**
     * Receives gateway events, possibly off the main thread. Work that touches views is posted to
     * handler, which initView() creates on the activity's thread.
     */
    ObserverAdapter deviceCallback = new ObserverAdapter() {

        @Override
        public void onEvent(Object result, int type) {
            switch (type) {
                case 114:
                case 14:
                    // Only the first device not in the snapshot is renamed. It gets the last six
                    // characters of lockName, which later lets findByNameSuffix(lockName) find it.
                    ArrayList<DeviceInfo> newDevices = DeviceLookup.getActiveDevices();
                    for (DeviceInfo device : newDevices) {
                        if (!deviceList.contains(device)) {
                            device.setName(lockName.substring(lockName.length() - 6, lockName.length()));
                            LanCommandSender.getInstance().sendName(device);
                            break;
                        }
                    }
                    break;
                case 1:
                case 116:
                    // While saving, an event only counts as confirmation once the lock reports the
                    // A and B codes that were just sent.
                    if (saving) {
                        DeviceValueInfo lockDevice = DeviceLookup.findByNameSuffix(lockName);
                        if (lockDevice != null) {
                            // The A and B codes are compared. A report that still holds an old
                            // code is ignored and the progress dialog stays up.
                            if (!aValue.equals(lockDevice.getControlStr32().substring(2, 6))
                                    || !lockBValue.equals(lockDevice.getControlStr32().substring(20, 24))) {
                                return;
                            }
                            // exitAfterSave was set before saveLink(), so the finish() below
                            // passes the unsaved-changes check and the activity closes.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    saving = false;
                                    dismissProgressDialog();
                                    showToast(TTLockLinkActivity.this.getString(StringResources.save_success));
                                    TTLockLinkActivity.this.finish();
                                }
                            });
                        }
                    } else {
                        lockInfo = DeviceLookup.findByNameSuffix(lockName);
                        // Here a report from the lock, before it is marked added, means the add
                        // worked: the dialog is closed and the screen switches to the configured
                        // layout.
                        if (lockInfo != null && !lockAdded) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    //当设备有返回数据之后，表示已经添加成功，刷新界面
                                    if (addLockDialog != null && addLockDialog.isShowing()) {
                                        addLockDialog.dismiss();
                                    }
                                    showToast(getString(StringResources.tt_add_success));
                                    lockAdded = true;
                                    initData();
                                }
                            });
                        }
                    }
                    break;
                case 115:
                    // Event 115 counts as a deletion only for a lock that was added and is now no
                    // longer found; initData() then shows the not-configured layout again.
                    lockInfo = DeviceLookup.findByNameSuffix(lockName);
                    if (lockAdded && lockInfo == null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showToast(TTLockLinkActivity.this.getString(StringResources.delete_success));
                                initData();
                            }
                        });
                    }

                    break;
            }
        }

    };

    /**
     * 联动动画的图片
     */
    private int linkIcons[] = new int[]{
            DrawableResources.tt_ic_lock_link_1, DrawableResources.tt_ic_lock_link_2,
            DrawableResources.tt_ic_lock_link_3
    };

    /**
     * 当前显示的图片index
     */
    private int iconIndex = 0;


    /**
     * Reads the lock's state back into the views. When found, the lock is marked added and its
     * battery and A and B targets are shown. When it is missing, the not-configured layout returns
     * and lockAdded is cleared.
     */
    private void initData() {
        lockInfo = DeviceLookup.findByNameSuffix(lockName);
        if (lockInfo != null) {
            lockAdded = true;
            //128位的value值解析
            String value = lockInfo.getControlStr32();

            notConfiguredLayout.setVisibility(View.GONE);
            configuredLayout.setVisibility(View.VISIBLE);

            lockNameText.setText(lockInfo.getName());
            try {
                // The battery level is two hex characters: "5A" gives 90, and "FF" gives 255,
                // which is capped to 100. A parse failure is printed and leaves the battery views
                // unchanged.
                int power = Integer.parseInt(value.substring(16, 18), 16);
                if (power > 100) {
                    power = 100;
                }
                batteryView.setPower(power);
                batteryValueText.setText(power + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            //A组联动目标
            aValue = value.substring(2, 6);
            if (aValue.equals("FFFF")) {
                aLinkText.setText(StringResources.not_set_joint_goals);
            } else {
                // A code with no known device gets the "can't find link target" text as its name.
                updateLinkView("A", aValue, DeviceNames.resolveName(getApplicationContext(), aValue,
                        getString(StringResources.base_cant_find_link_target)));
            }
            //B组联动目标
            lockBValue = value.substring(20, 24);
            if (lockBValue.equals("FFFF")) {
                lockBLinkText.setText(StringResources.not_set_joint_goals);
            } else {
                updateLinkView("B", lockBValue, DeviceNames.resolveName(getApplicationContext(), lockBValue,
                        getString(StringResources.base_cant_find_link_target)));
            }

            if (!linkSnapshotTaken) {
                originalAValue = aValue;
                originalBValue = lockBValue;
            }

            // Removing pending message 0 first keeps repeated initData() calls from starting
            // several animation loops; the loop ticks once a second.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            lockAdded = false;
            notConfiguredLayout.setVisibility(View.VISIBLE);
            configuredLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Asks the gateway to delete every sensor device whose status is "03" and whose name is
     * exactly "?". The list is read live on each pass and is not changed here.
     */
    private void removeStaleDevices() {
        for (int i = 0; i < SdkApplication.getInstance().sensorDevices.size(); i++) {
            DeviceInfo sensorDevice = SdkApplication.getInstance().sensorDevices.get(i);
            if (sensorDevice.getStatus().equals("03")) {
                if (sensorDevice.getName() != null && sensorDevice.getName().equals("?")) {
                    LanCommandSender.getInstance().deleteDevice(sensorDevice);
                }
            }
        }
    }


    /**
     * Sends the current A and B codes in a single command. Without a lock it returns before
     * setting saving, so no progress dialog appears. The fixed "FFFF", "XX" and "XXXX" pieces are
     * sent as literal text. Completion is reported only by deviceCallback.
     */
    private void saveLink() {
        if (lockInfo == null) {
            return;
        }
        saving = true;
        //submit
        showProgressDialog(getString(StringResources.hint_saving_txt));
        String setLockCmd = lockInfo.getStatus() + aValue + "FFFF" + lockInfo.getSub() + "XX" +
                lockInfo.getRGB().substring(2, 6) + lockInfo.getMode() + lockBValue + "XXXX";

        LanCommandSender.getInstance().setBrightness(lockInfo, setLockCmd);
    }


    /**
     * Stores a picked code for group "A" or "B" and marks that group as set. Any other type
     * changes nothing.
     */
    public void updateLinkView(String type, String value, String name) {

        switch (type) {
            case "A":
                // For codes that begin with "02", the name is passed through
                // DeviceUtils.stripDigitPrefix before it is shown.
                if (value.substring(0, 2).equals("02")) {
                    name = DeviceUtils.stripDigitPrefix(name);
                }
                aLinkText.setText(name);
                aValue = value;
                aIconText.setTextColor(getResources().getColor(ColorRes2.white));
                aIconText.setBackgroundResource(DrawableResources.base_shape_btn_type_bind_switch_bg);
                lockADelIcon.setVisibility(View.VISIBLE);
                break;
            case "B":
                if (value.substring(0, 2).equals("02")) {
                    name = DeviceUtils.stripDigitPrefix(name);
                }
                lockBLinkText.setText(name);
                lockBValue = value;
                lockBIconText.setTextColor(getResources().getColor(ColorRes2.white));
                lockBIconText.setBackgroundResource(DrawableResources.base_shape_btn_type_bind_switch_bg);
                lockBDelIcon.setVisibility(View.VISIBLE);
                break;
        }

    }


    @Override
    public void finish() {
        // With unsaved changes, hasUnsavedChanges() shows a dialog and returns true, so the
        // activity stays open. The observer is removed when the activity really finishes, and
        // again in onDestroy().
        if (exitAfterSave || !hasUnsavedChanges()) {
            super.finish();
            ServiceStarter.getInstance(this).removeObserver(deviceCallback);
        }
    }


    @Override
    protected int getLayoutResId() {
        return LayoutIds.tt_activity_lock_link_activity;
    }

    @Override
    protected void initView() {
        // Binds all views before initData() runs below, because initData() writes to them.
        notConfiguredLayout = (LinearLayout) findView(ViewIds.tt_llayout_not_config);
        configuredLayout = (LinearLayout) findView(ViewIds.tt_llayout_configed);
        topImage = (ImageView) findView(ViewIds.tt_iv_link_top_img);
        lockNameText = (TextView) findView(ViewIds.tt_tv_lock_name);
        batteryView = (BatteryView) findView(ViewIds.tt_bv_lock);
        batteryValueText = (TextView) findView(ViewIds.tt_tv_batter_value);

        aLinkText = (TextView) findView(ViewIds.tt_lock_a_link_txt);
        lockBIconText = (TextView) findView(ViewIds.tt_tv_lock_b_icon_txt);
        lockBLinkText = (TextView) findView(ViewIds.tt_lock_b_link_txt);
        startConfigBtn = (Button) findView(ViewIds.tt_btn_start_config);
        refreshText = (TextView) findView(ViewIds.tt_tv_fresh_again);
        okBtn = (Button) findView(ViewIds.tt_lock_link_ok_btn);
        aIconText = (TextView) findView(ViewIds.tt_tv_lock_a_icon_txt);
        lockADelIcon = (ImageView) findView(ViewIds.iv_ttlock_del_a);
        lockBDelIcon = (ImageView) findView(ViewIds.iv_ttlock_del_b);

        startConfigBtn.setOnClickListener(this);
        refreshText.setOnClickListener(this);
        aLinkText.setOnClickListener(this);

        lockBLinkText.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        lockADelIcon.setOnClickListener(this);
        lockBDelIcon.setOnClickListener(this);


        setToolbarTitle(getString(StringResources.tt_link_txt));

        // Must be set before initData() and before any device event, since both look the lock up
        // by this name.
        lockName = TTLockSDKManger.getInstance().curKey.getLockName();

        ServiceStarter.getInstance(this).addObserver(deviceCallback);

        // Message 0 moves to the next of the three link icons, wrapping from index 2 back to 0,
        // and reschedules itself after 1000 ms. It stops quietly once lockInfo is null.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    if (lockInfo == null) {
                        return;
                    }
                    iconIndex++;
                    if (iconIndex >= 3) {
                        iconIndex = 0;
                    }
                    topImage.setImageResource(linkIcons[iconIndex]);
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        };

        initData();

        removeStaleDevices();

    }

    @Override
    public void onRefresh() {
        deviceList = DeviceLookup.getActiveDevices();
        LanCommandSender.getInstance().turnOn(SdkApplication.getInstance().currentGateway);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.tt_btn_start_config) {
            //开始配置：添加锁，并进行初始化配置，通信成功之后才进行下一步的界面
            addLockDialog = new AddLockDialog(this);
            addLockDialog.requestRefresh(this);
            // Touching outside does not close the dialog, so it closes only through its buttons or
            // the add callback.
            addLockDialog.setCanceledOnTouchOutside(false);
            addLockDialog.show();
        } else if (id == ViewIds.tt_tv_fresh_again) {
            // Ignores repeated presses while a progress dialog is up. Otherwise it asks the
            // gateway, if one is set, to report its devices, then re-reads the lock after 2000 ms
            // and warns if the lock is still missing.
            if (progressDialog == null || !progressDialog.isShowing()) {
                //重新查询网关中的设备
                showProgressDialog(getString(StringResources.hint_refeshing));
                if (SdkApplication.instance.currentGateway != null) {
                    LanCommandSender.getInstance().queryLegacy(SdkApplication.instance.currentGateway.getIp());
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        initData();
                        if (lockInfo == null) {
                            showToast(getString(StringResources.hint_not_link_in_gateway));
                        }
                    }
                }, 2000);
            }
        } else {
            if (id == ViewIds.tt_lock_a_link_txt) {
                linkTarget = "A";
                linkPicker = new DeviceSelector(this, new PairListener() {
                    @Override
                    public void accept(String code, String name) {
                        TTLockLinkActivity.this.updateLinkView(linkTarget, code, name);
                    }
                });
                linkPicker.show();
            } else if (id == ViewIds.tt_lock_b_link_txt) {
                linkTarget = "B";
                linkPicker = new DeviceSelector(this, new PairListener() {
                    @Override
                    public void accept(String code, String name) {
                        TTLockLinkActivity.this.updateLinkView(linkTarget, code, name);
                    }
                });
                linkPicker.show();
            } else if (id == ViewIds.tt_lock_link_ok_btn) {
                // exitAfterSave is set even when saveLink() returns early, so finish() no longer
                // asks about unsaved changes.
                exitAfterSave = true;
                //save link config
                saveLink();
            } else if (id == ViewIds.iv_ttlock_del_a) {
                //remove link config of A group,the target code is FFFF
                aValue = "FFFF";
                aLinkText.setText(StringResources.not_set_joint_goals);
                lockADelIcon.setVisibility(View.GONE);
            } else if (id == ViewIds.iv_ttlock_del_b) {
                //remove link config of B group,the target code is FFFF
                lockBValue = "FFFF";
                lockBLinkText.setText(StringResources.not_set_joint_goals);
                lockBDelIcon.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The observer is removed here as well as in finish(), so a destroy that bypasses finish()
        // still unregisters it. Clearing the handler stops the icon loop and any pending refresh
        // check.
        ServiceStarter.getInstance(this).removeObserver(deviceCallback);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuIds.menu_link, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == ViewIds.action_del_link) {
            if (lockInfo == null) {
                ToastUtils.showToast(getString(StringResources.hint_not_link_to_delete));
            } else {
                // Only the request is sent here. Clearing lockInfo stops the animation at its next
                // tick, and event 115 later confirms the removal and refreshes the layout.
                LanCommandSender.getInstance().deleteDevice(lockInfo);
                lockInfo = null;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true and shows a dialog when either code differs from the one first read, which
     * keeps the activity open. Without a lock it returns false.
     */
    public boolean hasUnsavedChanges() {
        if (lockInfo != null) {
            if (!aValue.equals(originalAValue)
                    || !lockBValue.equals(originalBValue)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TTLockLinkActivity.this);
                builder.setTitle(StringResources.tt_tip_txt);
                builder.setMessage(StringResources.hint_not_save_link);

                // The negative button, labelled yes, leaves without saving: exitAfterSave lets the
                // nested finish() go through.
                builder.setNegativeButton(StringResources.tt_yes_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitAfterSave = true;
                        unsavedDialog.dismiss();
                        //退出
                        TTLockLinkActivity.this.finish();
                    }
                });

                // The positive button saves; the activity closes only when deviceCallback sees the
                // new A and B codes.
                builder.setPositiveButton(getString(StringResources.save_txt), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitAfterSave = true;
                        //save link config
                        saveLink();
                        unsavedDialog.dismiss();
                    }
                });

                unsavedDialog = builder.show();
                return true;
            }
        }

        return false;
    }

}

/*
 * Shows one multi-key switch device, picked by serial from the application-wide device list. It
 * builds one item view per key, using a key count decoded from the device's control string. From
 * this screen the user can switch all keys on or off, rename the device or a single key, set on
 * and off timers, and send pairing commands through the LAN command sender. onCreate binds views
 * first, then loadDevice finds the device and builds the items; listeners are attached only when
 * loadDevice has not already finished the activity. The fields device, switchItems, editMode,
 * renamePosition and the two week flags connect the click handlers, the rename dialog and the
 * timer results. Device messages on topic 200 rebind the items and timers to the list's current
 * entry.
 */
package cn.calvito.lskj.activity.intelligentswitch;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.DeviceMessageDispatcher;
import app.device.Logger2;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.BaseWatchActivity;
import cn.calvito.lskj.activity.detils.settime.SetTimeActivity;
import cn.calvito.lskj.listener.DeviceLongClickListener;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DeviceUtils;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.lskj.view.SetTimeItem;
import cn.calvito.tools.PrefsHelper;
import cn.calvito.tools.StatusBarUtils;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.helper.DeviceSorter;
import com.calvito.lskj_base.helper.DisplayUtil;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.util.ArrayList;

/**
 * The single onClick below serves the edit toggle, the title rename, the dialog's OK button and
 * taps on both timer items, told apart by view id.
 */
public class ToughSwitchActivity extends BaseWatchActivity implements SetTimeItem.OnStatusChangedListener, View.OnClickListener {
    private LinearLayout switchLayout;
    private ArrayList<Touchswitchitem> switchItems;
    private DeviceInfo device;
    /**
     * Set in loadDevice from hex characters 2–4 of the control string, masked to the low four
     * bits, so it ranges 0–15.
     */
    private int switchCount = 0;
    private SetTimeItem openTimeItem, closeTimeItem;
    /**
     * Both flags default to "FF" and are replaced by the week flag returned from SetTimeActivity.
     * saveTimeOn and saveTimeOff send them joined as open+close, "FFFF" by default.
     */
    private String openWeekFlag = "FF", closeWeekFlag = "FF";
    private TextView allOpenView, allCloseView, editView, titleView;
    private Drawable penDrawable;

    /**
     * Toggled by the edit view; the title and key-name clicks open the rename dialog only while
     * this is true.
     */
    private boolean editMode = false;

    private Dialog nameDialog;
    // -1 renames the device itself, otherwise the switch key at this index
    private int renamePosition;

    /**
     * Read from the "isHideSetTimeLayout" intent extra in bindViews.
     */
    private boolean hideTimeLayout;

    /**
     * One instance is attached to each key's text view in refreshViews, carrying that key's index
     * into renamePosition so renameDevice knows which key name to store.
     */
    class ItemRenameClickListener implements View.OnClickListener {
        private int position;

        public ItemRenameClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (editMode) {
                renamePosition = position;
                if (nameDialog != null && !nameDialog.isShowing()) {
                    nameDialog.show();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_tough_switch);
        View returnView = findViewById(R.id.tv_return);
        returnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The dialog's OK button is routed to this activity's onClick, which calls renameDevice,
        // so the dialog must exist before any rename click.
        nameDialog = DialogFactory.createEditNameDialog(this, getString(R.string.hint_input_name)
                , getString(R.string.hint_name_more_than_5));
        nameDialog.findViewById(R.id.dialog_edit_btn_ok).setOnClickListener(this);
        // Views must be bound before loadDevice, because addSwitchItems and refreshViews write
        // into switchLayout and titleView.
        bindViews();
        // A true result means loadDevice has already called finish, so listener setup, which
        // dereferences device, is skipped.
        if (loadDevice()) {
            return;
        }
        setupListeners();

    }

    private void hideEditIcons() {
        for (int i = 0; i < switchItems.size(); i++) {
            switchItems.get(i).clearIcon();
        }
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    private void showEditIcons() {
        for (int i = 0; i < switchItems.size(); i++) {
            switchItems.get(i).showEditIcon();
        }
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, penDrawable, null);
    }


    /**
     * All items share one LayoutParams with width 0 and weight 1, so they split the row equally,
     * with 8dp margins on both sides.
     */
    private void addSwitchItems() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DisplayUtil.dpToPx(this, 8.0F)
                , 0, DisplayUtil.dpToPx(this, 8.0F)
                , 0
        );
        layoutParams.weight = 1;
        int[] switchImages = new int[2];
        switchImages[0] = R.drawable.ic_switch_on_256px;
        switchImages[1] = R.drawable.ic_switch_off_256px;
        for (int i = 0; i < switchCount; i++) {
            // Each item gets the total key count and is bound to its own index i, the same index
            // later used as renamePosition.
            Touchswitchitem switchItem = new Touchswitchitem(this
                    , switchCount);
            switchItem.setLayoutParams(layoutParams);
            // Devices of type "B2" keep the item's own images; every other type gets the on/off
            // switch drawables.
            if (!device.getType().equals("B2")) {
                switchItem.setImages(switchImages);
            }
            switchItem.bind(device, i);
            switchItems.add(switchItem);
        }

        // When the package name contains "huayilighting", items are added to the layout in
        // reverse, so keys display right to left. switchItems stays in index order, so rename
        // indexes are unaffected.
        if (BaseApplication.getInstance().getPackageName().contains("huayilighting")) {
            for (int i = switchItems.size() - 1; i >= 0; i--) {
                switchLayout.addView(switchItems.get(i));
            }
        } else {
            for (Touchswitchitem item : switchItems) {
                switchLayout.addView(item);
            }
        }

    }

    /**
     * Returns true only after it has called finish because no device matched. Otherwise it builds
     * the key items and fills the title, key names and timers.
     */
    private boolean loadDevice() {
        getResources().getDrawable(R.drawable.ic_pen_32px_grey);
        penDrawable = getResources().getDrawable(R.drawable.ic_pen_32px_white);

        String deviceSn = getIntent().getStringExtra("ToughSwitchSn");
        if (deviceSn != null && !deviceSn.equals("")) {
            // Linear scan of the shared list; the first entry whose serial equals the extra wins.
            for (int i = 0; i < BaseApplication.getInstance().deviceList.size(); i++) {
                DeviceInfo tempDevice = BaseApplication.getInstance().deviceList.get(i);
                if (tempDevice.getSn().equals(deviceSn)) {
                    device = BaseApplication.getInstance().deviceList.get(i);
                    break;
                }
            }

            if (device == null) {
                ToastUtils.showToast("can't find target");
                finish();
                return true;
            }

            Logger2.logDebug("设备：" + device.getControlStr32());
        }
        // Also covers a missing or empty serial extra, where no lookup is attempted and device
        // stays null.
        if (device == null) {
            ToastUtils.showToast("can't find target");
            finish();
            return true;
        }
        try {
            // Example: control string "0123…" gives "23", hex 0x23 = 35, and 35 & 0x0F = 3 keys.
            switchCount = Integer.valueOf(device.getControlStr32().substring(2, 4), 16);
            // 这个系列的按键数量只用后四位
            switchCount = switchCount & 0x0F;
            switchItems = new ArrayList<>();
            addSwitchItems();

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        refreshViews();
        updateTimeViews();
        return false;
    }

    private void setupListeners() {
        LinearLayout llNewFun = (LinearLayout) findViewById(R.id.ll_new_fun_bg);
        Button allowPairBtn = (Button) findViewById(R.id.btn_allow_pair);
        Button allowSaveBtn = (Button) findViewById(R.id.btn_allow_save);
        Button allowUnPairBtn = (Button) findViewById(R.id.btn_allow_un_pair);
        Button allowUnSaveBtn = (Button) findViewById(R.id.btn_allow_un_save);
        // The pairing and saving button row is shown only when MyApplication.hasObroRioModule is
        // set.
        if (MyApplication.hasObroRioModule) {
            llNewFun.setVisibility(View.VISIBLE);
        } else {
            llNewFun.setVisibility(View.GONE);
        }
        // The four pair/save buttons send "/C010/<sn>-<type>-<code>" with codes 3 (pair), 1
        // (un-pair), 4 (save) and 2 (un-save). For example, serial "1A2B" of type "B2" gives
        // "/C010/1A2B-B2-3" for pair.
        allowPairBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanCommandSender.getInstance().sendControl(device
                        , "/C010/" + device.getSn() + "-"
                                + device.getType() + "-" + "3");
                ToastUtils.showToast("已发送");
            }
        });

        allowUnPairBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanCommandSender.getInstance().sendControl(device
                        , "/C010/" + device.getSn() + "-"
                                + device.getType() + "-" + "1");
                ToastUtils.showToast("已发送");
            }
        });
        allowSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanCommandSender.getInstance().sendControl(device
                        , "/C010/" + device.getSn() + "-"
                                + device.getType() + "-" + "4");
                ToastUtils.showToast("已发送");
            }
        });
        allowUnSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanCommandSender.getInstance().sendControl(device
                        , "/C010/" + device.getSn() + "-"
                                + device.getType() + "-" + "2");
                ToastUtils.showToast("已发送");
            }
        });

        closeTimeItem.setListener(this);
        openTimeItem.setListener(this);
        titleView.setOnClickListener(this);
        editView.setOnClickListener(this);
        // Builds a new control string from the current one: "02", then characters 2–4 kept as they
        // are, then "00" in place of characters 4–6, then characters 6–10, then "FF", then the
        // rest from index 10. The close button below uses "01" and "00" in the same layout.
        allOpenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.soundPlayer.playPressSound();
                String controlStr = device.getControlStr32();
                LanCommandSender.getInstance().setBrightness(device,
                        "02"
                                + controlStr.substring(2, 4)
                                + "00"
                                + controlStr.substring(6, 10)
                                + "FF"
                                + controlStr.substring(10, controlStr.length()));

            }
        });
        allCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.soundPlayer.playPressSound();
                String controlStr = device.getControlStr32();
                LanCommandSender.getInstance().setBrightness(device, "01"
                        + controlStr.substring(2, 4)
                        + "00"
                        + controlStr.substring(6, 10)
                        + "00"
                        + controlStr.substring(10, controlStr.length()));
            }
        });

        openTimeItem.setOnClickListener(this);
        closeTimeItem.setOnClickListener(this);
        // Both timer items are disabled only after their click and status listeners are attached.
        closeTimeItem.setEnabled(false);
        openTimeItem.setEnabled(false);
    }

    /**
     * Checks run in order and each failure returns with the dialog still open. First an empty name
     * shows a toast, then a name over 15 bytes shows a field error, then a name with separators
     * shows a field error.
     */
    private void renameDevice() {
        EditText nameEdit = (EditText) nameDialog.findViewById(R.id.dialog_edit_name_edit);
        String name = nameEdit.getText().toString().trim();
        if (name.equals("")) {
            ToastUtils.showToastRes(R.string.hint_name_can_not_empty);
            return;
        }

        // getBytes uses the platform default charset, UTF-8 on Android, so one Chinese character
        // counts as 3 bytes. Five such characters (15 bytes) pass; six (18 bytes) are rejected.
        if (name.getBytes().length > 15) {
            nameEdit.setVisibility(View.VISIBLE);
            nameEdit.setError(getString(R.string.almn_hint_name_too_long));
            return;
        }

        if (!AppHelper.hasNoSeparators(name)) {
            nameEdit.setVisibility(View.VISIBLE);
            nameEdit.setError(getResources().getString(R.string.rename_illegality_txt));
            return;
        }

        // Position -1 renames the device itself: the name gets a "0" prefix, is stored on the
        // device and sent. refreshViews passes the stored name through
        // DeviceUtils.stripLeadingDigit for the title.
        if (renamePosition == -1) {
            device.setName("0" + name);
            LanCommandSender.getInstance().sendName(device);
        } else {
            // A key name is stored only in preferences under the device key plus the index, e.g.
            // key index 2 appends "2", and message 4005 is posted on the dispatcher's handler.
            PrefsHelper.getInstance().put(DeviceSorter.getDeviceKey(device) + renamePosition, name);
            DeviceMessageDispatcher.getInstance().handler.sendEmptyMessage(4005);
        }
        // Re-reads all names so the new one shows, then clears the field for the next use.
        refreshViews();
        nameEdit.setText("");
        if (nameDialog != null && nameDialog.isShowing()) {
            nameDialog.dismiss();
        }
    }

    private void refreshViews() {
        // A name of "?" shows the unknown-name label with the serial parsed as hex, e.g. serial
        // "1A" is shown as 26.
        if (device.getName().equals("?")) {
            int snNumber = Integer.valueOf(device.getSn(), 16);
            titleView.setText(getString(R.string.unkownname) + " " + snNumber);
        } else {
            titleView.setText(DeviceUtils.stripLeadingDigit(device.getName()));
        }
        titleView.setOnLongClickListener(new DeviceLongClickListener(device));
        if (switchItems != null) {
            for (int i = 0; i < switchItems.size(); i++) {
                switchItems.get(i).refreshName();
                // The rename listeners are recreated on every refresh with their current index.
                switchItems.get(i).getTextView().setOnClickListener(new ItemRenameClickListener(i));
            }
        }
    }

    private void updateTimeViews() {
        String openTime = device.getTimeON();
        String closeTime = device.getTimeOFF();

        // "3200" is treated as no timer and shown as "----".
        if (openTime.equals("3200")) {
            openTimeItem.setTimeText("----");
        } else {
            // The checkbox is only ever set checked here, never cleared. For example, "0730" gives
            // hour 7, which is below 32, so the box is checked.
            if (isValidHour(openTime.substring(0, 2))) {
                openTimeItem.setCheckBoxStatus(true);
            }
            openTimeItem.setTimeText(openTime);
        }

        if (closeTime.equals("3200")) {
            closeTimeItem.setTimeText("----");
        } else {
            if (isValidHour(closeTime.substring(0, 2))) {
                closeTimeItem.setCheckBoxStatus(true);
            }
            closeTimeItem.setTimeText(closeTime);
        }


    }

    /**
     * Parses the text as decimal and accepts any value below 0x20 (32). Text that is not a number
     * returns false.
     */
    private boolean isValidHour(String hour) {
        try {
            int hourInt = Integer.valueOf(hour);
            if (hourInt < 0x20) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        editView = (TextView) findViewById(R.id.tv_tough_s_edit);
        switchLayout = (LinearLayout) findViewById(R.id.llayout_touch_switch);
        allOpenView = (TextView) findViewById(R.id.tv_t_s_all_open);
        allCloseView = (TextView) findViewById(R.id.tv_t_s_all_cloes);
        openTimeItem = (SetTimeItem) findViewById(R.id.stv_t_s_open);
        closeTimeItem = (SetTimeItem) findViewById(R.id.stv_t_s_close);

        hideTimeLayout = getIntent().getBooleanExtra("isHideSetTimeLayout", false);
        if (hideTimeLayout) {
            openTimeItem.setVisibility(View.GONE);
            closeTimeItem.setVisibility(View.GONE);
        }

    }

    /**
     * The payload is the HHmm time plus "00" and "FF", e.g. "2130" becomes "213000FF". Both save
     * methods write the combined open and close week flags.
     */
    private void saveTimeOff() {
        String time = closeTimeItem.getTime();
        String sendStr = time + "00" + "FF";
        device.setTimeOFF(sendStr);
        device.setWeekFlag(openWeekFlag + closeWeekFlag);
        LanCommandSender.getInstance().sendTimeOff(device);
    }

    private void saveTimeOn() {
        String time = openTimeItem.getTime();
        String sendStr = time + "00" + "FF";
        device.setTimeON(sendStr);
        device.setWeekFlag(openWeekFlag + closeWeekFlag);
        LanCommandSender.getInstance().sendTimeOn(device);

    }

    @Override
    public void onStatusChanged(View view, boolean isCheck) {
        switch (view.getId()) {
            case R.id.stv_t_s_close:
                saveTimeOff();
                break;
            case R.id.stv_t_s_open:
                saveTimeOn();
                break;
        }
    }


    private void reloadDevice() {
        // indexOf matches through DeviceInfo.equals, so the held device is swapped for the list's
        // current equal entry. switchCount is not recomputed, so the number of items stays fixed.
        int index = BaseApplication.getInstance().deviceList.indexOf(device);
        if (index != -1) {
            device = BaseApplication.getInstance().deviceList.get(index);
            if (switchItems != null) {
                for (int i = 0; i < switchItems.size(); i++) {
                    switchItems.get(i).bind(BaseApplication.getInstance().deviceList.get(index), i);
                }
            }
            updateTimeViews();
        }
    }

    @Override
    public void onDeviceMessage(Object message, int topicId) {
        // Only topic 200 triggers a reload; other topics are ignored.
        if (topicId == 200) {
            reloadDevice();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 200 is the open timer and 300 the close timer, matching onClick. Only result
        // code 401 is applied, and the returned "time" must hold at least four HHmm characters.
        if (requestCode == 200) {
            if (resultCode == 401) {
                String time = data.getStringExtra("time");
                openWeekFlag = data.getStringExtra("weekFlag");
                openTimeItem.setTime(time.substring(0, 2), time.substring(2, 4));
                openTimeItem.setWeekFlagText(AppHelper.formatWeekRepeat(this, openWeekFlag));
                openTimeItem.setCheckBoxStatus(true);
                if (openTimeItem.getCheckBoxStatus()) {
                    saveTimeOn();
                }
            }

        } else if (requestCode == 300) {
            if (resultCode == 401) {
                String time = data.getStringExtra("time");
                closeWeekFlag = data.getStringExtra("weekFlag");
                closeTimeItem.setTime(time.substring(0, 2), time.substring(2, 4));
                closeTimeItem.setWeekFlagText(AppHelper.formatWeekRepeat(this, closeWeekFlag));
                closeTimeItem.setCheckBoxStatus(true);
                if (closeTimeItem.getCheckBoxStatus()) {
                    saveTimeOff();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for the edit, title and OK cases, so only the timer items launch
        // SetTimeActivity.
        Intent intent = null;
        int requestCode = 0;
        switch (v.getId()) {
            case R.id.tv_tough_s_edit:
                if (!editMode) {
                    editView.setText(R.string.finish_txt);
                    editMode = true;
                    showEditIcons();
                } else {
                    editMode = false;
                    hideEditIcons();
                    editView.setText(R.string.edit_txt);
                }
                break;
            case R.id.tv_title:
                if (editMode) {
                    renamePosition = -1;
                    if (nameDialog != null && !nameDialog.isShowing()) {
                        nameDialog.show();
                    }
                }
                break;
            case R.id.dialog_edit_btn_ok:
                renameDevice();
                break;
            case R.id.stv_t_s_open:
                // Passes the current week flag and HHmm time and hides the week picker; the
                // request code tells onActivityResult which timer to update.
                intent = new Intent(ToughSwitchActivity.this, SetTimeActivity.class);
                intent.putExtra("WeekFlag", openWeekFlag);
                intent.putExtra("HourMin", openTimeItem.getTime());
                intent.putExtra("isHideWeekFlag", true);
                requestCode = 200;
                break;
            case R.id.stv_t_s_close:
                intent = new Intent(ToughSwitchActivity.this, SetTimeActivity.class);
                intent.putExtra("WeekFlag", closeWeekFlag);
                intent.putExtra("HourMin", closeTimeItem.getTime());
                intent.putExtra("isHideWeekFlag", true);
                requestCode = 300;
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivityForResult(intent, requestCode);
        }


    }
}

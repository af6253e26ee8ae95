/*
 * Shows a four-circuit panel for one device, found by serial in the shared device list. Each
 * circuit's image comes from bits 0–3 of the two hex characters at indices 10–11 of the device's
 * control string, and LAN commands go out when a circuit image or an all-on/all-off button is
 * tapped. onCreate must run findViews before initData, because initData adds the item views to the
 * layout and writes the title; initListeners is skipped when initData returns true. A status
 * message with code 200 re-reads the device and repaints the images, and edit mode lets the title
 * open a rename dialog checked by saveName.
 */
package cn.calvito.lskj.activity.intelligentswitch;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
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

public class MenpaiActivity extends BaseWatchActivity implements View.OnClickListener {
    /**
     * Entry of BaseApplication's deviceList matched by serial; reloadDevice swaps in the list's
     * current equal entry so state is read from the latest object.
     */
    private DeviceInfo device;
    private TextView tvTitle;
    private TextView tv_tough_s_edit;
    private TextView tv_t_s_all_open;
    private TextView tv_t_s_all_cloes;
    private SetTimeItem stv_t_s_open;
    private SetTimeItem stv_t_s_close;
    /**
     * Toggled by the edit text view; only while true does tapping the title open the rename
     * dialog.
     */
    private boolean editMode = false;
    private Drawable editDrawable;
    private Dialog nameDialog;
    /**
     * -1 selects the device's own name in saveName; any other value stores a per-circuit name
     * under the device key plus this number. The shown code only ever assigns -1.
     */
    private int editPosition;
    private LinearLayout llayout_touch_switch;
    private ArrayList<Touchswitchitem> switchItems;
    private boolean hideTimeLayout;
    /**
     * Set to 4 in initData; the loop in initSwitchItems uses it, but the listeners there address
     * items 0–3 directly, so fewer than four items would make switchItems.get throw.
     */
    private int itemCount = 0;
    /**
     * Loaded in onCreate before initData; initSwitchItems reads subNames[i], so the array needs at
     * least itemCount entries.
     */
    private String[] subNames;

    /**
     * Returns indices 10–11 of the control string, or "" when it is null or shorter than 12. For
     * example, "020400AAAA0A" gives "0A". Callers treat any result that is not two characters as
     * "00".
     */
    private String getStateByte() {
        return device.getControlStr32() != null && device.getControlStr32().length() >= 12 ? device.getControlStr32().substring(10, 12) : "";
    }

    /**
     * Removes the pen icons from every item label and from the title when edit mode ends.
     */
    private void clearItemIcons() {
        for (int i = 0; i < switchItems.size(); i++) {
            switchItems.get(i).clearIcon();
        }
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    private void refreshTitle() {
        // A name of exactly "?" shows the fallback label plus the serial read as hex, e.g. serial
        // "1A" shows 26; a non-hex serial would throw NumberFormatException here.
        if (device.getName().equals("?")) {
            int sn = Integer.valueOf(device.getSn(), 16);
            tvTitle.setText(getString(R.string.unkownname) + " " + sn);
        } else {
            tvTitle.setText(DeviceUtils.stripLeadingDigit(device.getName()));
        }
        // Re-attached on each refresh so the listener holds the current device object.
        tvTitle.setOnLongClickListener(new DeviceLongClickListener(device));
    }

    // 检查特定位是否开启（从DeviceInfo判断）
    private boolean isSwitchOn(int bitIndex) {
        // Reads bit bitIndex of the state byte. With "0A" (binary 1010), bits 1 and 3 are on and
        // bits 0 and 2 are off. A null, short or non-hex string yields false; a parse error is
        // only printed.
        if (device.getControlStr32() != null && device.getControlStr32().length() >= 12) {
            String stateHex = device.getControlStr32().substring(10, 12);
            try {
                int stateValue = Integer.valueOf(stateHex, 16);
                // 检查指定位是否为1（开启状态）
                return ((stateValue >> bitIndex) & 1) == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns true only when no device was found, after calling finish, so onCreate stops. A
     * failure while building items also finishes but returns false, so listeners are still
     * attached.
     */
    private boolean initData() {
        editDrawable = getResources().getDrawable(R.drawable.ic_pen_32px_white);
        String sn = getIntent().getStringExtra("ToughSwitchSn");
        // A missing or empty extra skips the search and leaves device null, which the check below
        // catches.
        if (sn != null && !sn.equals("")) {
            for (int i = 0; i < BaseApplication.getInstance().deviceList.size(); i++) {
                if (BaseApplication.getInstance().deviceList.get(i).getSn().equals(sn)) {
                    device = BaseApplication.getInstance().deviceList.get(i);
                    // The first entry with an equal serial wins.
                    break;
                }
            }
            if (device == null) {
                ToastUtils.showToast("can't find target");
                finish();
                return true;
            } else {
                Logger2.logDebug("设备：" + device.getControlStr32());
            }
        }
        if (device == null) {
            ToastUtils.showToast("can't find target");
            finish();
            return true;
        }
        try {
            // 回路数固定为4
            itemCount = 4;

            switchItems = new ArrayList<>();

            initSwitchItems();

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        // Runs even after the catch path has called finish.
        refreshTitle();
        return false;
    }

    /**
     * Index 0 is the off image and index 1 the on image, matching the bit value used in
     * refreshSwitchStates.
     */
    private int[] switchImages = {R.drawable.ic_menpai_b6_off, R.drawable.ic_menpai_b6_on};

    private void initListeners() {

        LinearLayout newFunBg = findViewById(R.id.ll_new_fun_bg);
        Button btnAllowPair = findViewById(R.id.btn_allow_pair);
        Button btnAllowSave = findViewById(R.id.btn_allow_save);
        Button btnAllowUnPair = findViewById(R.id.btn_allow_un_pair);
        Button btnAllowUnSave = findViewById(R.id.btn_allow_un_save);
        // The four pairing buttons below are wired even while their container is hidden.
        newFunBg.setVisibility(MyApplication.hasObroRioModule ? View.VISIBLE : View.GONE);

        //联动允许配对
        btnAllowPair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each pairing button sends the same /C010/ path of serial and type joined by
                // dashes; only the trailing number differs.
                LanCommandSender.getInstance().sendControl(device, "/C010/" + device.getSn() + "-" + device.getType() + "-3");
                ToastUtils.showToast("已发送");
            }
        });

        //联动取消配对
        btnAllowUnPair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanCommandSender.getInstance().sendControl(device, "/C010/" + device.getSn() + "-" + device.getType() + "-1");
                ToastUtils.showToast("已发送");
            }
        });
        btnAllowSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanCommandSender.getInstance().sendControl(device, "/C010/" + device.getSn() + "-" + device.getType() + "-4");
                ToastUtils.showToast("已发送");
            }
        });
        btnAllowUnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanCommandSender.getInstance().sendControl(device, "/C010/" + device.getSn() + "-" + device.getType() + "-2");
                ToastUtils.showToast("已发送");
            }
        });

        tvTitle.setOnClickListener(this);
        tv_tough_s_edit.setOnClickListener(this);

        tv_t_s_all_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.soundPlayer.playPressSound();
                String value = device.getControlStr32();
                // Needs at least 10 characters. The command keeps indices 2–3 and 6–9, forces 4–5
                // to "00", writes "FF" at 10–11 and appends everything from index 10 on.
                // "0204001234AB" therefore becomes "0204001234FFAB", with the old tail shifted
                // after FF.
                if (value == null || value.length() < 10) {
                    return;
                }
                LanCommandSender.getInstance().setBrightness(device, "02" + value.substring(2, 4) + "00" + value.substring(6, 10) + "FF" + value.substring(10, value.length()));
            }
        });

        tv_t_s_all_cloes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.soundPlayer.playPressSound();
                String value = device.getControlStr32();
                if (value == null || value.length() < 10) {
                    return;
                }
                // Built like the all-on command, but it starts with "01" and writes "00" where
                // all-on writes "FF".
                LanCommandSender.getInstance().setBrightness(device, "01" + value.substring(2, 4) + "00" + value.substring(6, 10) + "00" + value.substring(10, value.length()));
            }
        });
        stv_t_s_open.setOnClickListener(this);
        stv_t_s_close.setOnClickListener(this);

        // The timer rows are registered with this listener but disabled, and onClick has no case
        // for their ids.
        stv_t_s_close.setEnabled(false);
        stv_t_s_open.setEnabled(false);
    }

    private void findViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tv_tough_s_edit = (TextView) findViewById(R.id.tv_tough_s_edit);
        llayout_touch_switch = (LinearLayout) findViewById(R.id.llayout_touch_switch);
        tv_t_s_all_open = (TextView) findViewById(R.id.tv_t_s_all_open);
        tv_t_s_all_cloes = (TextView) findViewById(R.id.tv_t_s_all_cloes);
        stv_t_s_open = (SetTimeItem) findViewById(R.id.stv_t_s_open);
        stv_t_s_close = (SetTimeItem) findViewById(R.id.stv_t_s_close);

        // This extra hides both timer rows.
        hideTimeLayout = getIntent().getBooleanExtra("isHideSetTimeLayout", false);
        if (hideTimeLayout) {
            stv_t_s_open.setVisibility(View.GONE);
            stv_t_s_close.setVisibility(View.GONE);
        }
    }

    private void initSwitchItems() {
        // Width 0 with weight 1 splits the row equally. The same params object is shared by all
        // four items.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(DisplayUtil.dpToPx(this, 8), 0, DisplayUtil.dpToPx(this, 8), 0);
        params.weight = 1;
        for (int i = 0; i < itemCount; i++) {
            Touchswitchitem switchItem = new Touchswitchitem(this, itemCount);
            switchItem.setLayoutParams(params);
            // Labels come from the resource array, not from stored per-circuit names.
            switchItem.nameText.setText(subNames[i]);
            switchItems.add(switchItem);
        }
        for (Touchswitchitem item : switchItems) {
            llayout_touch_switch.addView(item);
        }
        // Paints the initial images from the current device state before any tap is possible.
        refreshSwitchStates();

        // 为每个开关添加点击事件
        switchItems.get(0).switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.soundPlayer.playPressSound();
                // 获取当前状态
                String currentStateHex = getStateByte();
                if (currentStateHex.length() != 2) {
                    currentStateHex = "00";
                }
                // An empty or short state string becomes "00", so every circuit is treated as off.
                int currentState = Integer.parseInt(currentStateHex, 16);

                // 计算新状态：如果当前开启则关闭，否则开启
                int newState;
                // Circuit 0 toggles only its own bit: state "0A" has bit 0 off, so 0x0B is sent.
                // The image changes at once, before any status reply arrives.
                if (isSwitchOn(0)) {
                    // 关闭第一位：清除第一位
                    newState = currentState & ~(1 << 0);
                    switchItems.get(0).switchImage.setImageResource(switchImages[0]); // 显示关闭状态图标
                } else {
                    // 开启第一位：设置第一位
                    newState = currentState | (1 << 0);
                    switchItems.get(0).switchImage.setImageResource(switchImages[1]); // 显示开启状态图标
                }

                // %02X keeps two uppercase digits, e.g. 11 becomes "0B". The digits are framed by
                // "0102" and two makePlaceholder runs.
                String newStateHex = String.format("%02X", newState);
                String controlValue = "0102" + app.device.DeviceUtils.makePlaceholder(6) + newStateHex + app.device.DeviceUtils.makePlaceholder(20);
                LanCommandSender.getInstance().setBrightness(device, controlValue);
            }
        });

        // Circuit 1 excludes circuits 2 and 3: turning it on also clears bits 2 and 3, so "0C"
        // (1100) becomes 0x02. Turning it off clears only bit 1.
        switchItems.get(1).switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.soundPlayer.playPressSound();
                String currentStateHex = getStateByte();
                if (currentStateHex.length() != 2) {
                    currentStateHex = "00";
                }
                int currentState = Integer.parseInt(currentStateHex, 16);

                int newState;
                if (isSwitchOn(1)) {
                    newState = currentState & ~(1 << 1);
                    switchItems.get(1).switchImage.setImageResource(switchImages[0]);
                } else {
                    newState = (currentState | (1 << 1)) & ~((1 << 2) | (1 << 3));
                    // Only this item's image changes here. Items 2 and 3 are repainted only when a
                    // code-200 message reloads the device.
                    switchItems.get(1).switchImage.setImageResource(switchImages[1]);
                }

                String newStateHex = String.format("%02X", newState);
                String controlValue = "0102" + app.device.DeviceUtils.makePlaceholder(6) + newStateHex + app.device.DeviceUtils.makePlaceholder(20);
                LanCommandSender.getInstance().setBrightness(device, controlValue);
            }
        });

        // Turning circuit 2 on clears bit 1 but keeps bit 3: "0A" (1010) becomes (1010 | 0100) &
        // ~0010 = 1100, sent as "0C".
        switchItems.get(2).switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.soundPlayer.playPressSound();
                String currentStateHex = getStateByte();
                if (currentStateHex.length() != 2) {
                    currentStateHex = "00";
                }
                int currentState = Integer.parseInt(currentStateHex, 16);

                int newState;
                if (isSwitchOn(2)) {
                    newState = currentState & ~(1 << 2);
                    switchItems.get(2).switchImage.setImageResource(switchImages[0]);
                } else {
                    newState = (currentState | (1 << 2)) & ~(1 << 1);
                    switchItems.get(2).switchImage.setImageResource(switchImages[1]);
                }

                String newStateHex = String.format("%02X", newState);
                String controlValue = "0102" + app.device.DeviceUtils.makePlaceholder(6) + newStateHex + app.device.DeviceUtils.makePlaceholder(20);
                LanCommandSender.getInstance().setBrightness(device, controlValue);
            }
        });

        // Turning circuit 3 on clears bit 1 but keeps bit 2: "06" (0110) becomes 1110 & ~0010 =
        // 1100, sent as "0C".
        switchItems.get(3).switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.soundPlayer.playPressSound();
                String currentStateHex = getStateByte();
                if (currentStateHex.length() != 2) {
                    currentStateHex = "00";
                }
                int currentState = Integer.parseInt(currentStateHex, 16);

                int newState;
                if (isSwitchOn(3)) {
                    newState = currentState & ~(1 << 3);
                    switchItems.get(3).switchImage.setImageResource(switchImages[0]);
                } else {
                    newState = (currentState | (1 << 3)) & ~(1 << 1);
                    switchItems.get(3).switchImage.setImageResource(switchImages[1]);
                }

                String newStateHex = String.format("%02X", newState);
                String controlValue = "0102" + app.device.DeviceUtils.makePlaceholder(6) + newStateHex + app.device.DeviceUtils.makePlaceholder(20);
                LanCommandSender.getInstance().setBrightness(device, controlValue);
            }
        });
    }

    private void showEditIcon() {
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, editDrawable, null);
    }

    /**
     * Checks run in order: the trimmed name is not empty, it is at most 15 bytes in UTF-8
     * (Android's default charset), and AppHelper.hasNoSeparators accepts it. Any failure leaves
     * the dialog open; a six-character CJK name is 18 bytes and is rejected.
     */
    private void saveName() {
        EditText editText = (EditText) nameDialog.findViewById(R.id.dialog_edit_name_edit);
        String name = editText.getText().toString().trim();
        if (name.equals("")) {
            ToastUtils.showToastRes(R.string.hint_name_can_not_empty);
            return;
        }
        if (name.getBytes().length > 15) {
            editText.setVisibility(View.VISIBLE);
            editText.setError(getString(R.string.almn_hint_name_too_long));
            return;
        }
        if (!AppHelper.hasNoSeparators(name)) {
            editText.setVisibility(View.VISIBLE);
            editText.setError(getResources().getString(R.string.rename_illegality_txt));
            return;
        }
        if (editPosition == -1) {
            // Prefixes "0" before sending; refreshTitle passes the name through
            // DeviceUtils.stripLeadingDigit for display.
            device.setName("0" + name);
            LanCommandSender.getInstance().sendName(device);
        } else {
            // Per-circuit names are stored in preferences under the device key plus position, and
            // message 4005 is then posted to the dispatcher.
            PrefsHelper.getInstance().put(DeviceSorter.getDeviceKey(device) + editPosition, name);
            DeviceMessageDispatcher.getInstance().handler.sendEmptyMessage(4005);
        }
        refreshTitle();
        // Cleared so the next open of the dialog starts empty.
        editText.setText("");
        if (nameDialog != null && nameDialog.isShowing()) {
            nameDialog.dismiss();
        }
    }

    /**
     * Sets each item's image from its bit: a set bit shows switchImages[1], a clear bit shows [0].
     * When data is missing or shorter than 12 characters, the previous images stay.
     */
    private void refreshSwitchStates() {
        if (switchItems != null && device != null && device.getControlStr32() != null && device.getControlStr32().length() >= 12) {
            String stateHex = device.getControlStr32().substring(10, 12);
            try {
                for (int i = 0; i < switchItems.size(); i++) {
                    Touchswitchitem item = switchItems.get(i);
                    // 获取当前位的开关状态
                    boolean isOn = isSwitchOn(i);
                    // 设置背景图
                    int bgIndex = isOn ? 1 : 0;
                    item.switchImage.setImageResource(switchImages[bgIndex]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void reloadDevice() {
        // indexOf relies on DeviceInfo.equals. If the device is no longer listed, the old object
        // and images are kept.
        int index = BaseApplication.getInstance().deviceList.indexOf(device);
        if (index != -1) {
            device = BaseApplication.getInstance().deviceList.get(index);
            refreshSwitchStates();
        }
    }

    @Override
    public void onDeviceMessage(Object msg, int code) {
        // Only code 200 is handled; all other codes are ignored.
        switch (code) {
            case 200:
                reloadDevice();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The rename dialog's OK button is routed here from onCreate.
            case R.id.dialog_edit_btn_ok:
                saveName();
                break;
            case R.id.tv_title:
                if (editMode) {
                    editPosition = -1;
                    // Opens the dialog for the device name; it is not reopened while already
                    // showing.
                    if (nameDialog != null && !nameDialog.isShowing()) {
                        nameDialog.show();
                    }
                }
                break;
            case R.id.tv_tough_s_edit:
                if (!editMode) {
                    editMode = true;
                    tv_tough_s_edit.setText(R.string.finish_txt);
                    showEditIcon();
                } else {
                    editMode = false;
                    clearItemIcons();
                    tv_tough_s_edit.setText(R.string.edit_txt);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_menpai);

        // Must be loaded before initData, which reads these labels.
        subNames=getResources().getStringArray(R.array.b6sub);
        findViewById(R.id.tv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The dialog is built before initData so its OK button already routes to onClick.
        nameDialog = DialogFactory.createEditNameDialog(this, getString(R.string.hint_input_name), getString(R.string.hint_name_more_than_5));
        nameDialog.findViewById(R.id.dialog_edit_btn_ok).setOnClickListener(this);
        findViews();
        // Stops here when no device was found, leaving listeners unattached.
        if (initData()) return;
        initListeners();
    }
}

/*
 * Shows and edits one switch device's settings in a dialog: its name, its type digit for B1
 * devices, and its on and off timers, which go out through a LAN command sender. show() inflates
 * the layout, binds every view in findView, fills them from the device in onDeviceSet, and
 * snapshots the name and both stored timers into values. The timer texts, checkboxes and the
 * picker are the editing state; a save checks them, then sends the name at once and the two timers
 * and the dismissal through messageHandler at staggered delays. Stored timers are four digits
 * HHMM, and an hour of 32 or more marks a disabled timer.
 */
package cn.calvito.lskj.activity.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import app.device.Logger2;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.listener.DeviceLongClickListener;
import cn.calvito.lskj.utils.AppHelper;

import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.util.HashMap;

/**
 * Listens to clicks on its own views and to type radio changes; context, dialog, showing and
 * lanClient are used here but declared in BaseDialog.
 */
public class IntelligentSwitchDialog extends BaseDialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    //name region
    private EditText nameEdit;//设备名
    /**
     * Pen icon that switches the name field between read-only and editing; its image changes to a
     * finish icon while editing.
     */
    private ImageView ivEditIcon;
    private int editMode = 1;// 1: 不可编辑, 2: 编辑中
    //type region
    private RadioButton rbtnLight;
    private RadioButton rbtnSocket;
    private RadioButton rbtnOther;
    private RadioGroup rgroupType;
    private TextView tvDivSelectType;
    private ImageView icIntelligentSwitchTypeInfo;
    /**
     * Digit placed in front of the typed name when saving: "3" light, "2" socket, "1" other, "0"
     * not chosen, which blocks a save while the type region is shown.
     */
    private String type = "0";

    private LinearLayout llayoutHelpContent;
    private LinearLayout llayoutEditContent;
    private LinearLayout llayoutHintError;
    private TextView tvHintErrorText;
    /**
     * True for devices whose type is not B1; the type radios are then hidden, and the type and
     * lamp-name checks are skipped.
     */
    private boolean needHideTypeRegion = false;
    //time time region
    private LinearLayout openLlayout;
    private LinearLayout closeLlayout;
    private TextView openTxt0;
    private TextView closeTxt0;
    private TextView timeOnTxt;
    private TextView timeOFFTxt;
    private TextView hintTx;
    private ImageView openIntelIv;
    private ImageView closeIntelIv;
    private CheckBox cbOpen;
    private CheckBox cbClose;
    private TimePicker timePicker;

    private TextView canlceBtn;
    private TextView okBtn;
    /**
     * Which timer row the picker edits: 0 for the on time, 1 for the off time.
     */
    private int selectedRow = 0;
    /**
     * Formatted "HH:MM" copies of the stored times, written by loadOpenClose.
     */
    private String timeOn = "00:00";
    private String timeOff = "00:00";
    /**
     * Eight-character timer commands built in messageHandler: four time digits, plus 32 on the
     * hour when disabled, followed by "00FF".
     */
    private String timeONCommand = "";
    private String timeOFFCommand = "";
    /**
     * Set once the lamp-name warning has been shown, so a second OK press goes on with a type
     * other than light.
     */
    private boolean hintShowed;

    /**
     * Name and stored timers captured when shown; a save sends only the values that differ from
     * it, and dismissal clears it.
     */
    private HashMap<String, String> values;
    private DeviceInfo switchDevice;
    /**
     * Text and marker colours for the unselected and the selected timer row.
     */
    private final int normalColor;
    private final int selectColor;
    /**
     * Set when OK passes its checks; from then on onDeviceSet returns at once, so device updates
     * cannot overwrite the values being saved.
     */
    private boolean isClickSave = false;

    /**
     * Builds a first view and dialog straight away, so the fields are bound and filled even before
     * show(), which inflates a fresh layout and replaces both.
     */
    public IntelligentSwitchDialog(Context context, LanCommandSender lanClient, DeviceInfo device) {
        super(context);
        this.lanClient = lanClient;
        this.switchDevice = device;
        // A null parent is passed to inflate because the builder owns the view.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(getLayoutId(), null);
        builder.setView(view);
        findView(view);
        onDeviceSet();

        // This dismiss listener only clears the showing flag; show() attaches one that also clears
        // the snapshot.
        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showing = false;
            }
        });
        // Colours are read after onDeviceSet, which is fine because only loadOpenTime uses them.
        selectColor = context.getResources().getColor(R.color.theme_item_select_color);
        normalColor = context.getResources().getColor(R.color.base_txt666);

    }

    /**
     * Looks up every view in the given layout, wires the listeners, and sets the initial
     * visibility of the type region and the extra pairing panel, so each new inflated view is
     * fully working after this one call.
     */
    private void findView(View view) {
        nameEdit = (EditText) view.findViewById(R.id.et_device_name);
        ivEditIcon = (ImageView) view.findViewById(R.id.iv_edit_icon);

        // The name starts read-only; the edit icon makes it focusable again.
        nameEdit.setFocusable(false);
        nameEdit.setFocusableInTouchMode(false);
        openLlayout = (LinearLayout) view.findViewById(R.id.dialog_open_llayout);
        closeLlayout = (LinearLayout) view.findViewById(R.id.dialog_cloes_llayout);
        openTxt0 = (TextView) view.findViewById(R.id.dialog_open_txt0);
        closeTxt0 = (TextView) view.findViewById(R.id.dialog_cloes_txt0);
        timeOnTxt = (TextView) view.findViewById(R.id.dialog_open_txt);
        timeOFFTxt = (TextView) view.findViewById(R.id.dialog_cloes_txt);
        hintTx = (TextView) view.findViewById(R.id.dialog_hint_txt);
        openIntelIv = (ImageView) view.findViewById(R.id.dialog_intelligent_open_iv);
        closeIntelIv = (ImageView) view.findViewById(R.id.dialog_intelligent_cloes_iv);
        cbOpen = (CheckBox) view.findViewById(R.id.cb_dialog_open);
        cbClose = (CheckBox) view.findViewById(R.id.cb_dialog_cloes);
        timePicker = (TimePicker) view.findViewById(R.id.dialog_time_pricker);
        llayoutHintError = (LinearLayout) view.findViewById(R.id.llayout_hint_error);
        tvHintErrorText = (TextView) view.findViewById(R.id.tv_hint_error_txt);
        icIntelligentSwitchTypeInfo = (ImageView) view.findViewById(R.id.ic_intelligent_switch_type_info);

        rbtnLight = (RadioButton) view.findViewById(R.id.rbtn_light);
        rbtnSocket = (RadioButton) view.findViewById(R.id.rbtn_socket);
        rbtnOther = (RadioButton) view.findViewById(R.id.rbtn_other);
        canlceBtn = (TextView) view.findViewById(R.id.dialog_canlce_btn);
        okBtn = (TextView) view.findViewById(R.id.dialog_ok_btn);
        rgroupType = (RadioGroup) view.findViewById(R.id.rgroup_switch_type);
        llayoutHelpContent = (LinearLayout) view.findViewById(R.id.llayout_help_content);
        llayoutEditContent = (LinearLayout) view.findViewById(R.id.all_edit_content);

        // The info icon and the back link swap the edit panel and the help panel without closing
        // the dialog.
        icIntelligentSwitchTypeInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llayoutEditContent.setVisibility(View.GONE);
                llayoutHelpContent.setVisibility(View.VISIBLE);
            }
        });
        view.findViewById(R.id.tv_back_to_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llayoutEditContent.setVisibility(View.VISIBLE);
                llayoutHelpContent.setVisibility(View.GONE);
            }
        });
        tvDivSelectType = (TextView) view.findViewById(R.id.tv_div_select_type);
        // The radio listener keeps type in step with the selected button, including the setChecked
        // calls made by selectTypeFromName.
        rgroupType.setOnCheckedChangeListener(this);
        ivEditIcon.setOnClickListener(this);
        // 24-hour mode keeps the picker hour in 0–23, the same range as the stored hour once the
        // 32 offset is removed.
        timePicker.setIs24HourView(true);
        openLlayout.setOnClickListener(this);
        closeLlayout.setOnClickListener(this);
        cbOpen.setOnClickListener(this);
        cbClose.setOnClickListener(this);
        canlceBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        // The picker edits whichever row is selected (selectedRow 0 is the on time, 1 the off time).
        // The equal-times hint appears only when both timers are checked and both texts hold the
        // same digits, e.g. "07:30" and "07:30".
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hour, int minute) {
                TextView textView;
                if (selectedRow == 0) {
                    textView = timeOnTxt;
                } else {
                    textView = timeOFFTxt;
                }
                // Both parts are zero-padded to two digits, e.g. hour 7 and minute 5 become
                // "07:05", so the text yields four digits once the colon is removed.
                textView.setText((hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? ("0" + minute) : minute));
                // A conflict needs all three: equal digits and both checkboxes ticked; any one
                // false clears the hint.
                boolean noTimeConflict = !(timeOnTxt.getText().toString().replace(":", "").equals(timeOFFTxt.getText().toString().replace(":", ""))) || !(cbOpen.isChecked()) || !(cbClose.isChecked());
                setHintVisible((!noTimeConflict));
            }
        });
        // Only B1 devices let the user pick a type; for other types the radios and their divider
        // are hidden.
        if (!switchDevice.getType().toUpperCase().equals("B1")) {// 非B1类型不需要选择类型
            needHideTypeRegion = true;
            rgroupType.setVisibility(View.GONE);
            tvDivSelectType.setVisibility(View.GONE);
        }
        // Selects the type from the leading digit of the stored name before the user sees the
        // dialog.
        selectTypeFromName();

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_new_fun_bg);
        Button btnAirAddPair = (Button) view.findViewById(R.id.btn_allow_pair);
        Button btnAirAllowSave = (Button) view.findViewById(R.id.btn_allow_save);
        Button btnAirUnPair = (Button) view.findViewById(R.id.btn_allow_un_pair);
        Button btnAirUnSave = (Button) view.findViewById(R.id.btn_allow_un_save);
        // The pairing panel is shown only when the application flag hasObroRioModule is set.
        linearLayout.setVisibility(MyApplication.hasObroRioModule ? View.VISIBLE : View.GONE);

        // Each of the four panel buttons sends a control command "/C010/<sn>-<type>-<n>" to this
        // device through the shared sender instance; only the last number differs, and a toast
        // confirms that it was sent.
        btnAirAddPair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pair button uses 3; the unpair, allow-save and unsave buttons use 1, 4 and 2.
                LanCommandSender.getInstance().sendControl(switchDevice,
                        "/C010/" + switchDevice.getSn() + "-" + switchDevice.getType() + "-3");
                ToastUtils.showToast("已发送");
            }
        });

        btnAirUnPair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanCommandSender.getInstance().sendControl(switchDevice,
                        "/C010/" + switchDevice.getSn() + "-" + switchDevice.getType() + "-1");
                ToastUtils.showToast("已发送");
            }
        });

        btnAirAllowSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanCommandSender.getInstance().sendControl(switchDevice,
                        "/C010/" + switchDevice.getSn() + "-" + switchDevice.getType() + "-4");
                ToastUtils.showToast("已发送");
            }
        });

        btnAirUnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanCommandSender.getInstance().sendControl(switchDevice,
                        "/C010/" + switchDevice.getSn() + "-" + switchDevice.getType() + "-2");
                ToastUtils.showToast("已发送");
            }
        });
    }

    /**
     * Shows the equal-times hint with true and removes it from the layout with false.
     */
    private void setHintVisible(boolean show) {
        hintTx.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the name field from the device; with isInterval true the first character, the type
     * digit, is dropped, e.g. "3Kitchen" shows as "Kitchen". Nothing is written while the user is
     * editing, so typing is not overwritten.
     */
    private void showDeviceName(boolean isInterval) {
        if (switchDevice.getName() == null) {
            return;
        }
        if (nameEdit == null) {
            return;
        }
        if (editMode == 1) {
            // A name of "?" is replaced by the unknown-name text and the serial number read as
            // hex, e.g. serial "1A" shows as 26.
            if (switchDevice.getName().equals("?")) {
                String valueStr = switchDevice.getSn();
                int valueInt = Integer.valueOf(valueStr, 16);
                String name = context.getString(R.string.unkownname) + " " + valueInt;
                nameEdit.setText(name);
            } else {
                if (!isInterval) {
                    nameEdit.setText(switchDevice.getName());
                } else {
                    nameEdit.setText(switchDevice.getName().substring(1));
                }
            }
        }
        // The long-click listener is attached on every call, even while editing.
        nameEdit.setOnLongClickListener(new DeviceLongClickListener(switchDevice));
    }

    /**
     * Reads the type from the first character of the stored name: 3, 2 and 1 tick the matching
     * radio, whose listener also sets type; 0 sets type to "0"; any other digit or a non-digit
     * leaves type as it is.
     */
    private void selectTypeFromName() {
        if (switchDevice.getName() != null && switchDevice.getName().length() > 0 && Character.isDigit((switchDevice.getName().toUpperCase().charAt(0)))) {
            String typePrefix = switchDevice.getName().toUpperCase().substring(0, 1);
            if (typePrefix.equals("3")) {
                type = typePrefix;
                rbtnLight.setChecked(true);
            } else if (typePrefix.equals("2")) {
                type = typePrefix;
                rbtnSocket.setChecked(true);
            } else if (typePrefix.equals("1")) {
                type = typePrefix;
                rbtnOther.setChecked(true);
            } else if (typePrefix.equals("0")) {
                type = "0";
            }
        }
    }


    /**
     * Ticks each timer checkbox from the stored value: four characters whose hour part is below 32
     * means enabled, e.g. "0730" is ticked and "3930" is not; a null or wrong-length value leaves
     * it unticked.
     */
    private void checkTime() {
        if (null != switchDevice.getTimeON() && switchDevice.getTimeON().length() == 4
                && Integer.valueOf(switchDevice.getTimeON().substring(0, 2)) < 32) {// 高位<32是开启定时
            cbOpen.setChecked(true);
        } else {
            cbOpen.setChecked(false);
        }
        if (null != switchDevice.getTimeOFF() && switchDevice.getTimeOFF().length() == 4
                && Integer.valueOf(switchDevice.getTimeOFF().substring(0, 2)) < 32) {
            cbClose.setChecked(true);
        } else {
            cbClose.setChecked(false);
        }
        // For B1 devices, a name containing the lamp word while the type is not light shows the
        // lamp warning and counts it as already shown for the OK button.
        if (!needHideTypeRegion) {
            if (nameEdit.getText().toString().toLowerCase().trim().contains(context.getString(R.string.lamp_one_txt)) && !type.equals("3")) {
                hintShowed = true;
                llayoutHintError.setVisibility(View.VISIBLE);
                tvHintErrorText.setText(R.string.hint_switch_is_lamp);
            } else {
                llayoutHintError.setVisibility(View.GONE);
            }
        }
    }

    private int getLayoutId() {
        return R.layout.dialog_intelligent_switch;
    }

    /**
     * Highlights the selected timer row and moves the picker to that timer's stored time with the
     * 32 offset removed. Moving the picker fires its change listener when the value differs, which
     * rewrites the selected row's text from the stored time.
     */
    private void loadOpenTime() {
        if (selectedRow == 0) { // 开启时间
            openTxt0.setTextColor(selectColor);
            timeOnTxt.setTextColor(selectColor);
            openIntelIv.setBackgroundColor(selectColor);
            closeTxt0.setTextColor(normalColor);
            timeOFFTxt.setTextColor(normalColor);
            closeIntelIv.setBackgroundColor(normalColor);
            // A stored value that is null or not four characters leaves the picker where it is.
            if (null != switchDevice.getTimeON() && switchDevice.getTimeON().length() == 4) {
                Integer h = Integer.valueOf(switchDevice.getTimeON().substring(0, 2));// 時
                Integer m = Integer.valueOf(switchDevice.getTimeON().substring(2, 4));// 分
                // Example: stored "3945" sets the picker to 07:45 because 39 − 32 = 7.
                if (h.intValue() >= 32) {
                    timePicker.setCurrentHour(h - 32);
                } else {
                    timePicker.setCurrentHour(h);
                }
                timePicker.setCurrentMinute(m);
            }

        } else { // 关闭时间
            timeOnTxt.setTextColor(normalColor);
            openTxt0.setTextColor(normalColor);
            openIntelIv.setBackgroundColor(normalColor);
            timeOFFTxt.setTextColor(selectColor);
            closeTxt0.setTextColor(selectColor);
            closeIntelIv.setBackgroundColor(selectColor);
            // Same handling for the off timer, read from the device's off time.
            if (null != switchDevice.getTimeOFF() && switchDevice.getTimeOFF().length() == 4) {
                Integer h = Integer.valueOf(switchDevice.getTimeOFF().substring(0, 2));// 時
                Integer m = Integer.valueOf(switchDevice.getTimeOFF().substring(2, 4));// 分
                if (h >= 32) {
                    timePicker.setCurrentHour(h - 32);
                } else {
                    timePicker.setCurrentHour(h);
                }
                timePicker.setCurrentMinute(m);
            }
        }
    }

    /**
     * Turns the stored timers into the "HH:MM" texts; a null or shorter-than-four value shows the
     * not-set text. The hour loses the 32 offset and is zero-padded, e.g. "3930" becomes "07:30"
     * and "1205" stays "12:05".
     */
    private void loadOpenClose() {
        String openTime = switchDevice.getTimeON();
        String closeTime = switchDevice.getTimeOFF();

        if (openTime == null || openTime.length() < 4) {
            timeOnTxt.setText(R.string.un_setting);
        } else {
            Integer h = Integer.valueOf(openTime.substring(0, 2));// 時
            Object hour;
            // Both branches give the same padding; they differ only in subtracting the disable
            // offset.
            if (h < 32) {
                hour = (h >= 10 ? h : ("0" + h));
            } else {
                h = h - 32;
                hour = (h >= 10 ? h : ("0" + h));
            }
            // The minutes are copied as stored, without parsing.
            this.timeOn = hour + ":" + openTime.substring(2, 4);
            timeOnTxt.setText(timeOn);
        }
        // The off timer is formatted the same way.
        if (closeTime == null || closeTime.length() < 4) {
            timeOFFTxt.setText(R.string.un_setting);
        } else {
            Integer h = Integer.valueOf(closeTime.substring(0, 2));// 時
            Object hour;
            if (h < 32) {
                hour = (h >= 10 ? h : ("0" + h));
            } else {
                h = h - 32;
                hour = (h >= 10 ? h : ("0" + h));
            }
            this.timeOff = hour + ":" + closeTime.substring(2, 4);
            timeOFFTxt.setText(timeOff);
        }
    }

    @Override
    public void setDevice(DeviceInfo switchDevice) {
        // Kept in the local field before the base call, since the base may call onDeviceSet, which
        // reads switchDevice.
        this.switchDevice = switchDevice;
        super.setDevice(switchDevice);
    }

    /**
     * Marks the dialog as showing, rebuilds the view and dialog, fills them from the device, sets
     * the picker to the on time, shows the dialog and then snapshots the device values. The
     * snapshot is taken after onDeviceSet, so it holds the same stored values the views were
     * filled from.
     */
    @Override
    public void show() {
        showing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(getLayoutId(), null);
        builder.setView(view);
        findView(view);
        onDeviceSet();

        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showing = false;
                // Clearing the snapshot on dismiss makes the next show() capture fresh values.
                if (values != null)
                    values.clear();
            }
        });
        // The picker starts on the stored on time because selectedRow begins at 0.
        if (switchDevice != null) {
            // As in loadOpenTime, a 4-digit value is needed and an hour of 32 or more is shifted
            // back down.
            String time = switchDevice.getTimeON();
            if (time != null && time.length() == 4) {
                Integer h = Integer.valueOf(time.substring(0, 2));
                if (h >= 32) {
                    timePicker.setCurrentHour(h - 32);
                } else {
                    timePicker.setCurrentHour(h);
                }
                timePicker.setCurrentMinute(Integer.valueOf(time.substring(2, 4)));
            }
        }

        // Touches outside are ignored so that only Cancel, OK or Back close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        values = new HashMap<>();
        values.put("name", switchDevice.getName());
        values.put("TimeOn", switchDevice.getTimeON());
        values.put("TimeOff", switchDevice.getTimeOFF());
    }

    /**
     * Refills the name, the timer texts and the checkboxes from the device unless a save is
     * underway. The device name must be non-null and non-empty here, since its first character is
     * read; a leading digit is taken to be the type prefix and is hidden.
     */
    @Override
    protected void onDeviceSet() {
        if (isClickSave)
            return;
        String name = switchDevice.getName();
        String first = name.substring(0, 1).toUpperCase();
        boolean showPrefix = Character.isDigit((name.charAt(0)));// 首字符是数字则去掉类型前缀
        showDeviceName(showPrefix);
        loadOpenClose();
        checkTime();
    }


    /**
     * Maps the checked radio to its type digit; with no button checked, type keeps its previous
     * value.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        String prefix;
        if (rbtnLight.isChecked()) {
            prefix = "3";
        } else if (rbtnSocket.isChecked()) {
            prefix = "2";
        } else if (rbtnOther.isChecked()) {
            prefix = "1";
        } else {
            return;
        }

        type = prefix;
    }

    /**
     * Handles every wired click: name editing, row selection, timer checkboxes, Cancel and OK.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit_icon:
                // First press makes the name editable, puts the cursor after the trimmed text,
                // opens the keyboard and shows the finish icon; the second press validates the
                // name and sends it.
                if (editMode == 1) {
                    editMode = 2;
                    nameEdit.setFocusable(true);
                    nameEdit.setFocusableInTouchMode(true);
                    nameEdit.setSelection(nameEdit.getText().toString().trim().length());
                    nameEdit.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) nameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                    ivEditIcon.setImageResource(R.drawable.ic_finish);
                } else {
                    String name = nameEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        nameEdit.setError(context.getString(R.string.hint_name_can_not_empty));
                        nameEdit.requestFocus();
                        return;
                    }

                    // The limit is 15 bytes in the platform's default encoding, so multi-byte
                    // characters use it up faster than ASCII.
                    if (name.getBytes().length > 15) {
                        nameEdit.setError(context.getString(R.string.hint_name_more_than_5));
                        nameEdit.requestFocus();
                        return;
                    }
                    // Names with separator characters, as judged by AppHelper.hasNoSeparators, are
                    // rejected before anything is sent.
                    if (!AppHelper.hasNoSeparators(name)) {
                        nameEdit.setError(context.getResources().getString(R.string.rename_illegality_txt));
                        nameEdit.requestFocus();
                        return;
                    }
                    // The empty branch leaves the lamp warning as it is when the name still
                    // contains the lamp word and the type is not light; otherwise the warning is
                    // hidden.
                    if (nameEdit.getText().toString().toLowerCase().trim().contains(context.getString(R.string.lamp_one_txt)) && !type.equals("3")) {
                    } else {
                        llayoutHintError.setVisibility(View.GONE);
                    }
                    ((InputMethodManager) nameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);

                    // The stored name always carries the current type digit in front, e.g. type
                    // "2" and "Fan" give "2Fan", and it is sent right away.
                    switchDevice.setName(type + name);
                    editMode = 1;
                    lanClient.sendName(switchDevice);
                    nameEdit.setFocusable(false);
                    nameEdit.setFocusableInTouchMode(false);
                    ivEditIcon.setImageResource(R.drawable.ic_pen);
                }
                break;

            // Selecting a row only changes which timer the picker edits and reloads its stored
            // time; the checkbox states stay as they are.
            case R.id.dialog_open_llayout:
                selectedRow = 0;
                loadOpenTime();
                break;
            case R.id.dialog_cloes_llayout:
                selectedRow = 1;
                loadOpenTime();
                break;
            // Ticking or unticking a timer also selects its row for the picker.
            case R.id.cb_dialog_open:
                selectedRow = 0;
                // The click has already toggled the box. When both timers are on with matching
                // times, the toggle is reverted so the two timers cannot be set to the same minute.
                boolean timesEqual = timeOnTxt.getText().toString().replace(":", "").equals(timeOFFTxt.getText().toString().replace(":", ""));
                if (timesEqual && cbOpen.isChecked() && cbClose.isChecked()) {
                    setHintVisible(true);
                    cbOpen.setChecked(!cbOpen.isChecked());
                    return;
                }
                cbOpen.setChecked(cbOpen.isChecked());
                break;
            // Same rule for the off timer: with equal times and both boxes ticked, this box's
            // toggle is reverted and the hint shown.
            case R.id.cb_dialog_cloes:
                selectedRow = 1;
                boolean closeTimesEqual = timeOnTxt.getText().toString().replace(":", "").equals(timeOFFTxt.getText().toString().replace(":", ""));
                if (closeTimesEqual && cbOpen.isChecked() && cbClose.isChecked()) {
                    setHintVisible(true);
                    cbClose.setChecked(!cbClose.isChecked());
                    return;
                }
                cbClose.setChecked(cbClose.isChecked());
                break;
            case R.id.dialog_canlce_btn:
                // Cancel goes through the handler's dismiss message, so nothing is sent.
                messageHandler.sendEmptyMessage(3);
                return;
            case R.id.dialog_ok_btn:
                // Type checks run only for B1 devices: a missing type always blocks; the lamp
                // warning blocks only the first press.
                if (!needHideTypeRegion) {
                    //不需要隐藏type
                    if (type.equals("0")) {
                        llayoutHintError.setVisibility(View.VISIBLE);
                        tvHintErrorText.setText(R.string.hint_not_set_type);
                        return;
                    }
                    if (!hintShowed && nameEdit.getText().toString().toLowerCase().trim().contains(context.getString(R.string.lamp_one_txt)) && !type.equals("3")) {
                        hintShowed = true;
                        llayoutHintError.setVisibility(View.VISIBLE);
                        tvHintErrorText.setText(R.string.hint_switch_is_lamp);
                        return;
                    }
                }

                // The times are compared without the colon, e.g. "07:30" and "07:30" both give
                // "0730".
                String open = timeOnTxt.getText().toString().replace(":", "");
                String close = timeOFFTxt.getText().toString().replace(":", "");
                // 设定开启时间与定时关闭时间相等，給出提示
                timesEqual = open.equals(close);
                // Equal times block the save only when both timers are enabled.
                if (cbOpen.isChecked() && cbClose.isChecked()) {
                    if (timesEqual) {
                        setHintVisible(true);
                        return;
                    }
                }

                //数字 type
                isClickSave = true;
                // Disabling OK stops a second save while the delayed messages are pending.
                okBtn.setEnabled(false);
                // The name is rebuilt from the current type and text, and sent only when it
                // differs from the name captured at show().
                String newName = type + nameEdit.getText().toString().trim();

                if (!newName.equals(values.get("name"))) {
                    switchDevice.setName(newName);
                    lanClient.sendName(switchDevice);
                }

                // The on timer goes out at 200 ms, the off timer at 400 ms and the dialog closes
                // at 500 ms, so the device gets one command at a time in a fixed order.
                messageHandler.sendEmptyMessageDelayed(1, 200);
                messageHandler.sendEmptyMessageDelayed(2, (200 * 2));
                messageHandler.sendEmptyMessageDelayed(3, 500);
                return;
        }
    }

    /**
     * Created with no looper argument, so it runs on the looper of the thread that builds the
     * dialog. Message 1 sends the on timer, 2 the off timer and 3 dismisses.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // An enabled timer is sent as its digits plus "00FF", e.g. "07:30" gives
                // "073000FF".
                case 1:
                    if (cbOpen.isChecked()) {
                        timeONCommand = timeOnTxt.getText().toString().replace(":", "") + "00FF";
                    } else {
                        String timeDigits = timeOnTxt.getText().toString().replace(":", "");
                        // A disabled timer needs exactly four digits; otherwise, such as with the
                        // not-set text, nothing is sent.
                        if (timeDigits.length() != 4 || !TextUtils.isDigitsOnly(timeDigits)) {
                            break;
                        }
                        // The disabled mark adds 32 to the hour, e.g. "07:30" becomes 39 and "30",
                        // giving "393000FF".
                        Integer h = Integer.valueOf(timeDigits.substring(0, 2)) + 32;
                        timeONCommand = h + timeDigits.substring(2, 4) + "00FF";
                    }
                    Logger2.logDebug("定時開时间 " + timeONCommand);
                    // Only the first four characters are compared with the value captured at
                    // show(), so an unchanged timer is not resent.
                    if (!(timeONCommand.substring(0, 4)).equals(values.get("TimeOn"))) {
                        switchDevice.setTimeON(timeONCommand);
                        lanClient.sendTimeOn(switchDevice);
                    }
                    break;
                // The off timer follows the same rules as the on timer above, using the close
                // checkbox and text.
                case 2:
                    if (cbClose.isChecked()) {
                        timeOFFCommand = timeOFFTxt.getText().toString().replace(":", "") + "00FF";
                    } else {
                        String timeDigits = timeOFFTxt.getText().toString().replace(":", "");
                        if (timeDigits.length() != 4 || !TextUtils.isDigitsOnly(timeDigits)) {
                            break;
                        }
                        Integer h = Integer.valueOf(timeDigits.substring(0, 2)) + 32;
                        timeOFFCommand = h + timeDigits.substring(2, 4) + "00FF";
                    }
                    Logger2.logDebug("定時关时间 " + timeOFFCommand);
                    // Updates the device's off time and sends it only when its four time digits
                    // differ from the value captured at show().
                    if (!(timeOFFCommand.substring(0, 4)).equals(values.get("TimeOff"))) {
                        switchDevice.setTimeOFF(timeOFFCommand);
                        lanClient.sendTimeOff(switchDevice);
                    }
                    break;
                // Dismisses only if the dialog exists and is still showing, so a late message
                // after the user closed it does nothing.
                case 3:
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };
}

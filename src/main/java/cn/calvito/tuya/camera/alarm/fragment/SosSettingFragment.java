/*
 * Settings screen of an SOS alarm device: each control writes one data point to the device with
 * publishDps as a one-entry JSON map, and the values shown come back only through onDpsUpdate. The
 * time, phone and SMS rows open other activities with the device id, the alarm-time and volume
 * rows open a bottom number picker, and the reset row asks for confirmation first. The password
 * dialog runs a two-step exchange over key "106": a verify request first, then a set request once
 * the device's reply in onDpsUpdate turns pwdReset on. viewCreated and pendingUpdate let reports
 * that arrive before the view exists be drawn later in onViewCreated, and dialogShowing keeps the
 * password and reset dialogs from opening over each other.
 */
package cn.calvito.tuya.camera.alarm.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import app.device.Logger2;

import cn.calvito.tuya.camera.ViewIds;
import com.calvito.lskj_base.StyleRes2;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.alarm.activity.SosPhoneActivity;
import cn.calvito.tuya.camera.alarm.activity.SosSmsActivity;
import cn.calvito.tuya.camera.alarm.activity.SosTimeListActivity;
import cn.calvito.tuya.camera.alarm.utils.HexFieldParser;

import com.google.gson.Gson;
import com.calvito.lskj_base.helper.ToastUtils;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the checkbox listener itself so that updateViews can detach and reattach it around
 * programmatic changes.
 */
public class SosSettingFragment extends SosBaseFragment implements
        CompoundButton.OnCheckedChangeListener {
    /**
     * Last values reported for keys "113", "114" and "112". They stay at 0 and false until the
     * first onDpsUpdate, and they seed the number picker.
     */
    private int alarmTime, alarmVolume;
    private boolean volumeEnabled;

    private TextView timeText, volumeText;
    private AppCompatCheckBox volumeCheckBox;

    /**
     * These are set only while the password dialog is open. onDismiss nulls pwdDialog and
     * pwdTitle, so replies that arrive later are ignored by onDpsUpdate.
     */
    private AlertDialog pwdDialog;
    /**
     * Becomes true after the device accepts the old password, which switches the next OK press
     * from the verify prefix to the set prefix.
     */
    private boolean pwdReset;
    private TextView pwdTitle;
    private boolean viewCreated;
    /**
     * Set by every onDpsUpdate, so that onViewCreated knows there are values to draw.
     */
    private boolean pendingUpdate;
    /**
     * Shared guard for the password and reset dialogs. It is cleared in each dialog's onDismiss.
     */
    private boolean dialogShowing = false;

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(View view) {
        timeText = (TextView) view.findViewById(ViewIds.tv_time);
        volumeText = (TextView) view.findViewById(ViewIds.tv_vol);
        volumeCheckBox = (AppCompatCheckBox) view.findViewById(ViewIds.cb_vol_state);
        volumeCheckBox.setOnCheckedChangeListener(this);

        view.findViewById(ViewIds.rl_time).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 编辑布防时间
                        Intent intent = new Intent(getContext(), SosTimeListActivity.class);
                        // Each row passes the device id under "device_id" so the opened activity
                        // addresses the same device.
                        intent.putExtra("device_id", deviceBean.devId);
                        startActivity(intent);
                    }
                }
        );

        view.findViewById(ViewIds.rl_pwd).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 编辑密码
                        showPasswordDialog();
                    }
                }
        );

        view.findViewById(ViewIds.rl_phone).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 编辑电话
                        Intent intent = new Intent(getContext(), SosPhoneActivity.class);
                        intent.putExtra("device_id", deviceBean.devId);
                        startActivity(intent);
                    }
                }
        );

        view.findViewById(ViewIds.rl_sms).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 编辑短信
                        Intent intent = new Intent(getContext(), SosSmsActivity.class);
                        intent.putExtra("device_id", deviceBean.devId);
                        startActivity(intent);
                    }
                }
        );

        view.findViewById(ViewIds.rl_alarm_time).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 编辑报警时间
                        showNumberPicker(0);
                    }
                }
        );

        view.findViewById(ViewIds.rl_alarm_vol).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 编辑音量
                        showNumberPicker(1);
                    }
                }
        );

        view.findViewById(ViewIds.rl_reset).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 恢复出厂设置
                        showResetConfirm();
                    }
                }
        );

    }

    /**
     * 选择数字对话框
     *
     * @param type 0 代表时间，1代表音量
     */
    private void showNumberPicker(final int type) {

        final Dialog numberPickerDialog = new Dialog(getActivity(),
                StyleRes2.CustomDialog);
        View dialogView = LayoutInflater.from(getContext()).inflate(
                TuyaResIds.sos_dialog_num_select, null);
        TextView titleText = (TextView) dialogView.findViewById(ViewIds.select_title);
        final NumberPicker numberPicker = (NumberPicker) dialogView
                .findViewById(ViewIds.np_num);


        // The range is 0–20 for time and 0–99 for volume. The picker opens on the last reported
        // value, e.g. alarmTime 5 preselects 5.
        numberPicker.setMinValue(0);

        if (type == 0) {
            titleText.setText("报警时间");
            numberPicker.setMaxValue(20);
            numberPicker.setValue(alarmTime);

        } else if (type == 1) {
            titleText.setText("警号音量");
            numberPicker.setMaxValue(99);
            numberPicker.setValue(alarmVolume);
        }

        TextView okBut = (TextView) dialogView.findViewById(ViewIds.ok);
        okBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is read before the dialog is dismissed. The screen text is not touched
                // here, so the new figure appears only after onDpsUpdate reports it.
                int value = numberPicker.getValue();
                numberPickerDialog.dismiss();
                HashMap<String, Object> map = new HashMap<>();
                if (type == 0) {
//                        发送时间
                    map.put("113", value);
                } else if (type == 1) {
//                        发送音量
                    map.put("114", value);
                }

                // Gson turns the map into e.g. {"113":5} for publishDps. Failures are only logged.
                String dpsJson = new Gson().toJson(map);
                device.publishDps(dpsJson, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("alarm test numselect" + error);
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.logDebug("alarm test numselect ok");
                    }
                });
            }
        });

        numberPickerDialog.setContentView(dialogView);
        //获取屏幕对象
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = numberPickerDialog.getWindow().getAttributes();
        // The dialog spans the full display width, is 300 dp tall (converted to pixels by dip2px)
        // and is anchored to the bottom of the screen.
        layoutParams.width = display.getWidth();
        layoutParams.height = TuyaUtil.dip2px(getContext(), 300);
        numberPickerDialog.getWindow().setAttributes(layoutParams);
        numberPickerDialog.getWindow().setGravity(Gravity.BOTTOM);
        numberPickerDialog.show();
    }

    private void showResetConfirm() {
        // Ignores the tap while the password or reset dialog is already open.
        if(dialogShowing){
            return;
        }
        AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("\n确定恢复出厂设置？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //恢复出厂设置
                HashMap<String, Object> map = new HashMap<>();
                // Sends true under key "107". Failures are only logged.
                map.put("107", true);
                String dpsJson = new Gson().toJson(map);
                device.publishDps(dpsJson, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("alarm test Reset" + error);
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.logDebug("alarm test Reset ok");
                    }
                });
            }
        });
        Dialog dialog = builder.create();
        // Dialog calls this listener on every kind of dismissal, including both buttons and
        // back-press, so the guard is always released.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogShowing = false;
            }
        });
        dialog.show();
        // Set after show so the guard covers exactly the time the dialog is visible.
        dialogShowing = true;
    }

    private void showPasswordDialog() {
        if(dialogShowing){
            return;
        }
        // Each new dialog starts in verify mode, whatever state the previous one ended in.
        pwdReset = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getContext()).inflate(TuyaResIds.sos_dialog_pwd, null);
        pwdTitle = (TextView) view.findViewById(ViewIds.title);
        TextView negBut = (TextView) view.findViewById(ViewIds.cancel);
        TextView posBut = (TextView) view.findViewById(ViewIds.ok);
        final EditText pwdEdit = (EditText) view.findViewById(ViewIds.pwd);

        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing or pasting "123456" leaves "1234" with the cursor at 4. The setText call
                // re-enters this method with length 4, which does not pass the check, so it does
                // not loop.
                if (s.length() > 4) {
                    pwdEdit.setText(s.subSequence(0, 4));
                    pwdEdit.setSelection(4);
                    ToastUtils.showToast("密码长度为4位");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        negBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdDialog.dismiss();
            }
        });
        posBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                String pwd = pwdEdit.getText().toString();
                // The watcher only caps the length, so shorter entries are rejected here before
                // anything is sent.
                if (pwd.length() != 4) {
                    ToastUtils.showToast("请输入4位密码");
                    return;
                }
                // The typed digits are turned into bytes by HexFieldParser.digitsToBytes, then
                // into hex text, before the mode prefix is added.
                String pwdHex = HexUtil.bytesToHexString(HexFieldParser.digitsToBytes(pwd));
                // 验证通过后以 00 开头设置新密码，否则以 01 开头验证密码
                map.put("106", pwdReset ? "00" + pwdHex : "01" + pwdHex);
                String dpsJson = new Gson().toJson(map);
                device.publishDps(dpsJson, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("alarm test pwd" + error);
                        // Only a publish failure is reported to the user. A wrong password shows
                        // up later in the title, via onDpsUpdate.
                        Toast.makeText(getContext(), "操作失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.logDebug("alarm test pwd ok");
                        // Clearing the field after a verify request lets the user type the new
                        // password without deleting the old one.
                        pwdEdit.setText("");
                    }
                });

            }
        });
        builder.setView(view);
        pwdDialog = builder.create();
        // Resets all dialog state, so a later reply on "106" finds pwdTitle and pwdDialog null and
        // changes nothing.
        pwdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogShowing = false;
                pwdTitle = null;
                pwdReset = false;
                pwdDialog = null;
            }
        });
        pwdDialog.show();
        dialogShowing = true;
    }

    private void updateViews() {
        // Shows the time with a minutes suffix, e.g. 5 becomes "5分".
        timeText.setText(alarmTime + "分");
        volumeText.setText(String.valueOf(alarmVolume));
        // 取消选中监听设置回选中状态防止改变状态
        volumeCheckBox.setOnCheckedChangeListener(null);
        volumeCheckBox.setChecked(volumeEnabled);
        volumeCheckBox.setOnCheckedChangeListener(this);
    }
    @Override
    protected int getLayoutId() {
        return TuyaResIds.sos_fm_setting;
    }

    @Override
    public void onDpsUpdate(Map<String, Object> dpResult) {
        Logger2.logDebug("setting 更新");
        // Each key is applied only when it is present, so a partial report leaves the other fields
        // unchanged.
        if (dpResult.get("113") != null) {
            // Casting to Number accepts any boxed numeric type the report carries, e.g. 5.0 gives
            // 5.
            alarmTime = ((Number) dpResult.get("113")).intValue();
        }
        if (dpResult.get("114") != null) {
            alarmVolume = ((Number) dpResult.get("114")).intValue();
        }
        if (dpResult.get("112") != null) {
            volumeEnabled = (boolean) dpResult.get("112");
        }
        // Password replies: "0101" switches the open dialog to set mode, "0100" marks the password
        // as wrong and stays in verify mode, "0001" closes the dialog after a successful set, and
        // "0000" marks a failed set. Unknown replies are ignored.
        if (dpResult.get("106") != null) {
            String reply = (String) dpResult.get("106");
            if ("0101".equals(reply)) {
                if (pwdTitle != null) {
                    pwdTitle.setText("重置密码");
                    pwdTitle.setTextColor(Color.BLACK);
                    pwdReset = true;
                    Toast.makeText(getContext(), "密码验证通过，可以重置密码了", Toast.LENGTH_LONG).show();
                }
            } else if ("0100".equals(reply)) {
                if (pwdTitle != null) {
                    pwdTitle.setText("密码错误");
                    pwdTitle.setTextColor(Color.RED);
                    pwdReset = false;
                }
            } else if ("0001".equals(reply)) {
                if (pwdDialog != null) {
                    pwdDialog.dismiss();
                    Toast.makeText(getContext(), "密码重置成功", Toast.LENGTH_LONG).show();
                }
            } else if ("0000".equals(reply)) {
                if (pwdTitle != null) {
                    pwdTitle.setText("重置密码失败");
                }
            }
        }

        // Set before the view check so that onViewCreated redraws if this report arrived before
        // the view existed.
        pendingUpdate = true;
        if (viewCreated) {
            updateViews();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Programmatic changes made by updateViews never reach this method because the listener is
        // detached then. User taps publish the new state under "112".
        HashMap<String, Object> map = new HashMap<>();
        map.put("112", checked);
        String dpsJson = new Gson().toJson(map);
        device.publishDps(dpsJson, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Logger2.logDebug("alarm test volstate" + error);
            }

            @Override
            public void onSuccess() {
                Logger2.logDebug("alarm test volstate ok");
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.logDebug("onPause SosSettingFragment");
    }
    @Override
    public void onResume() {
        super.onResume();
        Logger2.logDebug("onResume SosSettingFragment");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Redraws from stored values because onDpsUpdate skips updateViews while no view exists.
        viewCreated = true;
        if (pendingUpdate) {
            updateViews();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before teardown so that onDpsUpdate stops touching destroyed views and only
        // stores values.
        viewCreated = false;
        super.onDestroyView();
    }
}

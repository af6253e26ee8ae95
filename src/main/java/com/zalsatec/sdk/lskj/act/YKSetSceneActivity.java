/*
 * Lets the user choose an air-conditioner state and stores the matching key code as an option on
 * YKSelectInfoListActivity.currentScene. onCreate loads the remote-control entry named by the
 * intent, picks a V3 or V1 command builder from its version, and enters edit mode when a scheduler
 * is passed in. It then binds the views and wires the save button, and only after that runs
 * initDefaults, because the defaults write into those views. The radio groups and the seek bar
 * keep mode, speed, swing and temp up to date. Save turns them, or a power-off request, into a key
 * code and closes the screen.
 */
package com.zalsatec.sdk.lskj.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.device.Logger2;

import app.res2.LayoutRes2;
import app.res2.StringIds;
import app.res2.ViewIds;
import com.zalsatec.sdk.lskj.db.DaoHelper;

import cn.calvito.le_android_sdk.common.SdkApplication;

import com.gizwits.gizwifisdk.api.GizDeviceScheduler;
import com.gizwits.gizwifisdk.enumration.GizScheduleWeekday;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizDeviceSchedulerListener;
import com.calvito.lskj_base.helper.ToastUtils;
import com.yaokan.sdk.model.AirEvent;
import com.yaokan.sdk.model.AirV1Command;
import com.yaokan.sdk.model.AirV3Command;
import com.yaokan.sdk.model.KeyCode;
import com.yaokan.sdk.model.kyenum.Mode;
import com.yaokan.sdk.model.kyenum.Power;
import com.yaokan.sdk.model.kyenum.Speed;
import com.yaokan.sdk.model.kyenum.Temp;
import com.yaokan.sdk.model.kyenum.WindH;
import com.yaokan.sdk.model.kyenum.WindV;
import com.zalsatec.sdk.lskj.bean_dao.MyRemoteControlEntry;
import com.zalsatec.sdk.lskj.service.RemoteHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class YKSetSceneActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
    private TextView temperatureText;
    private CheckBox closeCheckBox;
    private RadioButton upButton;
    private RadioButton leftButton;
    private String sceneName;
    private RadioButton coolModeButton;
    private RadioButton speedOneButton;
    private Map<String, GizDeviceScheduler> newSchedulers = new HashMap<>();
    private String sourceCode;
    /**
     * These five fields hold the current selection that the save button hands to getAirCode;
     * initDefaults gives each a value before the user can press save.
     */
    private Mode mode;
    private Temp temp;
    private WindH windHorizontal;
    private Speed speed;
    private WindV windVertical;
    private SeekBar tempSeekBar;
    /**
     * The command builder is set in onCreate from the remote's version, and the save button asks
     * it for each key code.
     */
    private AirEvent airCommand;
    private String logTag = "--------setScene-------";

    /**
     * In edit mode the temperature comes from shared preferences under the scheduler ID, with "20"
     * as the default. Seek bar progress and the Temp index are both degrees minus 16, so a saved
     * "26" gives index and progress 10. A non-numeric string makes Integer.valueOf throw, and a
     * value below 16 or past the end of Temp fails on the array index.
     */
    private void initDefaults() {
        temp = Temp.T20;
        mode = Mode.COOL;
        speed = Speed.S1;
        windVertical = WindV.ON;
        windHorizontal = WindH.ON;
        if (editMode) {
            String savedTemp = SdkApplication.getInstance().sharedPreferences.getString(scheduler.getSchedulerID(), "20");
            // progress 0 corresponds to 16 degrees
            temp = Temp.values()[Integer.valueOf(savedTemp) - 16];
            temperatureText.setText(getString(StringIds.yk_wendu_a) + savedTemp);
            tempSeekBar.setProgress(Integer.valueOf(savedTemp) - 16);
        } else {
            temperatureText.setText(getString(StringIds.yk_wendu_a) + "20");
            // Progress 4 plus 16 gives the 20 shown in the label and matches the T20 default set
            // above.
            tempSeekBar.setProgress(4);
        }
        // bindViews has already attached the group listener, so any of these calls that changes a
        // check state runs through onCheckedChanged, which assigns the same defaults as above.
        coolModeButton.setChecked(true);//制冷
        speedOneButton.setChecked(true);//风速
        upButton.setChecked(true);//向上
        leftButton.setChecked(true);//向左


        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String.format(Locale.getDefault(), "%02d", hour);//小时
        String.format(Locale.getDefault(), "%02d", minute + 1);//分钟

    }

    private void bindViews() {
        temperatureText = (TextView) findViewById(ViewIds.tv_ari_temp);
        tempSeekBar = (SeekBar) findViewById(ViewIds.sb_temp);
        // The label follows every progress change, including setProgress calls from initDefaults,
        // but temp is only set when a drag ends. For that reason initDefaults sets temp itself.
        tempSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                temperatureText.setText(getString(StringIds.yk_wendu_a) + (seekBar.getProgress() + 16));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                temperatureText.setText(getString(StringIds.yk_wendu_a) + (seekBar.getProgress() + 16));
                // Progress is used directly as the Temp index, so progress 6 shows 22 in the label
                // and selects Temp.values()[6].
                temp = Temp.values()[seekBar.getProgress()];
            }
        });
        // All four radio groups below share this activity as their listener, and onCheckedChanged
        // tells them apart by button ID.
        coolModeButton = (RadioButton) findViewById(ViewIds.mode_1);//制冷
        RadioButton hotModeButton = (RadioButton) findViewById(ViewIds.mode_2);//制热
        RadioButton dryModeButton = (RadioButton) findViewById(ViewIds.mode_3);//除湿
        RadioButton windModeButton = (RadioButton) findViewById(ViewIds.mode_4);//风


        speedOneButton = (RadioButton) findViewById(ViewIds.speed_1);//风速1
        RadioButton speedTwoButton = (RadioButton) findViewById(ViewIds.speed_2);//风速2
        RadioButton speedAutoButton = (RadioButton) findViewById(ViewIds.speed_3);//风速自动

        upButton = (RadioButton) findViewById(ViewIds.up_1);//上
        RadioButton downButton = (RadioButton) findViewById(ViewIds.up_2);//下
        leftButton = (RadioButton) findViewById(ViewIds.left_1);//左
        RadioButton rightButton = (RadioButton) findViewById(ViewIds.left_2);//右

        ((RadioGroup) findViewById(ViewIds.rg_mode)).setOnCheckedChangeListener(this);//模式
        ((RadioGroup) findViewById(ViewIds.rg_speed)).setOnCheckedChangeListener(this);//风速
        ((RadioGroup) findViewById(ViewIds.rg_up)).setOnCheckedChangeListener(this);//上下
        ((RadioGroup) findViewById(ViewIds.rg_left)).setOnCheckedChangeListener(this);//左右
        closeCheckBox = (CheckBox) findViewById(ViewIds.cb_close);//关闭 空调
    }


    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The ID is read back from the group, and the button IDs differ across all four groups, so the
     * first match sets one field and returns. When a group has no checked button the ID is -1,
     * nothing matches, and the selection is left as it was.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        checkedId = radioGroup.getCheckedRadioButtonId();
        if (checkedId == ViewIds.mode_1) {//制冷
            mode = Mode.COOL;
            return;
        } else if (checkedId == ViewIds.mode_2) {//制热
            mode = Mode.HOT;
            return;
        } else if (checkedId == ViewIds.mode_3) {//除湿
            mode = Mode.DEHUMIDIFIER;
            return;
        } else if (checkedId == ViewIds.mode_4) {//风
            mode = Mode.WIND;
            return;
        }

        if (checkedId == ViewIds.speed_1) {//风速  1 档
            speed = Speed.S0;
            return;
        } else if (checkedId == ViewIds.speed_2) {//风速 2 档
            speed = Speed.S2;
            return;
        } else if (checkedId == ViewIds.speed_3) {//风速 自动
            speed = Speed.S1;
            return;
        }
        if (checkedId == ViewIds.left_1) {//向左
            windHorizontal = WindH.ON;
            return;
        } else if (checkedId == ViewIds.left_2) {//左右不晃动
            windHorizontal = WindH.OFF;
            return;
        }

        if (checkedId == ViewIds.up_1) {//向上
            windVertical = WindV.ON;
            return;
        } else if (checkedId == ViewIds.up_2) {//上下不晃动
            windVertical = WindV.OFF;
            return;
        }
    }

    /**
     * If the entry row cannot be loaded, including the -1 default when the extra is absent and
     * load finds no row, the user gets a retry toast and the screen closes before any view is
     * bound or any listener attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.yk_act_set_scene);
        sceneName = getIntent().getStringExtra("name");
        long id = getIntent().getLongExtra("MyRemoteControlEntry", -1);
        MyRemoteControlEntry entry = DaoHelper.getInstance(getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().load(id);
        if (null == entry) {
            ToastUtils.showToast(getString(StringIds.yk_try_again));
            finish();
            return;
        }

        // Version 3 uses the V3 command class, and every other version falls back to V1.
        if (RemoteHelper.getRemoteControl(entry).getVersion() == 3) {
            airCommand = new AirV3Command(entry.getRemoteControl().getRcCommand());
        } else {
            airCommand = new AirV1Command(entry.getRemoteControl().getRcCommand());
        }

        // A scheduler passed under "time" switches on edit mode, which makes initDefaults restore
        // the saved temperature. Otherwise all seven weekdays are collected.
        scheduler = getIntent().getParcelableExtra("time");
        if (null != scheduler) {
            editMode = true;
        } else {
            weekdays = new ArrayList<>();
            weekdays.add(GizScheduleWeekday.GizScheduleMonday);
            weekdays.add(GizScheduleWeekday.GizScheduleTuesday);
            weekdays.add(GizScheduleWeekday.GizScheduleWednesday);
            weekdays.add(GizScheduleWeekday.GizScheduleThursday);
            weekdays.add(GizScheduleWeekday.GizScheduleFriday);
            weekdays.add(GizScheduleWeekday.GizScheduleSaturday);
            weekdays.add(GizScheduleWeekday.GizScheduleSunday);
        }
        // This must come before initDefaults and before the save listener, both of which use the
        // bound views.
        bindViews();
        //隐藏右上角图标
        findViewById(ViewIds.setting).setVisibility(View.GONE);
        findViewById(ViewIds.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(ViewIds.tv_title);
        title.setText("");


        // When the close box is checked, only a power-off code is requested and the other settings
        // are ignored. If no key code comes back, nothing is stored, but the screen still closes.
        findViewById(ViewIds.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyCode keyCode;
                if (closeCheckBox.isChecked()) {
                    keyCode = airCommand.getAirPower(Power.OFF);
                } else {
                    keyCode = airCommand.getAirCode(mode, speed, windVertical, windHorizontal, temp);
                }
                if (null != keyCode) {
                    Logger2.logDebug("get Scene ok " + keyCode.getSrcCode());
                    sourceCode = keyCode.getSrcCode();
                    int count = YKSelectInfoListActivity.currentScene.getOptions().size();
                    if (closeCheckBox.isChecked()) {
                        YKSelectInfoListActivity.currentScene.getOptions().put(sceneName + "-关闭", sourceCode);
                    } else {
                        // The key joins the scene name with the enum constant names; a scene
                        // "Living" with COOL, S1, ON, ON and T20 gives "Living-COOL-S1-ON-ON-T20".
                        YKSelectInfoListActivity.currentScene.getOptions().put(sceneName + "-" + mode.name() + "-" + speed.name() + "-" + windVertical.name() + "-" + windHorizontal.name() + "-" + temp.name(), sourceCode);
                    }
                }
                finish();
            }
        });
        // This runs last because it writes into the views that bindViews has just looked up.
        initDefaults();
    }


    /**
     * When this is non-null the screen is in edit mode, and its scheduler ID is the preference key
     * initDefaults reads the temperature from.
     */
    GizDeviceScheduler scheduler;
    private boolean editMode;
    private List<GizScheduleWeekday> weekdays;

    private TextView title;
    /**
     * On success the listener stores temp's key under the scheduler's time string. commit writes
     * synchronously and returns whether it worked, and on success the value is read back and
     * logged with a degree sign.
     */
    GizDeviceSchedulerListener listener = new GizDeviceSchedulerListener() {
        @Override
        public void didUpdateSchedulerInfo(GizDeviceScheduler currentScheduler, GizWifiErrorCode result) {
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                String log;

                boolean saved = SdkApplication.getInstance().sharedPreferences.edit().putString(currentScheduler.getTime(), temp.getKey()).commit();

                if (saved) {
                    String savedTemp = SdkApplication.getInstance().sharedPreferences.getString(currentScheduler.getTime(), "-1") + "℃";
                    log = "edit 数据保存： " + savedTemp;
                } else {
                    log = "edit 数据保存： 失败";
                }
                Logger2.logDebug(log);

            } else {
                String logStr = "修改失败" + result.toString();
            }
        }
    };

}

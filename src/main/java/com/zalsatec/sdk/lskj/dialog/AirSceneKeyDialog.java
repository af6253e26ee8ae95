/*
 * Edits one hot key's air-conditioner settings and reports them to the caller. The constructor
 * looks up the key name in the map, works on a copy of any SceneParams stored there, sets the
 * flags that later decide overwriting, and forces mode to 1. show() builds the dialog: a seek bar
 * for degrees, four radio groups, and a name field that warns about symbols and duplicate names.
 * Radio changes go through onCheckedChanged, and Save passes the edited copy, a cleaned name and a
 * cover flag to OnAirSettingListener. The map is only read here, never written.
 */
package com.zalsatec.sdk.lskj.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvito.lskj_base.StyleRes2;
import app.res2.LayoutRes2;
import app.res2.StringIds;
import app.res2.ViewIds;
import com.calvito.lskj_base.ColorRes2;

import app.scene.SceneParams;

import cn.calvito.tools.StatusBarUtils;

import com.zalsatec.sdk.lskj.service.RemoteHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Edits the air-conditioner settings of one hot key held in keyMap under its name. A copy of the
 * SceneParams changes while the user picks options. The class also serves as the listener
 * for all four radio groups. Fields follow the layout the hot keys are replayed from (toStatusBean):
 * mode=power, level=AC mode, fanSpeed=degrees, temperature=speed, swing=up, timer=left.
 */
public class AirSceneKeyDialog implements RadioGroup.OnCheckedChangeListener {

    /**
     * Supplied by the constructor, which replaces this initial empty map; only its key set is
     * read, to spot duplicate names while typing.
     */
    private LinkedHashMap<String, Object> keyMap = new LinkedHashMap<>();
    private Context context;
    private OnAirSettingListener callback;
    private SceneParams airState;
    /**
     * True only when the map already held a SceneParams under the given name, i.e. an existing key
     * is being edited.
     */
    private boolean keyExists;
    /**
     * True when the caller gave a non-empty name that has no SceneParams stored under it; an empty
     * name leaves it false.
     */
    private boolean isNewKey;
    /**
     * Name shown in the edit field: the caller's name, or a generated default when the caller
     * passed an empty string.
     */
    private String keyName;

    public AirSceneKeyDialog(Context context, String inkeyName, LinkedHashMap<String, Object> map, OnAirSettingListener callback) {
        this.context = context;
        this.keyMap = map;
        // An existing SceneParams entry is edited as a copy, so a cancel leaves the map's entry as
        // it was. A missing entry or a value of another type gets a fresh SceneParams, and
        // keyExists stays false.
        Object stored = map.get(inkeyName);
        if (null == stored) {
            stored = new SceneParams();
            airState = (SceneParams) stored;
        } else {
            if (stored instanceof SceneParams) {
                SceneParams saved = (SceneParams) stored;
                airState = new SceneParams(saved.getMode(), saved.getLevel(), saved.getTemperature(),
                        saved.getSwing(), saved.getTimer(), saved.getFanSpeed());
                keyExists = true;
            } else {
                stored = new SceneParams();
                airState = (SceneParams) stored;
            }
        }

        // An empty name is replaced by the yk_hot_not_key text plus RemoteHelper.currentTimeTag(),
        // and this path never sets isNewKey.
        if (inkeyName.length() == 0) {
            inkeyName = context.getString(StringIds.yk_hot_not_key) + RemoteHelper.currentTimeTag();
            this.keyName = inkeyName;
        } else {
            this.keyName = inkeyName;

            if(!keyExists) {
                isNewKey = true;
            }
        }

        this.callback = callback;
        // Mode is forced to 1 on every open, whatever the stored entry held, so each saved key
        // carries mode 1.
        airState.setMode(1);
    }


    /**
     * Builds and shows the dialog from the current airState; all later edits land in airState
     * through the listeners wired here.
     */
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleRes2.AlertDialog);
        builder.setTitle(StringIds.yk_set_hot_key);
        View midView = LayoutInflater.from(context).inflate(LayoutRes2.yk_dialog_air_scene, null, false);

        // 温度
        final TextView tempText = (TextView) midView.findViewById(ViewIds.tv_ari_temp);
        // 默认温度值
        if (airState.getFanSpeed() == 0) {
            // A fanSpeed of 0 is treated as unset and replaced by the 16-degree minimum, in the
            // label and in airState, so the seek bar offset below never goes negative.
            tempText.setText(context.getString(StringIds.yk_wendu_a) + 16);
            airState.setFanSpeed(16);
        } else {
            tempText.setText(context.getString(StringIds.yk_wendu_a)  + airState.getFanSpeed());
        }

        SeekBar sb = (SeekBar) midView.findViewById(ViewIds.sb_temp);

        // seek bar progress 0 stands for 16 degrees
        sb.setProgress(airState.getFanSpeed() - 16);
        // Dragging only updates the label; airState.fanSpeed is written once tracking stops, e.g.
        // release at progress 10 stores 10 + 16 = 26 degrees.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tempText.setText(context.getString(StringIds.yk_wendu_a)  + (seekBar.getProgress() + 16));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tempText.setText(context.getString(StringIds.yk_wendu_a) + (seekBar.getProgress() + 16));

                airState.setFanSpeed(seekBar.getProgress() + 16);
            }
        });

        RadioButton mode1 = (RadioButton) midView.findViewById(ViewIds.mode_1);
        RadioButton mode2 = (RadioButton) midView.findViewById(ViewIds.mode_2);
        RadioButton mode3 = (RadioButton) midView.findViewById(ViewIds.mode_3);
        RadioButton mode4 = (RadioButton) midView.findViewById(ViewIds.mode_4);

        RadioButton speed1 = (RadioButton) midView.findViewById(ViewIds.speed_1);
        RadioButton speed2 = (RadioButton) midView.findViewById(ViewIds.speed_2);
        RadioButton speed3 = (RadioButton) midView.findViewById(ViewIds.speed_3);

        RadioButton up1 = (RadioButton) midView.findViewById(ViewIds.up_1);
        RadioButton up2 = (RadioButton) midView.findViewById(ViewIds.up_2);

        RadioButton left1 = (RadioButton) midView.findViewById(ViewIds.left_1);
        RadioButton left2 = (RadioButton) midView.findViewById(ViewIds.left_2);

        // Level 1 checks mode_2, 3 checks mode_3, 4 checks mode_4 and 0 checks mode_1; any other
        // level, such as 2, leaves no mode button checked.
        switch (airState.getLevel()) {
            case 1:
                mode2.setChecked(true);
                break;
            case 3:
                mode3.setChecked(true);
                break;
            case 4:
                mode4.setChecked(true);
                break;
            case 0:
                mode1.setChecked(true);
                break;
        }

        // The speed field maps out of order: 0 checks speed_1, 2 checks speed_2, 1 checks speed_3,
        // matching the reverse mapping in onCheckedChanged.
        switch (airState.getTemperature()) {

            case 1:
                speed3.setChecked(true);
                break;
            case 2:
                speed2.setChecked(true);
                break;
            case 0:
                speed1.setChecked(true);
                break;
        }

        // Swing 1 checks up_1 and 0 checks up_2; timer below follows the same pattern with left_1
        // and left_2.
        switch (airState.getSwing()) {
            case 1:
                up1.setChecked(true);
                break;
            case 0:
                up2.setChecked(true);
                break;
        }

        switch (airState.getTimer()) {
            case 1:
                left1.setChecked(true);
                break;
            case 0:
                left2.setChecked(true);
                break;
        }

        final EditText nameET = (EditText) midView.findViewById(ViewIds.et_key_name);
        final TextView showTV = (TextView) midView.findViewById(ViewIds.tv_show_error);
        // The allowed-characters hint is visible from the start and stays visible; the watcher
        // only swaps its text.
        showTV.setVisibility(View.VISIBLE);
        showTV.setText(StringIds.yk_tip_only_hanzi_za_num);

        nameET.setText(keyName);
        nameET.setSelection(keyName.length());
        nameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit: the name is trimmed and symbol-stripped, then the hint text
                // is picked from the symbol flag and from a duplicate check.
                String newName = RemoteHelper.stripSymbols(nameET.getText().toString().trim());

                boolean exist = false;
                if (RemoteHelper.hasSymbols) {
                    showTV.setVisibility(View.VISIBLE);
                    showTV.setText(context.getString(StringIds.yk_name_onle_hanzi_num_az) + "\n");
                } else {
                    showTV.setText(StringIds.yk_tip_only_hanzi_za_num);
                }

                // Compares against every key in the map, including the one being edited, so typing
                // the original name back shows the overwrite notice; the check uses the full name,
                // not the 6-character cut applied on save.
                List<String> keyNames = new ArrayList<>(keyMap.keySet());
                for (String name : keyNames) {
                    if (newName.equals(name)) {
                        exist = true;
                        break;

                    }
                }

                if (exist) {
                    showTV.setVisibility(View.VISIBLE);
                    showTV.setText(StringIds.yk_name_exist_rename_else_save_cover);
                } else {
                    // With no duplicate but with symbols present, the symbol warning set above is
                    // kept rather than reset to the plain hint.
                    if (RemoteHelper.hasSymbols) {
                        return;
                    }
                    showTV.setText(StringIds.yk_tip_only_hanzi_za_num);
                }
            }
        });

        // Listeners are attached after the initial setChecked calls, so restoring the stored
        // selection does not pass through onCheckedChanged.
        RadioGroup group;
        group = (RadioGroup) midView.findViewById(ViewIds.rg_mode);
        group.setOnCheckedChangeListener(this);
        group = (RadioGroup) midView.findViewById(ViewIds.rg_speed);
        group.setOnCheckedChangeListener(this);
        group = (RadioGroup) midView.findViewById(ViewIds.rg_up);
        group.setOnCheckedChangeListener(this);
        group = (RadioGroup) midView.findViewById(ViewIds.rg_left);
        group.setOnCheckedChangeListener(this);

        builder.setView(midView);
        builder.setNegativeButton(context.getString(StringIds.yk_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(context.getString(StringIds.yk_dialog_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newName = RemoteHelper.stripSymbols(nameET.getText().toString().trim());

                // Names are cut to 6 characters, e.g. "LivingRoom" is saved as "Living".
                if (newName.length() > 6) {
                    newName = newName.substring(0,6);
                }

                boolean needCover = false;
                // needCover is true for a new named key, or for an existing key saved under a
                // different name, e.g. editing "Cool" and saving as "Warm"; saving "Cool"
                // unchanged gives false.
                if (isNewKey || (keyExists && !keyName.equals(newName))) {
                    needCover = true;
                }
                // The edited copy is handed back; storing it in the map is left to the callback.
                callback.onHotKeySaved(airState, newName, needCover);
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.show();

        // The color is applied to the dialog that builder.show() returns, so it runs only after
        // the dialog exists.
        StatusBarUtils.setDialogColor(dialog, context.getResources().getColor(ColorRes2.theme_pager_item_text));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A single listener serves all four groups and tells them apart by the checked button's
        // id; each branch is the reverse of the mapping in show(), and a cleared group (no id)
        // matches no branch and leaves airState unchanged.
        int resId = group.getCheckedRadioButtonId();

        if (resId == ViewIds.mode_1) {
            airState.setLevel(0);
        } else if (resId == ViewIds.mode_2) {
            airState.setLevel(1);
        } else if (resId == ViewIds.mode_3) {
            airState.setLevel(3);
        } else if (resId == ViewIds.mode_4) {
            airState.setLevel(4);
        } else if (resId == ViewIds.speed_1) {
            airState.setTemperature(0);
        } else if (resId == ViewIds.speed_2) {
            airState.setTemperature(2);
        } else if (resId == ViewIds.speed_3) {
            airState.setTemperature(1);
        } else if (resId == ViewIds.left_1) {
            airState.setTimer(1);
        } else if (resId == ViewIds.left_2) {
            airState.setTimer(0);
        } else if (resId == ViewIds.up_1) {
            airState.setSwing(1);
        } else if (resId == ViewIds.up_2) {
            airState.setSwing(0);
        }
    }

    /**
     * Receives the edited copy of the settings, the stripped name of at most 6 characters, and
     * whether saving should overwrite an entry.
     */
    public interface OnAirSettingListener {

        void onHotKeySaved(SceneParams airState, String name, boolean needCover);
    }
}

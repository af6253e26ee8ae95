/*
 * Shows and changes the device's alarm mode through data point 101 and shows its power state from
 * data point 110. Each of the four mode buttons paints its mode at once with applyMode and then
 * publishes the matching string; arm and stay are refused while the mode is sos. Values from
 * onDpsUpdate are stored in currentMode and powerValue. They are painted right away once the view
 * exists, or otherwise in onViewCreated. device must be set before any click, since every handler
 * publishes through it.
 */
package cn.calvito.tuya.camera.alarm.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.device.Logger2;

import cn.calvito.tuya.camera.DrawableRes;
import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.alarm.utils.SosUtil;

import com.google.gson.Gson;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SosControlFragment extends SosBaseFragment {
    private View stateLayout;
    private TextView currentStateText;
    private TextView powerStateText;
    private ImageView sosIcon, disarmIcon, armIcon, stayIcon;
    /**
     * Maps the mode strings of data point 101 to the indices that applyMode uses: sos 0, disarm 1,
     * arm 2, stay 3.
     */
    private Map<String, Integer> modeCodes = new HashMap<>();
    /**
     * Index 0 is the power-connected label and index 1 the power-disconnected label, matching the
     * values of powerValue.
     */
    private List<String> powerTexts = new ArrayList<>();
    /**
     * -1 means no value is known yet; applyState leaves that part unpainted.
     */
    private int currentMode = -1;
    private int powerValue = -1;
    /**
     * viewCreated becomes true in onViewCreated. Until then, updates only set pendingUpdate so
     * they can be painted later.
     */
    private boolean viewCreated;
    private boolean pendingUpdate;

    public SosControlFragment() {
        modeCodes.put("sos", 0);
        modeCodes.put("disarm", 1);
        modeCodes.put("arm", 2);
        modeCodes.put("stay", 3);
        powerTexts.add("电源连接");
        powerTexts.add("电源断开");
    }

    @Override
    protected int getLayoutId() {
        return TuyaResIds.sos_fm_control;
    }

    @Override
    protected void initViews(View view) {
        stateLayout = view.findViewById(ViewIds.state_layout);
        currentStateText = view.findViewById(ViewIds.current_state);
        powerStateText = view.findViewById(ViewIds.power_state);
        view.findViewById(ViewIds.ll_sos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises the static SosUtil.isSelfClick flag, so it is already set when publishDps
                // is called.
                SosUtil.isSelfClick = true;
                // Paints the sos state before the device confirms it. A failed publish only logs,
                // so the screen keeps showing sos.
                applyMode(0);
                Map<String, String> map = new HashMap<>();
                map.put("101", "sos");
                String json = new Gson().toJson(map);
                // Publishes {"101":"sos"}. A device that was never set through setDevice makes
                // this throw NullPointerException.
                device.publishDps(json, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("alarm test Alarm_Status" + error);
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.logDebug("alarm test Alarm_Status ok");
                    }
                });
            }
        });
        view.findViewById(ViewIds.ll_disarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SosUtil.isSelfClick = true;
                applyMode(1);
                Map<String, String> map = new HashMap<>();
                map.put("101", "disarm");
                String json = new Gson().toJson(map);
                device.publishDps(json, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("alarm test Alarm_Status" + error);
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.logDebug("alarm test Alarm_Status ok");
                    }
                });

            }
        });
        view.findViewById(ViewIds.ll_arm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the mode is sos, arming is refused with a toast asking the user to disarm
                // first, and nothing is published.
                if (currentMode == 0) {
                    Toast.makeText(getContext(), "请先撤防再操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                SosUtil.isSelfClick = true;
                applyMode(2);
                Map<String, String> map = new HashMap<>();
                map.put("101", "arm");
                String json = new Gson().toJson(map);
                device.publishDps(json, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("alarm test Alarm_Status" + error);
                    }

                    @Override
                    public void onSuccess() {
                        // Only the arm and stay handlers write currentMode on success. After an
                        // sos or disarm click, currentMode changes only when onDpsUpdate reports
                        // the new mode.
                        currentMode = 2;
                        Logger2.logDebug("alarm test Alarm_Status ok");
                    }
                });
            }
        });
        view.findViewById(ViewIds.ll_stay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMode == 0) {
                    Toast.makeText(getContext(), "请先撤防再操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                SosUtil.isSelfClick = true;
                applyMode(3);
                Map<String, String> map = new HashMap<>();
                map.put("101", "stay");
                String json = new Gson().toJson(map);
                device.publishDps(json, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("alarm test Alarm_Status" + error);
                    }

                    @Override
                    public void onSuccess() {
                        currentMode = 3;
                        Logger2.logDebug("alarm test Alarm_Status ok");
                    }
                });
            }
        });
        sosIcon = view.findViewById(ViewIds.iv_sos);
        disarmIcon = view.findViewById(ViewIds.iv_disarm);
        armIcon = view.findViewById(ViewIds.iv_arm);
        stayIcon = view.findViewById(ViewIds.iv_stay);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDpsUpdate(Map<String, Object> result) {
        Logger2.logDebug("control 更新");
        // The mode string is looked up in modeCodes. A string outside the four keys returns null,
        // and unboxing that null into currentMode throws.
        if (result.get("101") != null) {
            String newModeStr = (String) result.get("101");
            currentMode = modeCodes.get(newModeStr);
        }
        if (result.get("110") != null) {
            // true becomes 0 (the power-connected label) and false becomes 1 (the
            // power-disconnected label), the two indices into powerTexts.
            powerValue = (boolean) result.get("110") ? 0 : 1;
        }
        // The views are looked up only after inflation, so before onViewCreated the update is
        // deferred. Only the latest values survive, because both fields are overwritten.
        if (viewCreated) {
            applyState(currentMode, powerValue);
        } else {
            pendingUpdate = true;
        }
    }

    /**
     * Paints only the parts that are known: a mode of -1 or a powerValue of -1 leaves that part of
     * the screen untouched.
     */
    private void applyState(int mode, int powerValue) {
        if (mode != -1) {
            applyMode(mode);
        }
        if (powerValue != -1) {
            powerStateText.setText(powerTexts.get(powerValue));
        }
    }

    /**
     * Highlights one mode. The chosen icon's current drawable is mutated and tinted green through
     * SosUtil.tintDrawable, the other three icons are reset to their plain resources, and the
     * label and background switch to that mode. mutate keeps the tint from spreading to other
     * drawables that share its state. A mode outside 0 to 3 changes nothing.
     */
    private void applyMode(int mode) {
        switch (mode) {
            case 0: {
                sosIcon.setImageDrawable(SosUtil.tintDrawable(sosIcon.getDrawable().mutate(), ColorStateList.valueOf(Color.GREEN)));
                disarmIcon.setImageResource(DrawableRes.sos_disarm);
                armIcon.setImageResource(DrawableRes.sos_arm);
                stayIcon.setImageResource(DrawableRes.sos_stay);
                currentStateText.setText("紧急");
                stateLayout.setBackgroundResource(DrawableRes.sos_sos_bg);
                break;
            }
            case 1:
                // Resetting the other icons from their resources clears a tint left by an earlier
                // mode.
                sosIcon.setImageResource(DrawableRes.sos_sos);
                disarmIcon.setImageDrawable(SosUtil.tintDrawable(disarmIcon.getDrawable().mutate(), ColorStateList.valueOf(Color.GREEN)));
                armIcon.setImageResource(DrawableRes.sos_arm);
                stayIcon.setImageResource(DrawableRes.sos_stay);
                currentStateText.setText("撤防");
                stateLayout.setBackgroundResource(DrawableRes.sos_disarm_bg);
                break;
            case 2:
                sosIcon.setImageResource(DrawableRes.sos_sos);
                disarmIcon.setImageResource(DrawableRes.sos_disarm);
                armIcon.setImageDrawable(SosUtil.tintDrawable(armIcon.getDrawable().mutate(), ColorStateList.valueOf(Color.GREEN)));
                stayIcon.setImageResource(DrawableRes.sos_stay);
                currentStateText.setText("布防");
                stateLayout.setBackgroundResource(DrawableRes.sos_arm_bg);
                break;
            case 3:
                sosIcon.setImageResource(DrawableRes.sos_sos);
                disarmIcon.setImageResource(DrawableRes.sos_disarm);
                armIcon.setImageResource(DrawableRes.sos_arm);
                stayIcon.setImageDrawable(SosUtil.tintDrawable(stayIcon.getDrawable().mutate(), ColorStateList.valueOf(Color.GREEN)));
                currentStateText.setText("留守");
                stateLayout.setBackgroundResource(DrawableRes.sos_stay_bg);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.logDebug("onPause control");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.logDebug("onResume control");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the view ready and paints any update that arrived before the view existed.
        viewCreated = true;
        if (pendingUpdate)
            applyState(currentMode, powerValue);
    }
}

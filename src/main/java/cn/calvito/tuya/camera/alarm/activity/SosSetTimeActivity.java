/*
 * Edits an arm schedule passed in as JSON in the "data" extra and hands it back the same way. The
 * parsed SosArmTime is the shared state. Two 24-hour time pickers write "HH:mm" strings into it
 * and into their labels, and seven week toggles flip its week list, whose index i matches the i-th
 * view. Save marks the schedule powered on, serializes it and finishes with RESULT_OK; the return
 * button finishes without a result.
 */
package cn.calvito.tuya.camera.alarm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.calvito.tuya.camera.alarm.bean.SosArmTime;
import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.TuyaResIds;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class SosSetTimeActivity extends AppCompatActivity implements View.OnClickListener {

    private TimePicker armPicker;
    private TimePicker disarmPicker;
    private List<CheckedTextView> weekViews;
    private SosArmTime armConfig;
    private TextView disarmTimeView, armTimeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TuyaResIds.sos_act_time_set);

        // The extra must be present and parse, since every later step reads armConfig.
        armConfig = JSON.parseObject(getIntent().getStringExtra("data"), SosArmTime.class);

        findViewById(ViewIds.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(ViewIds.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Power is set to true on every save, whatever it was when passed in.
                armConfig.setPower(true);
                intent.putExtra("data", JSON.toJSONString(armConfig));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        armPicker = findViewById(ViewIds.tp_arm);
        disarmPicker = findViewById(ViewIds.tp_disarm);
        armPicker.setIs24HourView(true);
        disarmPicker.setIs24HourView(true);

        weekViews = new ArrayList<>();
        weekViews.add((CheckedTextView) findViewById(ViewIds.week1));
        weekViews.add((CheckedTextView) findViewById(ViewIds.week2));
        weekViews.add((CheckedTextView) findViewById(ViewIds.week3));
        weekViews.add((CheckedTextView) findViewById(ViewIds.week4));
        weekViews.add((CheckedTextView) findViewById(ViewIds.week5));
        weekViews.add((CheckedTextView) findViewById(ViewIds.week6));
        weekViews.add((CheckedTextView) findViewById(ViewIds.week7));


        // Entries equal to 1 start checked. The week list may hold at most seven entries, one per
        // view in order, or weekViews.get(i) fails.
        for (int i = 0; i < armConfig.getWeekList().size(); i++) {
            if (armConfig.getWeekList().get(i) == 1) {
                weekViews.get(i).setChecked(true);
            }
        }

        for (CheckedTextView weekView : weekViews) {
            weekView.setOnClickListener(this);
        }

        armTimeView = findViewById(ViewIds.arm_time);
        disarmTimeView = findViewById(ViewIds.disarm_time);
        // The labels show the passed-in times, but the pickers are not set from them. A saved time
        // therefore changes only after its picker is moved.
        armTimeView.setText(armConfig.getArmTime());
        disarmTimeView.setText(armConfig.getDisarmTime());

        armPicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hour, int minute) {
                // Zero-pads both parts, so hour 9 and minute 5 give "09:05".
                String time = String.format("%02d", hour) + ":" + String.format("%02d", minute);
                armConfig.setArmTime(time);
                armTimeView.setText(time);
            }
        });
        disarmPicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hour, int minute) {
                String time = String.format("%02d", hour) + ":" + String.format("%02d", minute);
                armConfig.setDisarmTime(time);
                disarmTimeView.setText(time);
            }
        });
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < weekViews.size(); i++) {
            if (view.equals(weekViews.get(i))) {
                if (weekViews.get(i).isChecked()) {
                    armConfig.getWeekList().set(i, 0);
                } else {
                    armConfig.getWeekList().set(i, 1);
                }
                weekViews.get(i).setOnClickListener(null);
                weekViews.get(i).setChecked(armConfig.getWeekList().get(i) == 1);
                weekViews.get(i).setOnClickListener(this);
                break;
            }
        }
    }
}

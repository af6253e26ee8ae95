/*
 * Lets the user pick a time of day and, optionally, a set of repeat weekdays, then returns both to
 * the caller as an activity result. Incoming extras "HourMin" and "WeekFlag" seed the picker and
 * the weekday display. SetTimeView owns the widgets and the weekday dialog. It reports confirmed
 * weekdays back through onWeekFlagChanged. selectedTime and weekFlag hold the latest choices and
 * are sent back when the confirm text is tapped.
 */
package cn.calvito.lskj.activity.detils.settime;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TimePicker;

import app.device.Logger2;

import cn.calvito.lskj.presenter.AppCompatActivityPresenter;

import com.mnclighting.smart.R;

import java.util.Calendar;

public class SetTimeActivity extends AppCompatActivityPresenter<SetTimeView> implements View.OnClickListener, SetTimeView.WeekFlagListener {
    private String hourMin;
    /**
     * Four-digit HHmm text, zero-padded on both parts; hour 9 minute 5 is stored as "0905".
     */
    private String selectedTime = "";
    private String weekFlag = "FF";
    private boolean hideWeekFlag;

    @Override
    public void onWeekFlagChanged(String weekFlag) {
        // The view's showWeekFlag only ever checks boxes and rebuilds the label, so boxes already
        // checked in the dialog stay checked.
        this.weekFlag = weekFlag;
        delegate.showWeekFlag(this.weekFlag);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_time_repeat_llayout://重复
                delegate.weekDialog.show();
                break;
            case R.id.set_time_ok_txt://确认
                Intent intent = new Intent();
                intent.putExtra("time", selectedTime);
                intent.putExtra("weekFlag", weekFlag);
                // Callers must match result code 401 and read the "time" and "weekFlag" extras.
                setResult(401, intent);
                finish();
                break;
        }
    }

    @Override
    protected void initViews() {
        delegate.inflateContent(R.layout.activity_set_time);
        delegate.setTitle(getString(R.string.activity_set_time_title));
        delegate.timePicker.setIs24HourView(true);
        // This replaces the "FF" default only when the caller sent a "WeekFlag"; otherwise "FF"
        // is kept until the dialog is confirmed.
        String passedWeekFlag = getIntent().getStringExtra("WeekFlag");
        if (passedWeekFlag != null) {
            weekFlag = passedWeekFlag;
        }
        hourMin = getIntent().getStringExtra("HourMin");
        if (weekFlag != null && !weekFlag.equals("")) {
            //显示
            delegate.showWeekFlag(weekFlag);
        }
        int hour, minute;
        // With no stored time, the picker starts at the device's current local time.
        if (hourMin == null || "".equals(hourMin)) {
            //初始化时间为本地时间
            Calendar calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        } else {
            // For "3200", hourMin is reset to "0000", but the picker and selectedTime still get
            // the current local time.
            if (hourMin.equals("3200")) {
                hourMin = "0000";
                Calendar calendar = Calendar.getInstance();
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
            } else {
                // hourMin must hold at least four digits, hours then minutes. Shorter or
                // non-numeric text throws here.
                hour = Integer.valueOf(hourMin.substring(0, 2));
                minute = Integer.valueOf(hourMin.substring(2, 4));
                // Hours above 32 have 32 removed; for example "3515" gives 3:15 and selectedTime
                // "0315".
                if (hour > 32) {
                    hour = hour - 32;
                }
            }
        }
        // setHour and setMinute exist only from API 23. Older devices need the deprecated
        // setCurrentHour and setCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            delegate.timePicker.setHour(hour);
            delegate.timePicker.setMinute(minute);
        } else {
            delegate.timePicker.setCurrentHour(hour);
            delegate.timePicker.setCurrentMinute(minute);
        }
        // This builds the same HHmm text as the change listener, so tapping confirm without moving
        // the picker returns the time shown.
        selectedTime = hour < 10 ? "0" + hour : String.valueOf(hour);
        selectedTime = minute < 10 ? selectedTime + "0" + minute : selectedTime + minute;
        Logger2.logDebug("time:" + selectedTime);
    }

    @Override
    protected void initData() {
        hideWeekFlag = getIntent().getBooleanExtra("isHideWeekFlag", false);
        // With the repeat row hidden, the dialog never opens, so the returned weekFlag is the one
        // passed in, or "FF" when none was passed.
        if (hideWeekFlag) {
            delegate.hideRepeat();
        } else {
            delegate.repeatLayout.setOnClickListener(this);
        }
        delegate.okText.setOnClickListener(this);
        // Every picker change rewrites selectedTime. A confirm therefore always sends the last
        // shown value.
        delegate.timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
                selectedTime = hour < 10 ? "0" + hour : String.valueOf(hour);
                if (minute < 10) {
                    selectedTime = selectedTime + "0" + minute;
                } else {
                    selectedTime = selectedTime + minute;
                }
            }
        });
        delegate.setWeekFlagListener(this);
    }

    @Override
    protected Class<SetTimeView> delegateClass() {
        return SetTimeView.class;
    }

}

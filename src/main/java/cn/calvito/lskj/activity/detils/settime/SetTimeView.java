/*
 * Holds the widgets of the set-time screen and a weekday-selection dialog. The dialog's seven
 * check boxes are folded into one int bit mask. Each box change adds or removes its bit through
 * WeekCheckListener. On the dialog's confirm button, the mask is turned into upper-case hex text
 * and handed to the registered WeekFlagListener. showWeekFlag goes the other way: it reads hex
 * text, checks the matching boxes, and builds the day-name label.
 */
package cn.calvito.lskj.activity.detils.settime;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import app.device.DeviceUtils;

import cn.calvito.lskj.activity.base.BaseDetailActivity;
import cn.calvito.lskj.utils.DialogFactory;

import com.mnclighting.smart.R;

import java.util.ArrayList;

public class SetTimeView extends BaseDetailActivity implements View.OnClickListener {

    public TimePicker timePicker;
    public LinearLayout repeatLayout;
    private TextView weekFlagText;
    public TextView okText;
    public Dialog weekDialog;
    private CheckBox sunCheck, monCheck, tueCheck, wedCheck, thuCheck, friCheck, staCheck;
    /**
     * The top bit 0x80 is always present. Bits 0 to 6 follow the order of weekCheckBoxes, with
     * Sunday as bit 0 and the "sta" box as bit 6.
     */
    private int weekFlag = 0x80;
    private ArrayList<CheckBox> weekCheckBoxes;
    private WeekFlagListener weekFlagListener;
    private ImageView divider;
    private ImageView dividerImage2;

    @Override
    protected void onContentInflated(View view) {
        timePicker = view.findViewById(R.id.set_time_tp);
        repeatLayout = view.findViewById(R.id.set_time_repeat_llayout);
        weekFlagText = view.findViewById(R.id.set_time_weekflag_txt);
        okText = view.findViewById(R.id.set_time_ok_txt);
        divider = view.findViewById(R.id.iv_div);
        dividerImage2 = (ImageView) view.findViewById(R.id.iv_div_2);
        weekDialog = DialogFactory.createWeekSelectDialog(context);
        //周选择 dialog控件
        sunCheck = (CheckBox) weekDialog.findViewById(R.id.dialog_week_sun_cb);
        monCheck = (CheckBox) weekDialog.findViewById(R.id.dialog_week_mon_cb);
        tueCheck = (CheckBox) weekDialog.findViewById(R.id.dialog_week_tue_cb);
        wedCheck = (CheckBox) weekDialog.findViewById(R.id.dialog_week_wed_cb);
        thuCheck = (CheckBox) weekDialog.findViewById(R.id.dialog_week_thu_cb);
        friCheck = (CheckBox) weekDialog.findViewById(R.id.dialog_week_fri_cb);
        staCheck = (CheckBox) weekDialog.findViewById(R.id.dialog_week_sta_cb);

        // The position in this list is the bit index a box controls, so the add order must not
        // change.
        weekCheckBoxes = new ArrayList<>();
        weekCheckBoxes.add(sunCheck);
        weekCheckBoxes.add(monCheck);
        weekCheckBoxes.add(tueCheck);
        weekCheckBoxes.add(wedCheck);
        weekCheckBoxes.add(thuCheck);
        weekCheckBoxes.add(friCheck);
        weekCheckBoxes.add(staCheck);

        //设置checkbox 监听事件
        weekDialog.findViewById(R.id.dialog_week_ok_btn).setOnClickListener(this);
        for (int i = 0; i < weekCheckBoxes.size(); i++) {
            CheckBox checkBox = weekCheckBoxes.get(i);
            // Each listener gets its list position, which becomes its mask of 2^i.
            checkBox.setOnCheckedChangeListener(new WeekCheckListener(i));
        }
    }

    public void setWeekFlagListener(WeekFlagListener listener) {
        this.weekFlagListener = listener;
    }

    public void showWeekFlag(String weekFlag) {
        // The first character of the binary text is skipped. Character i then drives box 6 - i, so
        // the last character maps to Sunday (bit 0).
        String binary = DeviceUtils.hexToBinary8(weekFlag);
        String[] weekNames = context.getResources().getStringArray(R.array.week_name);
        String dayBits = binary.substring(1, binary.length());
        //显示文本
        String dayNames = "";
        for (int i = 0; i < dayBits.length(); i++) {
            if (dayBits.charAt(i) == '1') {
                //选中对应的check
                weekCheckBoxes.get(6 - i).setChecked(true);
                //显示文本
                dayNames += " " + weekNames[6 - i];
            }
        }
        // The label is replaced on every call, listing names from array index 6 down to 0.
        weekFlagText.setText(dayNames);
    }

    /**
     * Hides the repeat row and both dividers around it.
     */
    public void hideRepeat() {
        divider.setVisibility(View.GONE);
        repeatLayout.setVisibility(View.GONE);
        dividerImage2.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_week_ok_btn://重复对话框确定键
                // Without a listener, the dialog stays open and nothing is reported.
                if (weekFlagListener != null) {
                    weekDialog.dismiss();
                    // For example, Sunday and Monday checked gives 0x80 + 1 + 2 = 0x83, sent
                    // through toHexPadded.
                    weekFlagListener.onWeekFlagChanged(DeviceUtils.toHexPadded(weekFlag).toUpperCase());
                }
                break;
        }
    }


    class WeekCheckListener implements CompoundButton.OnCheckedChangeListener {
        private int index;

        public WeekCheckListener(int index) {
            this.index = index;
        }

        @Override
        public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
            // index runs 0 to 6, so mask is 1, 2, 4 … 64.
            int mask = (int) Math.pow(2, index);
            if (isChecked) {
                //选中
                weekFlag = weekFlag + mask;
            } else {
                weekFlag = weekFlag - mask;
            }
        }
    }

    public interface WeekFlagListener {
        public void onWeekFlagChanged(String weekFlag);
    }
}

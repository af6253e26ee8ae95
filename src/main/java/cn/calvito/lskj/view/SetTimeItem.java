/*
 * Shows one timer row with a title, a time, a repeat text and an on/off checkbox, inflated into
 * this LinearLayout. setTimeText loads a four-character code into the time label, subtracting 32
 * from the hour when it is 32 or more. getTime turns the label back into a code, adding 32 to the
 * hour when the checkbox is unchecked. Checkbox changes go to the optional listener and update the
 * status label. The code "----" shows a placeholder and makes the checkbox unclickable until a
 * real time is set.
 */
package cn.calvito.lskj.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mnclighting.smart.R;

public class SetTimeItem extends LinearLayout {
    private View rootView;
    private TextView titleText, timeText, repeatText, statusText;
    private CheckBox statusCheckBox;
    private String title = "";
    /**
     * Holds the TimeItemStyle attributes only until readAttributes recycles them; it must not be
     * read after that.
     */
    private TypedArray styledAttributes;
    private OnStatusChangedListener listener;

    public SetTimeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.TimeItemStyle);
        readAttributes();
        initViews();
    }

    public SetTimeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.TimeItemStyle, defStyleAttr, 0);
        readAttributes();
        initViews();
    }

    /**
     * Without attributes, readAttributes is skipped, so title stays empty and the layout's own
     * title text is kept.
     */
    public SetTimeItem(Context context) {
        super(context);
        initViews();
    }

    @TargetApi(21)
    public SetTimeItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.TimeItemStyle, defStyleAttr, defStyleRes);
        readAttributes();
        initViews();
    }

    private void readAttributes() {
        // Reads the first TimeItemStyle attribute; getString may return null, which initViews
        // tolerates. This must run before initViews, which applies the title.
        title = styledAttributes.getString(0);
        styledAttributes.recycle();
    }

    private void bindCheckListener() {
        statusCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener runs first and receives this item; then the status label switches
                // between the open and closed strings. setCheckBoxStatus goes through the same
                // path whenever it actually changes the state.
                if (listener != null) {
                    listener.onStatusChanged(SetTimeItem.this, isChecked);
                }
                statusText.setText(isChecked ? getContext().getString(R.string.item_set_time_status_open) : getContext().getString(R.string.item_set_time_status_cloes));
            }
        });
    }

    private void initViews() {
        rootView = View.inflate(getContext(), R.layout.item_set_time, this);
        titleText = (TextView) rootView.findViewById(R.id.item_set_time_title_txt);
        timeText = (TextView) rootView.findViewById(R.id.item_set_time_txt);
        repeatText = (TextView) rootView.findViewById(R.id.item_set_repet_txt);
        statusText = (TextView) rootView.findViewById(R.id.item_set_status_txt);
        statusCheckBox = (CheckBox) rootView.findViewById(R.id.item_set_status_cb);
        if (title != null && !title.equals("")) {
            titleText.setText(title);
        }
        bindCheckListener();
    }

    public String formatTime(boolean isOn) {
        String time = timeText.getText().toString().replace(":", "");
        // The placeholder "- -:- -" becomes "- -- -" once the colon is removed, which contains
        // "--", so an unset time yields "3200".
        if (time.contains("--")) {
            return "3200";
        }
        if (isOn) {
            // Expects a two-digit hour followed by two minute digits. For example, "07:30" becomes
            // "0730"; with isOn true the hour becomes 39 and the result "3930".
            String hour = time.substring(0, 2);
            // 获取24小时 + 32
            int newHour = Integer.valueOf(hour) + 32;
            time = newHour + time.substring(2, 4);
        }
        return time;
    }

    public void setTime(String hour, String miunte) {
        timeText.setText(hour + ":" + miunte);
        statusCheckBox.setClickable(true);
    }

    public boolean getCheckBoxStatus() {
        return statusCheckBox.isChecked();
    }

    public String getTime() {
        // Passes the inverse of the checkbox: an unchecked box gets the +32 hour, a checked one
        // the plain hour.
        return formatTime(!statusCheckBox.isChecked());
    }

    public void setCheckBoxStatus(boolean isCheck) {
        statusCheckBox.setChecked(isCheck);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the checkbox changes; super.setEnabled is not called, so the item's own enabled
        // flag keeps its value.
        statusCheckBox.setEnabled(enabled);
    }

    public void setListener(OnStatusChangedListener listener) {
        this.listener = listener;
    }

    // 处理时间文本，当是----则说明没有设置
    // 当大于等于32时，减去32转变为24小时
    public void setTimeText(String time) {
        if (time.equals("----")) {
            timeText.setText("- -:- -");
            statusCheckBox.setClickable(false);
            return;
        } else {
            statusCheckBox.setClickable(true);
        }
        // Parsed before the try, so a non-numeric hour throws to the caller. For example, "3930"
        // gives 39, reduced to 7, padded to "07" and shown as "07:30".
        Integer hour = Integer.valueOf(time.substring(0, 2));
        try {
            if (hour >= 32) {
                hour -= 32;
            }
            String newMHour;
            if (hour < 10) {
                newMHour = "0" + hour;
            } else {
                newMHour = hour + "";
            }
            setTime(newMHour, time.substring(2, 4));
        } catch (Exception e) {
            timeText.setText(time.substring(0, 2) + ":" + time.substring(2, 4));
        }
    }

    public void setWeekFlagText(String weekFlagText) {
        repeatText.setText(weekFlagText);
    }

    public interface OnStatusChangedListener {
        void onStatusChanged(View view, boolean isCheck);
    }
}

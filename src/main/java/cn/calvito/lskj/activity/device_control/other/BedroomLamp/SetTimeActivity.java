/*
 * Lets the user edit one timer. initData reads the "time" and "week" extras into a TimeInfo, a
 * 24-hour TimePicker and a four-row repeat list whose last row is custom. Tapping one of the first
 * three rows writes its week code into timeInfo at once. The custom row opens the delegate's day
 * dialog, whose adapter supplies a day mask and the day list. The OK button runs saveAndFinish,
 * which builds the custom code if that row is selected and returns timeInfo.toString() with
 * RESULT_OK. selectedIndex, customWeek and repeatChecked are shared by the list callbacks, the
 * custom row's checkbox and the save step.
 */
package cn.calvito.lskj.activity.device_control.other.BedroomLamp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import app.device.DeviceUtils;

import cn.calvito.tools.StatusBarUtils;

import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置定时时间页面
 */
public class SetTimeActivity extends ActivityPresenter<SetTimeActivity2>
        implements TimePicker.OnTimeChangedListener, View.OnClickListener {
    private List<String> options;
    private List<MyDate> selectedDates;
    private OptionAdapter optionAdapter;
    /**
     * The row of the repeat list shown as checked; the last index means a custom week.
     */
    private int selectedIndex = 0;
    private boolean repeatChecked;
    private boolean customWeek;
    private TimeInfo timeInfo;
    private String weekCode;
    private String timeCode;

    @Override
    protected void initData() {
        weekCode = getIntent().getStringExtra("week");
        timeCode = getIntent().getStringExtra("time");
        delegate.timePicker.setIs24HourView(true);
        // timeCode must hold at least four characters, or substring throws. The first two digits
        // are read as decimal, and a value of 32 or more has 32 removed. For example, "3307" gives
        // hour 1 and minute "07".
        int hour = Integer.valueOf(timeCode.substring(0, 2));
        if (hour >= 0x20) {
            hour -= 0x20;
        }
        timeInfo = new TimeInfo();
        timeInfo.setHour(String.format("%02d", hour));
        timeInfo.setMinute(timeCode.substring(2, 4));
        delegate.timePicker.setCurrentHour(hour);
        delegate.timePicker.setCurrentMinute(Integer.valueOf(timeCode.substring(2, 4)));
        options = new ArrayList<>();
        options.add(getString(R.string.set_time_every_day));
        options.add(getString(R.string.set_time_one_to_five));
        options.add(getString(R.string.set_time_weekend));
        options.add(getString(R.string.set_time_custom));
        optionAdapter = new OptionAdapter();
        delegate.timeListView.setAdapter(optionAdapter);
        // A missing or empty week becomes "FF" with row 0 checked. Any code other than the three
        // fixed ones selects the custom row. Repeat starts on only when the code's value is above
        // 128: "85" (133) turns it on, "05" does not.
        if (weekCode == null || weekCode.length() <= 0) {
            weekCode = "FF";
        } else {
            if (weekCode.equals("C1")) {
                selectedIndex = 2;
            } else if (weekCode.equals("BE")) {
                selectedIndex = 1;
            } else if (weekCode.equals("FF")) {
                selectedIndex = 0;
            } else {
                selectedIndex = options.size() - 1;
                customWeek = true;
                repeatChecked = DeviceUtils.parseHex(weekCode) > 128;
            }
            optionAdapter.notifyDataSetChanged();
        }
        timeInfo.setWeek(weekCode);

    }

    @Override
    protected void bindEvents() {
        delegate.setClickListeners(this, R.id.set_time_ok_txt);
        delegate.timePicker.setOnTimeChangedListener(this);
        delegate.timeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                // The custom row only opens the dialog and leaves timeInfo's week as it is until
                // saveAndFinish. When the loaded code was custom, the dialog's days are refilled
                // from the original week extra each time the row is tapped.
                if (position == options.size() - 1) {
                    // 自定义选中
                    delegate.dialog.show();
                    if (customWeek)
                        delegate.adapter.applyWeekCode(weekCode);
                } else {
                    if (position == 0) {
                        // 一直
                        timeInfo.setWeek("FF");
                    } else if (position == 1) {
                        // 周一到周五
                        timeInfo.setWeek("BE");
                    } else if (position == 2) {
                        // 周末
                        timeInfo.setWeek("C1");
                    }
                }
                optionAdapter.notifyDataSetChanged();
            }
        });
        // 自定义显示的dialog
        delegate.dialog.findViewById(R.id.dialog_ok_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save step reads the day mask directly from the adapter, so this only hides
                // the dialog and keeps a reference to the day list.
                delegate.dialog.dismiss();
                selectedDates = delegate.adapter.getDays();
            }
        });
    }

    @Override
    protected Class<SetTimeActivity2> getDelegateClass() {
        return SetTimeActivity2.class;
    }

    @Override
    public void initStatusBar() {
        StatusBarUtils.setStatusBarColor(this, com.mnclighting.smart.R.color.colorPrimaryDark);
        delegate.initHeader("");
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.set_time_ok_txt) {// 点击确定按钮，返回设置的时间
            saveAndFinish();
        }
    }

    class OptionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public String getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Rows are inflated fresh on every call, so the custom row's checkbox state comes only
            // from the values read below.
            boolean isCustomIndex = position == options.size() - 1;
            if (isCustomIndex) {
                // 自定义的item多了一个重复勾选框
                view = View.inflate(SetTimeActivity.this, R.layout.item_dialog_area_list2, null);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.item_dialog_area_is_repeat_cb);
                // A focusable child would take focus from the list row and block onItemClick, so
                // the box is made non-focusable.
                checkBox.setFocusable(false);
                checkBox.setFocusableInTouchMode(false);
                int currentWeekInt = DeviceUtils.parseHex(timeInfo.getWeek());
                // The box is checked only when both conditions hold: the current code is above 128
                // and the week was loaded as custom. For example, week "05" leaves it clear.
                boolean isCheck = currentWeekInt > 128 && customWeek;
                if (isCheck)
                    checkBox.setChecked(true);
                else checkBox.setChecked(false);
                // The listener is attached after setChecked, so restoring the state here does not
                // overwrite repeatChecked.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SetTimeActivity.this.repeatChecked = isChecked;
                    }
                });
            } else {
                view = View.inflate(SetTimeActivity.this, R.layout.item_dialog_area_list, null);
            }

            String itemText = options.get(position);
            TextView itemName = view.findViewById(R.id.item_dialog_area_name_txt);
            ImageView itemCheck = view.findViewById(R.id.item_dialog_area_check_cb);
            itemCheck.setFocusableInTouchMode(false);
            itemCheck.setImageResource(position == selectedIndex ?
                    R.drawable.base_ic_device_select : R.drawable.base_ic_device_dis_select);
            itemName.setText(itemText);
            return view;
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Zero-pads both fields; for example, 7:05 becomes "07" and "05".
        String hour = String.format("%02d", hourOfDay);
        String min = String.format("%02d", minute);
        timeInfo.setHour(hour);
        timeInfo.setMinute(min);
    }

    private void saveAndFinish() {
        Intent intent = new Intent();
        // With repeat checked, 128 is added to the day mask, or set on the current code if no day was
        // toggled. Unchecked, a value above 128 has 128 taken off. Example: mask 5 gives 133
        // checked and 5 unchecked.
        if (selectedIndex == options.size() - 1) {
            // 自定义周

            String newWeekCode = repeatChecked ?
                    DeviceUtils.toHexPadded(delegate.adapter.repeatMask == 0 ?
                            DeviceUtils.parseHex(timeInfo.getWeek()) | 128 : delegate.adapter.repeatMask + 128)
                    : DeviceUtils.toHexPadded(delegate.adapter.repeatMask == 0 ?
                    DeviceUtils.parseHex(timeInfo.getWeek()) > 128 ?
                            DeviceUtils.parseHex(timeInfo.getWeek()) - 128 :
                            DeviceUtils.parseHex(timeInfo.getWeek()) :
                    delegate.adapter.repeatMask > 128 ?
                            delegate.adapter.repeatMask - 128 : delegate.adapter.repeatMask);
            if (!repeatChecked)
                System.out.println(newWeekCode);
            timeInfo.setWeek(newWeekCode);

        } else if (selectedIndex == 0) {
            // Rows 1 and 2 need no change here, because their codes were written when tapped or
            // loaded from the extra.
            timeInfo.setWeek("FF");
        }
        // The result carries only the TimeInfo string, under the "time" extra.
        intent.putExtra("time", timeInfo.toString());
        this.setResult(RESULT_OK, intent);
        finish();
    }

}

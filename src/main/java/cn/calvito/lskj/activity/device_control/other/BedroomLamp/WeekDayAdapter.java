/*
 * Holds the seven days shown in the custom-week dialog, each with a checked flag. repeatMask is
 * kept equal to the sum of 2 to the power of each checked position, so position 0 is worth 1 and
 * position 6 is worth 64. applyWeekCode rebuilds the flags and the mask from a hex code, and
 * toggleDay flips one day; both redraw the list.
 */
package cn.calvito.lskj.activity.device_control.other.BedroomLamp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.DeviceUtils;

import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;

public class WeekDayAdapter extends BaseAdapter {
    private Context context;
    private List<MyDate> days;
    // 已选星期的位掩码
    public int repeatMask = 0x00;

    public WeekDayAdapter(Context context) {
        this.context = context;
        days = new ArrayList<>();
        days.add(new MyDate(context.getString(R.string.adapter_date_1)));
        days.add(new MyDate(context.getString(R.string.adapter_date_2)));
        days.add(new MyDate(context.getString(R.string.adapter_date_3)));
        days.add(new MyDate(context.getString(R.string.adapter_date_4)));
        days.add(new MyDate(context.getString(R.string.adapter_date_5)));
        days.add(new MyDate(context.getString(R.string.adapter_date_6)));
        days.add(new MyDate(context.getString(R.string.adapter_date_7)));
    }

    public List<MyDate> getDays() {
        return days;
    }

    /**
     * 应用 周code
     *
     * @param weekCode 周code
     */
    public void applyWeekCode(String weekCode) {
        repeatMask = 0;
        for (MyDate day : days) {
            day.setCheck(false);
        }
        String hexBinary = DeviceUtils.hexToBinary8(weekCode);

        // Character 0, worth 128, is skipped, so the mask never holds that bit. Character i maps
        // to day 7 - i with value 2^(7 - i); for example, "10000101" checks days 2 and 0 for a
        // mask of 5. The loop expects an eight-character string.
        for (int i = 1; i < hexBinary.length(); i++) {
            if (hexBinary.charAt(i) == '1') {
                days.get(7 - i).setCheck(true);
                int bit = (int) Math.pow(2, 7 - i);
                repeatMask += bit;
            }
        }
        notifyDataSetChanged();
    }

    // 点击item切换是否选中
    public void toggleDay(int position) {
        MyDate myDate = days.get(position);
        myDate.setCheck(!myDate.isCheck());
        int bit = (int) Math.pow(2, position);
        // Adding or removing the day's bit keeps the mask in step with the flags, provided they
        // agreed before. For example, toggling position 2 on adds 4 and toggling it off removes 4.
        repeatMask = myDate.isCheck() ? (repeatMask + bit) : (repeatMask - bit);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        // Rows are recycled. The name and check image are set on every call, so a reused row shows
        // its new day.
        if (convertView == null) {
            v = View.inflate(context, R.layout.item_dialog_area_list, null);
        } else {
            v = convertView;
        }
        MyDate myDate = days.get(position);
        TextView nameView = v.findViewById(R.id.item_dialog_area_name_txt);
        ImageView imageView = v.findViewById(R.id.item_dialog_area_check_cb);
        nameView.setText(myDate.getName());
        imageView.setImageResource(myDate.isCheck() ?
                R.drawable.base_ic_device_select : R.drawable.base_ic_device_dis_select);
        return v;
    }

}

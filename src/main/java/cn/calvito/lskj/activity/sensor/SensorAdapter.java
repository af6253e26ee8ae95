/*
 * Binds each sensor DeviceInfo to a row of item_sensor_listview, showing its display name with an
 * online or offline tag and colour, its type icon, and temperature and humidity readings decoded
 * from the device record; bindView fills one row's views through the ViewHolder.
 */
package cn.calvito.lskj.activity.sensor;

import android.content.Context;
import android.widget.ImageView;

import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.adapter.BaseListAdapter;
import cn.calvito.lskj.adapter.ViewHolder;
import cn.calvito.lskj.utils.DeviceUtils;

import com.calvito.lskj_base.helper.DeviceIcons;
import com.mnclighting.smart.R;

import java.util.List;

public class SensorAdapter extends BaseListAdapter<DeviceInfo> {
    public SensorAdapter(Context context, List<DeviceInfo> deviceInfos) {
        super(context, deviceInfos, R.layout.item_sensor_listview);
    }

    @Override
    public void bindView(ViewHolder viewHolder, DeviceInfo deviceInfo) {
        viewHolder.getTextView(R.id.item_devices_name_txt).setText(DeviceUtils.getDeviceDisplayName(context, deviceInfo));
        // Only an online value of exactly 1 counts as online; every other value gets the grey
        // offline styling.
        if (deviceInfo.getOnLine() == 1) {// device online
            viewHolder.getTextView(R.id.item_devices_name_txt).setTextColor(context.getResources().getColor(R.color.txt333));
            viewHolder.getTextView(R.id.item_devices_status_txt).setText(" - [" + context.getText(R.string.online_txt3) + "]");
        } else {
            viewHolder.getTextView(R.id.item_devices_name_txt).setTextColor(context.getResources().getColor(R.color.txt999));
            viewHolder.getTextView(R.id.item_devices_status_txt).setText(" - [" + context.getText(R.string.offline_txt3) + "]");
        }
        ((ImageView) viewHolder.getViewById(R.id.item_devcies_icon_img)).setImageResource(DeviceIcons.getDeviceIcon(deviceInfo));
        // The brightness field is decoded as temperature, with the high byte as the whole part and
        // the low byte as the fraction: 6405 gives 25 and 5, shown as "25.5".
        int rawTemperature = deviceInfo.getBrightness();
        int tempWhole = rawTemperature / 256;
        int tempFraction = rawTemperature % 256;
        viewHolder.getTextView(R.id.item_temp_txt).setText(tempWhole + "." + tempFraction+"");
        // Humidity comes from two hex pairs in the control string, chars 6–8 for the whole part
        // and 8–10 for the fraction, so "3C" and "05" show "60.5"; the string must hold at least
        // 10 chars or substring throws.
        int humidityWhole = Integer.parseInt(deviceInfo.getControlStr32().substring(6, 8),16);
        int humidityFraction = Integer.parseInt(deviceInfo.getControlStr32().substring(8, 10),16);
        viewHolder.getTextView(R.id.item_humidness_txt).setText(humidityWhole + "." + humidityFraction);
    }
}

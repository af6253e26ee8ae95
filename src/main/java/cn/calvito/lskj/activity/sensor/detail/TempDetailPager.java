/*
 * Shows one sensor's temperature and humidity and lets the user switch between Celsius and
 * Fahrenheit. initView inflates the layout and wires the two unit labels. refreshTemperature reads
 * the packed values from the DeviceInfo passed to setDeviceInfo and fills in a comfort label, the
 * degrees and the humidity. Both the views and deviceInfo must exist before any refresh, so
 * initView has to run before setDeviceInfo or a unit tap.
 */
package cn.calvito.lskj.activity.sensor.detail;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.page.BasePage;

import com.mnclighting.smart.R;

public class TempDetailPager extends BasePage {
    private boolean fahrenheit = false;  // 是否采用华氏表示法

    //摄氏度
    private TextView tvTempC;
    //华氏度
    private TextView tvTempF;
    //温度
    private TextView tvTempValue;
    //湿度
    private TextView tvHumidityValue;
    private TextView tvTempDesc;

    private DeviceInfo deviceInfo;

    public TempDetailPager(Activity activity, DeviceInfo deviceInfo) {
        super(activity);
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        refreshTemperature();
    }

    /**
     * 刷新温湿度
     */
    public void refreshTemperature() {
        // The reading packs whole degrees above the low byte and a fraction in it: 5760 gives 5760
        // / 256 = 22 and 5760 % 256 = 0.
        int rawTemperature = deviceInfo.getBrightness();
        int temp = rawTemperature / 256;
        int tempFraction = rawTemperature % 256;
        // Classification uses the Celsius value before any conversion, so 22 falls in the 16 to 27
        // band and shows Cooling in either unit.
        if (temp < 16) {
            // 冷
            tvTempDesc.setText("Colding");
            tvTempDesc.setTextColor(mActivity.getResources().getColor(R.color.tempCold));
        } else if (temp > 27) {
            // 热
            tvTempDesc.setText("Hotting");
            tvTempDesc.setTextColor(mActivity.getResources().getColor(R.color.tempHot));
        } else {
            // 适宜
            tvTempDesc.setText("Cooling");
            tvTempDesc.setTextColor(mActivity.getResources().getColor(R.color.tempCool));
        }
        if (fahrenheit) {
            // The cast truncates: 22 becomes 22 * 1.8 + 32 = 71.6, shown as 71.
            temp = (int) (temp * 1.8 + 32);
        }
        tvTempValue.setText("" + temp);
        // Humidity is the two hex digits at characters 6 and 7 of the control string, so 3C gives
        // 60 and the view shows 60%.
        int humidityWhole = Integer.parseInt(deviceInfo.getControlStr32().substring(6, 8), 16);
        int humidityFraction = Integer.parseInt(deviceInfo.getControlStr32().substring(8, 10), 16);
        tvHumidityValue.setText(humidityWhole + "%");
    }

    @Override
    public void initData() {
    }

    @Override
    public View initView() {
        mRootView = View.inflate(mActivity, R.layout.pager_temp_detail, null);
        tvTempDesc = mRootView.findViewById(R.id.tv_temp_desc);
        tvTempValue = mRootView.findViewById(R.id.tv_temp_value);
        tvTempC = mRootView.findViewById(R.id.tv_temp_c);
        tvTempF = mRootView.findViewById(R.id.tv_temp_f);
        tvHumidityValue = mRootView.findViewById(R.id.tv_humidity_value);
        // 设置监听
        tvTempC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each unit label highlights itself, dims the other and redraws the reading in the
                // new unit.
                fahrenheit = false;
                tvTempC.setTextColor(mActivity.getResources().getColor(R.color.base_txt666));
                tvTempF.setTextColor(mActivity.getResources().getColor(R.color.txtbbb));
                refreshTemperature();
            }
        });
        tvTempF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fahrenheit = true;
                tvTempF.setTextColor(mActivity.getResources().getColor(R.color.base_txt666));
                tvTempC.setTextColor(mActivity.getResources().getColor(R.color.txtbbb));
                refreshTemperature();
            }
        });
        return mRootView;
    }
}

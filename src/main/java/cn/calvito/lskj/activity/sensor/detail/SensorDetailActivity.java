/*
 * Shows one sensor in two swipeable pages, a TempDetailPager and a TempLinkPager, chosen by the
 * serial number passed as "DeviceSn". onCreate builds the views, then loadDevice finds the device
 * in sceneDevices and creates both pages. Later messages of command type 118 look the device up
 * again by serial and pass the list's instance to both pages. Two dot images show which page is
 * selected.
 */
package cn.calvito.lskj.activity.sensor.detail;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.BaseWatchActivity;
import cn.calvito.lskj.page.adapter.RootViewPagerAdapter;
import cn.calvito.lskj.listener.DeviceLongClickListener;
import cn.calvito.lskj.page.BasePage;
import cn.calvito.lskj.utils.DeviceUtils;
import cn.calvito.tools.StatusBarUtils;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.util.ArrayList;

public class SensorDetailActivity extends BaseWatchActivity {

    private ViewPager viewPager;
    private DeviceInfo device;
    private TextView titleText;
    private ImageView dotOne;
    private ImageView dotTwo;
    private void loadDevice() {
        String sn = getIntent().getStringExtra("DeviceSn");
        // With no serial the method returns before any page is created and device stays null; the
        // null check in onDeviceMessage then keeps the code away from the uncreated pages.
        if (sn == null || sn.equals("")) {
            return;
        }
        // 从集合中查找到对应的设备
        for (int i = 0; i < BaseApplication.getInstance().sceneDevices.size(); i++) {
            if (BaseApplication.getInstance().sceneDevices.get(i).getSn().equals(sn)) {
                device = BaseApplication.getInstance().sceneDevices.get(i);
                break;
            }
        }

        // An unknown serial shows a toast and closes the screen.
        if (device == null) {
            ToastUtils.showToast("找不到对应设备");
            finish();
            return;
        }
        titleText.setText(DeviceUtils.getDeviceDisplayName(SensorDetailActivity.this, device));
        // Long-pressing the title passes this device to DeviceLongClickListener.
        titleText.setOnLongClickListener(new DeviceLongClickListener(this, device));
        // 页面集合
        ArrayList<BasePage> pagers = new ArrayList<>();
        firstPage = new TempDetailPager(this, device);
        pagers.add(firstPage);
        secondPage = new TempLinkPager(this, device);
        pagers.add(secondPage);
        // viewpager适配器
        viewPager.setAdapter(new RootViewPagerAdapter(pagers));
        firstPage.setDeviceInfo(device);
        secondPage.setDevice(device);
    }
    private TempDetailPager firstPage;
    private TempLinkPager secondPage;

    private void initViews() {
        final Toolbar toolbar = findViewById(R.id.base_toolbar);
        titleText = findViewById(R.id.base_toolbar_title_txt);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText(R.string.sensor_txt);
        dotOne = (ImageView) findViewById(R.id.iv_pager_one_dot);
        dotTwo = (ImageView) findViewById(R.id.iv_pager_two_dot);
        viewPager = (ViewPager) findViewById(R.id.vp_temp);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // There are only two pages, so any position other than 0 highlights the second
                // dot.
                if (position == 0) {
                    dotOne.setImageResource(R.drawable.shape_bg_blue);
                    dotTwo.setImageResource(R.drawable.shape_bg_grey);
                } else {
                    dotTwo.setImageResource(R.drawable.shape_bg_blue);
                    dotOne.setImageResource(R.drawable.shape_bg_grey);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDeviceMessage(Object deviceValueInfo, int cmdType) {
        if (cmdType == 118) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Matching is by serial, and the matching list entry replaces the held device
                    // as the current one.
                    if(device!=null){
                        for (int i = 0; i < BaseApplication.getInstance().sceneDevices.size(); i++) {
                            if (BaseApplication.getInstance().sceneDevices.get(i).getSn().equals(device.getSn())) {
                                device = BaseApplication.getInstance().sceneDevices.get(i);
                                firstPage.setDeviceInfo(device);
                                // setDevice also reports a pending save as done; see
                                // TempLinkPager.setDevice.
                                secondPage.setDevice(device);
                                break;
                            }
                        }
                    }

                }
            });

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_sensor_detail);
        // initViews must come first because loadDevice writes to titleText and viewPager.
        initViews();
        loadDevice();
    }
}

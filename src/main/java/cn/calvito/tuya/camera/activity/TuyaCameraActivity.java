/*
 * Runs the live-view and playback screen for one camera device, identified by the "device_id"
 * intent extra and looked up in the Tuya home SDK data. onCreate sizes a 16:9 video area, hands
 * the Monitor view to the TuyaCameraCenter2 singleton and registers this activity as its
 * CameraCallback. Every camera action, such as talk, record, screenshot, clarity, mute, playback
 * and pan/tilt publishes, goes through that singleton. Its callbacks come back here to update the
 * mute icon, clarity label, loading overlay and timeline. A ViewPager with a preview tab and a
 * playback tab switches the center between the two modes, and each tab's fragment gets a menu
 * listener that maps item positions to actions. Activity lifecycle events are forwarded to the
 * center so it can pause, reconnect and release the stream.
 */
package cn.calvito.tuya.camera.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.Logger2;

import com.calvito.lskj_base.ColorRes2;
import cn.calvito.tuya.camera.DrawableRes;
import cn.calvito.tuya.camera.TuyaCameraCenter2;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.callback.CameraCallback;
import cn.calvito.tuya.camera.fragment.PlayBackFragment;
import cn.calvito.tuya.camera.fragment.PlayFragment;
import cn.calvito.tuya.camera.utils.MyTuyaCameraUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.helper.ToastUtils;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.widget.TimeRuleView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TuyaCameraActivity extends AppCompatActivity implements CameraCallback {

    /**
     * Video surface handed to TuyaCameraCenter2.initByCameraBean in onCreate; the center renders
     * into it.
     */
    private Monitor monitorView;
    /**
     * Folder passed to the center on the last screenshot request and echoed by snapShotSuccess; it
     * stays null below KitKat.
     */
    private String screenshotPath;
    /**
     * Set on the recording worker thread just before recording starts, and read when the recording
     * dialog is first built.
     */
    private String videoPath;
    /**
     * Recorded segments from onGetTimeData; a segment's index in this list is what startPlayBack
     * receives.
     */
    private List<TimeRuleView.TimePart> timePartList;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private ContentPagerAdapter pagerAdapter;
    /**
     * Latest time reported by the ruler while dragging; it is only acted on when the finger lifts.
     */
    private int selectedTime;
    private View rule_time_layout;
    private ImageView mute;
    private TextView hd;
    private View loadingLayout;
    private PlayFragment playFragment;
    private ImageView tv_reconnect;
    /**
     * Indexed by page position in getPageTitle, so it needs one entry per fragment in the pager.
     */
    private String[] tabTitles = new String[]{"预览", "回放"};
    private TimeRuleView timeRuleView;
    private TextView scaled_type;
    private String[] timeUnits = new String[]{"", "min", "hour", "day"};
    /**
     * Labels picked by the ruler's text-count index: 8 selects the first, 7 the second and 0 the
     * third.
     */
    private String[] timeNamesCN = {"小时", "30分钟", "分钟"};
    private TextView name;
    private String deviceId;
    /**
     * Built in onCreate and attached to the preview and playback fragments; each maps a menu
     * position to an action.
     */
    private AdapterView.OnItemClickListener previewMenuListener, playbackMenuListener;
    private PlayBackFragment playBackFragment;
    private boolean isLiving = false;
    private View direction_layout;
    /**
     * 115dp converted to pixels; directionOf uses it as the side length of the square direction
     * pad.
     */
    float directionRadius;

    /**
     * Resized whenever the screen switches between portrait 16:9 and landscape full screen.
     */
    private View videoContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TuyaResIds.activity_tuya_camera);
        findViewById(ViewIds.back).setOnClickListener(v -> finish());
        // The same id is forwarded to the alert and detail screens opened from here.
        deviceId = getIntent().getStringExtra("device_id");
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        // Without a device bean the screen closes before any view is wired, so all code below can
        // rely on deviceBean being non-null.
        if (deviceBean == null) {
            finish();
            return;
        }
        // An offline device only gets an informational dialog; setup continues so the screen still
        // opens.
        if (!deviceBean.getIsOnline()) {
            new MaterialDialog.Builder(this).title("提示").content("设备已离线,无法控制该设备\n请检查设备网络或通电状态").positiveText("我知道了").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }).show();
        }

        monitorView = (Monitor) findViewById(ViewIds.camera_video_view);
        hd = (TextView) findViewById(ViewIds.hd);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Keeps the video area at 16:9 using integer division, e.g. a 1080 px wide display gives
        // 1080 * 9 / 16 = 607 px.
        int height = width * 9 / 16;
        videoContainer = findViewById(ViewIds.camera_tutk_video_view_ll);
        videoContainer.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // When the center rejects the device, a non-cancelable dialog is shown and this activity
        // is not registered as listener, so no camera callbacks reach it.
        if (!TuyaCameraCenter2.getInstance().initByCameraBean(this, deviceId, monitorView)) {
            showUnsupportedDialog();
            hd.setText(TuyaCameraCenter2.getInstance().getVideoClarity() == 4 ? "高清" : "标清");
        } else {
            TuyaCameraCenter2.getInstance().setLeTuyaCamerListener(this);
        }
        scaled_type = (TextView) findViewById(ViewIds.scaled_type);
        // Cycles the ruler to its next scale, then reads the ruler's new index to choose the
        // label; any index other than 8, 7 or 0 leaves the old label in place.
        scaled_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeRuleView.switchScale();
                scaleIndex++;
                if (timeRuleView.getmPerTextCountIndex() == 8) {
                    scaled_type.setText(timeNamesCN[0]);
                } else if (timeRuleView.getmPerTextCountIndex() == 7) {
                    scaled_type.setText(timeNamesCN[1]);
                } else if (timeRuleView.getmPerTextCountIndex() == 0) {
                    scaled_type.setText(timeNamesCN[2]);
                }
            }
        });
        findViewById(ViewIds.recorde_time_layout);
        TextView recorde_time = (TextView) findViewById(ViewIds.recorde_time);
        rule_time_layout = findViewById(ViewIds.rule_time_layout);
        loadingLayout = findViewById(ViewIds.loading_layout);
        timeRuleView = (TimeRuleView) findViewById(ViewIds.trv_camera);

        mute = (ImageView) findViewById(ViewIds.mute);
        // Only asks the center to toggle; the icon changes later, when the center calls onMute.
        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TuyaCameraCenter2.getInstance().changeMute();
            }
        });
        // Same pattern as mute: the label is updated through onHdChange, not here.
        hd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TuyaCameraCenter2.getInstance().changeHd();
            }
        });
        // Enters full screen: hides the title bar, swaps the full-screen button for the back
        // button, forces sensor landscape and sizes the video to the display width by its height
        // minus 20dp.
        findViewById(ViewIds.all_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(ViewIds.title_layout).setVisibility(View.GONE);
                findViewById(ViewIds.all_back).setVisibility(View.VISIBLE);
                findViewById(ViewIds.all_view).setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                WindowManager wm = (WindowManager) TuyaCameraActivity.this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                int height = wm.getDefaultDisplay().getHeight() - TuyaUtil.dip2px(TuyaCameraActivity.this.getBaseContext(), 20);
                videoContainer.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            }
        });
        // Reverses full screen: restores the title bar and buttons, locks portrait and returns the
        // video to width by width * 9 / 16.
        findViewById(ViewIds.all_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(ViewIds.title_layout).setVisibility(View.VISIBLE);
                findViewById(ViewIds.all_back).setVisibility(View.GONE);
                findViewById(ViewIds.all_view).setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                WindowManager wm = (WindowManager) TuyaCameraActivity.this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                int height = width * 9 / 16;
                videoContainer.setLayoutParams(new LinearLayout.LayoutParams(width, height));

            }
        });
        name = (TextView) findViewById(ViewIds.name);
        // Records the time only; playback is started by the touch listener below when the gesture
        // ends.
        timeRuleView.setOnTimeChangedListener(new TimeRuleView.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(int time) {
                selectedTime = time;
            }
        });
        timeRuleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // UP and CANCEL end the gesture, and are consumed (true) even with no segments;
                // every other action returns false so the ruler still handles dragging.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Logger2.logDebug("onTouch:" + selectedTime);

                    if (timePartList != null && timePartList.size() > 0) {
                        boolean isIn = false;
                        // Takes the first segment whose half-open range [startTime, endTime) holds
                        // the time and plays it from the offset inside it, e.g. a segment
                        // 3600–7200 with selectedTime 4000 calls startPlayBack(i, 400).
                        for (int i = 0; i < timePartList.size(); i++) {
                            TimeRuleView.TimePart tp = timePartList.get(i);
                            if (selectedTime >= tp.startTime && selectedTime < tp.endTime) {
                                Logger2.logDebug("在时间内");
                                isIn = true;
                                TuyaCameraCenter2.getInstance().startPlayBack(i, selectedTime - tp.startTime);
                                break;
                            }
                        }
                        // Reached when the time falls in a gap between segments or past the last
                        // one, so the user is told there is no recording there.
                        if (!isIn) {
                            ToastUtils.showToast("这个时间点无录像记录");
                        }
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });

        directionRadius = TuyaUtil.dip2px(getBaseContext(), 115);

        name.setText(deviceBean.name);
        viewPager = (ViewPager) findViewById(ViewIds.viewpager);
        tabLayout = (TabLayout) findViewById(ViewIds.tablayout);
        // Each tab switch shows the loading overlay, which onConnected hides again once the stream
        // is ready.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                loadingLayout.setVisibility(View.VISIBLE);
                // Preview page: shows reconnect, hides the timeline and asks the center to prepare
                // live preview.
                if (position == 0) {
                    tv_reconnect.setVisibility(View.VISIBLE);
                    rule_time_layout.setVisibility(View.INVISIBLE);
                    timeRuleView.setVisibility(View.GONE);
                    TuyaCameraCenter2.getInstance().readyPerview();
                } else if (position == 1) {
                    tv_reconnect.setVisibility(View.GONE);
                    rule_time_layout.setVisibility(View.VISIBLE);
                    timeRuleView.setVisibility(View.VISIBLE);
                    TuyaCameraCenter2.getInstance().readyPlayBack();
                    direction_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The order added here is the tab order; ContentPagerAdapter reads this list and tabTitles
        // by the same position.
        fragments = new ArrayList<>();
        playFragment = new PlayFragment();
        fragments.add(playFragment);
        playBackFragment = new PlayBackFragment();
        fragments.add(playBackFragment);
        pagerAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Tab labels come from ContentPagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // Preview menu positions: 0 opens alerts, 1 toggles two-way talk by the center's current
        // state, 2 opens the direction pad, 3 starts recording, 4 takes a screenshot.
        this.previewMenuListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    Intent intent = new Intent(getBaseContext(), TuyaAlertActivity.class);
                    intent.putExtra("device_id", deviceId);
                    startActivity(intent);
                } else if (position == 1) {
                    if (TuyaCameraCenter2.getInstance().isSpeaking()) {
                        TuyaCameraCenter2.getInstance().stopSpeaking();
                    } else {
                        TuyaCameraCenter2.getInstance().startSpeaking();
                    }
                } else if (position == 2) {
                    // Pan/tilt is offered only when the device's dps map has key "116"; the early
                    // return skips the debug log below.
                    if (deviceBean.getDps().get("116") == null) {
                        ToastUtils.showToast("摄像头不支持云台");
                        return;
                    } else {
                        direction_layout.setVisibility(View.VISIBLE);
                    }
                } else if (position == 3) {
                    toggleRecord(true);
                } else if (position == 4) {
                    saveScreenshot();
                }
                Logger2.logDebug("isLiving  = " + isLiving);
            }
        };
        // Playback menu positions: 0 opens the center's date picker, 1 starts recording, 2 takes a
        // screenshot.
        this.playbackMenuListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    TuyaCameraCenter2.getInstance().showSelectDataDialog(TuyaCameraActivity.this);
                } else if (position == 1) {
                    toggleRecord(true);
                } else if (position == 2) {
                    saveScreenshot();
                }
            }
        };

        tv_reconnect = (ImageView) findViewById(ViewIds.tv_reconnect);
        // Reconnects by dropping the current connection and running the center's resume path
        // again; the overlay stays until onConnected.
        tv_reconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.setVisibility(View.VISIBLE);
                TuyaCameraCenter2.getInstance().disconnect();
                ToastUtils.showToast("正在重新连接中,请稍候");
                TuyaCameraCenter2.getInstance().onResume(TuyaCameraActivity.this);
            }
        });

        findViewById(ViewIds.detailed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), TuyaCameraDetailedActivity.class);
                intent.putExtra("device_id", deviceId);
                // Request code 999 is matched in onActivityResult, where result code 2 closes this
                // screen.
                startActivityForResult(intent, 999);
            }
        });

        // The listeners are attached here because they were created above after the fragments.
        playFragment.setItemClickListener(previewMenuListener);
        playBackFragment.setItemClickListener(playbackMenuListener);

        direction_layout = findViewById(ViewIds.direction_layout);
        // Same dps "116" check as the menu, so a device without pan/tilt never shows the pad.
        if (deviceBean.getDps().get("116") == null) {
            direction_layout.setVisibility(View.GONE);
        }
        findViewById(ViewIds.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                direction_layout.setVisibility(View.GONE);
            }
        });
        // Each arrow publishes its fixed direction code on press and stops on release; returning
        // true keeps the rest of the gesture coming to this listener so the release is seen.
        findViewById(ViewIds.up).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        publishDirection("0");
                        break;
                    case MotionEvent.ACTION_UP:
                        stopMove();
                        break;
                }
                return true;
            }


        });
        findViewById(ViewIds.left).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        publishDirection("6");
                        break;
                    case MotionEvent.ACTION_UP:
                        stopMove();
                        break;
                }
                return true;
            }
        });
        findViewById(ViewIds.right).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        publishDirection("2");
                        break;
                    case MotionEvent.ACTION_UP:
                        stopMove();
                        break;
                }
                return true;
            }
        });
        findViewById(ViewIds.center).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // The center area has no fixed direction and derives one from where the
                        // finger lands.
                        publishDirection(directionOf(event.getX(), event.getY()));
                        Logger2.logDebug("位置：" + event.getX() + "-" + event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        stopMove();
                        break;
                }
                return true;
            }
        });
        findViewById(ViewIds.down).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        publishDirection("4");
                        break;
                    case MotionEvent.ACTION_UP:
                        stopMove();
                        break;
                }
                return true;
            }
        });
    }

    // Splits the touch pad along its two diagonals to pick the direction code
    private String directionOf(float xPos, float yPos) {
        // aimX is the anti-diagonal y = radius − x; comparing y with x and with aimX places the
        // point in one of four triangles. With radius 300, touch (150, 20) gives aimX 150 and y
        // below both, so "0"; touch (20, 150) gives aimX 280, y > x and y < aimX, so "6".
        float aimX = -xPos + directionRadius;
        if (yPos < xPos && yPos < aimX) {
            Logger2.logDebug("上");
            return "0";
        } else if (yPos > xPos && yPos > aimX) {
            Logger2.logDebug("下");
            return "4";
        } else if (yPos > xPos && yPos < aimX) {
            Logger2.logDebug("左");
            return "6";
        } else if (yPos < xPos && yPos > aimX) {
            Logger2.logDebug("右");
            return "2";
        }
        // Points exactly on a diagonal match no branch and fall back to "0".
        return "0";
    }

    private void publishDirection(String direction) {
        // Every direction code is published under dps "119".
        TuyaCameraCenter2.getInstance().publishDps("119", direction);
    }

    // Sent when a direction button is released
    private void stopMove() {
        // Publishes a boolean under dps "116", the same key whose presence enables the pad.
        TuyaCameraCenter2.getInstance().publishDps("116", true);
    }

    private void saveScreenshot() {
        // Creates the folder first; the mkdirs result is not checked, and a failure is only
        // logged.
        String screenshotsPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CameraScreenshot";
        File screenshotsFile = new File(screenshotsPath);
        if (!screenshotsFile.exists()) {
            Logger2.logDebug("文件夹不存在");
            try {
                screenshotsFile.mkdirs();// 能创建多级目录
            } catch (Exception e) {
                Logger2.logDebug("创建文件异常：" + e.getMessage());
                e.printStackTrace();
            }
        } else {
            Logger2.logDebug("文件夹已存在");
        }
        // The path is reset each time, so below KitKat the center receives null, and
        // snapShotSuccess later shows null as well.
        screenshotPath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            screenshotPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/CameraScreenshot/";
        }
        // Any exception from the center is printed and swallowed, so no toast is shown for a
        // failed request.
        try {
            TuyaCameraCenter2.getInstance().screenshot(TuyaCameraActivity.this, screenshotPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cannot be dismissed by back or outside touch; only the positive button closes it.
     */
    private void showUnsupportedDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title("非常抱歉");
        builder.content("现已不支持该摄像头,请尝试以下方式\n1.点击右上角更多,检测固件更新\n2.点击右上角更多,复制设备ID,联系客服");
        builder.titleColor(getResources().getColor(ColorRes2.colorPrimary));
        builder.positiveText("知道了");
        builder.canceledOnTouchOutside(false);
        builder.cancelable(false);
        builder.show();
    }

    @Override
    public void onGetTimeData(List<TimeRuleView.TimePart> timePartList) {
        Logger2.logDebug("onGetTimeData:" + timePartList.size());
        this.timePartList = timePartList;
        timeRuleView.setTimePartList(timePartList);
        if (timePartList.size() > 0) {
            timeRuleView.setCurrentTime(timePartList.get(0).startTime);
        }
    }

    @Override
    public void onMute(boolean isMute) {
        mute.setImageResource(isMute ? DrawableRes.camera_preview_sound_btn_off : DrawableRes.camera_preview_sound_btn_on);
    }

    @Override
    public void onHdChange(boolean isHd) {
        hd.setText(isHd ? "高清" : "标清");
    }

    @Override
    public void onConnectFail(String msg) {
        ToastUtils.showToast("连接失败：" + msg);
    }

    /**
     * Posted to the UI thread; hides the overlay shown by a tab switch or reconnect and shows the
     * HD label when clarity equals 4.
     */
    @Override
    public void onConnected() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                hd.setText(TuyaCameraCenter2.getInstance().getVideoClarity() == 4 ? "高清" : "标清");
            }
        });

    }

    @Override
    public void snapShotSuccess() {
        ToastUtils.showToast("图片已保存在\n" + screenshotPath);
    }

    /**
     * Built once and then reused, so its content keeps the videoPath from the first recording.
     */
    private MaterialDialog recordingDialog;

    /**
     * Called from the recording worker thread, hence the switch to the UI thread before touching
     * the dialog.
     */
    private void showRecordingDialog() {
        runOnUiThread(() -> {
            if (recordingDialog == null) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(TuyaCameraActivity.this);
                builder.progress(true, 0);
                builder.title("正在录制");
                builder.content("视频将保存在：\n" + videoPath);
                builder.positiveText("停止录制");
                builder.canceledOnTouchOutside(false);
                builder.titleColor(getResources().getColor(ColorRes2.colorPrimary));
                builder.cancelable(false);
                // Stopping goes through toggleRecord(false), which stops synchronously and toasts
                // the result.
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        toggleRecord(false);
                    }
                });
                recordingDialog = builder.show();
            } else {
                recordingDialog.show();
            }
        });
    }

    @Override
    public void permission() {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.RECORD_AUDIO)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        TuyaCameraCenter2.getInstance().startSpeaking();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ToastUtils.showToast("您拒绝了录音权限，无法开启对讲");
                    }
                })
                .start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the center pause the stream while the screen is in the background.
        TuyaCameraCenter2.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the name from SDK data each time the screen comes to front; the null check
        // covers name not yet assigned.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        if (deviceBean != null && name != null) {
            name.setText(deviceBean.name);
        }

        // Also used by the reconnect button, so it doubles as the (re)connect entry point.
        TuyaCameraCenter2.getInstance().onResume(this);


    }

    @Override
    protected void onDestroy() {
        // Releases the camera before the activity is torn down.
        TuyaCameraCenter2.getInstance().onDestroy();
        super.onDestroy();
    }

    private int scaleIndex;

    @Override
    public void onSpeaking(boolean isSpeaking) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast("对讲已" + (isSpeaking ? "开启" : "关闭"));
                playFragment.adapter.icons.set(1, isSpeaking ? DrawableRes.camera_tab_speak_btn_on : DrawableRes.camera_tab_speak_btn_nomal);
                playFragment.adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 2 from the detail screen (request 999) closes this screen and, when the
        // util singleton exists, asks it to refresh the device list.
        if (resultCode == 2 && requestCode == 999) {
            finish();
            if (MyTuyaCameraUtil.getInstance(null) != null)
                MyTuyaCameraUtil.getInstance(null).getDeviceList();
        }
    }

    public void toggleRecord(boolean isRecord) {
        // Serves both directions: false stops on the caller's thread, true starts on a new worker
        // thread.
        int stopSuccess;
        if (!isRecord) {
            stopSuccess = 0;
            try {
                int result = TuyaCameraCenter2.getInstance().stopRecordLocalMp4();
                Logger2.logDebug("stopRecordLocalMp4 结果 = " + result);
                // A center result of 0 counts as success; any other value, or an exception, leads
                // to the failure toast.
                stopSuccess = result == 0 ? 1 : 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            ToastUtils.showToast(stopSuccess == 1 ? "录制成功" : "录制失败,请稍候再试");
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int resultSuccess = 0;
                    try {
                        String moviesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CameraVideo";
                        File videoDir = new File(moviesPath);
                        if (!videoDir.exists()) {
                            Logger2.logDebug("文件夹不存在");
                            try {
                                videoDir.mkdirs();// 能创建多级目录
                            } catch (Exception e) {
                                Logger2.logDebug("创建文件异常：" + e.getMessage());
                                e.printStackTrace();
                            }
                        } else {
                            Logger2.logDebug("文件夹已存在");
                        }
                        // Reset before each start; below KitKat the center receives a null folder.
                        videoPath = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            videoPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                                    "/CameraVideo/";
                        }
                        // Milliseconds since epoch make each recording's file name distinct.
                        String videoName = "" + System.currentTimeMillis();
                        int result = TuyaCameraCenter2.getInstance().startRecordLocalMp4(videoPath, videoName, TuyaCameraActivity.this);
                        Logger2.logDebug("开始录制结果 " + result);
                        resultSuccess = result == 0 ? 1 : 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Success opens the recording dialog; failure dismisses any earlier dialog and
                    // toasts, both on the UI thread.
                    if (resultSuccess == 1) {
                        showRecordingDialog();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (recordingDialog != null) {
                                    recordingDialog.dismiss();
                                }
                                ToastUtils.showToast("录制失败");
                            }
                        });

                    }
                }
            }).start();
        }
    }

    /**
     * Serves the two fragments from the fragments list and takes tab labels from tabTitles, both
     * indexed by page position.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {
        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}

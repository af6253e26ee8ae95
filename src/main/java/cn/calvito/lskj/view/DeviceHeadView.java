/*
 * Builds the device page header. It has two tabs, all and area, that recolour their text, icons
 * and underlines and tell a HeadActionListener; a lamp and device-list row that is inflated only
 * in some builds; and a camera button. The camera button opens the Tuya camera through
 * TuyaCameraBridge, or shows a video fragment whose class and methods loadMediaFragment finds by
 * reflection, and that load only runs when a current user key exists. initFragment must be called
 * with a FragmentManager before the fragment can be shown. Bus events stop playback or toast
 * errors, a login event refreshes the camera list, and state 3 marks the fragment as shown.
 */
package cn.calvito.lskj.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device.Logger2;

import cloud.sdk.config.AppConfig;

import cn.brarilin.view.CoverImageView;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.listener.DeviceClickListener;
import cn.calvito.lskj.utils.PhoneUtils;
import cn.calvito.lskj.utils.TuyaCameraBridge;
import cn.calvito.tools.PrefsHelper;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.KeyValueEvent;
import com.calvito.lskj_base.event.LabelEvent;
import com.calvito.lskj_base.helper.DisplayUtil;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Observable;
import java.util.Observer;

public class DeviceHeadView extends LinearLayout implements View.OnClickListener, Observer {

    /**
     * Loaded by name in loadMediaFragment; if the class or a looked-up method is absent, the
     * exception is swallowed and the later handles stay null.
     */
    private String mediaFragmentClass = "com.lorreno.demo.mediaplay.fragment.MediaPlayOnlineFragmentCopy";
    /**
     * 0 for the all tab and 1 for the area tab, as last set by setTabText.
     */
    public int tabIndex = 0;
    /**
     * 标题:全部，区域
     */
    public TextView allText, areaText;
    /**
     * 下划线
     */
    private ImageView allLine, areaLine;
    /**
     * 区域 全部按钮
     */
    private LinearLayout allLayout, areaLayout;
    /**
     * 图标:全部，区域
     */
    private CoverImageView allIcon, areaIcon;

    /**
     * These four views, like deviceListLayout, are found only when initViews inflates the
     * ViewStub, which needs a live gateway or a build without the LorreNo SDK; otherwise they stay
     * null.
     */
    private RelativeLayout iconLayout;
    private ImageView lampIcon, chargeToCameraIcon;
    private TextView lampEditText, brightnessText;
    private LinearLayout deviceListLayout;
    /**
     * 根view
     */
    private View rootView;
    /**
     * 乐橙云视频
     */
    private Fragment mediaFragment;
    /**
     * 乐橙云视频fragment的停止播放方法
     */
    private Method stopMethod;
    /**
     * Reflective handles on the media fragment class, null until loadMediaFragment finds them;
     * callers check for null or catch the resulting exception.
     */
    private Method updateListMethod;
    private Method clearMethod;
    private Method channelSizeMethod;
    private Method playMethod;
    /**
     * 是否隐藏标签图标
     */
    private boolean hideIcon;
    /**
     * 下划线长短
     */
    private int lineLength;


    /**
     * Set by initFragment; showFragment and removeFragment need it, so initFragment must run
     * before the fragment is shown.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    /**
     * 3 while the media fragment has been shown from the camera button; 2 after initFragment or a
     * video_stop event. refreshIfPlaying and startPlay2 act only at 3.
     */
    public int state = 2;

    /**
     * 摄像头按钮点击监听器
     */
    private View.OnClickListener cameraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks closer than 700 ms to the previous one are ignored, and an ignored click
            // still moves lastClickTime. Taps at 0, 500 and 1100 ms: the tap at 500 is rejected
            // and stored, so the tap at 1100 is only 600 ms later and is rejected too.
            long clickTime = System.currentTimeMillis();

            Logger2.logDebug("更改时间 " + (clickTime - lastClickTime));
            if (clickTime - lastClickTime < 700) {
                Logger2.logDebug("点击时间太接近");
                lastClickTime = clickTime;
                return;
            }
            lastClickTime = clickTime;

            // Tuya is used when the user chose it in preferences or when the LorreNo SDK is
            // absent; otherwise the reflective media fragment is used.
            if (PrefsHelper.getInstance().getBoolean("home_tuya_camera") || !MyApplication.hasLorreNoSdk) {
                TuyaCameraBridge.show();
            } else {
                try {
                    // The fragment is shown only when it reports at least one channel. The invoke
                    // throws if loadMediaFragment never ran, and the catch below then makes the
                    // click do nothing.
                    Integer size = (Integer) channelSizeMethod.invoke(mediaFragment);
                    if (size > 0) {
                        showFragment(mediaFragment);
                        state = 3;
                    } else {
                        ToastUtils.showToast("您账号下没有摄像头设备");
                        // With no channels, a list refresh runs at most once per refreshDelay:
                        // canRetry is cleared here and set back by the delayed task 5000 ms later.
                        if (canRetry) {
                            canRetry = false;
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    canRetry = true;
                                }
                            }, refreshDelay);
                            refreshMediaList();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 乐橙摄像头获取最新摄像头列表时间间隔
     */
    private int refreshDelay = 5000;
    /**
     * 乐橙摄像头在没有摄像头的情况下是否间隔时间后重试
     */
    private boolean canRetry = true;
    /**
     * Starts at 0, so the first click is never debounced.
     */
    private long lastClickTime;
    /**
     * Refreshes the media list on a login_in label event; it is created in the constructor and
     * registered together with this view.
     */
    private Observer loginObserver;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding leaves one registration of each observer, since the constructor
        // and initViews have already added them and the view can be attached again after a detach.
        EventBus.getInstance().deleteObserver(this);
        EventBus.getInstance().deleteObserver(loginObserver);
        EventBus.getInstance().addObserver(this);
        EventBus.getInstance().addObserver(loginObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters both so bus events stop reaching this view while it is off screen;
        // onAttachedToWindow adds them back.
        EventBus.getInstance().deleteObserver(this);
        EventBus.getInstance().deleteObserver(loginObserver);
        super.onDetachedFromWindow();
    }

    public DeviceHeadView(Context context) {
        this(context, null);
    }

    public DeviceHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化
        initViews();
        //监听event
        loginObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (arg instanceof LabelEvent) {
                    if (((LabelEvent) arg).label.equals("login_in")) {
                        refreshMediaList();
                    }
                }
            }
        };
        // This registration lets the login refresh work even before the view is attached.
        EventBus.getInstance().addObserver(loginObserver);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Both values come from string resources. Anything other than "true", in any case, hides
        // nothing, and a non-numeric line length throws NumberFormatException during construction.
        String isHideIcon = getContext().getString(R.string.device_head_is_hide_icon);
        String headLineLen = getContext().getString(R.string.device_head_line_len);
        hideIcon = Boolean.parseBoolean(isHideIcon);
        lineLength = Integer.parseInt(headLineLen);
        EventBus.getInstance().addObserver(this);
        // inflate with this as root attaches the layout and returns this view, so rootView and the
        // plain findViewById calls below search the same tree.
        rootView = inflate(getContext(), R.layout.header_devcies_list_view, this);
        chargeToCameraIcon = rootView.findViewById(R.id.iv_head_charge_to_camera);
        allLayout = rootView.findViewById(R.id.header_devcies_all_llayout);
        areaLayout = rootView.findViewById(R.id.header_devcies_area_llayout);
        allText = rootView.findViewById(R.id.header_devcies_all_txt);
        areaText = rootView.findViewById(R.id.header_devcies_area_txt);
        allIcon = rootView.findViewById(R.id.header_devcies_all_iv);
        areaIcon = rootView.findViewById(R.id.header_devcies_area_iv);
        allLine = rootView.findViewById(R.id.header_devcies_all_line_iv);
        areaLine = rootView.findViewById(R.id.header_devcies_area_line_iv);

        // The lamp and device-list row lives in a ViewStub inflated only for a live gateway or
        // without the LorreNo SDK; the list row is visible only with a live gateway.
        if (MyApplication.isLiveGateway || !MyApplication.hasLorreNoSdk) {
            ViewStub viewStub = rootView.findViewById(R.id.header_devcies_all_vb);
            viewStub.inflate();
            deviceListLayout = rootView.findViewById(R.id.llayout_device_list);
            deviceListLayout.setVisibility(MyApplication.isLiveGateway ? VISIBLE : GONE);
            iconLayout = findViewById(R.id.icon_flayout);
            lampIcon = (ImageView) findViewById(R.id.iv_lamp_icon);
            lampEditText = (TextView) findViewById(R.id.tv_lamp_edit);
            brightnessText = (TextView) findViewById(R.id.tv_lamp_brightness);
            //初始化监听器
            deviceListLayout.setOnClickListener(this);
            lampEditText.setOnClickListener(this);
        }

        allLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);

        // Underline width is lineLength twelfths of the screen width: on a 1080 px screen with
        // lineLength 2, 1080 / 12 = 90, times 2 gives 180 px, and the line is 2 dp tall.
        float totalWidth = DisplayUtil.getScreenWidth(getContext()) / 12f;
        int lineWidth = (int) (totalWidth * lineLength);
        //设置下划线的宽度
        LinearLayout.LayoutParams allLP = new LinearLayout.LayoutParams(lineWidth, DisplayUtil.dpToPx(getContext(), 2));
        allLP.gravity = Gravity.CENTER_HORIZONTAL;
        allLine.setLayoutParams(allLP);
        // Both underlines share one LayoutParams object, so they stay the same size.
        areaLine.setLayoutParams(allLP);

        if (hideIcon) {
            allIcon.setVisibility(GONE);
            areaIcon.setVisibility(GONE);
        }

        Logger2.logDebug("[设备页背景长高]" + DisplayUtil.getScreenWidth(getContext()) + "x" + DisplayUtil.dpToPx(getContext(), 220));

    }

    /**
     * 私有 移除fragment
     */
    private void removeFragment() {
        // Only an added and visible fragment is removed; a hidden one stays in the manager.
        if (mediaFragment != null && mediaFragment.isAdded() && mediaFragment.isVisible()) {
            transaction = fragmentManager.beginTransaction();
            transaction.remove(mediaFragment);
            transaction.commit();
        }
    }

    /**
     * 刷新设备列表
     */
    private void refreshMediaList() {
        // Refreshes only when the update method and the fragment exist and the current key is
        // non-empty; invoke errors are printed and dropped.
        if (!(updateListMethod == null || mediaFragment == null || BaseApplication.getInstance().getCurrentKey() == null || BaseApplication.getInstance().getCurrentKey().equals(""))) {
            try {
                updateListMethod.invoke(mediaFragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 对外 刷新设备列表
     */
    public void refreshIfPlaying() {
        // Public entry that refreshes only while the fragment is shown, at state 3.
        if (state == 3) {
            refreshMediaList();
        }
    }

    /**
     * 初始化切换的Fragment
     *
     * @param fragment 要切换的fragment
     */
    public void showFragment(Fragment fragment) {
        try {
            transaction = fragmentManager.beginTransaction();
            // The fragment is added to frame_device_content once and shown on every call. Any
            // exception, such as a null fragmentManager before initFragment, is only logged.
            if (!fragment.isAdded()) {
                transaction.add(R.id.frame_device_content, fragment);
            }

            transaction.show(fragment);
            transaction.commit();
        } catch (Exception e) {
            Logger2.logDebug("[切换异常]" + e.getMessage());
        }
    }

    public void initFragment(FragmentManager fragmentManager) {
        Logger2.logDebug("[DeviceHeadView] initFragment");
        // Stores the manager, loads the fragment by reflection, wires the camera button and marks
        // the fragment as not shown; camera clicks depend on this call.
        this.fragmentManager = fragmentManager;
        loadMediaFragment();
        this.chargeToCameraIcon.setOnClickListener(this.cameraClickListener);
        this.state = 2;
    }

    /**
     * 更新灯信息
     *
     * @param deviceInfo 灯的设备信息
     */
    public void updateLampInfo(DeviceInfo deviceInfo) {
        if (MyApplication.isLiveGateway && deviceInfo != null) {
            iconLayout.setOnClickListener(new DeviceClickListener(deviceInfo));
            // Status "02" picks the plain light icon, and any other status picks the RGB one.
            lampIcon.setImageResource(deviceInfo.getStatus().equals("02") ? R.drawable.btn_light : R.drawable.btn_lightrgb_a);
            // Brightness is divided by 10 and shown after the brightness_txt prefix. A brightness
            // of 3 gives 0.3, which is at most 0.5, so it shows "0.5%"; 457 gives 45.7, truncated
            // to "45%".
            float brightPercent = deviceInfo.getBrightness() / 10.f;
            String percent = getResources().getString(R.string.brightness_txt);
            String brightnessValue = (brightPercent <= 0.5) ? "0.5" : (int) (brightPercent) + "";
            percent += brightnessValue;
            percent += "%";
            brightnessText.setText(percent);
        }
    }

    /**
     * 显示乐橙视频
     */
    public void showMediaFragment(String fragmentClsName) {
        if (mediaFragment != null) {
            try {
                showFragment(mediaFragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清理添加的Fragment,通过反射
     */
    public void clearAndRemove() {
        if (mediaFragment != null) {
            try {
                // clear and the removal share one try, so an exception from clear, including one
                // from a null clearMethod, skips the removal.
                clearMethod.invoke(mediaFragment);
                removeFragment();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否展示摄像头切换图标
     */
    public void updateVisibility() {
        boolean chargeCameraIsTuya = PrefsHelper.getInstance().getBoolean("home_tuya_camera");
        int menuNums = 0;
        // menuNums encodes the camera modules present: 1 for LorreNo only, 2 for Tuya only, 3 for
        // both and 0 for neither.
        if (MyApplication.hasLorreNoSdk && MyApplication.hasTuyaCameraModule) {
            menuNums = 3;
        } else if (MyApplication.hasLorreNoSdk) {
            menuNums = 1;
        } else if (MyApplication.hasTuyaCameraModule) {
            menuNums = 2;
        }
        // 判断是否两者有任意一个
        switch (menuNums){
            case 0:{
                chargeToCameraIcon.setVisibility(GONE);
                break;
            }
            case 2:{
                // Tuya alone needs no user key, so this case shows the button unconditionally.
                chargeToCameraIcon.setVisibility(VISIBLE);
                chargeToCameraIcon.setOnClickListener(this.cameraClickListener);
                break;
            }
            // With both modules, the button shows if Tuya is preferred or a LorreNo user key
            // exists, since LorreNo needs the key.
            case 3:{
                // 乐橙摄像头需要有当前用户key
                if (chargeCameraIsTuya || (SdkApplication.getInstance().getCurrentKey() != null && !SdkApplication.getInstance().getCurrentKey().equals(""))) {
                    chargeToCameraIcon.setVisibility(VISIBLE);
                    chargeToCameraIcon.setOnClickListener(this.cameraClickListener);
                } else {
                    chargeToCameraIcon.setVisibility(GONE);
                }
                break;
            }
            case 1:{
                if (SdkApplication.getInstance().getCurrentKey() != null && !SdkApplication.getInstance().getCurrentKey().equals("")) {
                    chargeToCameraIcon.setVisibility(VISIBLE);
                    chargeToCameraIcon.setOnClickListener(this.cameraClickListener);
                } else {
                    chargeToCameraIcon.setVisibility(GONE);
                }
                break;
            }
        }

        // With a user key and a loaded fragment that reports zero channels, refreshIfPlaying is
        // called, and it refreshes only at state 3; one or more channels leave the list alone.
        if (!(SdkApplication.getInstance().getCurrentKey() == null || SdkApplication.getInstance().getCurrentKey().equals(""))) {
            try {
                if (!(channelSizeMethod == null || mediaFragment == null || ((Integer) channelSizeMethod.invoke(mediaFragment)).intValue() > 0)) {
                    refreshIfPlaying();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载乐橙的播放Fragment,通过反射
     */
    public void loadMediaFragment() {
        // Without a current user key nothing is loaded, and the fragment fields keep their
        // previous values.
        if (SdkApplication.getInstance().getCurrentKey() != null && !SdkApplication.getInstance().getCurrentKey().equals("")) {
            try {
                // The phone lookup is asynchronous. Its result is stored in AppConfig and passed
                // to the media app's init, and every failure there is only logged or ignored.
                String userName = PrefsHelper.getInstance().getString("login_user_name");
                //调接口获取乐橙账号手机号
                PhoneUtils.getPhoneNumber(userName, SdkApplication.getInstance().getCurrentKey(), new PhoneUtils.PhoneCallback() {
                    @Override
                    public void onError(String errorReason) {
                        Logger2.logDebug("[getLeChengPhoneNum]" + errorReason);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Logger2.logDebug("[~~~~~~~~~~~~~~~~getLeChengPhoneNum~~~~~~~~~~~~~~~~~]" + response);
                        AppConfig.phoneNumber = response;

                        try {
                            // The media app is created and initialised by reflection with the
                            // phone number; any exception is swallowed.
                            Class<?> aClass = Class.forName("com.lorreno.demo.LCmediaPlayApp");
                            Object mediaPlayApp = aClass.newInstance();
                            Method init = aClass.getMethod("init", String.class);
                            init.invoke(mediaPlayApp, AppConfig.phoneNumber);
                        } catch (Exception e) {
                        }
                    }
                });


                // Lookups run in order and the first missing method aborts the rest, so
                // mediaFragment may be set while later handles stay null; playByDeviceId is only
                // checked for existence.
                Class<?> aClass = Class.forName(mediaFragmentClass);
                mediaFragment = (Fragment) aClass.newInstance();
                stopMethod = aClass.getMethod("stop", String.class);
                updateListMethod = aClass.getMethod("updateList");
                aClass.getMethod("playByDeviceId", String.class);
                clearMethod = aClass.getMethod("clear");
                channelSizeMethod = aClass.getMethod("getChannelInfoSize");
                playMethod = aClass.getMethod("play");
            } catch (Exception e) {
            }


            // 延时刷新乐橙摄像头列表
            Handler handler = new Handler();
            // The list is refreshed 1200 ms later on the Looper of the calling thread, which must
            // have one for new Handler() to work.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshMediaList();
                }
            }, 1200);
        }


    }

    /**
     * 把触摸的抬起和其他动作通知给监听器
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every action other than ACTION_UP, including moves, is reported as a touch down; the
        // event is still dispatched normally.
        if (listener != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                listener.onTouchUp();
            } else {
                listener.onTouchDown();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public void startPlay2() {
        // Plays only while the fragment is shown, at state 3.
        if (mediaFragment != null && playMethod != null && state == 3) {
            try {
                Logger2.logDebug("startPlay()");
                playMethod.invoke(mediaFragment);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 以错误提示停止播放
     */
    public void stopWithError() {
        if (mediaFragment != null && stopMethod != null) {
            try {
                stopMethod.invoke(mediaFragment, getContext().getString(R.string.error_txt));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 同步按钮点击事件
     * 按钮事件有：标题-所有，标题-区域，设备列表，灯编辑
     *
     * @param v 被点击的view
     */
    @Override
    public void onClick(View v) {
        // The device list and lamp edit ids exist only when the ViewStub was inflated.
        switch (v.getId()) {
            case R.id.llayout_device_list:
                if (listener != null) {
                    listener.showDeviceList();
                }
                break;
            case R.id.tv_lamp_edit:
                Intent intent = new Intent().setClassName(getContext(), "cn.calvito.lskj.activity.device_control.ui.DeviceEditListActivity");
                getContext().startActivity(intent);
                break;
            // With a live gateway, the all tab shows the device list row and grows the header to
            // 272 dp, while the area tab hides the row and shrinks the header to 220 dp. The tab
            // colours change even without a listener.
            case R.id.header_devcies_all_llayout:
                if (listener != null) {
                    listener.showAll();
                    if (deviceListLayout!=null)
                        deviceListLayout.setVisibility(MyApplication.isLiveGateway ? VISIBLE : GONE);
                    if (MyApplication.isLiveGateway) {
                        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(getContext(), 272)));
                    }
                }
                setTabText(0);
                break;
            case R.id.header_devcies_area_llayout:
                if (listener != null) {
                    listener.showArea();
                    if (deviceListLayout!=null)
                        deviceListLayout.setVisibility(GONE);
                    if (MyApplication.isLiveGateway) {
                        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(getContext(), 220)));
                    }
                }
                setTabText(1);
                break;
        }
    }


    /**
     * Null until setListener; every callback site checks for null.
     */
    private HeadActionListener listener;

    public void setListener(HeadActionListener listener) {
        this.listener = listener;
    }

    public interface HeadActionListener {
        void onTouchUp();

        void onTouchDown();

        void showArea();

        void showDeviceList();

        void showAll();
    }

    /**
     * 设置Tab文字颜色以及下划线显示
     *
     * @param index 0：全部，1：区域
     */
    public void setTabText(int index) {
        tabIndex = index;
        // Any index other than 0 is treated as the area tab.
        if (index == 0) {
            allText.setTextColor(getResources().getColor(R.color.theme_device_all_are_text));
            allLine.setVisibility(VISIBLE);
            if (!hideIcon) {
                allIcon.setCoverColor(getResources().getColor(R.color.theme_device_all_are_text));
                areaIcon.setCoverColor(getResources().getColor(R.color.base_txt666));
            }

            areaText.setTextColor(getResources().getColor(R.color.tab_b));
            areaLine.setVisibility(INVISIBLE);
        } else {
            allText.setTextColor(getResources().getColor(R.color.tab_b));
            allLine.setVisibility(INVISIBLE);
            if (!hideIcon) {
                areaIcon.setCoverColor(getResources().getColor(R.color.theme_device_all_are_text));
                allIcon.setCoverColor(getResources().getColor(R.color.base_txt666));
            }

            areaText.setTextColor(getResources().getColor(R.color.theme_device_all_are_text));
            areaLine.setVisibility(VISIBLE);
        }
    }


    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof KeyValueEvent) {
            final KeyValueEvent event = (KeyValueEvent) arg;
            // video_stop stops the fragment with the error text, removes it and marks it as not
            // shown.
            if (event.key.equals("video_stop")) {
                stopWithError();
                removeFragment();
                //标记为未在播放视频
                this.state = 2;
            } else if (event.key.equals("showError")) {
                String errorInfo = (String) event.value;
                if (errorInfo == null) {
                    return;
                }
                if (errorInfo.contains("次数已达上限")) {
                    // The limit message is toasted once per reset of canShowLimitToast. The flag
                    // is cleared only when the toast can be posted, so a detached view does not
                    // suppress later messages.
                    if (MyApplication.canShowLimitToast) {
                        if (getHandler() == null) {
                            return;
                        }
                        MyApplication.canShowLimitToast = false;
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast((String) event.value);
                            }
                        });
                    }

                } else {
                    // Other errors are toasted each time, but only while the view has a Handler to
                    // post to.
                    if (getHandler() == null) {
                        return;
                    }
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast((String) event.value);
                        }
                    });
                }
            } else if (event.key.equals("bind_success")) {

            }

        }
    }
}

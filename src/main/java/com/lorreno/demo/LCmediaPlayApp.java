package com.lorreno.demo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorreno.demo.business.entity.ChannelInfo;
import com.lorreno.demo.old.LCnotifyMessage;
import com.lorreno.demo.old.LCobservable;
import com.lorreno.demo.session.DeviceManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera module state: the account's phone, its channel list; login and list results are posted
 * through LCobservable ("UserLoginSuccess", "UserLoginFail", "updete").
 */
public class LCmediaPlayApp {

    public static ArrayList<ChannelInfo> channelInfoList = new ArrayList<>();
    public static String phone;
    public static boolean isSureNoBindLc;

    public LCmediaPlayApp() {
    }

    /**
     * Called by reflection from the home page's head view with the account's phone number: signs
     * that phone in to the camera cloud and loads its channels, so the head view and the camera
     * screens find them.
     */
    public void init(String phone) {
        LCmediaPlayApp.phone = phone;
        DeviceManager2.getInstance().userLogin(phone, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    loadChannelList();
                }
            }
        });
    }

    public static void userLogin(Activity activity) {
        DeviceManager2.getInstance().userLogin(phone, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                DeviceManager2.SdkResult result = (DeviceManager2.SdkResult) msg.obj;
                if (msg.what == 0) {
                    LCobservable.getInstance().postStatus(new LCnotifyMessage("UserLoginSuccess", null));
                } else {
                    LCobservable.getInstance().postStatus(new LCnotifyMessage("UserLoginFail", result.errorMessage));
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static void loadChannelList() {
        DeviceManager2.getInstance().listChannels(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    channelInfoList.clear();
                    channelInfoList.addAll((List<ChannelInfo>) ((DeviceManager2.SdkResult) msg.obj).response);
                }
                LCobservable.getInstance().postStatus(new LCnotifyMessage("updete", ""));
            }
        });
    }
}

/*
 * Shows a dropdown popup below an anchor view with two entries: one opens the Wi-Fi configuration
 * screen for a result, the other opens the device list screen. show inflates the layout, builds a
 * wrap-content PopupWindow, keeps it in the static field and wires both entries to one
 * PopupClickListener. That listener launches the chosen activity and then dismisses the same popup
 * it was built with.
 */
package com.zalsatec.sdk.lskj.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.res2.DeviceTypes;
import app.res2.LayoutRes2;
import app.res2.ViewIds;

import com.calvito.lskj_base.helper.DisplayUtil;
import com.zalsatec.sdk.lskj.act.YKDeviceListActivity;
import com.zalsatec.sdk.lskj.act.YKWifiConfigActivity;

public class AddDevicePopup {
    /**
     * Shared by both popup entries; it keeps the popup it was created for so that any click can
     * close it after launching.
     */
    static class PopupClickListener implements View.OnClickListener {
        private PopupWindow popupWindow;
        private Context context;

        public PopupClickListener(Context context, PopupWindow popupWindow) {
            this.context = context;
            this.popupWindow = popupWindow;
        }

        @Override
        public void onClick(View v) {
            // A view id matching neither entry launches nothing but still dismisses the popup.
            int id = v.getId();
            if (id == ViewIds.pop_add_wifi_device) {
                // The context is cast to Activity here, so callers must pass an Activity for this
                // entry; the result comes back to that activity with request code 10001.
                Intent intent = new Intent(context, YKWifiConfigActivity.class);
                ((Activity) context).startActivityForResult(intent, 10001);
            } else if (id == ViewIds.pop_add_yk_info) {
                // Started without a request code, so no result is delivered back.
                Intent searchIntent = new Intent(context, YKDeviceListActivity.class);
                context.startActivity(searchIntent);
            }

            // Dismissal comes after the launch, so the popup closes whichever entry was tapped.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Holds only the most recently shown popup; each call to show replaces it.
     */
    private static PopupWindow popupWindow;

    public static void show(View parent, Context context) {
        //加载弹出框的布局
        View contentView = LayoutInflater.from(context).inflate(
                LayoutRes2.yk_pop_add_bg, null);
        // The final argument makes the window focusable from the start, so it takes key events
        // while shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        PopupClickListener popupClickListener = new PopupClickListener(context, popupWindow);

        contentView.findViewById(ViewIds.pop_add_wifi_device).setOnClickListener(popupClickListener);
        contentView.findViewById(ViewIds.pop_add_yk_info).setOnClickListener(popupClickListener);

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss

                return false;
            }
        });
        popupWindow.setFocusable(true);
        // The popup is then shown under parent, shifted right by (screen width in dp minus 140) dp
        // converted to pixels, with no vertical shift; e.g. a 360 dp wide screen gives a 220 dp
        // offset.
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(DeviceTypes.yk_ic_pop_add_bg));
        //显示位置

        popupWindow.showAsDropDown(parent, DisplayUtil.dpToPx(context, DisplayUtil.getScreenWidthDp(context) - 140), 0);
    }
}

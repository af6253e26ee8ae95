/*
 * Builds Dialogs with the BaseCustomDialog style from inflated layouts and sizes their windows
 * through LayoutParams. The curtain-type dialog is 320 dp wide and wraps its height;
 * createSizedDialog takes both dimensions in dp and converts them with DisplayUtil.dpToPx; the
 * loading dialog reuses it at 220 by 80 dp, centres it and fills in its hint text.
 */
package com.calvito.lskj_base.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvito.lskj_base.LayoutIds;
import com.calvito.lskj_base.StyleRes2;
import com.calvito.lskj_base.ViewIds;

public class DialogFactory {
    public static Dialog createCurtainTypeDialog(Context context) {
        final View dialogView =
                View.inflate(context, LayoutIds.base_dialog_select_curtain_type, null);

        Dialog dialog = new Dialog(context, StyleRes2.BaseCustomDialog);
        dialog.setContentView(dialogView);
        // getWindow is used only after setContentView, so the window already holds the inflated
        // content when its size is changed.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        params.width = DisplayUtil.dpToPx(context, 320f);    //宽度
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;   //高度
        dialog.getWindow().setAttributes(params);     //设置生效
        dialog.getWindow().setGravity(Gravity.CENTER);

        return dialog;
    }

    public static Dialog createSizedDialog(Context context, int layoutId, int width, int height) {
        final View dialogView = View.inflate(context, layoutId, null);

        Dialog dialog = new Dialog(context, StyleRes2.BaseCustomDialog);
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Sizes are in dp, so 220 dp at density 2.0 becomes 440 px.
        params.width = DisplayUtil.dpToPx(context, width);
        params.height = DisplayUtil.dpToPx(context, height);
        dialog.getWindow().setAttributes(params);

        return dialog;
    }

    public static Dialog createLoadingDialog(Context context, String hint) {
        Dialog dialog = createSizedDialog(context, LayoutIds.base_dialog_loading, 220, 80);
        dialog.getWindow().setGravity(Gravity.CENTER);

        // The loading layout must contain dialog_loading_hint_txt as a TextView, or this cast or
        // the setText call fails.
        TextView hintText = (TextView) dialog.findViewById(ViewIds.dialog_loading_hint_txt);
        hintText.setText(hint);

        return dialog;
    }
}

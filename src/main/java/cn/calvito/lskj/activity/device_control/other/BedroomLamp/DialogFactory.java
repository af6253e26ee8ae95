/*
 * Builds dialogs in the CustomDialog style from a layout id and sizes the window in dp converted
 * to pixels. The gravity variant also positions that window. The list variant anchors a
 * full-width, 500 dp high dialog to the bottom and plugs an adapter into the ListView inside
 * dialog_music_list.
 */
package cn.calvito.lskj.activity.device_control.other.BedroomLamp;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calvito.lskj_base.helper.DisplayUtil;

import com.mnclighting.smart.R;

public class DialogFactory {
    public static Dialog createDialog(Context context,
                                      int layoutId,
                                      int dpWidth, int dpHeight) {

        View view = View.inflate(context, layoutId, null);//自定义布局
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();//获取窗口的属性
        lp.width = DisplayUtil.dpToPx(context, dpWidth);//宽度
        lp.height = DisplayUtil.dpToPx(context, dpHeight);//高度
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }


    public static Dialog createGravityDialog(Context context,
                                             int layoutId,
                                             int gravity,
                                             int dpWidth, int dpHeight) {
        Dialog dialog = createDialog(context, layoutId, dpWidth, dpHeight);
        dialog.getWindow().setGravity(gravity);
        return dialog;

    }

    public static Dialog createListDialog(Context context, ListAdapter adapter) {
        // Width is the screen width in dp truncated to int, so the dialog spans the screen; 500 dp
        // is a fixed height.
        Dialog dialog = DialogFactory.createGravityDialog(context,
                R.layout.dialog_music_list, Gravity.BOTTOM, (int) DisplayUtil.getScreenWidthDp(context), 500);
        // The lookup works because createDialog already set the content view. The layout must
        // contain dialog_area_listView, or setAdapter throws.
        ListView listView = dialog.findViewById(R.id.dialog_area_listView);
        listView.setAdapter(adapter);
        return dialog;
    }
}

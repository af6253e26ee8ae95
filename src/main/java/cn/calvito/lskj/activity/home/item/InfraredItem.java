/*
 * Adds a home-list entry with its count texts hidden. A tap sends the user to one of two
 * remote-control screens, each loaded by class name at runtime. selectInfraredType picks the
 * route: without the infrared module it goes straight to the first screen; otherwise it uses a
 * stored choice or asks through a dialog and saves the answer in PrefsHelper. The entry shows on
 * the device page only while a module flag and the "device_yk" preference allow it.
 */
package cn.calvito.lskj.activity.home.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.calvito.lskj.MyApplication;
import cn.calvito.tools.PrefsHelper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.mnclighting.smart.R;

public class InfraredItem extends HomeListItem {

    public InfraredItem(Context context, String itemName) {
        super(context, itemName);
        setItemName(itemName);

    }

    public static void selectInfraredType(final Context context) {
        if (!MyApplication.hasInfraredModule) {
            openYkActivity(context);
            return;
        }
        // The stored type is used only when the "don't ask again" flag was saved as true; a saved
        // type with the flag false still brings up the dialog. If the flag is true and the type is
        // neither "0" nor "1" (and not "unKown"), the method returns without opening anything.
        final boolean isHadSelect = PrefsHelper.getInstance().getBoolean("IS_TIP_SELECT_INFRARED");
        String type = PrefsHelper.getInstance().getString("SELECT_INFRARED_TYPE");
        if (isHadSelect && !type.equals("unKown")) {
            //如果已经选中了
            if (type.equals("0")) {
                openYkActivity(context);
            } else if (type.equals("1")) {
                openInfraredActivity(context);
            }
            return;
        }
        // Each option in the dialog stores its type ("0" for the first layout, "1" for the second)
        // together with the checkbox state. Leaving the box unchecked still saves the type, but
        // the dialog appears again next time.
        final View dialogView = View.inflate(context, R.layout.dialog_app_select_infrared, null);
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(context);


        builder.theme(Theme.LIGHT);
        builder.customView(dialogView, true);
        builder.title(R.string.app_select_infrared_type);
        // The dialog is held in a final local so both click handlers can dismiss it before
        // starting their activity.
        final MaterialDialog dialog = builder.show();

        final CheckBox checkBox = dialogView.findViewById(R.id.cb_dialog_select_infrared);
        LinearLayout appleLayout = dialogView.findViewById(R.id.ll_dialog_select_infrared_apple);
        LinearLayout lemeshLayout = dialogView.findViewById(R.id.ll_dialog_select_infrared_lemesh);
        appleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.getInstance().put("SELECT_INFRARED_TYPE", "0");
                PrefsHelper.getInstance().put("IS_TIP_SELECT_INFRARED", checkBox.isChecked());
                dialog.dismiss();
                openYkActivity(context);
            }
        });
        lemeshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.getInstance().put("SELECT_INFRARED_TYPE", "1");
                PrefsHelper.getInstance().put("IS_TIP_SELECT_INFRARED", checkBox.isChecked());
                dialog.dismiss();
                openInfraredActivity(context);
            }
        });

    }

    /**
     * The target activity is resolved by name at runtime, so this code needs no compile-time
     * reference to it; if the class is absent, the stack trace is printed and nothing opens.
     */
    public static void openInfraredActivity(Context context) {
        Class activityClass;
        try {
            activityClass = Class.forName("cn.calvito.plugin.infrared.activity.main.InfraredMainActivity");
            Intent intent = new Intent(context, activityClass);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same runtime lookup as openInfraredActivity, but a missing class is ignored without any
     * output.
     */
    public static void openYkActivity(Context context) {
        Class activityClass;
        try {
            activityClass = Class.forName("com.zalsatec.sdk.lskj.act.YKInfoListActivity");
            Intent intent = new Intent(context, activityClass);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.item_devcies_listview;
    }

    /**
     * Reuses the shared device-row layout, replacing the icon and title and hiding both count
     * texts because this entry has no device tally.
     */
    @Override
    public void initViewHolder(View layout) {
        super.initViewHolder(layout);

        viewHolder.icon.setImageResource(R.drawable.ic_item_yk_icon);
        viewHolder.deviceCountText.setVisibility(View.GONE);
        viewHolder.onlineCountText.setVisibility(View.GONE);
        viewHolder.nameText.setText(R.string.activity_setting_yk_manage);
    }

    @Override
    public boolean isShouldRemoveFromPage() {
        return !isShowInDevicePage();
    }

    @Override
    public boolean isShowInDevicePage() {
        // True when either remote module is present and the "device_yk" preference is true;
        // isShouldRemoveFromPage returns the inverse.
        return ((MyApplication.hasYkanModule || MyApplication.hasInfraredModule) && (boolean) PrefsHelper.getInstance().get("device_yk", "Boolean"));
    }

    @Override
    public void notifyDataChange() {

    }

    @Override
    public void onItemClick(int position) {
        // A row tap goes through the same stored-choice-or-dialog flow as selectInfraredType.
        selectInfraredType(mContext);
    }
}

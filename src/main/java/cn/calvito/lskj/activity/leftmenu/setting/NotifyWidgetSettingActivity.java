/*
 * Lets the user give each of six notification widget buttons a title and a target chosen from a
 * device selector, for the current gateway. Each assignment is stored as a NotifyWidgetItemBean
 * row through greenDAO, keyed by gateway id and button index. initView collects the button views
 * in matching index order, so index i of every id array and view list is button i, which is also
 * the stored button id. initData clears all buttons to "not set" and paints the saved rows. A tap
 * opens one shared edit dialog that showEditDialog fills and rewires; OK replaces the row and
 * reset deletes it. Both refresh the widget notification when the persisted on/off switch is
 * checked.
 */
package cn.calvito.lskj.activity.leftmenu.setting;

import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;


import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.leftmenu.help.HelpActivity;
import cn.calvito.lskj.base.NotifyWidgetItemBean;
import cn.calvito.lskj.gen.NotifyWidgetItemBeanDao;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DeviceUtils;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.lskj.utils.WidgetUtils;
import cn.calvito.tools.PrefsHelper;

import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.calvito.lskj_base.dialog.DeviceSelector;
import com.calvito.lskj_base.ui.listener.PairListener;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class NotifyWidgetSettingActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private TextView currentGatewayText;
    private CheckBox notifyStateCheck;

    /**
     * Built once in initView; showEditDialog refills its fields and replaces its listeners on
     * every opening.
     */
    private Dialog dialog;
    private TextView targetText;
    private EditText titleEdit;
    private Button okButton;
    private Button resetButton;

    /**
     * Indexed by button position 0 to 5 and filled in the same order as the id arrays, so a stored
     * button id must lie in that range to index these lists.
     */
    private List<TextView> buttonTitleViews;
    private List<TextView> buttonTargetViews;
    private int[] buttonLayoutIds;
    private int[] titleViewIds;

    /**
     * A fresh bean per dialog opening. The selector fills it, OK saves it and then sets it to
     * null.
     */
    private NotifyWidgetItemBean editingItem;
    /**
     * Fetched again from the session by every method that queries, so it is set before use.
     */
    private NotifyWidgetItemBeanDao dao;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_notifywidget_setting;
    }

    @Override
    protected void initView() {
        initByBaseToolbar(getString(R.string.app_notify_widget));
        buttonTitleViews = new ArrayList<>();
        buttonTargetViews = new ArrayList<>();
        notifyStateCheck = findViewById(R.id.cb_notify_widget_state);
        buttonLayoutIds = new int[]{R.id.llayout_notify_button_1, R.id.llayout_notify_button_2, R.id.llayout_notify_button_3, R.id.llayout_notify_button_4, R.id.llayout_notify_button_5, R.id.llayout_notify_button_6};
        int[] buttonTargetIds = new int[]{R.id.tv_notify_button_1, R.id.tv_notify_button_2, R.id.tv_notify_button_3, R.id.tv_notify_button_4, R.id.tv_notify_button_5, R.id.tv_notify_button_6};
        titleViewIds = new int[]{R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6};
        for (int btId : buttonTargetIds) {
            buttonTargetViews.add((TextView) findViewById(btId));
        }
        for (int btId : titleViewIds) {
            buttonTitleViews.add((TextView) findViewById(btId));
        }
        for (int btId : buttonLayoutIds) {
            (findViewById(btId)).setOnClickListener(this);
        }
        for (TextView tv : buttonTitleViews) {
            tv.setOnClickListener(this);
        }

        currentGatewayText = findViewById(R.id.tv_current_gateway);

        // Rows are only loaded when a gateway is current, because every query filters on its id.
        if (SdkApplication.getInstance().currentGateway != null) {
            currentGatewayText.setText(SdkApplication.getInstance().currentGateway.getTitle());
            initData();
        } else {
            currentGatewayText.setText(R.string.dialog_hint_no_connect);
        }
        findViewById(R.id.btn_notify_refresh).setOnClickListener(this);
        dialog = DialogFactory.createNotifyWidgetDialog(this);
        targetText = dialog.findViewById(R.id.tv_select_notify_target);
        titleEdit = dialog.findViewById(R.id.et_notify_button_title);
        resetButton = dialog.findViewById(R.id.dialog_edit_btn_reset);
        okButton = dialog.findViewById(R.id.dialog_edit_btn_ok);

        // The saved state is applied before the listener is attached, so restoring it neither
        // rewrites the preference nor shows or cancels the widget.
        notifyStateCheck.setChecked(PrefsHelper.getInstance().getBoolean("notify_widget_state"));
        notifyStateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is written before the widget is shown or cancelled.
                PrefsHelper.getInstance().put("notify_widget_state", isChecked);
                if (isChecked) {
                    WidgetUtils.showCurrentGatewayWidget();
                } else {
                    WidgetUtils.cancelWidgetNotification();
                }
            }
        });

    }


    /**
     * Resets all six buttons first and then binds the gateway's rows, so a button whose row was
     * deleted shows "not set" after a reload.
     */
    private void initData() {
        dao = MyApplication.getApp().getDaoSession().getNotifyWidgetItemBeanDao();
        QueryBuilder<NotifyWidgetItemBean> queryBuilder = dao.queryBuilder();
        queryBuilder.where(NotifyWidgetItemBeanDao.Properties.GatewayId.eq(SdkApplication.getInstance().currentGateway.getId()));
        List<NotifyWidgetItemBean> list = queryBuilder.list();
        for (TextView v : buttonTitleViews) {
            v.setText(R.string.not_set_txt);
            v.setBackgroundResource(R.drawable.shape_control_color_grey);
        }
        for (TextView v : buttonTargetViews) {
            v.setText(R.string.not_set_txt);
        }
        if (list.size() > 0) {
            for (NotifyWidgetItemBean item : list) {
                bindButton(item);
            }
        }


    }

    private void bindButton(NotifyWidgetItemBean item) {
        // For a row with button id 2, the third title view gets the title and turns blue, and the
        // third target view gets the target name.
        buttonTitleViews.get(item.getButtonId()).setText(item.getTitle());
        buttonTitleViews.get(item.getButtonId()).setBackgroundResource(R.drawable.shape_control_color_blue);
        //目标名称
        String targetCode =
                buildTargetCode(item);
        buttonTargetViews.get(item.getButtonId()).setText(DeviceUtils.getLinkTargetName(getApplicationContext(), targetCode, "未设置"));
    }

    @NonNull
    private String buildTargetCode(NotifyWidgetItemBean item) {
        // The code is a two-character prefix plus sn: type "FF" gives "02", any other type gives
        // "01". For example, type "0" with sn "05" gives "0105". type must be non-null.
        return (item.getType().equals("FF") ? "02" : "01") + item.getSn();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_safe_center, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_safe_help) {
            // The page is chosen by country code and opened in HelpActivity through the "URL"
            // extra.
            String url = "http://app.vendor-cloud.example/native/app/help/NotifyWidget.php?language=" + AppHelper.getCountryCode();
            Intent intent = new Intent(this, HelpActivity.class);
            intent.putExtra("URL", url);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Refresh reads the current gateway again, updates its name and reloads the buttons, or
        // shows the no-connection text.
        if (v.getId() == R.id.btn_notify_refresh) {
            if (SdkApplication.getInstance().currentGateway != null) {
                currentGatewayText.setText(SdkApplication.getInstance().currentGateway.getTitle());
                initData();
            } else {
                currentGatewayText.setText(R.string.dialog_hint_no_connect);
            }
            return;
        }
        // A tap on a button's layout or on its title view maps to the same index, so both open the
        // same button's editor.
        for (int i = 0; i < buttonLayoutIds.length; i++) {
            if (buttonLayoutIds[i] != v.getId()) {
                continue;
            }
            if (SdkApplication.getInstance().currentGateway != null) {
                // Fields are filled before the dialog is shown, and editing needs a gateway.
                showEditDialog(i);
                dialog.show();
            } else {
                ToastUtils.showToastRes(R.string.dialog_hint_no_connect);
            }
            return;
        }
        for (int i = 0; i < titleViewIds.length; i++) {
            if (titleViewIds[i] != v.getId()) {
                continue;
            }
            if (SdkApplication.getInstance().currentGateway != null) {
                showEditDialog(i);
                dialog.show();
            } else {
                ToastUtils.showToastRes(R.string.dialog_hint_no_connect);
            }
            return;
        }

    }

    private void showEditDialog(final int buttonId) {
        if (dialog == null) {
            dialog = DialogFactory.createNotifyWidgetDialog(this);
        }
        // Only sn, type and targetTitle are copied from an existing row, not its key. OK deletes
        // the old rows before saving, so each gateway and button pair keeps at most one row.
        editingItem = new NotifyWidgetItemBean();
        editingItem.setButtonId(buttonId);
        dao = MyApplication.getApp().getDaoSession().getNotifyWidgetItemBeanDao();
        QueryBuilder<NotifyWidgetItemBean> queryBuilder = dao.queryBuilder();
        queryBuilder.where(NotifyWidgetItemBeanDao.Properties.GatewayId.eq(SdkApplication.getInstance().currentGateway.getId()));
        queryBuilder.where(NotifyWidgetItemBeanDao.Properties.ButtonId.eq(buttonId));
        List<NotifyWidgetItemBean> items = queryBuilder.list();
        if (items.size() > 0) {
            String title = items.get(0).getTitle();
            if (title != null) {
                titleEdit.setText(title);
                titleEdit.setSelection(title.length());
            }
            String targetCode = buildTargetCode(items.get(0));
            editingItem.setSn(items.get(0).getSn());
            editingItem.setType(items.get(0).getType());
            editingItem.setTargetTitle(items.get(0).getTargetTitle());
            targetText.setText(DeviceUtils.getLinkTargetName(getApplicationContext(), targetCode, "未设置"));
        } else {
            titleEdit.setText("");
            targetText.setText(R.string.not_set_txt);
        }

        // Listeners are set again on each opening so they capture this buttonId and the new
        // editingItem, replacing those from the previous opening.
        targetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeviceSelector(NotifyWidgetSettingActivity.this, new PairListener() {
                    @Override
                    public void accept(String lightCode, String lightName) {
                        lightName = app.device.DeviceUtils.stripDigitPrefix(lightName);
                        targetText.setText(lightName);
                        // The selector code carries the prefix in characters 0–1 and the sn in
                        // 2–3. For example, "0105" gives sn "05" and type "0", and any other
                        // prefix gives "FF". This mirrors buildTargetCode, and the code needs at
                        // least four characters.
                        editingItem.setSn(lightCode.substring(2, 4));
                        editingItem.setTargetTitle(lightName);
                        if (lightCode.substring(0, 2).equals("01")) {
                            editingItem.setType("0");
                        } else {
                            editingItem.setType("FF");
                        }
                        // The target's name becomes the default button title, with the cursor at
                        // its end.
                        titleEdit.setText(lightName);
                        titleEdit.setSelection(lightName.length());
                    }
                }).show();
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset deletes the row, repaints every button from the database and refreshes the
                // widget only if the switch is on.
                deleteButtonItem(buttonId);
                initData();
                if (notifyStateCheck.isChecked()) {
                    WidgetUtils.showCurrentGatewayWidget();
                }
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = titleEdit.getText().toString().trim();
                // A null sn means no target was picked now and no saved row supplied one.
                if (editingItem.getSn() == null) {
                    ToastUtils.showToast(getString(R.string.app_notify_select_target));
                    return;
                }
                if (title.equals("")) {
                    ToastUtils.showToastRes(R.string.hint_input_name);
                    return;
                }
                editingItem.setGatewayId(SdkApplication.getInstance().currentGateway.getId());
                editingItem.setAction(0);
                // The views are updated directly here instead of through initData.
                buttonTitleViews.get(buttonId).setText(title);
                buttonTitleViews.get(buttonId).setBackgroundResource(R.drawable.shape_control_color_blue);
                buttonTargetViews.get(buttonId).setText(editingItem.getTargetTitle());
                editingItem.setTitle(title);

                // The rows are deleted before save, so a button never has two rows for this
                // gateway.
                deleteButtonItem(buttonId);
                dao.save(editingItem);
                // The bean is cleared once saved, so the next opening always starts from a new
                // one.
                editingItem = null;
                dialog.dismiss();
                if (notifyStateCheck.isChecked()) {
                    WidgetUtils.showCurrentGatewayWidget();
                }
            }
        });
    }


    private void deleteButtonItem(int buttonId) {
        // Does nothing without a current gateway; otherwise it deletes every matching row,
        // duplicates included.
        if (SdkApplication.getInstance().currentGateway != null) {
            dao = MyApplication.getApp().getDaoSession().getNotifyWidgetItemBeanDao();
            QueryBuilder<NotifyWidgetItemBean> queryBuilder = dao.queryBuilder();
            queryBuilder.where(NotifyWidgetItemBeanDao.Properties.GatewayId.eq(SdkApplication.getInstance().currentGateway.getId()));
            queryBuilder.where(NotifyWidgetItemBeanDao.Properties.ButtonId.eq(buttonId));
            for (NotifyWidgetItemBean item : queryBuilder.list()) {
                dao.delete(item);
            }
        }
    }
}

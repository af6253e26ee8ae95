/*
 * Holds the gateway management screen's widgets and a rename dialog built by DialogFactory.
 * onContentInflated finds the list, the pull-to-refresh layout and the auto-remote row. It then
 * wires the dialog's OK button to validate the typed name and pass it to the registered
 * RenameListener. renameEdit is the dialog's own name field, which GateWayManageActivity fills
 * before showing the dialog.
 */
package cn.calvito.lskj.activity.detils.gatewaymanage;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.calvito.lskj.activity.base.BaseDetailActivity;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DialogFactory;

import com.mnclighting.smart.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class GateWayManageView extends BaseDetailActivity {
    public EditText renameEdit;
    public PtrClassicFrameLayout refreshLayout;
    public ListView gatewayListView;
    public CheckBox autoRemoteCheck;
    public LinearLayout autoRemoteLayout;
    public Dialog renameDialog;
    private RenameListener renameListener;

    @Override
    protected void onContentInflated(View contentView) {
        refreshLayout = (PtrClassicFrameLayout) contentView.findViewById(R.id.ptrllout_gatewayInfo);
        gatewayListView = (ListView) contentView.findViewById(R.id.gateway_manage_lv);
        autoRemoteCheck = (CheckBox) contentView.findViewById(R.id.cb_auto_remote);
        autoRemoteLayout = (LinearLayout) contentView.findViewById(R.id.llayout_auto_remote);
        renameDialog = DialogFactory.createEditNameDialog(context
                , context.getString(R.string.dialog_re_name_title)
                , context.getString(R.string.dialog_re_name_hint));
        renameDialog.findViewById(R.id.dialog_edit_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText nameEdit = (EditText) renameDialog.findViewById(R.id.dialog_edit_name_edit);
                // The trimmed name is checked in order: empty, more than 15 bytes, then
                // AppHelper.hasNoSeparators. The first failure sets an error on the field and
                // keeps the dialog open.
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    nameEdit.setError(context.getString(R.string.hint_name_can_not_empty));
                } else if (name.getBytes().length > 15) {
                    nameEdit.setError(context.getString(R.string.hint_less_word));
                } else if (!AppHelper.hasNoSeparators(name)) {
                    nameEdit.setError(context.getResources().getString(R.string.rename_illegality_txt));
                } else {
                    // Without a listener the name is dropped, but the field is still cleared and
                    // the dialog closed.
                    if (renameListener != null) {
                        renameListener.onRename(name);
                    }
                    nameEdit.setText("");
                    renameDialog.dismiss();
                }
            }
        });
        renameDialog.findViewById(R.id.dialog_edit_btn_canlce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renameDialog.dismiss();
            }
        });
        // Same EditText the OK handler reads, so text set on renameEdit is what gets validated.
        renameEdit = (EditText) renameDialog.findViewById(R.id.dialog_edit_name_edit);
    }

    /**
     * GateWayManageActivity registers itself here in initData.
     */
    public void setRenameListener(RenameListener renameListener) {
        this.renameListener = renameListener;
    }

    public interface RenameListener {
        void onRename(String content);
    }
}

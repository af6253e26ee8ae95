/*
 * Handles a click on a backup row's delete icon by asking for confirmation in a dialog built on
 * the adapter's activity. The red positive button runs a DeleteConfirmListener holding this
 * listener, which calls deleteBackup with the stored bean; the negative button has no callback.
 * Both fields are set when the adapter binds the row.
 */
package cn.calvito.lskj.activity.leftmenu.backup;

import android.view.View;

import cn.calvito.lskj.base.GatewayInfoBackUpBean;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mnclighting.smart.R;

class DeleteClickListener implements View.OnClickListener {

    final BackUpActivity.GatewayBackupAdapter adapter;
    final GatewayInfoBackUpBean backupBean;

    DeleteClickListener(BackUpActivity.GatewayBackupAdapter adapter, GatewayInfoBackUpBean backupBean) {
        this.adapter = adapter;
        this.backupBean = backupBean;
    }

    @Override
    public void onClick(View v) {
        MaterialDialog.Builder deleteAlert = new MaterialDialog.Builder(adapter.activity);
        deleteAlert.content(R.string.app_backup_sure_to_delete);
        deleteAlert.positiveText(R.string.base_dialog_ok);
        deleteAlert.positiveColor(adapter.activity.getResources().getColor(R.color.delete_red));
        deleteAlert.onPositive(new DeleteConfirmListener(this));
        deleteAlert.negativeText(R.string.base_cancel);
        deleteAlert.negativeColor(adapter.activity.getResources().getColor(R.color.txt999));
        deleteAlert.show();
    }
}

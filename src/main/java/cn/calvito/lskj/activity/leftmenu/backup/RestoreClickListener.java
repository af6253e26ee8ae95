/*
 * Handles a click on a backup row's restore icon by asking for confirmation in a dialog built on
 * the adapter's activity. The red positive button runs a RestoreConfirmListener holding this
 * listener, which calls restoreFromGateway with the stored bean; the negative button has no
 * callback. Both fields are set when the adapter binds the row.
 */
package cn.calvito.lskj.activity.leftmenu.backup;

import android.view.View;

import cn.calvito.lskj.base.GatewayInfoBackUpBean;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mnclighting.smart.R;

class RestoreClickListener implements View.OnClickListener {

    final BackUpActivity.GatewayBackupAdapter adapter;
    final GatewayInfoBackUpBean backupBean;

    RestoreClickListener(BackUpActivity.GatewayBackupAdapter adapter, GatewayInfoBackUpBean backupBean) {
        this.adapter = adapter;
        this.backupBean = backupBean;
    }

    @Override
    public void onClick(View v) {
        MaterialDialog.Builder restoreAlert = new MaterialDialog.Builder(adapter.activity);
        restoreAlert.content(R.string.app_backup_sure_goon);
        restoreAlert.positiveText(R.string.base_dialog_ok);
        restoreAlert.positiveColor(adapter.activity.getResources().getColor(R.color.delete_red));
        restoreAlert.onPositive(new RestoreConfirmListener(this));
        restoreAlert.negativeText(R.string.base_cancel);
        restoreAlert.negativeColor(adapter.activity.getResources().getColor(R.color.txt999));
        restoreAlert.show();
    }
}

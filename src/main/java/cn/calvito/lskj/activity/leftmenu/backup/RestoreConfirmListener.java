/*
 * Positive-button callback of the restore confirmation: it reaches the activity through the click
 * listener's adapter and starts restoring that listener's backup bean, whichever dialog or action
 * invoked it.
 */
package cn.calvito.lskj.activity.leftmenu.backup;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class RestoreConfirmListener implements MaterialDialog.SingleButtonCallback {

    final RestoreClickListener clickListener;

    RestoreConfirmListener(RestoreClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        clickListener.adapter.activity.restoreFromGateway(clickListener.backupBean);
    }
}

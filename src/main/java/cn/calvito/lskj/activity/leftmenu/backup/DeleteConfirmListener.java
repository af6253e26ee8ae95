/*
 * Positive-button callback of the delete confirmation: it reaches the activity through the click
 * listener's adapter and deletes that listener's backup bean, whichever dialog or action invoked
 * it.
 */
package cn.calvito.lskj.activity.leftmenu.backup;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DeleteConfirmListener implements MaterialDialog.SingleButtonCallback {

    final DeleteClickListener clickListener;

    DeleteConfirmListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        clickListener.adapter.activity.deleteBackup(clickListener.backupBean);
    }
}

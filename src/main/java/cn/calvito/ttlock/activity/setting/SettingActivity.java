/*
 * Settings screen for the current key, taken from the TTLockSDKManger singleton, showing its lock
 * name, alias and admin keyboard password. For admins it also lets the user rename the lock,
 * change the admin password and reset the lock. Renaming goes straight to the server through
 * RenameLockTask. A password change is first sent to the lock over Bluetooth through the shared
 * bleSession plus connect, and only onOperationSuccess then starts SetAdminPasswordTask. Deletion
 * sets resetPending, and dismissProgressDialog reads that flag to tell a failed reset from a
 * successful one. The newName and newPwd fields carry the user's input from the dialogs to the
 * background tasks.
 */
package cn.calvito.ttlock.activity.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.ttlock.TTLockSDKManger;
import cn.calvito.ttlock.ViewIds;
import cn.calvito.ttlock.LayoutIds;
import cn.calvito.ttlock.StringResources;
import com.calvito.lskj_base.StyleRes2;
import cn.calvito.ttlock.activity.BaseActivity;
import cn.calvito.ttlock.enumtype.Operation;
import cn.calvito.ttlock.http.FingerPrintApi;
import cn.calvito.ttlock.model.Key;

import com.calvito.lskj_base.helper.ToastUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    Button deleteButton;
    LinearLayout nameLayout, adminPwdLayout;
    TextView lockNameView, adminPwdView;
    TextView lockNumView;
    private Dialog dialog;
    /**
     * Read once in initData from the singleton's curKey; the admin checks in onClick and
     * deleteLock use this copy.
     */
    private Key currentKey;
    /**
     * Kept in a field because RenameLockTask.onPostExecute writes it into the view and the key
     * after the server replies.
     */
    private String newName;
    /**
     * Set by the password dialog and read later by onOperationSuccess and SetAdminPasswordTask, so
     * it must not change while a password change is running.
     */
    private String newPwd;
    /**
     * Kept so that finish can dismiss the failure dialog if it is still open.
     */
    private AlertDialog deleteFailDialog;
    // true while a lock reset is in progress and has not yet succeeded
    private boolean resetPending;

    /**
     * Needs the views from initView, so it must run after they are found. Non-admins lose the
     * password row here, and onClick also ignores the name row for them.
     */
    private void initData() {
        currentKey = TTLockSDKManger.getInstance().curKey;
        if (!currentKey.isAdmin()) {
            adminPwdLayout.setVisibility(View.GONE);
        }

        // The number row shows the lock's name, and the name row shows the user-editable alias.
        lockNumView.setText(currentKey.getLockName());
        lockNameView.setText(currentKey.getLockAlias());
        adminPwdView.setText(currentKey.getAdminKeyboardPwd());
    }

    @Override
    public void finish() {
        // Closes the failure dialog first, so it is not left attached to the window of a finishing
        // activity.
        if (deleteFailDialog != null && deleteFailDialog.isShowing()) {
            deleteFailDialog.dismiss();
        }
        super.finish();
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.tt_activity_setting;
    }

    @Override
    protected void initView() {
        setToolbarTitle(getString(StringResources.tt_setting));
        deleteButton = (Button) findView(ViewIds.tt_btn_setting_delete_lock);
        nameLayout = (LinearLayout) findView(ViewIds.llayout_name);
        adminPwdLayout = (LinearLayout) findView(ViewIds.llayout_admin_pwd);
        LinearLayout upgradeLayout = (LinearLayout) findView(ViewIds.llayout_lock_upgrade);
        LinearLayout remindLayout = (LinearLayout) findView(ViewIds.llayout_open_lock_remind);
        lockNameView = (TextView) findView(ViewIds.tv_setting_lock_name);
        adminPwdView = (TextView) findView(ViewIds.tv_setting_lock_admin_pwd);
        lockNumView = (TextView) findView(ViewIds.tv_lock_num);
        nameLayout.setOnClickListener(this);
        adminPwdLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Placed last because initData writes into the views found above.
        initData();
    }

    @Override
    public void onClick(View v) {
        // The name and password rows react only for admins. The delete button always reacts, and
        // deleteLock makes its own admin check.
        if (v.getId() == ViewIds.llayout_name) {
            if (currentKey.isAdmin()) {
                showNameDialog();
            }
        } else if (v.getId() == ViewIds.llayout_admin_pwd) {
            if (currentKey.isAdmin()) {
                showAdminPwdDialog();
            }
        } else if (v.getId() == ViewIds.tt_btn_setting_delete_lock) {
            deleteLock();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onOperationFailed(final Operation operation, final String errorMsg) {
        // Posted to the UI thread: a failed reset shows the failure dialog from here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SettingActivity.super.onOperationFailed(operation, errorMsg);
            }
        });
    }

    @Override
    public void onOperationSuccess(Operation operation) {
        super.onOperationSuccess(operation);
        // resetPending is cleared before onDeleteSuccess runs. onDeleteSuccess calls
        // dismissProgressDialog, and with the flag still set that call would show the failure
        // dialog after a successful reset.
        if (operation == Operation.RESET_LOCK) {
            resetPending = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onDeleteSuccess();
                }
            });
        } else if (operation == Operation.SET_ADMIN_KEYBOARD_PASSWORD) {
            // The lock has accepted the new password over Bluetooth, so the same newPwd from the
            // dialog is now saved on the server.
            new SetAdminPasswordTask().execute(newPwd);

        }
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        // progress closed while the reset is still pending: the deletion failed
        if (resetPending) {
            // Cleared first so that the dismissals caused by the retry or the forced delete don't
            // open this dialog again.
            resetPending = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(StringResources.tt_delete_fail);
            builder.setMessage(StringResources.tt_hint_delete_lock_fail);
            builder.setPositiveButton(StringResources.tt_try_again, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Retrying runs the whole reset again: new progress dialog, new Bluetooth
                    // connect, and resetPending set once more.
                    deleteLock();
                }
            });
            builder.setNegativeButton(StringResources.tt_mandatory_delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Calls deleteCurKey without a successful lock reset, the same call a
                    // non-admin delete makes.
                    TTLockSDKManger.getInstance().deleteCurKey();
                }
            });
            deleteFailDialog = builder.show();
        }
    }


    /**
     * Reached only through the UI-thread post in onOperationSuccess for RESET_LOCK, after
     * resetPending has been cleared.
     */
    public void onDeleteSuccess() {
        dismissProgressDialog();
        showToast(getString(StringResources.delete_success));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Admins reset the lock over Bluetooth. The operation and MAC address are set on bleSession
     * before connect, so the session knows what to do once connected. Non-admins only remove their
     * key.
     */
    public void deleteLock() {
        if (currentKey.isAdmin()) {
            showProgressDialog(getString(StringResources.hint_deleting));
            Key curKey = TTLockSDKManger.getInstance().curKey;
            TTLockSDKManger.getInstance().bleSession.setOperation(Operation.RESET_LOCK);
            TTLockSDKManger.getInstance().bleSession.setLockmac(curKey.getLockMac());
            TTLockSDKManger.getInstance().mTTLockAPI.connect(curKey.getLockMac());
            // Set after the connect request; from here on, a progress dismissal without a prior
            // RESET_LOCK success counts as a failure.
            resetPending = true;
        } else {
            TTLockSDKManger.getInstance().deleteCurKey();
        }
    }


    public void showAdminPwdDialog() {
        dialog = new Dialog(SettingActivity.this, StyleRes2.BaseCustomDialog);
        dialog.setContentView(LayoutIds.dialog_input);
        final EditText input = (EditText) dialog
                .findViewById(ViewIds.et_dialog_content);
        // Numeric keypad only, but the length checks below are the only validation in code.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        ((TextView) dialog.findViewById(ViewIds.tv_dialog_title))
                .setText(StringResources.hint_input_new_admin_pwd);
        // 设置宽度
        android.view.WindowManager.LayoutParams p = dialog.getWindow()
                .getAttributes();// 获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(p); // 设置生效
        dialog.findViewById(ViewIds.btn_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                newPwd = input.getText().toString().trim();
                // The trimmed length must be 4 to 9 characters: "123" is rejected as too short,
                // "1234567890" (10) as too long, and "1234" is accepted.
                if (newPwd.length() < 4) {
                    showToast(getString(StringResources.pwd_not_less_4_letters));
                } else if (newPwd.length() > 9) {
                    showToast(getString(StringResources.hint_pwd_not_more_than_9));

                } else {
                    showProgressDialog(getString(StringResources.hint_editing));
                    // The same session setup order as deleteLock: operation, password, MAC
                    // address, then connect. The outcome arrives through onOperationSuccess or
                    // onOperationFailed.
                    dialog.dismiss();
                    TTLockSDKManger.getInstance().bleSession.setOperation(Operation.SET_ADMIN_KEYBOARD_PASSWORD);
                    TTLockSDKManger.getInstance().bleSession.setPassword(newPwd);
                    TTLockSDKManger.getInstance().bleSession.setLockmac(TTLockSDKManger.getInstance().curKey.getLockMac());
                    TTLockSDKManger.getInstance().mTTLockAPI.connect(TTLockSDKManger.getInstance().curKey.getLockMac());

                }

            }
        });
        dialog.findViewById(ViewIds.btn_cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    public void showNameDialog() {
        dialog = new Dialog(SettingActivity.this, StyleRes2.BaseCustomDialog);
        dialog.setContentView(LayoutIds.dialog_input);
        final EditText input = (EditText) dialog
                .findViewById(ViewIds.et_dialog_content);
        // Free text here, because the alias is limited by bytes and not by digits.
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        ((TextView) dialog.findViewById(ViewIds.tv_dialog_title))
                .setText(StringResources.hint_input_new_name);
        // 设置宽度
        android.view.WindowManager.LayoutParams p = dialog.getWindow()
                .getAttributes();// 获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(p); // 设置生效
        dialog.findViewById(ViewIds.btn_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                newName = input.getText().toString().trim();
                if (TextUtils.isEmpty(newName)) {
                    ToastUtils.showToastRes(StringResources.hint_input_new_name);
                } else if (newName.getBytes().length > 20) {
                    ToastUtils.showToastRes(StringResources.tt_hint_name_too_long);
                } else {
                    showProgressDialog(getString(StringResources.hint_editing));
                    // Renaming does not talk to the lock; only the server is updated.
                    new RenameLockTask().execute(newName);
                    dialog.dismiss();
                }
            }
        });
        dialog.findViewById(ViewIds.btn_cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Saves the admin password on the server after the lock has accepted it. The string returned
     * by the API decides whether the view and curKey are updated.
     */
    class SetAdminPasswordTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread; params[0] is the newPwd passed in from onOperationSuccess.
            return FingerPrintApi.changeAdminKeyboardPwd(TTLockSDKManger.getInstance().curKey.getLockId(), params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            dismissProgressDialog();
            // Success is detected by this substring in the server reply. Any other reply is
            // appended to the failure toast as is.
            if (s.contains("none error message")) {
                showToast(getString(StringResources.edit_success));
                adminPwdView.setText(newPwd);
                // The in-memory key is updated as well, so a later reopening of this screen shows
                // the new password.
                TTLockSDKManger.getInstance().curKey.setAdminKeyboardPwd(newPwd);
            } else {
                showToast(getString(StringResources.edit_fail) + s);
            }
        }
    }

    /**
     * Server-only rename. It follows the same reply-substring rule as SetAdminPasswordTask.
     */
    class RenameLockTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return FingerPrintApi.renameLock(TTLockSDKManger.getInstance().curKey.getLockId(), params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            dismissProgressDialog();
            if (s.contains("none error message")) {
                showToast(getString(StringResources.edit_success));
                lockNameView.setText(newName);
                // Keeps the singleton's curKey in line with the server, so initData shows the new
                // alias next time.
                TTLockSDKManger.getInstance().curKey.setLockAlias(newName);
            } else {
                showToast(getString(StringResources.edit_fail) + s);
            }
        }
    }
}

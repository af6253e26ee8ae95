/*
 * Shows the current lock's keyboard passwords from the server and removes them in two stages: a
 * Bluetooth operation on the lock first, then a server call. onDelete or the reset menu item
 * configures the shared bleSession and connects to the lock; onOperationSuccess then starts
 * DeleteKeyThread, whose result is posted back to the UI thread and reloads the list through
 * initData on success. deletingPwdId carries the id from onDelete to the later success callback.
 * Every path depends on TTLockSDKManger's curKey for the lock id and MAC.
 */
package cn.calvito.ttlock.activity.pwdmanage;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import cn.calvito.ttlock.LayoutIds;
import cn.calvito.ttlock.MenuIds;
import cn.calvito.ttlock.StringResources;
import cn.calvito.ttlock.TTLockSDKManger;
import cn.calvito.ttlock.ViewIds;
import cn.calvito.ttlock.activity.BaseActivity;
import cn.calvito.ttlock.activity.sendpwd.SendPwdActivity;
import cn.calvito.ttlock.enumtype.Operation;
import cn.calvito.ttlock.http.FingerPrintApi;
import cn.calvito.ttlock.model.PwdAllBean;

import com.google.gson.Gson;
import com.ttlock.bl.sdk.util.LogUtil;

import java.util.List;

/**
 * describe: 密码管理
 */
public class PwdManageActivity extends BaseActivity implements PwdAdapter.OnDeleteListener {
    private ListView listView;
    private PwdAdapter adapter;
    /**
     * Id of the password whose Bluetooth delete is in progress; only one is held, so a second
     * onDelete before the first succeeds overwrites it.
     */
    private int deletingPwdId;

    /**
     * Server-side half of a deletion; it is silently skipped when no key is selected, and
     * showToast only controls the success toast.
     */
    private void deleteKeyboardPwd(int keyboardPwdId, boolean showToast) {
        if (null == TTLockSDKManger.getInstance().curKey)
            return;
        new DeleteKeyThread(keyboardPwdId, showToast).start();
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_pwd_manage;
    }

    @Override
    protected void initView() {
        setToolbarTitle(getString(StringResources.tt_title_pwd_manger));
        listView = (ListView) findView(ViewIds.lv_pwd_manage);
        initData();
    }

    /**
     * Fetches page 1 with up to 20 passwords in the background and builds a fresh adapter on each
     * load, so every reload rebinds the whole list.
     */
    final void initData() {
        showProgressDialog(getString(StringResources.hint_getting_txt));
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                if (TTLockSDKManger.getInstance().curKey == null) {
                    // Contains errcode so that onPostExecute treats a missing key like a server
                    // error and shows it as a toast.
                    return "errcode key null";
                }
                return FingerPrintApi.getKeyboardPwdList(TTLockSDKManger.getInstance().curKey.getLockId(), 1, 20);
            }

            @Override
            protected void onPostExecute(String result) {
                dismissProgressDialog();
                LogUtil.e(result, true);
                // Any response containing errcode counts as a failure; otherwise the body is
                // parsed as PwdAllBean, and a null parse leaves the current list untouched.
                if (result.contains("errcode")) {
                    showToast(result);
                } else {
                    PwdAllBean bean = new Gson().fromJson(result, PwdAllBean.class);
                    if (null != bean) {
                        adapter = new PwdAdapter(PwdManageActivity.this, bean.getList());
                        adapter.setDeleteListener(PwdManageActivity.this);
                        listView.setAdapter(adapter);
                    }
                }
            }
        };
        task.execute();
    }

    @Override
    public void onDelete(PwdAllBean.ListBean bean) {
        showProgressDialog(getString(StringResources.hint_deleting));
        deletingPwdId = bean.getKeyboardPwdId();
        // Operation, password and MAC are stored in the shared bleSession before connect is
        // called; the outcome is handled in onOperationSuccess, which matches on this operation.
        TTLockSDKManger.getInstance().bleSession.setOperation(Operation.DELETE_ONE_KEYBOARDPASSWORD);
        TTLockSDKManger.getInstance().bleSession.setPassword(bean.getKeyboardPwd());
        TTLockSDKManger.getInstance().bleSession.setLockmac(TTLockSDKManger.getInstance().curKey.getLockMac());
        TTLockSDKManger.getInstance().mTTLockAPI.connect(TTLockSDKManger.getInstance().curKey.getLockMac());
    }

    class DeleteKeyThread extends Thread {
        final int pwdId;
        final boolean showResult;

        DeleteKeyThread(int pwdId, boolean showResult) {
            this.pwdId = pwdId;
            this.showResult = showResult;
        }

        /**
         * Runs the network call off the UI thread, then posts the outcome back with runOnUiThread
         * because it shows toasts and may restart initData.
         */
        public void run() {
            String result = FingerPrintApi.deleteKeyboardPwd(TTLockSDKManger.getInstance().curKey.getLockId(), pwdId, 1);
            runOnUiThread(new DeleteResultCallback(result));
        }

        class DeleteResultCallback implements Runnable {
            private final String result;

            DeleteResultCallback(String result) {
                this.result = result;
            }

            public void run() {
                // Success is recognised only by the substring none error message; each success
                // reloads the list, so a reset covering N passwords triggers N reloads.
                if (result.contains("none error message")) {
                    if (showResult) {
                        showToast(getString(StringResources.delete_success));
                    }
                    initData();
                } else {
                    showToast(getString(StringResources.delete_fail));
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuIds.menu_pwd_manage, menu);
        return true;
    }

    @Override
    public void onOperationFailed(final Operation operation, final String errorMsg) {
        // Dismissal and the toast are posted to the UI thread; errorMsg is appended to the generic
        // failure text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                showToast(getString(StringResources.hint_operation_fail) + errorMsg);
            }
        });
    }

    @Override
    public void onOperationSuccess(final Operation operation) {
        if (operation.equals(Operation.DELETE_ONE_KEYBOARDPASSWORD)) {
            dismissProgressDialog();
            // The lock step has succeeded, so the same password is now deleted on the server using
            // the id saved in onDelete, with a success toast.
            deleteKeyboardPwd(deletingPwdId, true);
        } else if (operation.equals(Operation.RESET_KEYBOARD_PASSWORD)) {
            if (adapter != null) {
                dismissProgressDialog();
                // After the reset succeeds on the lock, every password currently in the adapter is
                // deleted on the server one by one without per-item toasts; nothing is deleted
                // when no list has been loaded.
                List<PwdAllBean.ListBean> pwds = adapter.getItems();
                for (PwdAllBean.ListBean pwd : pwds) {
                    deleteKeyboardPwd(pwd.getKeyboardPwdId(), false);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ViewIds.action_reset_pwd) {
            // Without a key the reset is not started and no progress dialog is shown.
            if (null == TTLockSDKManger.getInstance().curKey)
                return super.onOptionsItemSelected(item);
            showProgressDialog(getString(StringResources.hint_reset_all_pwd));
            TTLockSDKManger.getInstance().bleSession.setOperation(Operation.RESET_KEYBOARD_PASSWORD);
            TTLockSDKManger.getInstance().bleSession.setLockmac(TTLockSDKManger.getInstance().curKey.getLockMac());
            TTLockSDKManger.getInstance().mTTLockAPI.connect(TTLockSDKManger.getInstance().curKey.getLockMac());
        } else if (id == ViewIds.action_send_pwd) {
            Intent intent = new Intent(this, SendPwdActivity.class);
            startActivity(intent);
        } else if (id == ViewIds.action_get_pwd) {
            initData();
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Base screen for the lock activities, holding a main-thread Handler made in onCreate, a spinner
 * ProgressDialog built on first use, and a finished flag. Each time the screen resumes, it
 * registers itself with the TTLockSDKManger singleton as the operation callback. Progress is shown
 * by posting to the handler, and the failure and success callbacks dismiss it. finish and
 * onDestroy clear pending handler work, so a queued dialog request does not show on a closing
 * screen.
 */
package cn.calvito.ttlock.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import cn.calvito.tools.StatusBarUtils;
import com.calvito.lskj_base.ColorRes2;
import cn.calvito.ttlock.StringResources;
import cn.calvito.ttlock.TTLockSDKManger;
import cn.calvito.ttlock.callback.OperationCallBack;
import cn.calvito.ttlock.enumtype.Operation;

import com.calvito.lskj_base.base.BaseAppCompatActivity;

public abstract class BaseActivity extends BaseAppCompatActivity implements OperationCallBack {
    protected Handler handler;
    public ProgressDialog progressDialog;
    boolean finished = false;

    public <T extends View> T findView(@IdRes int id) {
        return this.mRootView.findViewById(id);
    }

    public void setToolbarTitle(String title) {
        initByBaseToolbar(title);
    }

    /**
     * Posting to the handler lets callers on any thread request the dialog, so onCreate must have
     * run first. The finished check drops the request once finish has run. The dialog is built
     * once and then reused with each new message.
     */
    public void showProgressDialog(String message) {
        this.handler.post(new Runnable() {
            public void run() {
                if (!BaseActivity.this.finished) {
                    if (BaseActivity.this.progressDialog == null) {
                        BaseActivity.this.progressDialog = new ProgressDialog(BaseActivity.this);
                        BaseActivity.this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    }
                    if (BaseActivity.this.progressDialog != null) {
                        BaseActivity.this.progressDialog.setMessage(message);
                        BaseActivity.this.progressDialog.show();
                    }
                }
            }
        });
    }

    public void resetToolbarTitle() {
        setToolbarTitle("");
    }

    public void dismissProgressDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.cancel();
        }
    }

    public void cancelDialog() {
        dismissProgressDialog();
    }

    protected void onCreate(Bundle bundle) {
        // Created without a Looper argument, so it binds to the thread running onCreate, which is
        // the main thread. showProgressDialog and onDestroy both rely on it being set.
        this.handler = new Handler();
        StatusBarUtils.setStatusBarColor(this, ColorRes2.colorPrimaryDark);
        super.onCreate(bundle);
    }

    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        this.handler.removeCallbacksAndMessages(null);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    public void onOperationFailed(Operation operation, String error) {
        dismissProgressDialog();
        showToast(error);
    }

    /**
     * Only UNLOCK gets a success toast here; every other operation just closes the dialog.
     */
    public void onOperationSuccess(Operation operation) {
        if (operation == Operation.UNLOCK) {
            showToast(getString(StringResources.tt_open_door_success));
        }
        dismissProgressDialog();
    }

    protected void onResume() {
        super.onResume();
        TTLockSDKManger.getInstance().setOperationCallBack(this);
    }

    protected void onStop() {
        super.onStop();
    }

    public void finish() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        // After this is set, any showProgressDialog call still posts a runnable, but that runnable
        // does nothing.
        this.finished = true;
        super.finish();
    }

    public final void showToast(final String message) {
        // A call on the main thread shows the toast directly; a call from any other thread is
        // forwarded with runOnUiThread, so callbacks delivered off the main thread can use it.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}

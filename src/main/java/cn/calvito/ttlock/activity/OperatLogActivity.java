/*
 * Shows the lock's operation records fetched through FingerPrintApi, and can first sync those
 * records from the lock over Bluetooth. initView reads the current key from TTLockSDKManger and
 * starts an AsyncTask that loads the records and fills the list. The sync menu item puts
 * GET_OPERATE_LOG and the lock MAC on the shared BLE session and connects; a later GET_OPERATE_LOG
 * success reloads the list. Both finish and onDestroy cancel the load task.
 */
package cn.calvito.ttlock.activity;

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
import cn.calvito.ttlock.adapter.LogAdapter;
import cn.calvito.ttlock.enumtype.Operation;
import cn.calvito.ttlock.http.FingerPrintApi;
import cn.calvito.ttlock.model.Key;
import cn.calvito.ttlock.model.LogAllBean;

import com.google.gson.Gson;
import com.calvito.lskj_base.helper.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OperatLogActivity extends BaseActivity {
    ListView logList;
    private Key key;
    private AsyncTask<Void, Integer, String> loadTask;

    private void initData() {
        showProgressDialog(getString(StringResources.hint_getting_txt));
        this.loadTask = new AsyncTask<Void, Integer, String>() {
            protected String doInBackground(Void... voids) {
                // Runs off the main thread, and the raw response string is handed to onPostExecute
                // on the main thread.
                return FingerPrintApi.getLockRecords(OperatLogActivity.this.key.getLockId(), 1, 10);
            }

            protected void onPostExecute(String response) {
                if (!isCancelled()) {
                    OperatLogActivity.this.dismissProgressDialog();
                    try {
                        // A response containing "errcode" anywhere is read as an error object and
                        // its description is toasted. Any other response is parsed with Gson as a
                        // LogAllBean.
                        if (response.contains("errcode")) {
                            String description = new JSONObject(response).getString("description");
                            OperatLogActivity.this.showToast(description);
                            return;
                        }
                        LogAllBean logAllBean = new Gson().fromJson(response, LogAllBean.class);
                        // The hint appears only for a null bean or a null list; an empty list
                        // still sets an adapter that has no rows.
                        if (logAllBean == null || logAllBean.getList() == null) {
                            OperatLogActivity.this.showToast(OperatLogActivity.this.getString(StringResources.hint_not_operation_log));
                        } else {
                            OperatLogActivity.this.logList.setAdapter(new LogAdapter(OperatLogActivity.this, logAllBean.getList()));
                        }
                    } catch (JSONException e) {
                        // Only reading the error object can throw JSONException; it is logged and
                        // the list is left as it was.
                        e.printStackTrace();
                    }
                }
            }
        };
        // Each call makes a new task and overwrites loadTask, so finish and onDestroy cancel only
        // the most recent task.
        this.loadTask.execute(new Void[0]);
    }

    protected int getLayoutResId() {
        return LayoutIds.tt_activity_log;
    }

    protected void initView() {
        setToolbarTitle(getString(StringResources.operat_log_txt));
        this.logList = (ListView) findView(ViewIds.tt_lv_log_list);
        this.key = TTLockSDKManger.getInstance().curKey;
        initData();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_tt_operat_log, menu);
        return true;
    }

    protected void onDestroy() {
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == ViewIds.action_syns) {
            showProgressDialog(getString(StringResources.tt_hint_sync_log));
            // Resets the manager's log flags before connecting; the result arrives through
            // onOperationSuccess or the inherited onOperationFailed.
            TTLockSDKManger.getInstance().setHasGetLog(false);
            TTLockSDKManger.getInstance().setShouldShowToast(true);
            TTLockSDKManger.getInstance().bleSession.setOperation(Operation.GET_OPERATE_LOG);
            TTLockSDKManger.getInstance().bleSession.setLockmac(key.getLockMac());
            TTLockSDKManger.getInstance().mTTLockAPI.connect(key.getLockMac());
        } else if (menuItem.getItemId() == ViewIds.action_refresh) {
            initData();
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    public void onOperationFailed(Operation operation, String error) {
        super.onOperationFailed(operation, error);
    }

    public void onOperationSuccess(Operation operation) {
        super.onOperationSuccess(operation);
        // After a successful sync the list is reloaded from the server, and the dialog that
        // initData opens is closed when that load completes.
        if (operation.equals(Operation.GET_OPERATE_LOG)) {
            ToastUtils.showToast(getString(StringResources.tt_sync_success));
            initData();
        }
    }

    public void finish() {
        this.loadTask.cancel(true);
        super.finish();
    }
}

/*
 * Lists the current lock's fingerprints from the lock cloud and starts changes on them. Every
 * onResume runs initData, which fetches one page off the main thread and replaces the adapter's
 * items, so coming back from the add or edit screens shows fresh data. A delete or clear does not
 * call the cloud from here: it puts the target, the operation and the lock MAC on the shared
 * bleSession and then connects to the lock. The result comes back through onOperationSuccess,
 * which reloads the list.
 */
package cn.calvito.ttlock.activity.fingermanage;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.calvito.ttlock.LayoutIds;
import cn.calvito.ttlock.MenuIds;
import cn.calvito.ttlock.StringResources;
import cn.calvito.ttlock.TTLockSDKManger;
import cn.calvito.ttlock.ViewIds;
import cn.calvito.ttlock.activity.BaseActivity;
import cn.calvito.ttlock.activity.add.AddIcOrFingerActivity;
import cn.calvito.ttlock.activity.edit.TTEditActivity;
import cn.calvito.ttlock.adapter.BaseListAdapter;
import cn.calvito.ttlock.adapter.ViewHolder;
import cn.calvito.ttlock.enumtype.Operation;
import cn.calvito.ttlock.http.FingerPrintApi;
import cn.calvito.ttlock.model.FingerPrintAllBean;
import cn.calvito.ttlock.time.TimeFormatter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Fingerprints of the current lock from the lock cloud. A tap edits the validity (TTEditActivity),
 * a long press deletes (lock first, then cloud); the menu adds, clears all or reloads.
 */
public class FingerManageActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ListView listView;
    /**
     * Holds the last loaded page; the clear action collects its ids from here, so it acts on what
     * was last shown.
     */
    private BaseListAdapter<FingerPrintAllBean.ListBean> adapter;

    protected int getLayoutResId() {
        return LayoutIds.tt_activity_finger_manage;
    }

    protected void initView() {
        setToolbarTitle(getString(StringResources.operation_finger));
        listView = findView(ViewIds.tt_lv_finger_manage);
        // The list starts empty; rows appear only after initData's reply has been parsed.
        adapter = new BaseListAdapter<FingerPrintAllBean.ListBean>(this, new ArrayList<FingerPrintAllBean.ListBean>(), LayoutIds.tt_item_finger) {
            public void convert(ViewHolder holder, FingerPrintAllBean.ListBean item) {
                holder.getTextView(ViewIds.tt_tv_finger_nickName).setText(item.getNickName());
                holder.getTextView(ViewIds.tt_tv_finger_code).setText(item.getFingerprintNumber());
                holder.getTextView(ViewIds.tt_tv_finger_create_date).setText(TimeFormatter.formatDateTime(item.getCreateDate()));
                // A start date of 0 shows the forever text instead of a time, and an end date of 0
                // shows blank; for example start 0 and end 0 reads as forever with an empty end.
                holder.getTextView(ViewIds.tt_tv_finger_start_time).setText(item.getStartDate() == 0 ? getString(StringResources.forever_txt)
                        : TimeFormatter.formatDateTime(item.getStartDate()));
                holder.getTextView(ViewIds.tt_tv_finger_end_time).setText(item.getEndDate() == 0 ? "" : TimeFormatter.formatDateTime(item.getEndDate()));
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up entries that were added or edited on other screens.
        initData();
    }

    private void initData() {
        showProgressDialog(getString(StringResources.hint_getting_txt));
        new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... voids) {
                // Asks only for page 1 with a page size of 100, and no further pages are fetched.
                return FingerPrintApi.getFingerPrintList(TTLockSDKManger.getInstance().curKey.getLockId(), 1, 100);
            }

            protected void onPostExecute(String s) {
                dismissProgressDialog();
                // A reply that contains "errcode", or an empty reply, counts as a failure and its
                // raw text is shown as a toast; any other reply is parsed as FingerPrintAllBean
                // and its list replaces the adapter's items.
                if (!s.contains("errcode") && s.length() > 0) {
                    adapter.setItems(new Gson().fromJson(s, FingerPrintAllBean.class).getList());
                } else {
                    showToast(s);
                }
            }
        }.execute();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TTEditActivity.class);
        // The tapped row's bean goes to the edit screen under the "finger_print_bean" extra,
        // together with the title that screen shows.
        intent.putExtra("finger_print_bean", adapter.getItem(position));
        intent.putExtra("toolbar_title", getString(StringResources.operation_finger));
        startActivity(intent);
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showProgressDialog(getString(StringResources.hint_deleting));
        // The bean, the operation and the MAC are all set on the shared bleSession before connect
        // is called, so the code that handles the connection finds the target already in place.
        TTLockSDKManger.getInstance().bleSession.setFingerPrintBean(adapter.getItem(position));
        TTLockSDKManger.getInstance().bleSession.setOperation(Operation.DELETE_FINGER_PRINT);
        TTLockSDKManger.getInstance().bleSession.setLockmac(TTLockSDKManger.getInstance().curKey.getLockMac());
        TTLockSDKManger.getInstance().mTTLockAPI.connect(TTLockSDKManger.getInstance().curKey.getLockMac());
        // Returning true consumes the long press, so the item click does not fire as well.
        return true;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_finger_manage, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == ViewIds.tt_action_add_finger) {
            // This screen passes 2 as INPUT_KEY_TYPE; the IC card screen passes 1 to the same add
            // screen.
            startActivity(new Intent(this, AddIcOrFingerActivity.class).putExtra("INPUT_KEY_TYPE", 2));
            return true;
        } else if (menuItem.getItemId() == ViewIds.tt_action_clear_finger) {
            // The ids go along so that the cloud entries are deleted once the lock has cleared.
            List<Integer> ids = new ArrayList<>();
            // With an empty list the id list is empty too, but the lock is still connected for the
            // clear.
            for (FingerPrintAllBean.ListBean bean : adapter.getItems()) {
                ids.add(bean.getFingerprintId());
            }
            showProgressDialog(getString(StringResources.hint_deleting));
            TTLockSDKManger.getInstance().bleSession.setOperationList(ids);
            TTLockSDKManger.getInstance().bleSession.setOperation(Operation.CLEAR_FINGER_PRINT);
            TTLockSDKManger.getInstance().bleSession.setLockmac(TTLockSDKManger.getInstance().curKey.getLockMac());
            TTLockSDKManger.getInstance().mTTLockAPI.connect(TTLockSDKManger.getInstance().curKey.getLockMac());
            return true;
        } else if (menuItem.getItemId() == ViewIds.tt_action_get_finger) {
            // A manual reload runs the same fetch that onResume runs.
            initData();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void onOperationSuccess(final Operation operation) {
        // runOnUiThread moves the dialog and adapter work onto the UI thread, which is the only
        // thread allowed to touch Android views.
        runOnUiThread(new Runnable() {
            public void run() {
                dismissProgressDialog();
                // Only a finished delete or clear brings a toast and a reload; for any other
                // operation the dialog is just dismissed.
                if (operation == Operation.DELETE_FINGER_PRINT || operation == Operation.CLEAR_FINGER_PRINT) {
                    showToast(getString(StringResources.delete_success));
                    initData();
                }
            }
        });
    }
}

/*
 * Lists the current lock's IC cards from the lock cloud and mirrors the fingerprint screen step
 * for step. Every onResume fetches a page on a background thread and puts it in the adapter. A
 * delete or clear-all hands its target and operation to the shared bleSession and connects to the
 * lock. Once the lock reports success, the list is fetched again, so the rows follow the cloud's
 * state.
 */
package cn.calvito.ttlock.activity.icmanage;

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
import cn.calvito.ttlock.model.IcCardAllBean;
import cn.calvito.ttlock.time.TimeFormatter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * IC cards of the current lock from the lock cloud. A tap edits the validity (TTEditActivity),
 * a long press deletes (lock first, then cloud); the menu adds, clears all or reloads.
 */
public class IcCardManageActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ListView listView;
    /**
     * Holds the cards shown now; the clear action takes its card ids from these items.
     */
    private BaseListAdapter<IcCardAllBean.ListBean> adapter;

    protected int getLayoutResId() {
        return LayoutIds.tt_activity_ic_manage;
    }

    protected void initView() {
        setToolbarTitle(getString(StringResources.operation_ic_card));
        listView = findView(ViewIds.tt_lv_ic_manage);
        // Cards reuse the fingerprint row layout and its view ids; the card number fills the code
        // field.
        adapter = new BaseListAdapter<IcCardAllBean.ListBean>(this, new ArrayList<IcCardAllBean.ListBean>(), LayoutIds.tt_item_finger) {
            public void convert(ViewHolder holder, IcCardAllBean.ListBean item) {
                holder.getTextView(ViewIds.tt_tv_finger_nickName).setText(item.getNickName());
                holder.getTextView(ViewIds.tt_tv_finger_code).setText(item.getCardNumber());
                holder.getTextView(ViewIds.tt_tv_finger_create_date).setText(TimeFormatter.formatDateTime(item.getCreateDate()));
                // A start of 0 is shown as the forever text and an end of 0 as an empty field, so
                // a card with both set to 0 reads as forever with no end.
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
        // Each return to this screen, for example after adding or editing a card, refetches the
        // list.
        initData();
    }

    private void initData() {
        showProgressDialog(getString(StringResources.hint_getting_txt));
        new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... voids) {
                // The request covers page 1 with a page size of 100, and nothing beyond the first
                // page is loaded.
                return FingerPrintApi.getIcCardList(TTLockSDKManger.getInstance().curKey.getLockId(), 1, 100);
            }

            protected void onPostExecute(String s) {
                dismissProgressDialog();
                // Replies that contain "errcode", and empty replies, are shown raw in a toast; all
                // others are parsed as IcCardAllBean and replace the list.
                if (!s.contains("errcode") && s.length() > 0) {
                    adapter.setItems(new Gson().fromJson(s, IcCardAllBean.class).getList());
                } else {
                    showToast(s);
                }
            }
        }.execute();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TTEditActivity.class);
        // The edit screen gets the tapped card under "ic_card_bean" plus its toolbar title.
        intent.putExtra("ic_card_bean", adapter.getItem(position));
        intent.putExtra("toolbar_title", getString(StringResources.operation_ic_card));
        startActivity(intent);
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showProgressDialog(getString(StringResources.hint_deleting));
        // Target, operation and MAC go onto the shared bleSession first, and then connect starts
        // the lock session that uses them.
        TTLockSDKManger.getInstance().bleSession.setIcCardBean(adapter.getItem(position));
        TTLockSDKManger.getInstance().bleSession.setOperation(Operation.DELETE_IC_CARD);
        TTLockSDKManger.getInstance().bleSession.setLockmac(TTLockSDKManger.getInstance().curKey.getLockMac());
        TTLockSDKManger.getInstance().mTTLockAPI.connect(TTLockSDKManger.getInstance().curKey.getLockMac());
        // true marks the long press as handled, which keeps the plain click from firing too.
        return true;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_ic_card_manage, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == ViewIds.tt_action_add_ic) {
            // 1 is the INPUT_KEY_TYPE sent for a card; the fingerprint screen sends 2.
            startActivity(new Intent(this, AddIcOrFingerActivity.class).putExtra("INPUT_KEY_TYPE", 1));
            return true;
        } else if (menuItem.getItemId() == ViewIds.tt_action_clear_ic) {
            // The ids go along so that the cloud entries are deleted once the lock has cleared.
            List<Integer> ids = new ArrayList<>();
            // The ids come from the rows currently loaded; an empty list still triggers the
            // connect.
            for (IcCardAllBean.ListBean bean : adapter.getItems()) {
                ids.add(bean.getCardId());
            }
            showProgressDialog(getString(StringResources.hint_deleting));
            TTLockSDKManger.getInstance().bleSession.setOperationList(ids);
            TTLockSDKManger.getInstance().bleSession.setOperation(Operation.CLEAR_IC_CARD);
            TTLockSDKManger.getInstance().bleSession.setLockmac(TTLockSDKManger.getInstance().curKey.getLockMac());
            TTLockSDKManger.getInstance().mTTLockAPI.connect(TTLockSDKManger.getInstance().curKey.getLockMac());
            return true;
        } else if (menuItem.getItemId() == ViewIds.tt_action_get_ic) {
            // The same fetch as on resume, started from the menu.
            initData();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void onOperationSuccess(final Operation operation) {
        // The UI work is posted with runOnUiThread because Android views may only be touched on
        // the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                dismissProgressDialog();
                // Any operation other than deleting or clearing cards only closes the dialog;
                // these two also toast and reload.
                if (operation == Operation.DELETE_IC_CARD || operation == Operation.CLEAR_IC_CARD) {
                    showToast(getString(StringResources.delete_success));
                    initData();
                }
            }
        });
    }
}

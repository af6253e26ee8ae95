/*
 * Shows all keys of the current lock and runs actions on them. initData loads every page of keys
 * in the background and replaces the list adapter; it runs on start, on restart, from the menu and
 * after each successful action. Tapping a row opens a bottom dialog to edit the key's period,
 * freeze or unfreeze it, or delete it. The menu clears or resets all keys, opens the send-key
 * screen, or reloads. The single-request actions go through CallbackTask, which decides success by
 * a marker text in the response and calls onSuccess or onFailure on the main thread.
 */
package cn.calvito.ttlock.activity.keymange;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.calvito.ttlock.LayoutIds;
import cn.calvito.ttlock.MenuIds;
import cn.calvito.ttlock.StringResources;
import com.calvito.lskj_base.StyleRes2;
import cn.calvito.ttlock.TTLockSDKManger;
import cn.calvito.ttlock.ViewIds;
import cn.calvito.ttlock.activity.BaseActivity;
import cn.calvito.ttlock.activity.sendkey.SendKeyActivity;
import cn.calvito.ttlock.http.FingerPrintApi;
import cn.calvito.ttlock.model.KeyAllBean;

import com.google.gson.Gson;
import com.ttlock.bl.sdk.util.LogUtil;

public class KeyManageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    ListView listView;
    private KeyListAdapter adapter;
    /**
     * The bottom action dialog for the tapped row, replaced on every tap.
     */
    private Dialog dialog;
    /**
     * Kept so the edit dialog outlives the action dialog that opened it.
     */
    private EditKeyDateDialog editDateDialog;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_key_manage;
    }

    @Override
    protected void initView() {
        setToolbarTitle(getString(StringResources.tt_title_key_manger));
        listView = (ListView) findView(ViewIds.lv_key_manage);
        listView.setOnItemClickListener(this);
        // The first load starts only after listView is found, because onPostExecute sets its
        // adapter.
        initData();
    }



    private void initData() {
        // Every path through onPostExecute dismisses this progress dialog.
        showProgressDialog(getString(StringResources.hint_getting_txt));
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // The lock is read from TTLockSDKManger on each load, so the list follows
                // whichever key is current at that moment.
                int lockId = TTLockSDKManger.getInstance().curKey.getLockId();
                String response = FingerPrintApi.getKeyList(lockId, 1, 10);
                // Any response containing errcode is taken as an error and returned unparsed, so
                // onPostExecute shows it as a toast.
                if (response.contains("errcode")) {
                    return response;
                }
                KeyAllBean all = new Gson().fromJson(response, KeyAllBean.class);
                if (all == null || all.getList() == null) {
                    return response;
                }
                // A full page means more keys may follow, so the next page is fetched too.
                int pageNo = 1;
                int count = all.getList().size();
                // With 23 keys the pages hold 10, 10 and 3, so three requests are made. With
                // exactly 20 keys, the third request returns an empty page, and that ends the
                // loop. An error on a later page discards the pages already merged.
                while (count == 10) {
                    String next = FingerPrintApi.getKeyList(lockId, ++pageNo, 10);
                    if (next.contains("errcode")) {
                        return next;
                    }
                    KeyAllBean page = new Gson().fromJson(next, KeyAllBean.class);
                    // An unparsable page ends the loop and keeps what has been merged so far.
                    if (page == null || page.getList() == null) {
                        break;
                    }
                    count = page.getList().size();
                    all.getList().addAll(page.getList());
                }
                // The merged result is written back to JSON so onPostExecute handles one-page and
                // many-page loads the same way.
                return new Gson().toJson(all);
            }

            @Override
            protected void onPostExecute(String s) {
                LogUtil.e(s, true);
                dismissProgressDialog();
                // The same errcode text check as in doInBackground separates errors from the
                // merged list.
                if (s.contains("errcode")) {
                    showToast(s);
                } else {
                    KeyAllBean keyAllBean = new Gson().fromJson(s, KeyAllBean.class);
                    if (keyAllBean != null) {
                        // A new adapter is built on every load, so the list shows exactly the
                        // latest fetch.
                        adapter = new KeyListAdapter(KeyManageActivity.this, keyAllBean.getList());
                        listView.setAdapter(adapter);
                    }
                }
            }
        }.execute();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_key_manage, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until a load has produced an adapter.
        if (adapter == null) {
            return;
        }
        final KeyAllBean.ListBean bean = adapter.getItem(position);
        dialog = new Dialog(this, StyleRes2.BaseCustomDialog);
        dialog.setContentView(LayoutIds.dialog_key_mange);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The dialog spans the full width and sits at the bottom. These params are applied just
        // before show, after all buttons are wired.
        params.gravity = Gravity.BOTTOM;

        // edit date
        dialog.findViewById(ViewIds.btn_edit_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action dialog closes first, then an edit dialog bound to this key's id and
                // dates opens. After a successful save, the list reloads.
                dialog.dismiss();
                editDateDialog = new EditKeyDateDialog(KeyManageActivity.this, bean.getKeyId());
                editDateDialog.bindData(bean);
                editDateDialog.setOnSaveListener(new EditKeyDateDialog.OnDateSavedListener() {
                    @Override
                    public void onDateSaved() {
                        initData();
                    }
                });
                editDateDialog.show();
            }
        });
        // forzen & unforzen
        Button freezeButton = (Button) dialog.findViewById(ViewIds.btn_forzen);
        // 110405 is the frozen code in KeyListAdapter's map, so frozen keys get an unfreeze action
        // and all others a freeze action.
        if (bean.getKeyStatus().equals("110405")) {
            freezeButton.setText(StringResources.unfreeze_txt);
            freezeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressDialog(getString(StringResources.hint_unfreeze_txt));
                    // The key id goes through execute and is read back as integers[0] in
                    // doInBackground. Success reloads the list; failure appends the response text
                    // to the toast.
                    new CallbackTask<Integer>(new CallbackTask.ResultCallback() {
                        @Override
                        public void onSuccess(String s) {
                            dismissProgressDialog();
                            showToast(getString(StringResources.unfreeze_success));
                            initData();
                        }

                        @Override
                        public void onFailure(String s) {
                            dismissProgressDialog();
                            showToast(getString(StringResources.unfreeze_fail) + s);
                        }
                    }) {
                        @Override
                        protected String doInBackground(Integer... integers) {
                            return FingerPrintApi.unfreezeKey(integers[0]);
                        }
                    }.execute(bean.getKeyId());
                    // The action dialog closes as soon as the request starts, and the progress
                    // dialog covers the wait.
                    dialog.dismiss();
                }
            });
        } else {
            // to freeze
            freezeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressDialog(getString(StringResources.freeze_txt));
                    new CallbackTask<Integer>(new CallbackTask.ResultCallback() {
                        @Override
                        public void onSuccess(String s) {
                            dismissProgressDialog();
                            showToast(getString(StringResources.freeze_success));
                            initData();
                        }

                        @Override
                        public void onFailure(String s) {
                            dismissProgressDialog();
                            showToast(getString(StringResources.freeze_fail) + s);
                        }
                    }) {
                        @Override
                        protected String doInBackground(Integer... integers) {
                            return FingerPrintApi.freezeKey(integers[0]);
                        }
                    }.execute(bean.getKeyId());
                    dialog.dismiss();
                }
            });
        }

        // Delete
        dialog.findViewById(ViewIds.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete follows the same pattern: progress, a request by key id, a reload on
                // success, and the response text appended on failure.
                showProgressDialog(getString(StringResources.delete_txt));
                new CallbackTask<Integer>(new CallbackTask.ResultCallback() {
                    @Override
                    public void onSuccess(String s) {
                        dismissProgressDialog();
                        showToast(getString(StringResources.delete_success));
                        initData();
                    }

                    @Override
                    public void onFailure(String s) {
                        dismissProgressDialog();
                        showToast(getString(StringResources.delete_fail) + s);
                    }
                }) {
                    @Override
                    protected String doInBackground(Integer... integers) {
                        return FingerPrintApi.deleteKey(integers[0]);
                    }
                }.execute(bean.getKeyId());
                dialog.dismiss();
            }
        });
        dialog.getWindow().setAttributes(params);
        dialog.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Clears every key of the current lock by its lock id. On failure the toast carries no
        // response text.
        if (id == ViewIds.action_clear_key) {
            showProgressDialog(getString(StringResources.hint_delete_all_key));
            new CallbackTask<Integer>(new CallbackTask.ResultCallback() {
                @Override
                public void onSuccess(String s) {
                    dismissProgressDialog();
                    showToast(getString(StringResources.delete_success));
                    initData();
                }

                @Override
                public void onFailure(String s) {
                    dismissProgressDialog();
                    dismissProgressDialog();
                    showToast(getString(StringResources.delete_fail));
                }
            }) {
                @Override
                protected String doInBackground(Integer... integers) {
                    return FingerPrintApi.deleteAllKeys(integers[0]);
                }
            }.execute(TTLockSDKManger.getInstance().curKey.getLockId());


        } else if (id == ViewIds.action_reset_key) {
            // Reset sends the lock's current flag position plus one.
            showProgressDialog(getString(StringResources.hint_reset_all_key));
            new CallbackTask<Integer>(new CallbackTask.ResultCallback() {
                @Override
                public void onSuccess(String s) {
                    dismissProgressDialog();
                    showToast(getString(StringResources.reset_success));
                    // On success the local flag position is raised by one, so it matches the value
                    // that was sent.
                    TTLockSDKManger.getInstance().curKey.setLockFlagPos(TTLockSDKManger.getInstance().curKey.getLockFlagPos() + 1);
                    initData();
                }

                @Override
                public void onFailure(String s) {
                    dismissProgressDialog();
                    dismissProgressDialog();
                    showToast(getString(StringResources.reset_fail));
                }
            }) {
                @Override
                protected String doInBackground(Integer... integers) {
                    return FingerPrintApi.resetKeys(integers[0], integers[1]);
                }
            }.execute(TTLockSDKManger.getInstance().curKey.getLockId(), TTLockSDKManger.getInstance().curKey.getLockFlagPos() + 1);

        } else if (id == ViewIds.action_send_key) {
            // Sending a key happens in another activity; when this one comes back, onRestart
            // reloads the list.
            startActivity(new Intent(this, SendKeyActivity.class));
        } else if (id == ViewIds.action_get_key) {
            // Reloads the list on demand.
            initData();
        }
        // Every branch falls through to the superclass, so its own item handling still runs.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        // Any return to this activity refetches the keys, so changes made elsewhere show up.
        super.onRestart();
        initData();
    }

    /**
     * Subclasses supply doInBackground, which returns the raw response text. onPostExecute picks
     * the callback on the main thread.
     */
    static abstract class CallbackTask<T> extends AsyncTask<T, Void, String> {
        public interface ResultCallback {
            public void onFailure(String error);

            public void onSuccess(String result);
        }

        private ResultCallback callback;

        public CallbackTask(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onPostExecute(String s) {
            // With no callback set, the result is dropped.
            if (callback != null) {
                // Success is recognised only by the text none error message appearing in the
                // response. Anything else goes to onFailure with the full text.
                if (s.contains("none error message")) {
                    callback.onSuccess(s);
                } else {
                    callback.onFailure(s);
                }
            }
        }
    }
}

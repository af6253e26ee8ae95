/*
 * initView starts the lock SDK if needed and binds the list to the SDK manager's shared key list.
 * It then asks for Bluetooth, starts a scan and syncs. syncKeys fetches in the background; on the
 * main thread it saves the token and user id, carries local ids and battery levels over to the
 * fetched keys, replaces the stored keys and refreshes the list. A key reaches LockActivity
 * through the manager's curKey field, a successful result from either child screen triggers
 * another sync, and onDestroy stops the scan.
 */
package cn.calvito.ttlock.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.calvito.tools.PrefsHelper;
import cn.calvito.ttlock.LayoutIds;
import cn.calvito.ttlock.MenuIds;
import cn.calvito.ttlock.StringResources;
import cn.calvito.ttlock.TTLockSDKManger;
import cn.calvito.ttlock.ViewIds;
import cn.calvito.ttlock.adapter.KeyAdapter;
import cn.calvito.ttlock.db.KeyManager;
import cn.calvito.ttlock.http.FingerPrintApi;
import cn.calvito.ttlock.model.Key;
import cn.calvito.ttlock.prefs.UserPrefs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry of the lock module: the user's keys, synced from the lock cloud into the key store, with a
 * BLE scan running while the screen is open. A key opens LockActivity as the current key; the menu
 * adds a lock (FoundDeviceActivity) or syncs again.
 */
public class TTLockActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView lockList;
    private KeyAdapter adapter;

    protected int getLayoutResId() {
        return LayoutIds.activity_ttlock;
    }

    protected void initView() {
        setToolbarTitle(getString(StringResources.tt_lock_name));
        // The SDK must exist before any mTTLockAPI call below.
        if (TTLockSDKManger.getInstance().mTTLockAPI == null) {
            TTLockSDKManger.getInstance().init();
        }
        lockList = findView(ViewIds.lv_lock_list);
        // The adapter wraps the manager's own list, so syncKeys changes that list in place and
        // then notifies the adapter.
        adapter = new KeyAdapter(this, TTLockSDKManger.getInstance().keys);
        lockList.setAdapter(adapter);
        lockList.setOnItemClickListener(this);
        // The enable request is only shown; the scan starts right after whether or not the user
        // agrees.
        if (!TTLockSDKManger.getInstance().mTTLockAPI.isBLEEnabled(this)) {
            TTLockSDKManger.getInstance().mTTLockAPI.requestBleEnable(this);
        }
        TTLockSDKManger.getInstance().mTTLockAPI.startBTDeviceScan();
        syncKeys();
    }

    /**
     * Signs in to the lock cloud with the app account's login name, keeps its token and user id, and replaces
     * the stored keys of that token with the cloud's list.
     */
    private void syncKeys() {
        showProgressDialog(getString(StringResources.hint_refeshing));
        new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... voids) {
                // Before any login the name reads "unKown", and that text is passed on as it is.
                return FingerPrintApi.syncKeys(PrefsHelper.getInstance().getString("login_user_name"));
            }

            protected void onPostExecute(String s) {
                dismissProgressDialog();
                try {
                    JSONObject reply = new JSONObject(s);
                    // An errcode key marks a failed sign-in: its description is shown and the
                    // stored token and keys stay as they were.
                    if (reply.has("errcode")) {
                        showToast(reply.optString("description"));
                        return;
                    }
                    // A missing access_token, uid or list throws JSONException into the catch
                    // below; values saved before the missing field stay saved.
                    String token = reply.getString("access_token");
                    UserPrefs.putString(TTLockActivity.this, UserPrefs.tokenKey, token);
                    UserPrefs.putString(TTLockActivity.this, UserPrefs.userIdKey, reply.getString("uid"));
                    List<Key> keys = new Gson().fromJson(reply.getJSONArray("list").toString(), new TypeToken<List<Key>>() {
                    }.getType());
                    for (Key key : keys) {
                        key.setAccessToken(token);
                        // Matches a fetched key to the stored one by token and lock MAC, so a row
                        // keeps its local id and last battery level across syncs.
                        Key stored = KeyManager.findByTokenAndMac(token, key.getLockMac());
                        if (stored != null) {
                            key.setId(stored.getId());
                            key.setBattery(stored.getBattery());
                        }
                    }
                    // The store is emptied and refilled with this sync's list only after every key
                    // is prepared, so a parse failure above leaves it untouched.
                    KeyManager.deleteAll();
                    KeyManager.saveAll(keys);
                    // The list is cleared and refilled rather than replaced because the adapter
                    // holds this same list object.
                    TTLockSDKManger.getInstance().keys.clear();
                    TTLockSDKManger.getInstance().keys.addAll(keys);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    showToast(getString(StringResources.tt_hint_exception));
                }
            }
        }.execute();
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The key travels through the shared manager field rather than the Intent, so it is set
        // before the activity starts.
        TTLockSDKManger.getInstance().curKey = adapter.getItem(position);
        startActivityForResult(new Intent(this, LockActivity.class), 1);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A lock added, or a key deleted from its settings: the list is synced again.
        if (resultCode == RESULT_OK) {
            // Request codes 1 and 2 are not told apart; any RESULT_OK triggers a full sync.
            syncKeys();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_ttlock, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == ViewIds.action_add) {
            startActivityForResult(new Intent(this, FoundDeviceActivity.class), 2);
            return true;
        } else if (menuItem.getItemId() == ViewIds.action_refresh) {
            syncKeys();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    protected void onDestroy() {
        // Stops the scan started in initView; the SDK stays in place for the next screen.
        TTLockSDKManger.getInstance().mTTLockAPI.stopBTDeviceScan();
        super.onDestroy();
    }
}

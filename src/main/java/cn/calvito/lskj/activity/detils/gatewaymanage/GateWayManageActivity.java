/*
 * Lists the known gateways and lets the user refresh, rename, back up and view the shared members
 * of each one. initViews merges the LAN, cloud and legacy gateway lists into one
 * GatewayListAdapter and sets up pull-to-refresh, which a gateway update or a 3 s timeout ends. A
 * LAN observer registered with ServiceStarter reacts to rename, connect and other event codes by
 * refreshing the list or starting a bind. That observer is removed in finish and onDestroy. Member
 * lists load on a background thread into a map keyed by gateway id, which onManageClick reads
 * under the map's lock.
 */
package cn.calvito.lskj.activity.detils.gatewaymanage;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.gateway.callback.GatewayCallback;
import app.gateway.discovery.GatewayApi;
import app.device.Logger2;

import cloud.sdk.core.client.CloudClient;

import cn.calvito.le_android_sdk.LAN.DeviceController2;
import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.lskj.activity.leftmenu.help.HelpActivity;
import cn.calvito.lskj.adapter.GatewayListAdapter;
import cn.calvito.lskj.dialog.BackUpDialog;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.GatewayBindUtils;
import cn.calvito.lskj.utils.SingleToast;
import cn.calvito.lskj.utils.UserApi;
import cn.calvito.tools.PrefsHelper;

import com.google.gson.Gson;
import com.iflytek.sunflower.FlowerCollector;
import com.iote.domain.ResponseMember;
import com.calvito.lskj_base.base.PreBase;
import com.calvito.lskj_base.dialog.MemberListDialog;
import com.calvito.lskj_base.helper.DisplayUtil;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GateWayManageActivity extends AppCompatActivityPresenter<GateWayManageView>
        implements GateWayManageView.RenameListener,
        GatewayListAdapter.GatewayActionListener,
        GatewayListAdapter.GatewayManageListener,
        View.OnClickListener {
    private GatewayListAdapter gatewayAdapter;
    private MemberListDialog shareDialog;
    /**
     * Gateway id to member list, with owners first. It is replaced by a fresh map on every
     * loadMembers call and filled in the background, so a lookup may not find an entry yet.
     */
    private HashMap<String, List<PreBase>> memberMap;
    /**
     * Static: created in initViews and shared by every instance of this screen. finish clears its
     * pending callbacks.
     */
    private static Handler handler;
    /**
     * Gateway picked in onRenameClick; compared again when the rename event arrives.
     */
    private GatewayInfo selectedGateway;
    /**
     * Name last sent by onRename, copied onto the current gateway when event code 2 arrives.
     */
    private String newName = "";

    /**
     * from only labels the debug log line. The new map is published before the thread starts, so a
     * click during loading sees a partial map and gets the not_get_data toast for gateways not yet
     * filled.
     */
    private void loadMembers(String from) {
        Logger2.logDebug("[getShareUserData] start by " + from);
        final HashMap<String, List<PreBase>> map = new HashMap<>();
        memberMap = map;
        new Thread() {
            @Override
            public void run() {
                // The LAN list size is read again on each pass. Gateways whose right_flag is "-1"
                // or "1" are skipped and never get an entry.
                for (int i = 0; i < SdkApplication.instance.getLanGateways()
                        .size(); i++) {
                    final GatewayInfo gw = SdkApplication.instance.getLanGateways()
                            .get(i);
                    if (!gw.getRight_flag().equals("-1") && !gw.getRight_flag().equals("1")) {
                        if (SdkApplication.logEnabled) {
                            CloudClient client = null;
                            client.queryGatewayMember(gw.getId(), SdkApplication.getInstance().getCurrentKey(), new StringCallback() {

                                @Override
                                public void onSuccess(String result) {
                                    Logger2.logDebug("queryGateWayMember onSuccess：" + result);
                                    try {
                                        ResponseMember responseMember = new Gson().fromJson(result, ResponseMember.class);
                                        if (responseMember.isSuccess()) {
                                            List<PreBase> shareUsers = new ArrayList<>();
                                            for (ResponseMember.ResultBean sharedUser : responseMember.getResult()) {
                                                PreBase preBase = new PreBase();
                                                preBase.setUserid(sharedUser.getUid());
                                                preBase.setNickname(sharedUser.getUsername());
                                                // rightType 1 maps to right_flag "0", the value the
                                                // other branch moves to the front as owner; any
                                                // other type maps to "1".
                                                preBase.setRight_flag(sharedUser.getRightType() == 1 ? "0" : "1");
                                                shareUsers.add(preBase);
                                            }
                                            // The lock on the map pairs with the one in
                                            // onManageClick.
                                            synchronized (map) { map.put(gw.getId(), shareUsers); }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(AppException e) {
                                    Logger2.logDebug("queryGateWayMember onFailure：" + e.getMessage());

                                }
                            });
                        } else {
                            List<PreBase> shareUsers = new ArrayList<PreBase>();
                            JSONArray userArray;
                            try {
                                // A failed fetch skips this gateway entirely, so onManageClick
                                // later shows not_get_data for it.
                                userArray = UserApi.getSharedDevices(gw.getId());
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }
                            for (int j = 0; j < userArray.length(); j++) {
                                try {
                                    PreBase preBase = new PreBase();
                                    // A malformed entry drops only that user; a missing nickname
                                    // falls back to the un_setting string.
                                    JSONObject jsonUsers = (JSONObject) userArray.get(j);
                                    String userId = jsonUsers.getString("userid");
                                    String rightFlags = jsonUsers.getString("right_flag");
                                    String nickName = jsonUsers.has("nickname") ? jsonUsers.getString("nickname")
                                            : getString(R.string.un_setting);
                                    preBase.setNickname(nickName);
                                    preBase.setUserid(userId);
                                    preBase.setRight_flag(rightFlags);
                                    shareUsers.add(preBase);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Moves each "0" entry to index 0. Flags [1,1,0] become [0,1,1]; with
                            // [1,0,0] the loop gives [0,1,0] and then [0,0,1], so every "0" ends
                            // up ahead of the rest.
                            for (int w = 0; w < shareUsers.size(); w++) {
                                if (shareUsers.get(w).getRight_flag().equals("0") && w != 0) {
                                    PreBase owner = shareUsers.get(w);
                                    shareUsers.remove(w);
                                    shareUsers.add(0, owner);
                                }
                            }
                            synchronized (map) { map.put(gw.getId(), shareUsers); }// 越靠前的人，是主人
                        }

                    }
                }
            }
        }.start();
    }

    private void refreshGateways() {
        // On a list update, the adapter refresh and the end of the pull animation are posted to
        // the static handler, and they are skipped if the adapter or views are gone.
        DeviceController2.getInstance().addDeviceListener(new GatewayCallback() {
            @Override
            public void onGatewayListUpdate(ArrayList<GatewayInfo> lanList, ArrayList<GatewayInfo> cloudList,
                                 ArrayList<GatewayInfo> wifiList) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (gatewayAdapter != null && delegate != null && delegate.refreshLayout != null) {
                                gatewayAdapter.refreshList();
                                delegate.refreshLayout.refreshComplete();
                            }
                        }
                    });
                }
            }
        }, true);
    }

    /**
     * Gate for pull-to-refresh; dispatchTouchEvent sets it and checkCanDoRefresh reads it.
     */
    private boolean canRefresh = true;
    /**
     * Raw screen Y of the last ACTION_DOWN.
     */
    private int downY;


    @Override
    public void onManageClick(GatewayInfo gatewayInfo) {
        // Takes the current map once, so a concurrent loadMembers swap cannot change which map is
        // locked and read. A gateway with no entry yet, or whose fetch failed, gets a toast
        // instead of the dialog.
        final HashMap<String, List<PreBase>> map = memberMap;
        List<PreBase> userDatas;
        synchronized (map) {
            userDatas = map.get(gatewayInfo.getId());
        }
        if (userDatas != null) {
            shareDialog = new MemberListDialog(this, gatewayInfo, userDatas);
            shareDialog.show();
        } else {
            ToastUtils.showToast(getString(R.string.not_get_data));
        }
    }

    @Override
    public void onBackupClick(GatewayInfo gatewayInfo) {
        BackUpDialog backUpDialog = new BackUpDialog(this, gatewayInfo);
        backUpDialog.show();
    }

    @Override
    public void onRenameClick(GatewayInfo item) {
        selectedGateway = item;
        // Cloud gateways cannot be renamed here and only get a hint. Otherwise the dialog opens
        // prefilled with the current title, with the cursor at its end.
        if (SdkApplication.instance.getCloudGateways().contains(selectedGateway)) {
            SingleToast.getInstance().showToast(getApplicationContext(), R.string.gateway_no_power_hint);
        } else {
            delegate.renameEdit.setText(selectedGateway.getTitle());
            delegate.renameEdit.setSelection(selectedGateway.getTitle().length());
            delegate.renameDialog.show();
        }
    }

    @Override
    public void onRename(String content) {
        newName = content;
        // The title is not changed here; lanListener applies newName to the current gateway when
        // event code 2 comes back.
        DeviceController2.getInstance().sendRawControl(selectedGateway, content);
    }

    private ObserverAdapter lanListener = new ObserverAdapter() {
        @Override
        public void onEvent(Object event, int code) {
            // Cases that end in break fall through to the single refreshList below; every return
            // skips it.
            switch (code) {
                case 2: // gateway renamed
                    // The cached title changes only when the renamed gateway is the current one.
                    // The list refresh is skipped while GatewayBindUtils.isBinding is set.
                    if (SdkApplication.instance.currentGateway != null && selectedGateway != null && selectedGateway.getId().equals(SdkApplication.instance.currentGateway.getId())) {
                        SdkApplication.instance.currentGateway.setTitle(newName);
                    }
                    if (GatewayBindUtils.isBinding) {
                        return;
                    }
                    break;
                case 995: // connected
                    if (gatewayAdapter == null)
                        return;
                    // A pending bind takes priority over a refresh. Otherwise the list is
                    // refreshed only when a reconnect was requested, which clears that flag, or
                    // when the list is empty.
                    if (gatewayAdapter.waitingBind) {
                        Logger2.logDebug("[BindUtils]连接上了，开始绑定");
                        gatewayAdapter.startBind();
                        return;
                    } else if (gatewayAdapter.reconnectRequested || gatewayAdapter.getCount() == 0) {
                        gatewayAdapter.reconnectRequested = false;
                    } else {
                        return;
                    }
                    break;
                case 996:
                    // Event 996 refreshes the list unless a bind is pending.
                    if (gatewayAdapter.waitingBind) {
                        return;
                    }
                    break;
                // Any other code is ignored.
                default:
                    return;
            }
            gatewayAdapter.refreshList();
        }
    };

    @Override
    public void onBindSuccess() {
        // Reloads members so the newly bound gateway gets its entry.
        loadMembers("onBindSuccess");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Sets canRefresh from raw finger travel. Pressing disables refresh, and moving enables it
        // only past 300 px below the press point: pressed at 500, a finger at 850 has moved 350 so
        // refresh is allowed, at 700 only 200 so not. Lifting or cancelling enables it again.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getRawY();
                canRefresh = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float currY = event.getRawY();
                if ((currY - downY) > 300) {
                    canRefresh = true;
                } else {
                    canRefresh = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                canRefresh = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                canRefresh = true;
                break;
            default:
                break;
        }


        // The event is always passed on; only the flag changes here.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_auto_remote:
                // Stores the checkbox state as 1 or 0 under the key "ARIsCloes2".
                PrefsHelper.getInstance().put("ARIsCloes2", delegate.autoRemoteCheck.isChecked() ? 1 : 0);
                break;
            default:
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_safe_center, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Drops the adapter's context reference, resets both static GatewayBindUtils flags, which
        // outlive this activity, and unregisters the LAN observer.
        if (gatewayAdapter != null) {
            gatewayAdapter.setContext(null);
        }
        GatewayBindUtils.isBinding = false;
        GatewayBindUtils.isUnbinding = false;
        ServiceStarter.getInstance(this).removeObserver(lanListener);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Discovery starts on every resume, and members are reloaded each time, which replaces
        // memberMap.
        GatewayApi.getInstance().startDiscovery();
        FlowerCollector.onResume(this);
        // Registered again on every resume after removing any earlier registration; finish() and
        // onDestroy() remove it.
        ServiceStarter.getInstance(this).removeObserver(lanListener);
        ServiceStarter.getInstance(this).addObserver(lanListener);
        loadMembers("onResume");
    }

    @Override
    public void finish() {
        // Marks the SDK as disconnected, stops LAN events and drops pending handler posts,
        // including the 3 s refresh timeout, before the activity goes.
        SdkApplication.getInstance().isConnected = false;
        ServiceStarter.getInstance(this).removeObserver(lanListener);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.finish();
    }

    @Override
    protected void initViews() {
        delegate.inflateContent(R.layout.activity_gateway_manage);
        delegate.setTitle(getString(R.string.gateway_manage));
        // Created before the pull handler that posts to it is installed.
        handler = new Handler();
        delegate.refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // Pulling is allowed only when the list can be pulled down from its top and
                // canRefresh is set.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, delegate.gatewayListView, header)
                        && canRefresh;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Ends the pull animation after 3000 ms even if no gateway update arrives; an
                // earlier update from refreshGateways ends it sooner.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        delegate.refreshLayout.refreshComplete();
                    }
                }, 3000);
                refreshGateways();
            }
        });
        delegate.refreshLayout.setLastUpdateTimeRelateObject(this);
        // Adapter order is LAN gateways, then cloud, then legacy.
        List<GatewayInfo> gatewayInfos = new ArrayList<GatewayInfo>();
        gatewayInfos.addAll(SdkApplication.instance.getLanGateways());
        gatewayInfos.addAll(SdkApplication.instance.getCloudGateways());
        gatewayInfos.addAll(SdkApplication.instance.getLegacyGateways());
        gatewayAdapter = new GatewayListAdapter(this, gatewayInfos);
        delegate.gatewayListView.setAdapter(gatewayAdapter);
        gatewayAdapter.setManageListener(this);
        delegate.autoRemoteLayout.setVisibility(View.GONE);
        // Adds a help icon at the right end of the toolbar, 16 dp from the edge; tapping it opens
        // HelpActivity with a URL carrying the country code.
        ImageView helpIcon = new ImageView(this);
        helpIcon.setImageResource(R.drawable.ic_help_white_48px);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT;
        lp.rightMargin = DisplayUtil.dpToPx(this, 16);
        helpIcon.setLayoutParams(lp);
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://app.lamp-cloud.example/native/app/help/OpenRemote.php?language=" + AppHelper.getCountryCode();
                Logger2.logDebug("url:" + url);
                Intent intent = new Intent(GateWayManageActivity.this, HelpActivity.class);
                intent.putExtra("URL", url);
                startActivity(intent);
            }
        });
        delegate.toolbar.addView(helpIcon);
    }

    @Override
    protected void initData() {
        // Registers the LAN observer and the rename, action and checkbox listeners; gatewayAdapter
        // must already exist, so initViews has to run first.
        ServiceStarter.getInstance(this).addObserver(lanListener);
        delegate.setRenameListener(this);
        gatewayAdapter.setActionListener(this);
        delegate.autoRemoteCheck.setOnClickListener(this);
    }

    @Override
    protected Class delegateClass() {
        // Makes GateWayManageView the delegate type that supplies refreshLayout, gatewayListView
        // and the rename dialog.
        return GateWayManageView.class;
    }
}

/*
 * Shows, for each LAN gateway, the users it is shared with, in an expandable list. Each time the
 * screen resumes, a worker thread queries UserApi for each gateway, turns each JSON entry into a
 * PreBase, moves entries whose right_flag is "0" to the front, and stores the list in the
 * PreShareAdapter under the gateway id. List refreshes are posted back to the UI thread. Loading
 * uses the adapter that initViews creates.
 */
package cn.calvito.lskj.activity.detils.premanage;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.preshare.PreShareAdapter;
import cn.calvito.lskj.utils.UserApi;

import com.iflytek.sunflower.FlowerCollector;
import com.calvito.lskj_base.base.PreBase;
import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreManageActivity extends AppCompatActivityPresenter<PreManageView> {
    /**
     * Holds the per-gateway user lists keyed by gateway id; putPreList is called on the worker
     * thread.
     */
    private PreShareAdapter adapter;

    /**
     * 加载权限列表
     */
    private void loadPreBases() {
        // Queries run off the UI thread, and every onResume starts another such thread.
        new Thread() {
            @Override
            public void run() {
                for (int i = 0; i < SdkApplication.instance.getLanGateways().size(); i++) {
                    GatewayInfo gatewayInfo = SdkApplication.instance.getLanGateways().get(i);
                    // Gateways whose right_flag is "-1" or "1" are not queried, and no list is
                    // stored for them.
                    if (!gatewayInfo.getRight_flag().equals("-1") && !gatewayInfo.getRight_flag().equals("1")) {
                        List<PreBase> preBaseList = new ArrayList<>();
                        JSONArray jsonArray = null;
                        try {
                            jsonArray = UserApi.getSharedDevices(gatewayInfo.getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        for (int j = 0; j < jsonArray.length(); j++) {
                            try {
                                PreBase preBase = new PreBase();
                                JSONObject object = (JSONObject) jsonArray.get(j);
                                // An entry lacking userid or right_flag throws here; the catch
                                // below drops only that entry.
                                String userid = object.getString("userid");
                                String right_flag = object.getString("right_flag");
                                String nickname;
                                if (object.has("nickname")) {
                                    nickname = object.getString("nickname");
                                } else {
                                    // A missing nickname is shown as the un_setting string.
                                    nickname = getString(R.string.un_setting);
                                }
                                preBase.setNickname(nickname);
                                preBase.setUserid(userid);
                                preBase.setRight_flag(right_flag);
                                preBaseList.add(preBase);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Moves each "0" entry to index 0. For example, flags [2,0,0] become
                        // [0b,2,0c] at j=1 and then [0c,0b,2] at j=2, so the last "0" entry ends
                        // up first.
                        for (int j = 0; j < preBaseList.size(); j++) {
                            if (preBaseList.get(j).getRight_flag().equals("0") && j != 0) {
                                PreBase preBase = preBaseList.get(j);
                                preBaseList.remove(j);
                                preBaseList.add(0, preBase);
                            }
                        }
                        adapter.putPreList(gatewayInfo.getId(), preBaseList);
                    }
                    // A refresh is posted after each gateway, including skipped ones.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }.start();
        // Runs right after the thread starts, before it has stored anything, so it shows only what
        // the adapter already holds.
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
        // Reloads on each resume, so returning to this screen refetches every list.
        loadPreBases();
    }

    @Override
    protected void initViews() {
        delegate.inflateContent(R.layout.activity_pre_manage);
        delegate.setTitle(getString(R.string.manage_power));
        adapter = new PreShareAdapter(this);
        delegate.expandableListView.setAdapter(adapter);
    }

    @Override
    protected Class<PreManageView> delegateClass() {
        return PreManageView.class;
    }
}

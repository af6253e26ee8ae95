/*
 * Lists the device's log entries for data point 117 in a pull-to-refresh list. loadNotes requests
 * the log through the SDK request API named m.smart.operate.log, parses the reply into SosNotes
 * and hands it to the adapter. A load runs on a pull gesture and whenever a data-point update
 * carries key 117. initData must have created the adapter before any load completes.
 */
package cn.calvito.tuya.camera.alarm.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import app.device.Logger2;

import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.alarm.bean.SosNotes;
import cn.calvito.tuya.camera.sos.SosNotesAdapter;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IRequestCallback;

import java.util.HashMap;
import java.util.Map;

public class SosNotesFragment extends SosBaseFragment {


    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private SosNotesAdapter notesAdapter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return TuyaResIds.sos_fm_notes;
    }

    @Override
    protected void initViews(View view) {
        listView = view.findViewById(ViewIds.list);
        refreshLayout = view.findViewById(ViewIds.swiperereshlayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNotes();
            }
        });
    }

    private void loadNotes() {
        // Also shows the spinner for loads started by an update, not just for those started by a
        // pull.
        refreshLayout.setRefreshing(true);
        Map<String, Object> map = new HashMap<>();
        // Asks for data point 117 of this device, sending the device id as the gateway id as well,
        // from offset 0 and for up to 350 entries.
        map.put("bizType", 0);
        map.put("devId", deviceBean.devId);
        map.put("dpIds", 117);
        map.put("gwId", deviceBean.devId);
        map.put("limit", 350);
        map.put("offset", 0);
        TuyaHomeSdk.getRequestInstance().requestWithApiName("m.smart.operate.log", "2.0", map, new IRequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is turned back into JSON so that fastjson can bind it to SosNotes.
                // hasNext is not followed, so only this first page reaches the adapter.
                refreshLayout.setRefreshing(false);
                String json = JSON.toJSONString(result);
                SosNotes bean = JSON.parseObject(json, SosNotes.class);
                notesAdapter.setNotes(bean);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // getContext() returns null once the fragment is detached, so the toast is skipped
                // then, but the spinner is still stopped.
                if (getContext() != null) {
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void initData() {
        notesAdapter = new SosNotesAdapter(getContext());
        listView.setAdapter(notesAdapter);
    }

    @Override
    public void onDpsUpdate(Map<String, Object> result) {
        if (result.get("117") != null) {
            loadNotes();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.logDebug("onPause SosNotesFragment");
        // Stops the spinner if the fragment is paused while a request is still running.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.logDebug("onResume SosNotesFragment");
    }
}

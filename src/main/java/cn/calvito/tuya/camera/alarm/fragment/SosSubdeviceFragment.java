/*
 * Lists the alarm's subdevices in two tabs: detectors (currentType 0, key "103") and remotes
 * (currentType 1, key "102"). Creating the view or switching tabs publishes a search request on
 * the active key, and the add button publishes an add request. Device reports come back through
 * onDpsUpdate, which parses them with SubdeviceParser into detectorDevices or remoteDevices. The
 * adapter is then given the active tab's list, or the refresh waits through pendingUpdate until
 * onViewCreated when no view exists yet. Tapping a detector opens its settings activity with the
 * item as JSON.
 */
package cn.calvito.tuya.camera.alarm.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.device.Logger2;

import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.alarm.activity.SosSubSettingActivity;
import cn.calvito.tuya.camera.alarm.bean.SosSubdevice;
import cn.calvito.tuya.camera.alarm.utils.SubdeviceParser;
import cn.calvito.tuya.camera.sos.SosSubdeviceAdapter;

import com.google.gson.Gson;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SosSubdeviceFragment extends SosBaseFragment {

    private SosSubdeviceAdapter subdeviceAdapter;
    /**
     * 0 selects the detector tab and key "103", and 1 selects the remote tab and key "102". It
     * starts at 0, matching the default highlight in initViews.
     */
    private int currentType;
    private TextView detectorText, detectorCheckText, remoteText, remoteCheckText;
    /**
     * detectorDevices is a fixed table of 24 slots indexed by subdevice index minus one.
     * remoteDevices is replaced wholesale by each "102" report.
     */
    private List<SosSubdevice> detectorDevices = new ArrayList<>(),
            remoteDevices;
    private ListView listView;
    private boolean viewCreated;
    private boolean pendingUpdate;

    public SosSubdeviceFragment() {
        // 初始化列表
        for (int i = 0; i < 24; i++) {
            detectorDevices.add(new SosSubdevice());
        }
        remoteDevices = new ArrayList<>();
    }

    @Override
    protected void initData() {
        // Uses listView, so initViews must already have assigned it.
        subdeviceAdapter = new SosSubdeviceAdapter(getActivity(),device);
        listView.setAdapter(subdeviceAdapter);
    }

    @Override
    protected void initViews(View view) {
        view.findViewById(ViewIds.add).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //发送添加子设备
                        HashMap<String, Object> map = new HashMap<>();
                        // The add request goes to the key of the active tab, with the value "80".
                        String keyId = currentType == 0 ? "103" : "102";
                        map.put(keyId, "80");
                        String dpsJson = new Gson().toJson(map);
                        device.publishDps(dpsJson, new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                Logger2.logDebug("alarm test add " + error);
                            }

                            @Override
                            public void onSuccess() {
                                Logger2.logDebug("alarm test add ok");
                            }
                        });
                    }
                }
        );
        listView = (ListView) view.findViewById(ViewIds.list);
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // Only items of type 0 open the settings activity. The item is sent as
                        // Gson JSON under "data" with request code 1.
                        SosSubdevice item = (SosSubdevice) subdeviceAdapter.getItem(position);
                        // 点击探测器
                        if (item.getType() == 0) {
                            Intent intent = new Intent(getContext(), SosSubSettingActivity.class);
                            intent.putExtra("data", new Gson().toJson(item));
                            startActivityForResult(intent, 1);
                        }
                    }
                }
        );

        detectorText = (TextView) view.findViewById(ViewIds.detector);
        detectorCheckText = (TextView) view.findViewById(ViewIds.detector_check);
        remoteText = (TextView) view.findViewById(ViewIds.remote);
        remoteCheckText = (TextView) view.findViewById(ViewIds.remote_check);

        // 默认选中探测器
        detectorCheckText.setVisibility(View.VISIBLE);
        detectorCheckText.setBackgroundColor(Color.GREEN);
        detectorText.setTextColor(Color.GREEN);
        detectorText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detectorText.setTextColor(Color.GREEN);
                        remoteText.setTextColor(Color.WHITE);
                        detectorCheckText.setVisibility(View.VISIBLE);
                        detectorCheckText.setBackgroundColor(Color.GREEN);
                        remoteCheckText.setVisibility(View.INVISIBLE);
                        currentType = 0;
                        // The adapter gets the detector list first, then a search is requested,
                        // then the slots are refilled with fresh placeholders so the following
                        // reports repopulate them.
                        subdeviceAdapter.setSubdevices(detectorDevices, currentType);
                        requestSearch();
                        resetDetectorList();
                    }
                }
        );

        remoteText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remoteText.setTextColor(Color.GREEN);
                        detectorText.setTextColor(Color.WHITE);
                        remoteCheckText.setVisibility(View.VISIBLE);
                        remoteCheckText.setBackgroundColor(Color.GREEN);
                        detectorCheckText.setVisibility(View.INVISIBLE);
                        currentType = 1;
                        // Unlike the detector tab, the remote list is not cleared here; it changes
                        // only when a "102" report replaces it.
                        subdeviceAdapter.setSubdevices(remoteDevices, currentType);
                        requestSearch();
                    }
                }
        );
    }

    private void resetDetectorList() {
        // Refills all 24 slots rather than leaving the list empty, so the indexed set calls in
        // onDpsUpdate keep working.
        detectorDevices.clear();
        for (int i = 0; i < 24; i++) {
            detectorDevices.add(new SosSubdevice());
        }
    }

    // 搜索子设备
    private void requestSearch(){
        //发送搜索
        HashMap<String, Object> map = new HashMap<>();
        String keyId = currentType == 0 ? "103" : "102";
        // Search requests use the value "00" on the same key that the add button uses for the
        // active tab.
        map.put(keyId, "00");
        String dpsJson = new Gson().toJson(map);
        device.publishDps(dpsJson, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Logger2.logDebug("alarm test search " + error);
            }

            @Override
            public void onSuccess() {
                Logger2.logDebug("alarm test search ok");
            }
        });
    }

    @Override
    public void onDpsUpdate(Map<String, Object> dpResult) {
        Logger2.logDebug("sub 更新");
        // 各个dps设置到相应的子设备列表，更新显示
        if (dpResult.get("103") != null) {
            List<SosSubdevice> subdevices = SubdeviceParser.parseLongSubdevices((String) dpResult.get("103"));
            for (SosSubdevice sub : subdevices) {
                detectorDevices.set(sub.getIndex() - 1, sub);
            }

        }
        if (dpResult.get("115") != null) {
            List<SosSubdevice> subdevices = SubdeviceParser.parseLongSubdevices((String) dpResult.get("115"));
            for (SosSubdevice sub : subdevices) {
                detectorDevices.set(sub.getIndex() - 1, sub);
            }
        }
        if (dpResult.get("116") != null) {
            // The first two characters of "116" are dropped before parsing, unlike "103" and
            // "115".
            List<SosSubdevice> subdevices = SubdeviceParser.parseLongSubdevices(((String) dpResult.get("116")).substring(2));
            for (SosSubdevice sub : subdevices) {
                detectorDevices.set(sub.getIndex() - 1, sub);
            }
        }
        if (dpResult.get("102") != null) {
            remoteDevices = SubdeviceParser.parseShortSubdevices((String) dpResult.get("102"));
        }

        // Lists are always updated. Only the adapter refresh waits for the view.
        if (viewCreated) {
            refreshList();
        } else {
            pendingUpdate = true;
        }
    }

    private void refreshList() {
        // Shows only the active tab's list, so reports for the other tab are stored but stay
        // hidden until the user switches to it.
        subdeviceAdapter.setSubdevices(currentType == 0 ? detectorDevices : remoteDevices, currentType);
    }

    @Override
    protected int getLayoutId() {
        return TuyaResIds.sos_fm_subdevice;

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.logDebug("onPause SosSubdeviceFragment");
    }
    @Override
    public void onResume() {
        super.onResume();
        Logger2.logDebug("onResume SosSubdeviceFragment");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // A refresh deferred from an earlier onDpsUpdate is applied first. After that, a search
        // for the current tab is always sent.
        if (pendingUpdate) {
            refreshList();
        }
        requestSearch();
    }
}

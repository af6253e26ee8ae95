/*
 * Hosts the playback menu grid. The layout is inflated in onCreateView. Once the activity exists,
 * setupGrid finds the grid, attaches a new PlaybackMenuAdapter and hands the grid whatever click
 * listener is stored at that moment. onResume and onHiddenChanged only log.
 */
package cn.calvito.tuya.camera.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import app.device.Logger2;

import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.adapter.PlaybackMenuAdapter;

public class PlayBackFragment extends Fragment {


    public GridView gridView;
    public PlaybackMenuAdapter adapter;

    /**
     * Copied into the grid once, in setupGrid. setItemClickListener must run before
     * onActivityCreated for clicks to reach it, since later calls only change this field.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //这里一定要返回一个View,否则会出现空指针异常
        return inflater.inflate(TuyaResIds.palyback_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupGrid();
    }

    private void setupGrid() {
        // getView() returns the view made by onCreateView, so this must run after it.
        gridView = (GridView)getView().findViewById(ViewIds.gridview);
        // A fresh adapter is created each time the activity is created, replacing the public
        // field.
        adapter = new PlaybackMenuAdapter(getContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.logDebug("PlayBackFragment onResume");
        
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.logDebug("PlayBackFragment onHiddenChanged :"+hidden);

    }
}

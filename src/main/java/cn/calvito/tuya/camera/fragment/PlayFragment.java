/*
 * Hosts the live play menu grid, set up the same way as the playback one. The layout comes from
 * onCreateView, then onActivityCreated wires a new PlayMenuAdapter and the stored click listener
 * into the grid.
 */
package cn.calvito.tuya.camera.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.adapter.PlayMenuAdapter;

public class PlayFragment extends Fragment {


    public GridView gridView;
    public PlayMenuAdapter adapter;

    /**
     * Read only in setupGrid, so it must be set before onActivityCreated; a null listener leaves
     * the grid cells with no click handling.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //这里一定要返回一个View,否则会出现空指针异常
        return inflater.inflate(TuyaResIds.paly_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so getView() inside setupGrid has the inflated layout.
        setupGrid();
    }

    private void setupGrid() {
        gridView = (GridView)getView().findViewById(ViewIds.gridview);
        adapter = new PlayMenuAdapter(getContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);

    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

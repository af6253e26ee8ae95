/*
 * Wraps a SceneSelectAdapter as a named, indexed entry. The constructor registers the item as the
 * adapter's count listener. Each reported state is stored and then forwarded to one
 * SelectionListener. The getters read the adapter's current selection: its names, the joined
 * serial string, and the YKinfo objects carried by the selected rows.
 */
package cn.calvito.lskj.activity.detils.scene.select.bean;

import cn.calvito.lskj.activity.detils.scene.select.adapter.SceneSelectAdapter;

import cn.calvito.le_android_sdk.entity.DeviceInfo;

import com.calvito.lskj_base.yk.scene.YKinfo;

import java.util.ArrayList;
import java.util.List;

public class SelectableItem implements SceneSelectAdapter.OnCountChangedListener {
    String name;
    private SelectionListener listener;
    private SceneSelectAdapter source;
    private int state;
    int index;

    public int getIndex() {
        return index;
    }


    @Override
    public void onCountChanged(int state) {
        // The state is stored before the listener runs, so a listener that calls getState sees the
        // new value.
        this.state = state;
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }


    public SelectableItem(String name, int index, SceneSelectAdapter adapter) {
        this.name = name;
        this.index = index;
        this.source = adapter;
        // Registration happens in the constructor, so the adapter must be non-null.
        this.source.setCountListener(this);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public SceneSelectAdapter getSource() {
        return source;
    }

    public List<String> getSourceList() {
        return source.getSelectedNames();
    }

    public String getSourceName() {
        return source.getSelectedSnString();
    }

    /**
     * 选中的遥控器行所带的 YKinfo
     */
    public List<YKinfo> getSelectedYkInfos() {
        List<YKinfo> infos = new ArrayList<>();
        String selected = source.getSelectedSnString();
        for (DeviceInfo d : source.getDevices()) {
            // Rows whose object is not a YKinfo are skipped. Membership is tested with contains on
            // the joined selected-serial string.
            if (d.getObject() instanceof YKinfo && selected.contains(d.getSn())) {
                infos.add((YKinfo) d.getObject());
            }
        }
        return infos;
    }


    public int getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    /**
     * 选择发生改变
     */
    public interface SelectionListener {
        void onSelectionChanged();
    }
}

/*
 * A dialog that lets the user pick lamp devices, areas and timer scenes to share, then passes the
 * ids of the picked items to a callback. Three lists of ShareItem are built once at construction
 * from SdkApplication's data, and one adapter shows whichever list the selected tab names. The
 * selection state lives in the items themselves, so picks made on one tab are kept while another
 * tab is shown. Confirming joins the picked ids of all three lists and dismisses only when a
 * callback has been set.
 */
package cn.calvito.lskj.activity.detils.share.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.lskj.adapter.BaseListAdapter;
import cn.calvito.lskj.adapter.ViewHolder;
import cn.calvito.lskj.base.MyBaseDialog;
import cn.calvito.lskj.utils.DeviceUtils;

import com.calvito.lskj_base.helper.DeviceIcons;
import com.calvito.lskj_base.helper.DisplayUtil;
import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面描述 ：选择分享的设备
 */
public class ShareSelectDialog extends MyBaseDialog implements View.OnClickListener {
    private TextView tvSelectDevice;
    private TextView tvSelectArea;
    private TextView tvSelectScene;
    private LinearLayout llayoutSelectAll;
    private ListView lvSelectContent;
    private Button btnSelectDevice;

    /**
     * The one adapter for every tab; switching tabs swaps its backing list, and item clicks and
     * select-all act on whatever list it holds at that moment.
     */
    private ShareItemAdapter adapter;

    private ShareCallback callback;

    /**
     * Built once in loadItems and reused on every tab switch, so selections survive switching;
     * later changes to SdkApplication's lists are not picked up.
     */
    private List<ShareItem> deviceItems;
    private List<ShareItem> areaItems;
    private List<ShareItem> sceneItems;

    /**
     * bindViews must run before loadItems, because loadItems sets the adapter on the ListView that
     * bindViews looks up. The window is 320 dp wide and as tall as its content.
     */
    public ShareSelectDialog(Context context) {
        super(context, R.style.BaseCustomDialog);
        setContentView(R.layout.dialog_select_share_content);

        ViewGroup.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DisplayUtil.dpToPx(context, 320);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes((WindowManager.LayoutParams) layoutParams);

        bindViews();
        loadItems();
    }

    /**
     * Ids are joined with no separator, in list order; for example, selected ids "A1" and "B2"
     * give "A1B2", and a list with nothing selected gives "".
     */
    private String joinSelected(List<ShareItem> items) {
        String res = "";
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected())
                res = res + items.get(i).getId();
        }
        return res;
    }

    /**
     * Device items use a fixed icon and the serial number as id. Area items come from sceneList
     * and scene items from timerScenes; both use the first icon for the name and getNum as id. The
     * device list is shown first.
     */
    private void loadItems() {
        deviceItems = new ArrayList<>();
        for (int i = 0; i < SdkApplication.getInstance().lampDevices.size(); i++) {
            DeviceInfo data = SdkApplication.getInstance().lampDevices.get(i);
            ShareItem shareItem = new ShareItem(R.drawable.btn_lightyw_b, DeviceUtils.getDeviceDisplayName(getContext(),data), data.getSn(), false);
            deviceItems.add(shareItem);
        }

        areaItems = new ArrayList<>();
        for (int i = 0; i < SdkApplication.getInstance().sceneList.size(); i++) {
            SceneInfo data = SdkApplication.getInstance().sceneList.get(i);
            ShareItem shareItem = new ShareItem(DeviceIcons.getAreaIcons(data.getName())[0], data.getName(), data.getNum(), false);
            areaItems.add(shareItem);
        }

        sceneItems = new ArrayList<>();
        for (int i = 0; i < SdkApplication.getInstance().timerScenes.size(); i++) {
            SceneInfo data = SdkApplication.getInstance().timerScenes.get(i);
            ShareItem shareItem = new ShareItem(DeviceIcons.getSceneIcons(data.getName())[0], data.getName(), data.getNum(), false);
            sceneItems.add(shareItem);
        }

        adapter = new ShareItemAdapter(getContext(), deviceItems);
        lvSelectContent.setAdapter(adapter);
    }

    private void bindViews() {
        tvSelectDevice = (TextView) findViewById(R.id.tv_select_share_device);
        tvSelectArea = (TextView) findViewById(R.id.tv_select_share_area);
        tvSelectScene = (TextView) findViewById(R.id.tv_select_share_scene);
        llayoutSelectAll = (LinearLayout) findViewById(R.id.llayout_select_share_all);
        lvSelectContent = (ListView) findViewById(R.id.lv_select_share_content);
        btnSelectDevice = (Button) findViewById(R.id.btn_select_share_device);

        tvSelectDevice.setOnClickListener(this);
        tvSelectArea.setOnClickListener(this);
        tvSelectScene.setOnClickListener(this);
        llayoutSelectAll.setOnClickListener(this);

        btnSelectDevice.setOnClickListener(this);

        // Flips the tapped item's flag in the list the adapter currently holds, then redraws so
        // the select-state icon follows.
        lvSelectContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent != null) {
                    adapter.getItem(position).setSelected(!adapter.getItem(position).selected);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Puts all three tabs back to grey text on white, so that onClick can then highlight only the
     * chosen tab.
     */
    private void resetTabColors() {
        tvSelectDevice.setTextColor(getContext().getResources().getColor(R.color.base_txt666));
        tvSelectArea.setTextColor(getContext().getResources().getColor(R.color.base_txt666));
        tvSelectScene.setTextColor(getContext().getResources().getColor(R.color.base_txt666));
        tvSelectDevice.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        tvSelectArea.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        tvSelectScene.setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_share_device:
                resetTabColors();
                adapter.setItems(deviceItems);
                tvSelectDevice.setTextColor(getContext().getResources().getColor(R.color.white));
                tvSelectDevice.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                break;
            case R.id.tv_select_share_area:
                resetTabColors();
                adapter.setItems(areaItems);
                tvSelectArea.setTextColor(getContext().getResources().getColor(R.color.white));
                tvSelectArea.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                break;
            case R.id.tv_select_share_scene:
                resetTabColors();
                adapter.setItems(sceneItems);
                tvSelectScene.setTextColor(getContext().getResources().getColor(R.color.white));
                tvSelectScene.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                break;
            // Select-all acts on the shown tab only. If any item there is unselected, all become
            // selected; if all are already selected, all are cleared. For example, 3 items with 2
            // selected end with 3 selected. An empty list leaves select false and changes nothing.
            case R.id.llayout_select_share_all:
                boolean select = false;
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (!adapter.getItem(i).selected) {
                        select = true;
                        break;
                    }
                }
                for (int i = 0; i < adapter.getCount(); i++) {
                    adapter.getItem(i).setSelected(select);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_select_share_device:
                // With no callback set, the click does nothing and the dialog stays open.
                if (callback != null) {
                    callback.onSelected(joinSelected(deviceItems), joinSelected(areaItems), joinSelected(sceneItems));
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The selected flag is changed in place and read directly by the adapter and the click
     * handlers, so any change to it shows up on the next redraw.
     */
    class ShareItem {
        int iconRes;
        String name;
        String id;
        boolean selected;

        public ShareItem(int iconRes, String name, String id, boolean selected) {
            this.iconRes = iconRes;
            this.name = name;
            this.id = id;
            this.selected = selected;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    private class ShareItemAdapter extends BaseListAdapter<ShareItem> {

        public ShareItemAdapter(Context context, List<ShareItem> items) {
            super(context, items, R.layout.item_share_content);
        }

        /**
         * The state icon is chosen from the item's flag, which is why every toggle is followed by
         * notifyDataSetChanged.
         */
        @Override
        public void bindView(ViewHolder holder, ShareItem item) {
            holder.getImageView(R.id.iv_select_icon).setImageResource(item.getIconRes());
            holder.getTextView(R.id.tv_select_name).setText(item.getName());
            holder.getImageView(R.id.iv_select_state).setImageResource(item.selected ? R.drawable.base_ic_device_select : R.drawable.base_ic_device_dis_select);
        }
    }

    /**
     * Each argument is the no-separator concatenation built by joinSelected, and is empty when
     * nothing of that kind is selected.
     */
    public interface ShareCallback {
        void onSelected(String deviceIds, String areaIds, String sceneIds);
    }
}

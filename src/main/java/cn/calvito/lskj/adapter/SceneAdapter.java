/*
 * Shows the application's timer scenes as a grid, followed by one trailing "add" tile. A map keyed
 * by scene number records which scene is currently active (1) or not (0). selectOne drives that
 * map from user taps by sending controller commands, and setSceneSelected drives it from network
 * reports. The overridden notifyDataSetChanged registers newly appeared scenes with state 0 before
 * every redraw. getView picks each scene's icon from that state and a timer badge from the scene's
 * open and close times.
 */
package cn.calvito.lskj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.DeviceController2;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.lskj.base.IconBase;
import cn.calvito.lskj.utils.IconUtils;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.yk.scene.SceneManager;
import com.calvito.lskj_base.yk.scene.YKinfo;
import com.mnclighting.smart.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SceneAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * At most one scene holds 1 after selectOne or a network select, because both clear the map
     * first. Scenes absent from the map are drawn as inactive.
     */
    private HashMap<String, Integer> mCheckState;// 记录scene点选的状态

    public SceneAdapter(Context context) {
        mContext = context;
        mCheckState = new HashMap<>();// 记录scene点选的状态
    }

    @Override
    public int getCount() {
        // Both branches give size plus one. The extra slot is the add tile at index size.
        if (SdkApplication.instance.timerScenes.size() == 0) {
            return 1;
        } else {
            return SdkApplication.instance.timerScenes.size() + 1;
        }
    }

    @Override
    public SceneInfo getItem(int position) {
        // The add-tile position, and anything past it, returns null, so callers must not
        // dereference the item there.
        if (position >= SdkApplication.instance.timerScenes.size()) {
            return null;
        }
        return SdkApplication.instance.timerScenes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SceneViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_scene_grid_view, null);
            holder = new SceneViewHolder();
            LinearLayout mainLlayout = convertView.findViewById(R.id.item_scene_llayout);
            holder.img_icon = convertView.findViewById(R.id.tiem_scene_grid_img);
            holder.bottom_img = convertView.findViewById(R.id.item_scene_grid_time_img);
            holder.tv_name = convertView.findViewById(R.id.tiem_scene_grid_name_txt);
            convertView.setTag(holder);
        } else {
            holder = (SceneViewHolder) convertView.getTag();
        }
        // The add tile reuses the same holder but hides the name and badge. A recycled scene view
        // must therefore reset visibility, which the else branch does.
        if (position == SdkApplication.instance.timerScenes.size()) {
            holder.img_icon.setImageResource(R.drawable.ic_add_light);
            holder.tv_name.setText(mContext.getString(R.string.adapter_scene_add));
            holder.tv_name.setVisibility(View.GONE);
            holder.bottom_img.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_name.setVisibility(View.VISIBLE);
            SceneInfo sceneInfo = getItem(position);
            IconBase iconBase = IconUtils.getSceneIcon(mContext, sceneInfo.getName());
            // Active scenes (state 1) use the normal icon, and all others use the pressed icon.
            if (mCheckState.containsKey(sceneInfo.getNum()) && mCheckState.get(sceneInfo.getNum()) == 1) {
                holder.img_icon.setImageResource(iconBase.getResId_normol());
            } else {
                holder.img_icon.setImageResource(iconBase.getResId_press());
            }
            //定时操作
            String openTime = sceneInfo.getOpenTime();//开的定时
            String closeTime = sceneInfo.getCloseTime();//关的定时
            // style 1 means no badge, 2 means icon_timing_a and 3 means icon_timing_b. A
            // four-character time whose first two digits are below 32 gives 2, and one whose
            // digits are 32 or more gives 3, except the exact value "3200", which leaves 1. The
            // digits must be numeric, or Integer.valueOf throws.
            int style = 1;
            if (openTime != null && openTime.length() == 4) {
                if (!openTime.equals("3200")) {
                    int d = Integer.valueOf(openTime.substring(0, 2));
                    if (d < 32) {
                        style = 2;
                    } else {
                        style = 3;
                    }
                }
            }

            if (closeTime != null && closeTime.length() == 4) {

                // Style 2 from the open time wins. Otherwise the close time can raise the result.
                // For example, open "4500" gives 3, then close "0815" changes it to 2.
                if (style != 2) {
                    if (closeTime.equals("3200") && style == 1) {
                        style = 1;
                    } else {
                        int d = Integer.valueOf(closeTime.substring(0, 2));
                        if (d < 32) {
                            style = 2;
                        } else {
                            style = 3;
                        }
                    }
                }

            }
            switch (style) {

                case 1:
                    holder.bottom_img.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    holder.bottom_img.setVisibility(View.VISIBLE);
                    holder.bottom_img.setImageResource(R.drawable.icon_timing_a);
                    break;
                case 3:
                    holder.bottom_img.setVisibility(View.VISIBLE);
                    holder.bottom_img.setImageResource(R.drawable.icon_timing_b);
                    break;
            }
            holder.tv_name.setText(sceneInfo.getName());
        }
        return convertView;
    }

    /**
     * Only adds missing numbers and never removes them, so scenes deleted from timerScenes keep
     * their entries.
     */
    private void refreshCheckState() {
        for (int i = 0; i < SdkApplication.instance.timerScenes.size(); i++) {
            SceneInfo info = SdkApplication.instance.timerScenes.get(i);
            if (!mCheckState.containsKey(info.getNum())) {
                mCheckState.put(info.getNum(), 0);
            }
        }
    }

    /**
     * A network report (netCall true) makes num the only active scene even if it was unknown. A
     * non-network call only clears num, and does nothing for numbers not yet in the map.
     */
    public void setSceneSelected(String num, boolean netCall) {
        if (netCall) {
            mCheckState.clear();
            mCheckState.put(num, 1);
        }
        if (mCheckState.containsKey(num)) {
            mCheckState.put(num, netCall ? 1 : 0);
            notifyDataSetChanged();
        }

    }

    /**
     * pos must be a scene position, not the add tile, because getItem returns null there. A scene
     * not yet in the map triggers no command; the final refresh only registers it.
     */
    public void selectOne(int pos) {
        BaseApplication.soundPlayer.playPressSound();
        SceneInfo sceneItem = getItem(pos);
        if (mCheckState.containsKey(sceneItem.getNum())) {
            if (mCheckState.get(sceneItem.getNum()) == 1) {
                // Tapping the active scene sends addDeviceWithKey and marks it inactive. Tapping
                // any other scene clears all states, sends resetDeviceKey and marks only that
                // scene active.
                DeviceController2.getInstance().addDeviceWithKey(SdkApplication.instance.currentGateway, sceneItem.getNum());
                mCheckState.put(sceneItem.getNum(), 0);
            } else {
                mCheckState.clear();
                DeviceController2.getInstance().resetDeviceKey(SdkApplication.instance.currentGateway, sceneItem.getNum());
                mCheckState.put(sceneItem.getNum(), 1);
                if (SdkApplication.instance.currentGateway != null) {
                    // The gateway id must be at least 16 characters. Characters 8 to 15 combine
                    // with the scene number into "num-xxxxxxxx", which is the key for the scene's
                    // YKinfo list.
                    String macsmall = SdkApplication.instance.currentGateway.getId().substring(8, 16);
                    String key_of_yk = sceneItem.getNum() + "-" + macsmall;
                    List<YKinfo> ykinfo_scene = SceneManager.getInstance().getYkInfoList(key_of_yk);
                    if (ykinfo_scene != null) {
                        if (ykinfo_scene.size() > 0) {
                            //启动一个服务发送指令
                            Intent startIntent = new Intent().setClassName(mContext, "com.zalsatec.sdk.lskj.service.YKService");
                            Serializable object = (Serializable) ykinfo_scene;
                            startIntent.putExtra("yk_list", object);
                            mContext.startService(startIntent);
                        }
                    }
                }

            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Runs before every redraw, including those from selectOne and setSceneSelected. Right
        // after a clear, every other scene is re-added with state 0.
        refreshCheckState();
        super.notifyDataSetChanged();
    }


    static class SceneViewHolder {
        ImageView img_icon;
        TextView tv_name;
        ImageView bottom_img;
    }

}

/*
 * Lists recommended scenes for a ListView and opens a scene detail screen for the tapped one. When
 * MyApplication.isLiveGateway is true, it shows the provider's recommended set in full. Otherwise
 * it keeps the provider's full set and shows three distinct entries drawn at random, which
 * refreshRandomScenes can redraw. A tap opens the screen only when AppHelper reports a free slot;
 * otherwise a toast is shown.
 */
package cn.calvito.lskj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.base.SceneRecomBean;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.lskj.utils.SceneRecomProvider;

import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;

public class SceneRecomAdapter extends BaseAdapter {

    private Context context;
    /**
     * sceneList holds the rows shown; sourceList is the pool they are drawn from.
     */
    private List<SceneRecomBean> sceneList;
    private List<SceneRecomBean> sourceList;

    public SceneRecomAdapter(Context context) {
        this.context = context;
        sceneList = new ArrayList<>();
        sourceList = new ArrayList<>();
        DialogFactory.createHintDialog(context, context.getString(R.string.dialog_hint_no_connect));
        if (MyApplication.isLiveGateway) {
            sourceList = SceneRecomProvider.getRecomScenes();
            sceneList.addAll(sourceList);
        } else {
            sourceList = SceneRecomProvider.getAllRecomScenes();
            refreshRandomScenes(3);
        }
    }

    /**
     * Draws indices 0–12 from sourceList, so sourceList needs at least 13 entries. A repeated pick
     * decrements i, so the same step runs again. count must not exceed the number of distinct
     * entries in that range, or the loop never ends.
     */
    public void refreshRandomScenes(int count) {
        sceneList.clear();
        for (int i = 0; i < count; i++) {
            int n = (int) (Math.random() * 13);
            if (!sceneList.contains(sourceList.get(n))) {
                sceneList.add(sourceList.get(n));
            } else {
                i -= 1;
            }
        }
        // Notifies the ListView so that the newly drawn entries are shown.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return sceneList.size();
    }

    @Override
    public SceneRecomBean getItem(int i) {
        return sceneList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_scene_list_view, null);
            holder.iconImg = (ImageView) view.findViewById(R.id.item_scene_list_icon_img);
            holder.nameTxt = (TextView) view.findViewById(R.id.item_scene_list_name_txt);
            holder.contentTxt = (TextView) view.findViewById(R.id.item_scene_list_content_txt);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final SceneRecomBean recomItem = getItem(position);

        holder.iconImg.setImageResource(recomItem.getIconResId());
        holder.nameTxt.setText(recomItem.getTitle());
        holder.contentTxt.setText(recomItem.getContent());
        // The listener is set on every bind so that a recycled row opens its current item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.hasFreeLowerSlot()) {
                    // The target activity is named by a class-name string, and the bean travels in
                    // the "recomItem" extra.
                    Intent intent = new Intent().setClassName(context, "cn.calvito.lskj.activity.detils.scene.RecomSceneActivity");
                    intent.putExtra("recomItem", recomItem);
                    context.startActivity(intent);
                }else{
                    Toast.makeText(context, context.getString(R.string.hint_cannot_add_scene), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    static class ViewHolder {
        ImageView iconImg;
        TextView nameTxt, contentTxt;
    }
}

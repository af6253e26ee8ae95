/*
 * Shows nine numbered scene slots for one MAC in a dialog list. Each slot can be sent to the
 * device as the active scene or opened for editing. setScenes rebuilds the slots from defaults
 * plus stored scenes. The highlighted slot starts from the device's control string and follows
 * taps.
 */
package cn.calvito.lskj.activity.appliance;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.DeviceUtils;
import app.scene.SceneInfo2;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;

import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;

public class InfraredSceneAdapter extends BaseAdapter {

    /**
     * Empty until setScenes runs; after that it always holds exactly nine entries.
     */
    public List<SceneInfo2> scenes = new ArrayList<>();
    private Context context;
    private DeviceInfo device;
    public String mac;

    /**
     * One-based, to match the displayed slot numbers. Example: a control string with "03" at
     * characters 4 to 6 highlights the row at position 2, shown as "3".
     */
    private int selectedIndex = -1;

    public InfraredSceneAdapter(Context context, String mac, DeviceInfo device) {
        this.context = context;
        this.mac = mac;
        this.device = device;
        // Parsed as a decimal number, so characters there that are not digits throw
        // NumberFormatException from the constructor.
        selectedIndex = Integer.valueOf(device.getControlStr32().substring(4, 6));
    }

    private void openSelectActivity(String mac, int position) {
        // The activity is started by class name; the zero-based slot goes in the "room" extra
        // along with the MAC.
        Intent intent = new Intent().setClassName(context, "com.zalsatec.sdk.lskj.act.YKSelectInfoListActivity");
        intent.putExtra("room", position);
        intent.putExtra("mac", mac);
        context.startActivity(intent);
    }

    public void setScenes(List<SceneInfo2> list) {
        scenes.clear();
        // Fills slots 0 to 8 with empty defaults first, so every slot has an entry even when
        // nothing is stored for it.
        for (int i = 0; i < 9; i++) {
            scenes.add(new SceneInfo2(mac, i));
        }
        for (SceneInfo2 sceneInfo2 : list) {
            // Each stored scene replaces the slot matching its own index. An index outside 0 to 8
            // throws IndexOutOfBoundsException, and duplicate indexes keep the last one.
            scenes.set(sceneInfo2.getIndex(), sceneInfo2);
        }
    }

    @Override
    public int getCount() {
        return scenes.size();
    }

    @Override
    public Object getItem(int position) {
        return scenes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SceneHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yk_scene_show, parent, false);
            holder = new SceneHolder();
            holder.positionView = (TextView) convertView.findViewById(R.id.position);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.detailView = (TextView) convertView.findViewById(R.id.details);
            holder.setView = (ImageView) convertView.findViewById(R.id.set);
            convertView.setTag(holder);
        } else {
            holder = (SceneHolder) convertView.getTag();
        }
        SceneInfo2 info = (SceneInfo2) getItem(position);
        holder.positionView.setText(String.valueOf(position + 1));
        holder.nameView.setText(info.getName());

        // An empty options map shows the literal text "null". Otherwise the option keys are
        // numbered from 1 and joined by newlines, with no trailing newline; for example, two keys
        // give "1.a\n2.b".
        if (info.getOptions().size() == 0) {
            holder.detailView.setText("null");
        } else {
            int i = 0;
            StringBuffer sb = new StringBuffer();
            for (String op : info.getOptions().keySet()) {
                i++;
                sb.append(i + "." + op);
                if (i != info.getOptions().keySet().size()) {
                    sb.append("\n");
                }
            }
            holder.detailView.setText(sb);
        }
        if (selectedIndex == position + 1) {
            holder.positionView.setBackgroundResource(R.drawable.yk_bg_oval);
        } else {
            holder.positionView.setBackgroundResource(R.drawable.yk_bg_oval_null);

        }
        holder.setView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSelectActivity(mac, position);
            }
        });
        holder.positionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position + 1;
                // Position 0 gives "020201" and position 8 gives "020209". The slot number is
                // always a single digit, so the prefix stays six characters long.
                String command = "02020" + String.valueOf(position + 1) + DeviceUtils.makePlaceholder(26);
                LanCommandSender.getInstance().setBrightness(device, command);
                // Redraws all rows so that the highlight moves to the slot just tapped.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class SceneHolder {
        TextView positionView = null;
        TextView nameView = null;
        TextView detailView = null;
        ImageView setView = null;
    }
}

/*
 * Lists a device's nine scene slots, numbered 1 to 9, and lets the user pick one. The constructor
 * fills gaps with placeholder scenes, sorts the slots by number and reads the current slot from
 * the device's control string. Tapping a row's number marks that slot and sends a scene command
 * through the LAN command sender.
 */
package cn.calvito.lskj.activity.detils.scene.select.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.device.DeviceUtils;
import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;

import com.calvito.lskj_base.adapter.SimpleListAdapter;
import com.calvito.lskj_base.adapter.ViewHolder;
import com.mnclighting.smart.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SceneNumberAdapter extends SimpleListAdapter<SceneInfo> {
    private final DeviceInfo device;
    /**
     * The 1-based slot currently marked; it is -1 until the constructor reads it.
     */
    private int selectedPosition = -1;

    public SceneNumberAdapter(Context context, List<SceneInfo> dataList, DeviceInfo device) {
        super(context, dataList, R.layout.item_le_scene_show);
        this.device = device;
        // Fill up the nine scene slots with placeholders for numbers not present yet
        for (int i = 0; i < 9; i++) {
            boolean isContain = false;
            for (int j = 0; j < dataList.size(); j++) {
                // Scene numbers are hex strings, so "09" parses as 9, and a non-hex number throws
                // NumberFormatException.
                int num = Integer.parseInt(dataList.get(j).getNum(), 16);
                if (num == i + 1) {
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                SceneInfo sceneInfo = new SceneInfo();
                // Placeholders use two-digit lowercase hex, so slot 3 becomes "03", and they are
                // added to the list passed in.
                sceneInfo.setNum(String.format("%02x", i + 1));
                sceneInfo.setName("未获取");
                dataList.add(sceneInfo);
            }
        }
        // Rows are labelled position + 1, so the slots are put in number order.
        Collections.sort(dataList, new Comparator<SceneInfo>() {
            @Override
            public int compare(SceneInfo a, SceneInfo b) {
                return Integer.parseInt(a.getNum(), 16) - Integer.parseInt(b.getNum(), 16);
            }
        });

        // Characters 4 and 5 of the control string are read as a decimal slot number; a string
        // shorter than 6 characters throws.
        selectedPosition = Integer.valueOf(device.getControlStr32().substring(4, 6));
    }

    @Override
    public void convert(ViewHolder holder, SceneInfo item) {
        TextView titleTv = holder.getTextView(R.id.name);
        titleTv.setText(item.getName());
    }

    @Override
    public void convertWithPosition(ViewHolder holder, SceneInfo item, int position) {
        final TextView positionTv = holder.getTextView(R.id.position);
        // Labels are 1-based, so row 0 shows 1.
        positionTv.setText((position + 1) + "");
        if (selectedPosition == position + 1) {
            positionTv.setBackgroundResource(R.drawable.yk_bg_oval);
        } else {
            positionTv.setBackgroundResource(R.drawable.yk_bg_oval_null);
        }
        positionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The marked slot changes before the command is sent, and the redraw moves the
                // highlight to the new row.
                selectedPosition = position + 1;
                // For row 2 the prefix is "020203", followed by the text makePlaceholder returns
                // for 26.
                String command = "0202" + "0" + (position + 1) + DeviceUtils.makePlaceholder(26);
                LanCommandSender.getInstance().setBrightness(device, command);
                notifyDataSetChanged();
            }
        });
        holder.getView(R.id.set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}

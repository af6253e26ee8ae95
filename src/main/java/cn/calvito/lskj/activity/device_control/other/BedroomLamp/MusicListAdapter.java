/*
 * Shows one of three fixed track-name lists and, when a row is tapped, checks that row and sends a
 * LAN command for its index to the device given to setDevice. setCategory picks the visible list,
 * and through the category pair also the command style. The adapter is its own item click
 * listener, so the ListView must register it for taps to reach sendSelectedTrack. Row check marks
 * come from comparing selectedIndex with each position in getView.
 */
package cn.calvito.lskj.activity.device_control.other.BedroomLamp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.DeviceUtils;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;

import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private List<String> currentList;
    private Context context;
    /**
     * The lists are public and mutable. setCategory shows them by reference, so edits appear after
     * the next notifyDataSetChanged.
     */
    public List<String> musicList;
    public List<String> childSongs;
    public List<String> storyList;
    /**
     * 100 marks no selection: no list here has that many entries (the longest, storyList, has 40),
     * so no row shows as checked.
     */
    public int selectedIndex = 100;
    private DeviceInfo device;
    private int category;
    private int subCategory;

    public MusicListAdapter(Context context) {
        this.context = context;
        currentList = new ArrayList<>();
        musicList = new ArrayList<>();
        childSongs = new ArrayList<>();
        storyList = new ArrayList<>();
        musicList.add("Berceuse");
        musicList.add("He's A Pirate");
        musicList.add("春风微风");
        musicList.add("寂静之音");
        musicList.add("征服天堂");

        childSongs.add("Dance of Gossamer");
        childSongs.add("My Memory");
        childSongs.add("Tim's Lullaby");
        childSongs.add("丑小鸭");
        childSongs.add("三只小猪");

        storyList.add("Dance of Gossamer");
        storyList.add("My Memory");
        storyList.add("Tim's Lullaby");
        storyList.add("穿过森林");
        storyList.add("枕着溪水入眠");
        storyList.add("第1夜：东郭先生和狼");
        storyList.add("第2夜：鲤鱼跳龙门");
        storyList.add("第3夜：三个和尚");
        storyList.add("第4夜：猴子捞月亮");
        storyList.add("第5夜：三顾茅庐");
        storyList.add("第6夜：巨妖逼婚记");
        storyList.add("第7夜：猫和老鼠");
        storyList.add("第8夜：阿里巴巴与四十大盗");
        storyList.add("第9夜：人为何而活");
        storyList.add("第10夜：乌木马的故事");
        storyList.add("第11夜：小猪变形记");
        storyList.add("第12夜：美人和怪兽");
        storyList.add("第13夜：小精灵");
        storyList.add("第14夜：一只想飞的猫");
        storyList.add("第15夜：狼和七只小山羊");
        storyList.add("第16夜：妈妈的话不可不听");
        storyList.add("第17夜：蜗牛和玫瑰树");
        storyList.add("第18夜：龙子太郎");
        storyList.add("第19夜：白雪公主和七个小矮人");
        storyList.add("第20夜：小青蛙和癞蛤蟆");
        storyList.add("第21夜：神笔马良");
        storyList.add("第22夜：狮子和会唱会跳的百灵鸟");
        storyList.add("第23夜：天书奇谭");
        storyList.add("第24夜：野天鹅");
        storyList.add("第25夜：老鼠偷稻谷");
        storyList.add("第26夜：鞋子车");
        storyList.add("第27夜：聪明的农家女");
        storyList.add("第28夜：院子里的悄悄话 ");
        storyList.add("第29夜：水能点火吗？");
        storyList.add("第30夜：女王的全民大宴");
        storyList.add("儿童歌曲-少年英雄小哪咤");
        storyList.add("儿童歌曲-敢问路在何方");
        storyList.add("儿童歌曲-明天会更好");
        storyList.add("儿童歌曲-让我们荡起双桨");
        storyList.add("儿童歌曲-只要妈妈露笑脸");
    }


    private void sendPlayCommand(int mode, String prefix, int number) {
        String command;
        // mode is the subCategory. Both branches wrap the padded hex of number in fixed template
        // strings and differ only in where that hex field sits.
        if (mode == 1) {
            command = "XXXXXXXXXXXXXXXXXXXXXX" + DeviceUtils.toHexPadded(number) + "XXXXXXXX";
            sendPacket(prefix + command, device.getSn(), device.getType());
        } else {
            command = "XXXXXXXXXXXXXXXXXXXXXXXX" + DeviceUtils.toHexPadded(number) + "XXXXXX";
            sendPacket(prefix + command, device.getSn(), device.getType());
        }

    }

    private void sendPacket(String rawData, String deviceSn, String deviceId) {
        // Forwards the device field and rawData to the shared LAN sender instance.
        LanCommandSender.getInstance().setBrightness(device, rawData);

    }

    // 发送选中指令
    private void sendSelectedTrack(final int index) {
        // Category 1 sends the row index through the play template and category 2 through the mode
        // template. Any other category sends nothing.
        if (category == 1) {
            sendPlayCommand(subCategory, "", index);
        } else if (category == 2) {
            sendModeCommand(subCategory, "", index);
        }
    }


    private void sendModeCommand(int mode, String prefix, int number) {
        String command;
        // The row index is shifted by 5 before encoding. For example, row 0 sends 5 and row 3
        // sends 8.
        int trackCode = number + 5;
        if (mode == 1) {
            // Sub-category 1 keeps "03" only if the device already reports mode "03", otherwise it
            // sends "05"; the other branch does the same with "04" and "06". device and its mode
            // must be non-null, or this throws.
            String modeCode = !device.getMode().equals("03") ? "05" : "03";
            // Placeholder lengths 18, 2, 8 here versus 18, 4, 6 below move the track field two
            // places later while the tail shrinks by two.
            command = DeviceUtils.makePlaceholder(18) + modeCode + DeviceUtils.makePlaceholder(2)
                    + DeviceUtils.toHexPadded(trackCode) + DeviceUtils.makePlaceholder(8);
        } else {
            String modeCode = !device.getMode().equals("04") ? "06" : "04";
            command = DeviceUtils.makePlaceholder(18) + modeCode + DeviceUtils.makePlaceholder(4)
                    + DeviceUtils.toHexPadded(trackCode) + DeviceUtils.makePlaceholder(6);
        }
        sendPacket(prefix + command, device.getSn(), device.getType());
    }

    /**
     * 切换展示的列表
     *
     * @param category    分类
     * @param subCategory 子分类
     */
    public void setCategory(int category, int subCategory) {
        // The selection resets only when the pair changes, so reopening the same category keeps
        // the checked row.
        if (this.category != category || this.subCategory != subCategory) {
            selectedIndex = 100;
        }
        this.category = category;
        this.subCategory = subCategory;
        // Sub-category 1 shows musicList in both categories. An unknown category leaves the
        // previous list showing, which is empty at first.
        if (category == 1) {
            currentList = subCategory == 1 ? musicList : childSongs;
        } else if (category == 2) {
            currentList = subCategory == 1 ? musicList : storyList;
        }
        notifyDataSetChanged();
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    @Override
    public int getCount() {
        return currentList.size();
    }

    @Override
    public Object getItem(int position) {
        return currentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        ImageView checkIcon;
        TextView nameText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holder reuse: a row is inflated once and its two child views are cached in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_dialog_area_list, null);
            holder = new ViewHolder();
            LinearLayout container = convertView.findViewById(R.id.select_item_ll);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.item_dialog_area_check_cb);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_dialog_area_name_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.checkIcon.setImageResource(selectedIndex == position ? R.drawable.base_ic_device_select : R.drawable.base_ic_device_dis_select);
        holder.nameText.setText(currentList.get(position));
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The index is stored and the list redrawn first. The command then uses the same position,
        // which matches the shown entry because setCategory chose currentList from the same
        // category pair used in sendSelectedTrack.
        selectedIndex = position;
        notifyDataSetChanged();
        sendSelectedTrack(position);
    }
}

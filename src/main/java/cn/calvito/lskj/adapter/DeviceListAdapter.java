/*
 * Shows the device list for a ListView, using one row layout for "B2" devices and another for all
 * other types, and turns taps on a row's channel buttons into LAN commands. Each row reads two hex
 * fields of the device's control string: the channel count at characters 2–3 and a status bitmask
 * at characters 10–11, where bit i drives button i+1. getView draws the button icons from those
 * bits. The click listeners build a new bitmask command through buildControlCommand and pass it to
 * sendCommand. notifyDataSetChanged refills the list with the SDK's panel devices, sorted, before
 * the list redraws.
 */
package cn.calvito.lskj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.helper.DeviceSorter;
import com.mnclighting.smart.R;

import cn.calvito.lskj.utils.IconUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {


    /**
     * The view type values must stay 0 and 1, because getViewTypeCount returns 2 and Android
     * expects every type to lie in 0 to count-1.
     */
    private static final int TYPE_STRIP = 0;
    private static final int TYPE_TOUTH = 1;

    /**
     * notifyDataSetChanged clears and refills this same list object when it exists, so the list
     * passed to the constructor is changed in place.
     */
    private List<DeviceInfo> devices;
    private Context context;
    /**
     * Row backgrounds alternate between these two colors by position parity.
     */
    private final int evenRowColor, oddRowColor;
    private final LanCommandSender lanController;
    /**
     * Index 0 holds the on icon and index 1 the off icon; getView picks an index from each
     * channel's bit.
     */
    private final int[] toughIcons;
    private final int[] switchIcons;
    /**
     * The command string goes to LanCommandSender.setBrightness with the device as given,
     * including the empty string that buildControlCommand returns on failure.
     */
    private void sendCommand(DeviceInfo device, String cmd) {
        lanController.setBrightness(device, cmd);
    }

    /**
     * 根据当前开关状态生成切换某一路的控制指令
     * @param control 设备
     * @param bit 位操作(1,2,4,8,16)
     * @return 控制指令, 出错时为空串
     */
    private String buildControlCommand(DeviceInfo control,int bit){
        String cmd = "";
        try {
            String strcmd = control.getControlStr32();
            // Both hex fields lie within the first 12 characters, so a shorter string yields the
            // empty command.
            if (strcmd.length()<12){
                return cmd;
            }

            String count = strcmd.substring(2, 4);
            String statusHex = strcmd.substring(10, 12);

            // The count is parsed as hex, so "03" gives 3 and "0A" gives 10.
            int mCount = Integer.valueOf(count, 16);
            int allNum = 0;


            // This builds a mask with the low mCount bits set, so 3 channels give 1+2+4 = 7. The
            // compound assignment narrows the double from Math.pow back to int.
            for (int i = 0; i < mCount; i++) {
                double yu = Math.pow(2,i);
                allNum+=yu;
            }
            //当前控制的值 与运算 是当前对某一位控制的操作
            int _current= allNum&Integer.valueOf(statusHex, 16);

            // _current keeps only the status bits of existing channels, so status "05" with mask 7
            // gives 5. A set bit is cleared (5 with bit 4 gives 1) and a clear bit is added (5
            // with bit 2 gives 7). When getStatus() is "01", the new mask is just the pressed bit
            // in either branch.
            if ((_current & bit) == bit) {
                //包含了这位 要关闭这位
                _current = control.getStatus().equals("01") ? bit : (_current - bit);
                // A mask of 0 uses the "01" prefix. Every other mask uses "02", followed by the
                // same parts: the count field as read, "00", a literal segment, the two-digit
                // mask, and a trailing literal segment.
                if (_current == 0) {
                    String mhex = Integer.toHexString(_current);
                    // toHexString adds no leading zero, so a single digit is padded, and 1 becomes
                    // "01".
                    if (mhex.length() < 2) {
                        mhex = "0" + mhex;
                    }
                    cmd = "01" + count + "00"+"XXXX"+mhex + "XXXXXXXXXXXXXXXXXXXX";
                } else {
                    String mhex = Integer.toHexString(_current);
                    if (mhex.length() < 2) {
                        mhex = "0" + mhex;
                    }
                    cmd = "02" + count + "00" +"XXXX"+ mhex + "XXXXXXXXXXXXXXXXXXXX";

                }
            }else {
                _current=control.getStatus().equals("01")?bit:_current+bit;
                String mhex = Integer.toHexString(_current);
                if (mhex.length() < 2) {
                    mhex = "0" + mhex;
                }
                cmd = "02" + count + "00" +"XXXX"+ mhex + "XXXXXXXXXXXXXXXXXXXX";
            }

        }catch (Exception e){
            // Any parse or substring error, such as a non-hex field, is only printed, and the
            // empty command is returned.
            e.printStackTrace();
        }
        return cmd;
    }

    /**
     * All four touch buttons are first made visible, because a recycled row keeps the visibility
     * set for an earlier device. The higher buttons are then hidden so that count buttons remain.
     * A count of 0 hides all four, and a count outside 0–3, including 4 or more, leaves all four
     * visible.
     */
    private void updateSwitchVisibility(ToughViewHolder holder, int count) {
        holder.switchFour.setVisibility(View.VISIBLE);
        holder.switchThree.setVisibility(View.VISIBLE);
        holder.switchTwo.setVisibility(View.VISIBLE);
        holder.switchOne.setVisibility(View.VISIBLE);
        switch (count) {
            case 0:
                holder.switchFour.setVisibility(View.GONE);
                holder.switchThree.setVisibility(View.GONE);
                holder.switchTwo.setVisibility(View.GONE);
                holder.switchOne.setVisibility(View.GONE);
                break;
            case 1:
                holder.switchFour.setVisibility(View.GONE);
                holder.switchThree.setVisibility(View.GONE);
                holder.switchTwo.setVisibility(View.GONE);
                break;
            case 2:
                holder.switchFour.setVisibility(View.GONE);
                holder.switchThree.setVisibility(View.GONE);
                break;
            case 3:
                holder.switchFour.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * This listener receives the device when a row's icon area is tapped. It may be null, which
     * DeviceClickListener checks.
     */
    private OnDeviceClickListener itemClickListener;

    public void setOnItemClickListener(OnDeviceClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Both row colors and the LAN sender are resolved once here, so getView does not look them up
     * for each row.
     */
    public DeviceListAdapter(Context context, List<DeviceInfo> devices) {
        this.context = context;
        this.devices = devices;
        evenRowColor = context.getResources().getColor(R.color.theme_device_item_1_bg);
        oddRowColor = context.getResources().getColor(R.color.theme_device_item_2_bg);
        lanController = LanCommandSender.getInstance();
        toughIcons = new int[]{
                R.drawable.ic_tough_switch_on,
                R.drawable.ic_tough_switch_off
        };
        switchIcons = new int[]{
                R.drawable.ic_new_switch_on,
                R.drawable.ic_new_switch_off
        };
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public DeviceInfo getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are simply positions.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Only "B2" devices use the touch layout. Every other type, including "B4" and types with
        // no channels, uses the strip layout.
        return devices.get(position).getType().equals("B2") ? TYPE_TOUTH : TYPE_STRIP;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * bit is a position, not a mask. Status 5 with bit 2 tests mask 4 and is true; with bit 1 it
     * tests mask 2 and is false.
     */
    private boolean isBitSet(int status, int bit){
        return (status&(int)Math.pow(2,bit))==(int)Math.pow(2,bit);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The type picks both the layout and the holder class. A recycled view arrives with the
        // same type, which is why its tag can be cast to the matching holder.
        int type = getItemViewType(position);
        ViewHolder itemViewHolder=null;
        ToughViewHolder itemToughViewHolder=null;
        switch (type) {
            case TYPE_STRIP:
                // On first use the row is inflated and its child views are cached in the holder;
                // later binds reuse the tag.
                if (view == null) {
                    itemViewHolder = new ViewHolder();
                    view = View.inflate(context, R.layout.item_intelligent_switch, null);
                    itemViewHolder.contentLayout = (RelativeLayout) view.findViewById(R.id.rl_to_control_list);
                    itemViewHolder.iconLayout = (LinearLayout) view.findViewById(R.id.itme_devcies_icon_llayout);
                    itemViewHolder.iconView = (ImageView) view.findViewById(R.id.item_devcies_icon_img);
                    itemViewHolder.titleView = (TextView) view.findViewById(R.id.item_devcies_name_txt);
                    itemViewHolder.statusView = (TextView) view.findViewById(R.id.item_devcies_status);
                    TextView onlineView = (TextView) view.findViewById(R.id.item_devcies_online_txt);
                    itemViewHolder.buttonOne = (ImageView) view.findViewById(R.id.iv_switch_one);
                    itemViewHolder.buttonTwo = (ImageView) view.findViewById(R.id.iv_switch_two);
                    itemViewHolder.buttonThree = (ImageView) view.findViewById(R.id.iv_switch_three);

                    view.setTag(itemViewHolder);
                } else {
                    itemViewHolder = (ViewHolder) view.getTag();
                }
                final DeviceInfo device = getItem(position);

                // Only "B4" strip devices show switch buttons, up to three of them by count.
                // Listeners are set on every bind so that a recycled row never acts on a previous
                // device.
                if(device.getType().equals("B4")){
                    try {
                        String countstring = device.getControlStr32().substring(2, 4);

                        int count = Integer.parseInt(countstring, 16);

                        String statusstring = device.getControlStr32().substring(10, 12);

                        int status = Integer.parseInt(statusstring, 16);

                        itemViewHolder.buttonOne.setVisibility(count >= 1 ? View.VISIBLE : View.GONE);
                        itemViewHolder.buttonTwo.setVisibility(count >= 2 ? View.VISIBLE : View.GONE);
                        itemViewHolder.buttonThree.setVisibility(count >= 3 ? View.VISIBLE : View.GONE);

                        // SwitchClickListener takes 1-based numbers, which it turns into the same
                        // bit positions 0–2 that the icons below read.
                        itemViewHolder.buttonOne.setOnClickListener(new SwitchClickListener(device,1));
                        itemViewHolder.buttonTwo.setOnClickListener(new SwitchClickListener(device,2));
                        itemViewHolder.buttonThree.setOnClickListener(new SwitchClickListener(device,3));


                        // Under status "02" each button shows its own bit. Under any other status
                        // all buttons show off.
                        if(device.getStatus().equals("02")){
                            itemViewHolder.buttonOne.setImageResource(switchIcons[isBitSet(status,0)?0:1]);
                            itemViewHolder.buttonTwo.setImageResource(switchIcons[isBitSet(status,1)?0:1]);
                            itemViewHolder.buttonThree.setImageResource(switchIcons[isBitSet(status,2)?0:1]);
                        }else{
                            itemViewHolder.buttonOne.setImageResource(switchIcons[1]);
                            itemViewHolder.buttonTwo.setImageResource(switchIcons[1]);
                            itemViewHolder.buttonThree.setImageResource(switchIcons[1]);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    // Strip devices other than "B4" get no channel buttons, so all three are
                    // hidden.
                    itemViewHolder.buttonOne.setVisibility(View.GONE);
                    itemViewHolder.buttonTwo.setVisibility(View.GONE);
                    itemViewHolder.buttonThree.setVisibility(View.GONE);
                }



                // Even positions take one color and odd positions the other, giving striped rows.
                if (position % 2 == 0) {
                    itemViewHolder.contentLayout.setBackgroundColor(evenRowColor);
                } else {
                    itemViewHolder.contentLayout.setBackgroundColor(oddRowColor);
                }

                itemViewHolder.iconView.setImageResource(IconUtils.getDeviceIcon(device));
                itemViewHolder.iconLayout.setOnClickListener(new DeviceClickListener(device));
                // A name of "?" is replaced by the unknown-name text plus the serial number read
                // as hex and shown in decimal; for example "1A" shows 26.
                if (device.getName().equals("?")) {
                    int n = Integer.valueOf(device.getSn(), 16);

                    itemViewHolder.titleView.setText(context.getString(R.string.unkownname) + " " + n);
                } else {
                    // A leading digit is dropped from the name, so "2Hall" shows "Hall".
                    String title = Character.isDigit(device.getName().charAt(0))
                            ? device.getName().substring(1)
                            : device.getName();
                    itemViewHolder.titleView.setText(title);
                }
                // Only getOnLine() == 1 counts as online. Any other value shows the offline text
                // and the dimmer title color.
                if (device.getOnLine() == 1) {
                    itemViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.theme_pager_item_text));
                    itemViewHolder.statusView.setText(context.getString(R.string.online_txt3));
                } else {
                    itemViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.theme_pager_item_desc_text));
                    itemViewHolder.statusView.setText(context.getString(R.string.offline_txt3));
                }
                break;
            case TYPE_TOUTH:
                if (view == null) {
                    itemToughViewHolder = new ToughViewHolder();
                    view = View.inflate(context, R.layout.item_intelligent_tough_switch, null);
                    itemToughViewHolder.contentLayout = (RelativeLayout) view.findViewById(R.id.rl_to_control_list);
                    itemToughViewHolder.iconLayout = (LinearLayout) view.findViewById(R.id.itme_devcies_icon_llayout);
                    itemToughViewHolder.iconView = (ImageView) view.findViewById(R.id.item_devcies_icon_img);
                    itemToughViewHolder.titleView = (TextView) view.findViewById(R.id.item_devcies_name_txt);
                    itemToughViewHolder.statusView = (TextView) view.findViewById(R.id.item_devcies_status_txt);

                    itemToughViewHolder.switchOne = (ImageView) view.findViewById(R.id.tv_tough_one);
                    itemToughViewHolder.switchTwo = (ImageView) view.findViewById(R.id.tv_tough_two);
                    itemToughViewHolder.switchThree = (ImageView) view.findViewById(R.id.tv_tough_three);
                    itemToughViewHolder.switchFour = (ImageView) view.findViewById(R.id.tv_tough_four);

                    view.setTag(itemToughViewHolder);
                } else {
                    itemToughViewHolder = (ToughViewHolder) view.getTag();
                }
                final DeviceInfo deviceTough = getItem(position);

                // Striping, naming and online display follow the same rules as in the strip
                // branch.
                if (position % 2 == 0) {
                    itemToughViewHolder.contentLayout.setBackgroundColor(evenRowColor);
                } else {
                    itemToughViewHolder.contentLayout.setBackgroundColor(oddRowColor);
                }

                itemToughViewHolder.iconView.setImageResource(IconUtils.getDeviceIcon(deviceTough));
                itemToughViewHolder.iconLayout.setOnClickListener(new DeviceClickListener(deviceTough));
                if (deviceTough.getName().equals("?")) {
                    int n = Integer.valueOf(deviceTough.getSn(), 16);

                    itemToughViewHolder.titleView.setText(context.getString(R.string.unkownname) + " " + n);
                } else {
                    String title = Character.isDigit(deviceTough.getName().charAt(0))
                            ? deviceTough.getName().substring(1)
                            : deviceTough.getName();
                    itemToughViewHolder.titleView.setText(title);
                }
                if (deviceTough.getOnLine() == 1) {
                    itemToughViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.theme_pager_item_text));
                    itemToughViewHolder.statusView.setText(context.getText(R.string.online_txt3));
                } else {
                    itemToughViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.theme_pager_item_desc_text));
                    itemToughViewHolder.statusView.setText(context.getText(R.string.offline_txt3));
                }
                String rs = deviceTough.getControlStr32();
                try {
                    // A string too short for both fields hides all four buttons and returns at
                    // once, before any listener is set.
                    if(rs.length()<12){
                        updateSwitchVisibility(itemToughViewHolder, 0);
                        return view;
                    }
                    // yc is the status bitmask and count the channel count. For example, "0B" is
                    // 11 (binary 1011), which lights buttons one, two and four when the status is
                    // "02".
                    int yc = Integer.valueOf(rs.substring(10, 12), 16);
                    int count = 0;
                    String sc = rs.substring(2, 4);
                    count = Integer.valueOf(sc, 16);


                    updateSwitchVisibility(itemToughViewHolder,count);
                    // A button shows on only when the device status is "02" and its bit is set.
                    // Bits 0 to 3 map to buttons one to four.
                    if (deviceTough.getStatus().equals("02") &&
                            (yc&((int)Math.pow(2,0))) == (int)Math.pow(2,0)) {//0000001
                        itemToughViewHolder.switchOne.setImageResource(toughIcons[0]);
                    } else {
                        itemToughViewHolder.switchOne.setImageResource(toughIcons[1]);
                    }

                    if (deviceTough.getStatus().equals("02") &&
                            (yc&((int)Math.pow(2,1))) == (int)Math.pow(2,1)) {//0000010
                        itemToughViewHolder.switchTwo.setImageResource(toughIcons[0]);
                    } else {
                        itemToughViewHolder.switchTwo.setImageResource(toughIcons[1]);
                    }

                    if (deviceTough.getStatus().equals("02") &&
                            (yc&((int)Math.pow(2,2))) == (int)Math.pow(2,2)) {//0000100
                        itemToughViewHolder.switchThree.setImageResource(toughIcons[0]);
                    } else {
                        itemToughViewHolder.switchThree.setImageResource(toughIcons[1]);
                    }

                    if (deviceTough.getStatus().equals("02") &&
                            (yc&((int)Math.pow(2,3))) == (int)Math.pow(2,3)) {//0001000
                        itemToughViewHolder.switchFour.setImageResource(toughIcons[0]);
                    } else {
                        itemToughViewHolder.switchFour.setImageResource(toughIcons[1]);
                    }

                    // ToughClickListener takes the bit position directly, 0–3, unlike
                    // SwitchClickListener.
                    itemToughViewHolder.switchOne.setOnClickListener(new ToughClickListener(deviceTough,0));
                    itemToughViewHolder.switchTwo.setOnClickListener(new ToughClickListener(deviceTough,1));
                    itemToughViewHolder.switchThree.setOnClickListener(new ToughClickListener(deviceTough,2));
                    itemToughViewHolder.switchFour.setOnClickListener(new ToughClickListener(deviceTough,3));


                } catch (Exception e) {
                    // On any parse error all four buttons are hidden, and the listeners are left
                    // as they were.
                    itemToughViewHolder.switchOne.setVisibility(View.GONE);
                    itemToughViewHolder.switchTwo.setVisibility(View.GONE);
                    itemToughViewHolder.switchThree.setVisibility(View.GONE);
                    itemToughViewHolder.switchFour.setVisibility(View.GONE);
                }
                break;
        }

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        if (devices == null) {
            this.devices = new ArrayList<>();
        } else {
            this.devices.clear();
        }
        this.devices.addAll(DeviceSorter.sortDevices(SdkApplication.instance.panelDevices));
        super.notifyDataSetChanged();
    }


    /**
     * Caches the strip row's views, including its three channel buttons.
     */
    static class ViewHolder {
        RelativeLayout contentLayout;
        ImageView iconView, buttonOne, buttonTwo, buttonThree;
        TextView titleView;
        TextView statusView;
        LinearLayout iconLayout;

    }
    /**
     * Caches the touch row's views, including its four channel buttons.
     */
    static class ToughViewHolder{
        RelativeLayout contentLayout;
        ImageView iconView, switchOne, switchTwo, switchThree, switchFour;
        TextView titleView;
        TextView statusView;
        LinearLayout iconLayout;
    }

    /**
     * Forwards the bound device to itemClickListener when one is set; otherwise the tap does
     * nothing.
     */
    class DeviceClickListener implements View.OnClickListener {
        private DeviceInfo device;

        public DeviceClickListener(DeviceInfo device) {
            this.device = device;
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onDeviceClick(device);
            }
        }
    }

    /**
     * Plays the press sound, then sends a command that toggles mask 2^index, so index 0 gives mask
     * 1 and index 3 gives mask 8.
     */
    public class ToughClickListener implements View.OnClickListener {
        private int index;
        private DeviceInfo device;

        public ToughClickListener(DeviceInfo device,int index) {
            this.index = index;
            this.device=device;
        }

        @Override
        public void onClick(View view) {
            BaseApplication.soundPlayer.playPressSound();
            sendCommand(device,buildControlCommand(device,(int)Math.pow(2,index)));

        }
    }
    /**
     * Stores index minus one, so button numbers 1–3 become masks 1, 2 and 4 when clicked.
     */
    class SwitchClickListener implements View.OnClickListener{
        private DeviceInfo device;
        private int index=0;
        public SwitchClickListener(DeviceInfo device,int index) {
            this.device=device;
            this.index=index-1;
        }

        @Override
        public void onClick(View v) {
            BaseApplication.soundPlayer.playPressSound();
            String cmd = buildControlCommand(device, (int) Math.pow(2, index));
            sendCommand(device, cmd);
        }
    }



    /**
     * Called with the row's device when its icon area is tapped.
     */
    public interface OnDeviceClickListener {
        void onDeviceClick(DeviceInfo device);
    }

}

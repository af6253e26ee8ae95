/*
 * A row item that inflates an image and a label. After bind(device, index) it paints its image
 * from bit index of the device's state byte, and a tap toggles that bit over LAN. bind must run
 * before any tap or refresh, because updateImage, refreshName and the click handler all read the
 * stored device. initViews runs in the constructor, so nameText and switchImage exist right after
 * construction. Labels come from preferences keyed by the device key plus index.
 */
package cn.calvito.lskj.activity.intelligentswitch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.tools.PrefsHelper;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.helper.DeviceSorter;
import com.mnclighting.smart.R;

public class Touchswitchitem extends LinearLayout {

    public TextView nameText;
    public ImageView switchImage;

    private DeviceInfo device;
    private int index;
    private Drawable editIcon;
    private int[] imageResIds;
    private View rootView;

    // 发送控制命令
    private void sendCommand(String controlValue) {
        LanCommandSender.getInstance().setBrightness(device, controlValue);
    }

    // 构造控制命令（ctrIdx 为回路位掩码）
    private String buildControlCommand(int ctrIdx) {
        // Masks the state byte with the circuit count read from indices 2–3. Example: count 3,
        // state "05", ctrIdx 4, status not "01": 5 & 4 == 4, so the new state is 1, padded to
        // "01". The result starts "02" "03" "00XXXX01". Any exception yields "".
        String result = "";
        try {
            String controlStr = device.getControlStr32();
            if (controlStr.length() < 12) {
                return result;
            }

            String stateBytes = controlStr.substring(10, 12);
            String circuitCountHex = controlStr.substring(2, 4);
            int circuitCount = Integer.valueOf(circuitCountHex, 16);

            // 计算掩码
            int circuitMask = 0;
            for (int i = 0; i < circuitCount; i++) {
                // Summing powers of two gives 2^count - 1, e.g. count 3 gives mask 7.
                circuitMask += Math.pow(2, i);
            }

            // 当前状态（按回路掩码过滤）
            int enabledState = Integer.valueOf(stateBytes, 16) & circuitMask;

            String newState;
            if ((enabledState & ctrIdx) == ctrIdx) {
                // With status "01", the command carries ctrIdx alone instead of the changed state.
                if (!device.getStatus().equals("01")) {
                    newState = Integer.toHexString(enabledState - ctrIdx);
                } else {
                    newState = Integer.toHexString(ctrIdx);
                }
                if (newState.length() < 2) {
                    newState = "0" + newState;
                }
                // 新状态为0时全部关闭
                if (newState.equals("00")) {
                    result = "01" + circuitCountHex + "00XXXX" + newState + "XXXXXXXXXXXXXXXXXXXX";
                } else {
                    result = "02" + circuitCountHex + "00XXXX" + newState + "XXXXXXXXXXXXXXXXXXXX";
                }
            } else {
                if (!device.getStatus().equals("01")) {
                    newState = Integer.toHexString(enabledState + ctrIdx);
                } else {
                    newState = Integer.toHexString(ctrIdx);
                }
                if (newState.length() < 2) {
                    // Pads single-digit hex in place, e.g. 4 becomes "04".
                    result = "02" + circuitCountHex + "00XXXX0" + newState + "XXXXXXXXXXXXXXXXXXXX";
                } else {
                    result = "02" + circuitCountHex + "00XXXX" + newState + "XXXXXXXXXXXXXXXXXXXX";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 根据状态更新图标
    private void updateImage() {
        // Shows imageResIds[0] only when the status is "02" and the bit is set, otherwise [1].
        // initImages stores the on drawable at index 0.
        String controlStr = device.getControlStr32();
        if (controlStr.length() < 12) {
            return;
        }

        int enabledState = Integer.valueOf(controlStr.substring(10, 12), 16);
        int circuitBit = (int) Math.pow(2, index);
        if (device.getStatus().equals("02") && (enabledState & circuitBit) == circuitBit) {
            switchImage.setImageResource(imageResIds[0]);
        } else {
            switchImage.setImageResource(imageResIds[1]);
        }
    }

    // 设置默认图标
    private void initImages() {
        imageResIds = new int[]{
                R.drawable.ic_tough_switch_on_256px,
                R.drawable.ic_tough_switch_off_256px
        };
    }

    // 绑定点击事件
    private void bindClick() {
        switchImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.soundPlayer.playPressSound();
                // Bit mask for this circuit, e.g. index 2 gives 4.
                int circuitBit = (int) Math.pow(2, index);
                String controlCommand = buildControlCommand(circuitBit);
                sendCommand(controlCommand);
            }
        });
    }

    // 初始化视图
    private void initViews() {
        rootView = View.inflate(getContext(), R.layout.item_tough_switch, this);
        switchImage = rootView.findViewById(R.id.iv_tough_s_botton);
        nameText = rootView.findViewById(R.id.tv_tough_s_botton_txt);
    }

    /**
     * The index argument is not stored; bind sets it.
     */
    public Touchswitchitem(Context context, int index) {
        this(context, null);
    }

    public Touchswitchitem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Touchswitchitem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initImages();
    }

    // 清除图标
    public void clearIcon() {
        nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public void bind(DeviceInfo device, final int index) {
        this.device = device;
        this.index = index;
        updateImage();
        refreshName();
        bindClick();
        editIcon = getResources().getDrawable(R.drawable.ic_pen_32px_grey);
    }

    /**
     * The array needs at least one entry, because index 0 is shown immediately.
     */
    public void setImages(int[] imgIds) {
        this.imageResIds = imgIds;
        switchImage.setImageResource(imageResIds[0]);
    }

    // 刷新名称
    public void refreshName() {
        String name = PrefsHelper.getInstance().getString(DeviceSorter.getDeviceKey(device) + index);
        // The "unKown" value is replaced by the label plus index + 1, e.g. index 0 gives "… 1".
        if (name.equals("unKown")) {
            name = getContext().getString(R.string.app_socket_txt) + " " + (index + 1);
        }
        nameText.setText(name);
    }

    // 显示编辑图标
    public void showEditIcon() {
        nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, editIcon, null);
    }

    public TextView getTextView() {
        return nameText;
    }
}

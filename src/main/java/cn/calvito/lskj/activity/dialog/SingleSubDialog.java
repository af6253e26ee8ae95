/*
 * Shows the base device control for a device with a single sub value and no widgets of its own.
 * initContent only applies the device. onDeviceSet refreshes the name, on/off state and progress,
 * then updates the sub states from the binary form of sub.
 */
package cn.calvito.lskj.activity.dialog;

import android.content.Context;
import android.view.View;

import app.device.DeviceUtils;
import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;

import com.mnclighting.smart.R;

public class SingleSubDialog extends DeviceControlDialog {

    /**
     * Leaves subsVisible and cctVisible at the base class values.
     */
    public SingleSubDialog(Context context, LanCommandSender lanClient, DeviceInfo device) {
        super(context);
        this.lanClient = lanClient;
        this.device = device;
    }

    public SingleSubDialog(Context context, LanCommandSender lanClient, DeviceInfo device, boolean showSubs, boolean showCct) {
        super(context);
        this.lanClient = lanClient;
        this.device = device;
        this.subsVisible = showSubs;
        this.cctVisible = showCct;
    }

    @Override
    protected void initContent(View contentView) {
        setDevice(device);
    }

    @Override
    protected void onDeviceSet() {
        // The name must be non-empty for charAt(0). syncProgress is skipped while tracking is
        // true.
        boolean isNum = Character.isDigit(device.getName().charAt(0));
        refreshName(isNum);

        updateOnOffState();
        if (!tracking) syncProgress();

        String binarySub = DeviceUtils.hexToBinary8(device.getSub());
        updateSubStates(binarySub);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wy_single_sub;
    }
}

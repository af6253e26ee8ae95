/*
 * Lets the user rename a device and pick one of nine type icons. Both are stored together in the
 * device name as a single leading digit followed by the text. Opening the dialog splits the
 * current name into that digit, which highlights an icon, and the editable text. Saving checks the
 * text, joins the chosen digit back on, and sends the name over the LAN sender. Device updates
 * that arrive after the dialog is shown re-split the name and overwrite the input.
 */
package cn.calvito.lskj.activity.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;

import cn.calvito.lskj.utils.AppHelper;

import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rename dialog for a device.
 */
public class RenameDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Holds the nine icons in order, so icon k for index k sits at position k - 1. It must be
     * filled before any call to updateSelection.
     */
    private List<ImageView> typeIcons = new ArrayList<>();
    /**
     * Records the last name auto-filled from a type, so a user's own text is not replaced when
     * another icon is picked.
     */
    private String lastTypeName = "?";
    /**
     * Holds the type digit saved as the name prefix. Index 0 means no type is highlighted.
     */
    private int typeIndex;
    private String[] typeNames;
    private EditText nameInput;
    private TextView errorText;

    public RenameDialog(Context context, LanCommandSender lanClient, DeviceInfo device) {
        super(context);
        this.lanClient = lanClient;
        this.device = device;
        typeNames = context.getResources().getStringArray(R.array.type);
    }

    private void updateSelection(int index, boolean autoFillName) {
        // The text is replaced only when it still equals the last auto-filled name. For example,
        // after picking type 2 fills typeNames[1], picking type 5 swaps in typeNames[4], but a
        // typed name stays.
        if (autoFillName && nameInput.getText().toString().equals(lastTypeName)) {
            if (index - 1 >= 0) {
                nameInput.setText(typeNames[index - 1]);
                nameInput.setSelection(typeNames[index - 1].length());
            }
        }
        if (index - 1 >= 0) {
            lastTypeName = typeNames[index - 1];
        }
        // Reset all icons, then highlight the selected type
        typeIcons.get(0).setBackgroundResource(R.drawable.btn_use_1_b);
        typeIcons.get(1).setBackgroundResource(R.drawable.btn_use_2_b);
        typeIcons.get(2).setBackgroundResource(R.drawable.btn_use_3_b);
        typeIcons.get(3).setBackgroundResource(R.drawable.btn_use_4_b);
        typeIcons.get(4).setBackgroundResource(R.drawable.btn_use_5_b);
        typeIcons.get(5).setBackgroundResource(R.drawable.btn_use_6_b);
        typeIcons.get(6).setBackgroundResource(R.drawable.btn_use_7_b);
        typeIcons.get(7).setBackgroundResource(R.drawable.btn_use_8_b);
        typeIcons.get(8).setBackgroundResource(R.drawable.btn_use_9_b);
        ImageView selectedIcon;
        int selectedRes;
        // Index 0 or any value outside 1..9 returns here, after all icons were reset, leaving none
        // highlighted.
        switch (index) {
            case 1: selectedIcon = typeIcons.get(0); selectedRes = R.drawable.btn_use_1_a; break;
            case 2: selectedIcon = typeIcons.get(1); selectedRes = R.drawable.btn_use_2_a; break;
            case 3: selectedIcon = typeIcons.get(2); selectedRes = R.drawable.btn_use_3_a; break;
            case 4: selectedIcon = typeIcons.get(3); selectedRes = R.drawable.btn_use_4_a; break;
            case 5: selectedIcon = typeIcons.get(4); selectedRes = R.drawable.btn_use_5_a; break;
            case 6: selectedIcon = typeIcons.get(5); selectedRes = R.drawable.btn_use_6_a; break;
            case 7: selectedIcon = typeIcons.get(6); selectedRes = R.drawable.btn_use_7_a; break;
            case 8: selectedIcon = typeIcons.get(7); selectedRes = R.drawable.btn_use_8_a; break;
            case 9: selectedIcon = typeIcons.get(8); selectedRes = R.drawable.btn_use_9_a; break;
            default: return;
        }
        selectedIcon.setBackgroundResource(selectedRes);
    }

    private void bindViews(View view) {
        ImageView iv1 = (ImageView) view.findViewById(R.id.iv_type_1);
        iv1.setOnClickListener(this);
        typeIcons.add(iv1);
        ImageView iv2 = (ImageView) view.findViewById(R.id.iv_type_2);
        iv2.setOnClickListener(this);
        typeIcons.add(iv2);
        ImageView iv3 = (ImageView) view.findViewById(R.id.iv_type_3);
        iv3.setOnClickListener(this);
        typeIcons.add(iv3);
        ImageView iv4 = (ImageView) view.findViewById(R.id.iv_type_4);
        iv4.setOnClickListener(this);
        typeIcons.add(iv4);
        ImageView iv5 = (ImageView) view.findViewById(R.id.iv_type_5);
        iv5.setOnClickListener(this);
        typeIcons.add(iv5);
        ImageView iv6 = (ImageView) view.findViewById(R.id.iv_type_6);
        iv6.setOnClickListener(this);
        typeIcons.add(iv6);
        ImageView iv7 = (ImageView) view.findViewById(R.id.iv_type_7);
        iv7.setOnClickListener(this);
        typeIcons.add(iv7);
        ImageView iv8 = (ImageView) view.findViewById(R.id.iv_type_8);
        iv8.setOnClickListener(this);
        typeIcons.add(iv8);
        ImageView iv9 = (ImageView) view.findViewById(R.id.iv_type_9);
        iv9.setOnClickListener(this);
        typeIcons.add(iv9);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        nameInput = (EditText) view.findViewById(R.id.et_deveice_name);
        // This must run after the icons are added, because getDisplayName calls updateSelection,
        // which indexes typeIcons.
        String displayName = getDisplayName();
        nameInput.setText(displayName);
        nameInput.setSelection(displayName.length());
        errorText = (TextView) view.findViewById(R.id.tv_error);
    }

    private void selectType(int index) {
        updateSelection(index, true);
    }

    private String getDisplayName() {
        // The name must be non-empty because charAt(0) is read. A name without a leading digit
        // highlights no icon and leaves typeIndex unchanged.
        if (!Character.isDigit(device.getName().charAt(0))) {
            updateSelection(0, false);
            return device.getName();
        }
        // For example, "3Kitchen" gives typeIndex 3, highlights the third icon and returns
        // "Kitchen".
        typeIndex = Integer.valueOf(device.getName().substring(0, 1));
        updateSelection(typeIndex, false);
        return device.getName().substring(1);
    }

    private void save() {
        String newName = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.app_hint_name_require);
        } else if (newName.getBytes().length > 15) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.almn_hint_name_too_long);
        } else if (!AppHelper.hasNoSeparators(newName)) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.rename_illegality_txt);
        } else {
            // The digit prefix is always added, so index 0 with "Kitchen" stores "0Kitchen". That
            // name later reads back as type 0 with the text "Kitchen".
            device.setName(typeIndex + newName);
            lanClient.sendName(device);
            dismiss();
        }
    }

    @Override
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_deveice_rename, null);
        builder.setView(view);
        bindViews(view);
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onDeviceSet() {
        // The input exists only after show() has bound the views. Any text the user typed is
        // overwritten by the device's current name.
        if (dialog != null) {
            String displayName = getDisplayName();
            nameInput.setText(displayName);
            nameInput.setSelection(displayName.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // typeIndex is set before the selection is updated, so a later save uses the icon just
            // tapped.
            case R.id.iv_type_1: typeIndex = 1; selectType(typeIndex); break;
            case R.id.iv_type_2: typeIndex = 2; selectType(typeIndex); break;
            case R.id.iv_type_3: typeIndex = 3; selectType(typeIndex); break;
            case R.id.iv_type_4: typeIndex = 4; selectType(typeIndex); break;
            case R.id.iv_type_5: typeIndex = 5; selectType(typeIndex); break;
            case R.id.iv_type_6: typeIndex = 6; selectType(typeIndex); break;
            case R.id.iv_type_7: typeIndex = 7; selectType(typeIndex); break;
            case R.id.iv_type_8: typeIndex = 8; selectType(typeIndex); break;
            case R.id.iv_type_9: typeIndex = 9; selectType(typeIndex); break;
            case R.id.btn_cancel: dismiss(); break;
            case R.id.btn_ok: save(); break;
        }
    }
}

/*
 * Lets the user edit one sub-device, passed in as JSON in the "data" intent extra: its zone link
 * type and its name. onCreate fills the label-to-code map, parses the sub-device into the shared
 * subdevice field, shows the current type and name, and connects taps to the two dialogs. Each
 * dialog writes straight into subdevice and updates its label. Nothing goes back to the caller
 * until save returns subdevice as JSON under "data" with RESULT_OK; the return button finishes
 * with no result.
 */
package cn.calvito.tuya.camera.alarm.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import cn.calvito.tools.ToastUtil2;
import cn.calvito.tuya.camera.alarm.bean.SosSubdevice;
import com.calvito.lskj_base.StyleRes2;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.TuyaUtil;

import java.util.HashMap;
import java.util.Map;

public class SosSubSettingActivity extends AppCompatActivity {

    /**
     * Full label list, where index i stands for link code 0x11 + i. For example, index 3 is code
     * 0x14. onCreate uses it to label whatever code the device already has.
     */
    String[] linkTypes = new String[]{"普通", "留守", "智能", "紧急", "关闭", "门铃", "迎宾", "老人求助"};
    private SosSubdevice subdevice;
    /**
     * Only the first four labels are offered in the picker, so this screen can only choose codes
     * 0x11 to 0x14.
     */
    private String[] linkTypeNames = new String[]{"普通", "留守", "智能", "紧急"};
    /**
     * Filled in onCreate before any click listener is attached, so the picker's OK handler can
     * always look up a label here.
     */
    private Map<String,Integer> linkTypeCodes = new HashMap<>();
    private TextView linkNameView,nameView;


    /**
     * Shows a bottom picker with the four selectable types, starting on the current one. OK stores
     * the chosen code in subdevice and updates the label.
     */
    private void showLinkTypeDialog() {
        final Dialog dialog = new Dialog(SosSubSettingActivity.this, StyleRes2.CustomDialog);
        @SuppressLint("InflateParams")
        View dialogView = LayoutInflater.from(SosSubSettingActivity.this).inflate(TuyaResIds.sos_dialog_num_select, null);
        TextView titleView = dialogView.findViewById(ViewIds.select_title);
        final NumberPicker wheelView = dialogView.findViewById(ViewIds.np_num);
        titleView.setText("防区类型");
        wheelView.setDisplayedValues(linkTypeNames);
        wheelView.setMinValue(0);
        wheelView.setMaxValue(linkTypeNames.length - 1);
        // Turns the code into a picker index: code 0x13 gives 2. A code above 0x14, such as 0x15
        // (index 4), is outside the picker's range, so the picker starts at 0 instead.
        int typeIndex = subdevice.getLinkType() - 0x11;
        if (typeIndex > linkTypeNames.length - 1) {
            wheelView.setValue(0);
        } else {
            wheelView.setValue(typeIndex);
        }
        TextView okButton = dialogView.findViewById(ViewIds.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = wheelView.getValue();
               // Maps the shown label back to its code, for example value 3 gives the fourth label
               // and then code 0x14.
               subdevice.setLinkType(linkTypeCodes.get(linkTypeNames[value]));
                linkNameView.setText(linkTypeNames[value]);
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog spans the full display width and is 300 dp tall, converted to pixels for this
        // device.
        lp.width = display.getWidth() - 0;
        lp.height = TuyaUtil.dip2px(getBaseContext(), 300);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * Edits the name in a plain EditText. Confirm stores the trimmed text in subdevice and
     * nameView; cancel leaves both unchanged.
     */
    private void showRenameDialog(){
        AlertDialog.Builder normalDialog =new AlertDialog.Builder(SosSubSettingActivity.this);
        normalDialog.setTitle("重命名");
        final EditText editText=new EditText(SosSubSettingActivity.this);
        editText.setText(subdevice.getName());
        editText.setTextColor(Color.BLACK);
        editText.setPadding(TuyaUtil.dip2px(getBaseContext(),25),0,0,TuyaUtil.dip2px(getBaseContext(),8));
        editText.setSelection(subdevice.getName().length());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // names are limited to 9 characters
                if(s.length()>9){
                    // Replacing the text fires this watcher again, but with 9 characters, so it
                    // does not loop. The selection keeps the cursor at the end.
                    editText.setText(s.subSequence(0,9));
                    editText.setSelection(9);
					Toast.makeText(getBaseContext(),"名称长度最多9个字符",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        normalDialog.setView(editText);
        normalDialog.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty or all-space entry only shows a prompt, and the old name stays.
                        // The builder's buttons close the dialog either way.
                        String value=editText.getText().toString().trim();
                        if(value.length()==0){
                            ToastUtil2.show("请输入名称");
                            return;
                        }
                        subdevice.setName(value);
                        nameView.setText(value);
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        normalDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TuyaResIds.sos_act_subdevice_set);
        // link type codes start at 0x11, in the order of linkTypes
        for (int i = 0; i < linkTypes.length; i++) {
            linkTypeCodes.put(linkTypes[i],i+0x11);
        }
        // Expects the "data" extra to hold a sub-device JSON; everything below reads the parsed
        // subdevice.
        String json = getIntent().getStringExtra("data");
        subdevice = JSON.parseObject(json, SosSubdevice.class);
        linkNameView = findViewById(ViewIds.link_name);
        // Indexes the full eight-label list, so codes 0x11 to 0x18 get a label here, even those
        // the picker cannot select.
        int typeIndex = subdevice.getLinkType() - 0x11;
        linkNameView.setText(linkTypes[typeIndex]);
        linkNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLinkTypeDialog();
            }
        });
        // The type label and the select control open the same picker, just as the name label and
        // edit control below share the rename dialog.
        findViewById(ViewIds.select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLinkTypeDialog();
            }
        });

        nameView =findViewById(ViewIds.name);
        nameView.setText(subdevice.getName());
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog();
            }
        });
        findViewById(ViewIds.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog();
            }
        });

        findViewById(ViewIds.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(ViewIds.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Sends the edited sub-device back under the same "data" key it arrived with.
                intent.putExtra("data", JSON.toJSONString(subdevice));
                setResult(RESULT_OK, intent);
                finish();
            }
        });


    }
}

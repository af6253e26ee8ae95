/*
 * Lists SOS subdevices and lets the user rename or delete each one through DP commands sent to the
 * device. setSubdevices copies the given list into subdevices, and for type 0 it skips entries
 * whose index is -1. Tapping the name or the edit icon opens the rename dialog. Delete is handled
 * by DeleteClickListener and DeleteCallback, which read the public subdevices and device fields
 * directly and remove the row after the device confirms. Local names and rows change only in the
 * success callbacks.
 */
package cn.calvito.tuya.camera.sos;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.device.Logger2;

import cn.calvito.tools.ToastUtil2;
import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.alarm.bean.SosSubdevice;

import com.google.gson.Gson;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SosSubdeviceAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * This is the list that getCount and getView read. DeleteCallback removes entries from it
     * directly.
     */
    public ArrayList<SosSubdevice> subdevices;

    public ITuyaDevice device;

    private Context context;

    public SosSubdeviceAdapter(Context context, ITuyaDevice device) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.subdevices = new ArrayList<>();
        this.device = device;
    }

    private void showRenameDialog(final SosSubdevice subdevice) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("重命名");
        final EditText nameEdit = new EditText(context);
        nameEdit.setText(subdevice.getName());
        nameEdit.setTextColor(Color.BLACK);
        nameEdit.setPadding(TuyaUtil.dip2px(context, 25), 0, 0, TuyaUtil.dip2px(context, 8));
        nameEdit.setSelection(subdevice.getName().length());

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Names are capped at 9 characters. Pasting 12 characters keeps the first 9 and
                // puts the cursor at the end. The setText call fires this callback again with
                // length 9, which does nothing, so there is no loop.
                if (s.length() > 9) {
                    nameEdit.setText(s.subSequence(0, 9));
                    nameEdit.setSelection(9);
                    Toast.makeText(context, "名称长度最多9个字符", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        builder.setView(nameEdit);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The input is trimmed. An empty or blank name only shows a toast, and nothing is
                // sent.
                final String newName = nameEdit.getText().toString().trim();
                if (newName.length() == 0) {
                    ToastUtil2.show("请输入名称");
                } else {
                    // The new name is set only while the value is being built and is then
                    // restored. This keeps the local name unchanged until the device confirms in
                    // onSuccess.
                    final String oldName = subdevice.getName();
                    subdevice.setName(newName);
                    Map<String, Object> requestMap = new HashMap<>();
                    String value;
                    String key;
                    // The value is "02", then the index as two hex digits, then the name data, so
                    // index 5 starts "0205". The key is "103" for type 0 and "102" for any other
                    // type, the same as for delete.
                    if (subdevice.getType() == 0) {
                        value = "02" + String.format("%02x", subdevice.getIndex()) + subdevice.getNameSendData();
                        key = "103";
                    } else {
                        value = "02" + String.format("%02x", subdevice.getIndex()) + subdevice.getNameSendData();
                        key = "102";
                    }
                    requestMap.put(key, value);
                    subdevice.setName(oldName);
                    String requestPayload = new Gson().toJson(requestMap);
                    device.publishDps(requestPayload, new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            Logger2.logDebug("alarm test rename ok");
                            subdevice.setName(newName);
                            // onSuccess sets the name and refreshes the list so the row shows
                            // the published name.
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onError(String code, String error) {
                            // On error the result is only logged, and the subdevice keeps its old
                            // name.
                            Logger2.logDebug("alarm test rename " + error);
                        }
                    });

                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * The list is cleared first, so each call replaces the rows instead of adding to them. With
     * type 0, indexes [0, -1, 2] give two rows: those with index 0 and index 2. Any other type
     * keeps every entry. The passed list must not be null.
     */
    public void setSubdevices(List<SosSubdevice> subdevices, int type) {
        this.subdevices.clear();
        if (type == 0) {
            for (int i = 0; i < subdevices.size(); i++) {
                SosSubdevice subdevice = subdevices.get(i);
                if (subdevice.getIndex() != -1) {
                    this.subdevices.add(subdevice);
                }
            }
        } else this.subdevices.addAll(subdevices);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return subdevices.size();
    }

    @Override
    public Object getItem(int position) {
        return subdevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SubdeviceViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SubdeviceViewHolder();
            convertView = inflater.inflate(TuyaResIds.sos_item_subdevice, null);
            viewHolder.deleteView = (ImageView) convertView.findViewById(ViewIds.delete);
            viewHolder.editView = (ImageView) convertView.findViewById(ViewIds.edit);
            viewHolder.nameView = (TextView) convertView.findViewById(ViewIds.name);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (SubdeviceViewHolder) convertView.getTag();
        }

        // Rows are recycled, so every click listener is bound again here, capturing the subdevice
        // for this position.
        final SosSubdevice subdevice = subdevices.get(position);
        viewHolder.nameView.setText(subdevice.getName());
        viewHolder.deleteView.setOnClickListener(new DeleteClickListener(this, subdevice, position));
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog(subdevice);
            }
        });

        viewHolder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog(subdevice);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's views in its tag, so a recycled row skips findViewById.
     */
    private class SubdeviceViewHolder {
        private TextView nameView;
        private ImageView editView;
        private ImageView deleteView;
    }
}

/*
 * Lists SOS note records. decodeNote turns each record's Base64 value into "name=label", and
 * getView splits that at the last '=' into the name and the label. The name is shown above the
 * record's time string. The label is shown in red for "报警" or "SOS" and in white otherwise.
 * setNotes replaces the data and refreshes the list. getCount returns 0 while notes or its list is
 * null.
 */
package cn.calvito.tuya.camera.sos;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.device.Logger2;

import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.alarm.bean.SosNotes;

import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.HexUtil;

public class SosNotesAdapter extends BaseAdapter {

    public SosNotes notes;

    private LayoutInflater inflater;

    /**
     * Indexed by a byte read from the note, so only values 0 to 3 are valid. A larger value throws
     * inside decodeNote and ends up as "".
     */
    private String[] labels = {"撤防", "布防", "留守", "SOS"};

    public SosNotesAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setNotes(SosNotes notes) {
        this.notes = notes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (notes == null) return 0;
        if (notes.getDps() == null) return 0;
        return notes.getDps().size();
    }

    @Override
    public Object getItem(int position) {
        return notes.getDps().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Decodes a Base64 note into "name=label"; returns "" for unknown or broken data
    private String decodeNote(String encodedNote) {
        try {
            String actualNote = "";
            byte[] bytesNote = Base64.decodeBase64(encodedNote.getBytes());
            String hexString = HexUtil.bytesToHexString(bytesNote);
            Logger2.logDebug(hexString);

            // The first byte picks the layout, and any header other than "00", "01" or "02"
            // returns "". For "02", an operation byte of "00" gives an empty label. Otherwise the
            // fourth byte indexes labels, and the name is every byte from the fifth on, decoded as
            // UTF-16.
            String header = hexString.substring(0, 2);
            if (header.equals("02")) {
                String operation = hexString.substring(2, 4);
                String label = operation.equals("00") ? "" : labels[Integer.parseInt(hexString.substring(6, 8), 16)];
                actualNote = new String(HexUtil.hexStringToBytes(hexString.substring(8)), "utf-16");
                actualNote += "=" + label;
            } else if (header.equals("01")) {
                actualNote = new String(HexUtil.hexStringToBytes(hexString.substring(hexString.length() - 40)), "utf-16").replaceAll("\uffff", "");
                actualNote += "=报警";
            } else if (header.equals("00")) {
                String label = labels[Integer.parseInt(hexString.substring(2, 4), 16)];
                actualNote = new String(HexUtil.hexStringToBytes(hexString.substring(hexString.length() - 40)), "utf-16").replaceAll("\uffff", "");
                actualNote += "=" + label;
            }

            return actualNote;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoteViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new NoteViewHolder();
            convertView = inflater.inflate(TuyaResIds.sos_item_notes, null);
            viewHolder.messageView = (TextView) convertView.findViewById(ViewIds.name);
            viewHolder.typeView = (TextView) convertView.findViewById(ViewIds.type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NoteViewHolder) convertView.getTag();
        }

        SosNotes.DpsBean dpsBean = notes.getDps().get(position);

        String text[] = new String[]{"", ""};
        // The lookahead splits only at the last '=', so "a=b=SOS" gives ["a=b", "SOS"]. An empty
        // label ("name=") or a failed decode ("") gives one part, because split drops trailing
        // empty strings, so text[1] stays "".
        String[] parts = decodeNote(dpsBean.getValue()).split("=(?=[^=]*$)");
        for (int index = 0; index < parts.length; index++) {
            text[index] = parts[index];
        }

        viewHolder.messageView.setText(text[0] + "\n\n" + dpsBean.getTimeStr());
        viewHolder.typeView.setText(text[1]);
        viewHolder.typeView.setTextColor(viewHolder.typeView.getText().toString().equals("报警") || viewHolder.typeView.getText().toString().equals("SOS") ? Color.RED : Color.WHITE);

        return convertView;
    }

    private class NoteViewHolder {
        private TextView messageView;
        private TextView typeView;

    }
}

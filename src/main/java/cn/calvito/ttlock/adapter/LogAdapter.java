/*
 * Turns lock log records into rows showing who, which record type and when. The who line comes
 * from the username with its leshi_ prefix stripped, and otherwise from the keyboard password. For
 * record types 8 and 7 it is swapped for an alias saved in PrefsHelper under a key built from the
 * current key's lock id and that text, and the original text moves to the description line.
 */
package cn.calvito.ttlock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.calvito.tools.PrefsHelper;
import cn.calvito.ttlock.ArrayIds;
import cn.calvito.ttlock.LayoutIds;
import cn.calvito.ttlock.TTLockSDKManger;
import cn.calvito.ttlock.ViewIds;
import cn.calvito.ttlock.model.LogAllBean;
import cn.calvito.ttlock.time.KeyStrings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LogAdapter extends BaseListAdapter<LogAllBean.ListBean> {
    private final String[] logTypes;
    /**
     * Formats lock dates as year-month-day hours:minutes:seconds in the device's default time
     * zone.
     */
    private final SimpleDateFormat sdf;

    public LogAdapter(Context context, List<LogAllBean.ListBean> items) {
        super(context, items, LayoutIds.item_log);
        logTypes = context.getResources().getStringArray(ArrayIds.log_type);
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public void convert(ViewHolder holder, LogAllBean.ListBean item) {
        String username = item.getUsername();
        TextView tvName = holder.getTextView(ViewIds.tv_log_user_name);
        if (!TextUtils.isEmpty(username)) {
            tvName.setVisibility(View.VISIBLE);
            username = username.replace("leshi_", "");
            tvName.setText(username);
        } else {
            String keyboardPwd = item.getKeyboardPwd();
            if (TextUtils.isEmpty(keyboardPwd)) {
                tvName.setVisibility(View.GONE);
                tvName.setText("");
            } else {
                tvName.setVisibility(View.VISIBLE);
                tvName.setText(keyboardPwd);
            }
        }
        // Cleared on each bind because rows are recycled, and only rows with a stored alias set it
        // below.
        holder.getTextView(ViewIds.tv_log_user_desc).setText("");
        // show the stored alias instead of the raw number, keeping the number as description
        switch (item.getRecordType()) {
            case 8:

                // Needs TTLockSDKManger to have a current key set, since its lock id is part of
                // the lookup key.
                String fingerKey = KeyStrings.fingerKey(TTLockSDKManger.getInstance().curKey.getLockId(), tvName.getText().toString());
                if (PrefsHelper.getInstance().contains(fingerKey)) {
                    holder.getTextView(ViewIds.tv_log_user_desc).setText("[" + tvName.getText() + "]");
                    tvName.setText(PrefsHelper.getInstance().getString(fingerKey));
                }
                break;
            case 7:

                String icCardKey = KeyStrings.icCardKey(TTLockSDKManger.getInstance().curKey.getLockId(), tvName.getText().toString());
                if (PrefsHelper.getInstance().contains(icCardKey)) {
                    holder.getTextView(ViewIds.tv_log_user_desc).setText("[" + tvName.getText() + "]");
                    tvName.setText(PrefsHelper.getInstance().getString(icCardKey));
                }
                break;
        }
        // Record types start at 1, so type 1 reads the first entry of the log_type array and type
        // 8 reads the eighth.
        holder.getTextView(ViewIds.tv_log_type).setText(logTypes[item.getRecordType() - 1]);
        holder.getTextView(ViewIds.tv_log_time).setText(sdf.format(new Date(item.getLockDate())) );
    }
}

/*
 * Binds each keyboard-password record to a swipeable list row: the code, a type label from a
 * string array, a validity window and a state badge, plus share, edit and delete buttons behind
 * the swipe menu. convert runs for each row and re-attaches every click listener, so a recycled
 * row never keeps a handler from an earlier record. The state badge, end-time visibility and
 * expired share handler are computed against the clock at bind time and are not refreshed
 * afterwards. Deletion is not carried out here; it is handed to the OnDeleteListener set by the
 * hosting screen.
 */
package cn.calvito.ttlock.activity.pwdmanage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ShareCompat;
import android.view.View;
import android.widget.TextView;

import cn.calvito.ttlock.ArrayIds;
import com.calvito.lskj_base.ColorRes2;
import cn.calvito.ttlock.LayoutIds;
import cn.calvito.ttlock.StringResources;
import cn.calvito.ttlock.ViewIds;
import cn.calvito.ttlock.adapter.BaseListAdapter;
import cn.calvito.ttlock.adapter.ViewHolder;
import cn.calvito.ttlock.model.PwdAllBean;
import cn.calvito.ttlock.time.PwdShareText;
import cn.calvito.ttlock.time.TimeFormatter;

import com.calvito.lskj_base.helper.ToastUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.Date;
import java.util.List;

public class PwdAdapter extends BaseListAdapter<PwdAllBean.ListBean> {

    //密码类型名称，下标为类型值减一
    private final String[] pwdKinds;


    public PwdAdapter(Context context, List<PwdAllBean.ListBean> list) {
        super(context, list, LayoutIds.item_pwd);
        // Loaded once per adapter; a type value t maps to pwdKinds[t - 1], so type 1 is the first
        // entry.
        this.pwdKinds = context.getResources().getStringArray(ArrayIds.tt_pwd_kind);
    }

    /**
     * Receives delete clicks; while it is null, tapping delete does nothing and the swipe menu
     * stays open.
     */
    private OnDeleteListener deleteListener;

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnDeleteListener {
        void onDelete(PwdAllBean.ListBean bean);
    }

    @Override
    public void convert(ViewHolder holder, final PwdAllBean.ListBean bean) {
        final SwipeMenuLayout swipeLayout = (SwipeMenuLayout) holder.findView(ViewIds.tt_swlayout);
        holder.getTextView(ViewIds.tv_pwd_user_code).setText("" + bean.getKeyboardPwd());
        // The label is set only when type - 1 falls below the array length; for a larger type the
        // type text is left unchanged.
        if (bean.getKeyboardPwdType() - 1 < pwdKinds.length) {
            holder.getTextView(ViewIds.tv_pwd_type).setText(pwdKinds[bean.getKeyboardPwdType() - 1]);
        }

        //对于周循环密码和日循环密码
        if (bean.getKeyboardPwdType() >= 5) {
            // For types 5 and up only the hour of start and end is shown, in the default time
            // zone, with minutes always written as 00; a start at 08:45 appears as the useful
            // prefix followed by 8:00.
            Date startDate = new Date(bean.getStartDate());
            holder.getTextView(ViewIds.tv_pwd_start_time).setText(context.getString(StringResources.useful_txt) + startDate.getHours() + ":00");

            Date endDate = new Date(bean.getEndDate());
            holder.getTextView(ViewIds.tv_pwd_end_time).setText(context.getString(StringResources.unuseful_txt) + endDate.getHours() + ":00");
        } else {
            holder.getTextView(ViewIds.tv_pwd_start_time).setText(context.getString(StringResources.useful_txt) + TimeFormatter.formatDateTimeShort(bean.getStartDate()));
            holder.getTextView(ViewIds.tv_pwd_end_time).setText(context.getString(StringResources.unuseful_txt) + TimeFormatter.formatDateTimeShort(bean.getEndDate()));
        }

        holder.findView(ViewIds.btn_share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                swipeLayout.quickClose();
                String shareText = PwdShareText.buildShareText(bean);
                // Assumes the adapter was created with an Activity context, because ShareCompat
                // and startActivity need one.
                Activity activity = (Activity) context;
                Intent shareIntent = ShareCompat.IntentBuilder.from(activity)
                        .setType("text/plain")
                        .setText(shareText)
                        .getIntent();
                // The chooser is opened only when at least one app can handle plain text, so a
                // device with no such app does not throw on startActivity.
                if (shareIntent.resolveActivity(activity.getPackageManager()) != null)
                    activity.startActivity(Intent.createChooser(shareIntent, activity.getString(StringResources.share_txt)));
            }
        });
        TextView stateTv = holder.getTextView(ViewIds.tt_tv_pwd_state);
        // Badge precedence: not-yet-started wins, expiry is flagged only for type 3, and every
        // other case hides the badge.
        if (System.currentTimeMillis() < bean.getStartDate()) {//没开始
            stateTv.setText(StringResources.to_be_effective);
            stateTv.setVisibility(View.VISIBLE);
            stateTv.setTextColor(this.context.getResources().getColor(ColorRes2.orange));
        } else if (bean.getKeyboardPwdType() == 3 && System.currentTimeMillis() > bean.getEndDate()) {//结束了
            stateTv.setText(StringResources.tt_out_data);
            stateTv.setVisibility(View.VISIBLE);
            stateTv.setTextColor(this.context.getResources().getColor(ColorRes2.lock_fail));
            // Replaces the share handler set above, so an expired type-3 row only shows a toast;
            // because the normal handler is attached first on every bind, a recycled row regains
            // sharing.
            holder.findView(ViewIds.btn_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast(context.getString(StringResources.tt_hint_pwd_out_date));
                    swipeLayout.quickClose();
                }
            });
        } else {//其余情况
            stateTv.setVisibility(View.GONE);
        }

        // End time stays visible only for types 5 and up, and for type 3 before its end date; e.g.
        // type 2 fails the left test but passes the right one and is hidden, while type 3 past its
        // end is hidden by the left test.
        if ((bean.getKeyboardPwdType() != 2 && bean.getKeyboardPwdType() < 5 && System.currentTimeMillis() > bean.getEndDate()) || (bean.getKeyboardPwdType() != 3 && bean.getKeyboardPwdType() < 5))
            holder.getTextView(ViewIds.tv_pwd_end_time).setVisibility(View.GONE);
        else
            holder.getTextView(ViewIds.tv_pwd_end_time).setVisibility(View.VISIBLE);

        //修改
        holder.findView(ViewIds.btn_edit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ToastUtils.showToast(context.getString(StringResources.not_support));
                swipeLayout.quickClose();
            }
        });
        //删除
        holder.findView(ViewIds.btn_delete).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The menu is closed only after the listener runs, so with no listener set the row
                // stays swiped open.
                if (deleteListener == null)
                    return;
                deleteListener.onDelete(bean);
                swipeLayout.quickClose();
            }
        });
    }
}

/*
 * Holds the account screen's widgets and dialogs, whose public fields AccountActivity reads
 * directly. attachContext builds the loading dialog. onContentInflated finds the rows and labels,
 * builds both unbind confirmation dialogs, and shows the QQ and WeChat rows when
 * MyApplication.showOtherLogin is set. Each confirm button calls the UnbindListener given to
 * setListener, then closes its dialog.
 */
package cn.calvito.lskj.activity.leftmenu.account;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.base.BaseDetailActivity;
import cn.calvito.lskj.utils.DialogFactory;

import com.mnclighting.smart.R;

public class AccountView extends BaseDetailActivity {

    //qq微信的绑定/解绑窗口
    public Dialog unbindQqDialog, unbindWechatDialog, loadingDialog;
    /**
     * Null until setListener is called; a confirm tap while it is null does nothing except close
     * the dialog.
     */
    private UnbindListener listener;
    public LinearLayout qqLayout, wechatLayout, changePwdLayout;
    public TextView qqBindText, wechatBindText;

    /**
     * Implemented by AccountActivity; each method runs after the user confirms the matching
     * dialog.
     */
    public interface UnbindListener {
        void onUnbindQq();

        void onUnbindWechat();
    }

    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
        // Built from the context attached here, so it exists only after attachContext has run.
        loadingDialog = DialogFactory.createLoadingDialog(this.context, this.context.getString(R.string.getting_power_txt));
    }

    @Override
    protected void onContentInflated(View view) {
        qqLayout = view.findViewById(R.id.account_qq_llayout);
        wechatLayout = view.findViewById(R.id.account_wechat_llayout);
        changePwdLayout = view.findViewById(R.id.account_change_pwd_llayout);

        qqBindText = view.findViewById(R.id.account_qq_bind_txt);
        wechatBindText = view.findViewById(R.id.account_wechat_bind_txt);

        unbindQqDialog = DialogFactory.createTwoButtonDialog(this.context, this.context.getString(R.string.unbind_qq_title), this.context.getString(R.string.unbind_qq_content), this.context.getString(R.string.dialog_canlce_txt), this.context.getString(R.string.unbind_txt));
        unbindQqDialog.findViewById(R.id.dialog_two_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onUnbindQq();
                }
                unbindQqDialog.dismiss();
            }
        });

        unbindWechatDialog = DialogFactory.createTwoButtonDialog(this.context, this.context.getString(R.string.unbind_wechat_title), this.context.getString(R.string.unbind_wechat_content), this.context.getString(R.string.dialog_canlce_txt), this.context.getString(R.string.unbind_txt));
        unbindWechatDialog.findViewById(R.id.dialog_two_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onUnbindWechat();
                }
                unbindWechatDialog.dismiss();
            }
        });
        // Nothing here hides the rows; without the flag they keep whatever visibility the layout
        // gives them.
        if (MyApplication.showOtherLogin) { // 显示qq和微信等绑定入口
            view.findViewById(R.id.account_hint_tv1).setVisibility(View.VISIBLE);
            qqLayout.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(UnbindListener listener) {
        this.listener = listener;
    }
}

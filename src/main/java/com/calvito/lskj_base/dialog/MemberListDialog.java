/*
 * Dialog listing a gateway's members, each row showing a nickname, an optional user id and a
 * manager or delete icon. Deleting takes two taps on the same member's icon. The second tap calls
 * deleteMember, which guards with mDeleting, makes the remote removal and reports progress through
 * mHandler messages 4, 5 and 6. Those messages show toasts, clear the flag and refresh the list.
 * The member list passed in is shared with the adapter, so removing an entry from it shows up on
 * refresh.
 */
package com.calvito.lskj_base.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cloud.sdk.core.client.CloudClient;
import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;

import com.google.gson.Gson;
import com.iote.domain.ResponseMessage;
import com.calvito.lskj_base.DrawableIds;
import com.calvito.lskj_base.LayoutIds;
import com.calvito.lskj_base.StringRes2;
import com.calvito.lskj_base.StyleRes2;
import com.calvito.lskj_base.ViewIds;
import com.calvito.lskj_base.adapter.SimpleListAdapter;
import com.calvito.lskj_base.adapter.ViewHolder;
import com.calvito.lskj_base.base.PreBase;
import com.calvito.lskj_base.helper.ToastUtils;

import java.util.List;

public class MemberListDialog extends Dialog {

    private View mContentView;
    private ListView mListView;
    private TextView mCloseView;
    private MemberAdapter mAdapter;
    private GatewayInfo mGateway;
    private List<PreBase> mMembers;
    /**
     * Id of the member whose delete icon was tapped last; empty until the first tap.
     */
    private String mLastUserId = "";
    /**
     * True while a removal is in progress. It is set in deleteMember and cleared by messages 5 and
     * 6 or by the unsupported branch.
     */
    private boolean mDeleting;

    // 4: deleting, 5: deleted, 6: delete failed
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    ToastUtils.showToastRes(StringRes2.hint_delete_fail_plz_wait);
                    mDeleting = false;
                    break;
                case 4:
                    ToastUtils.showToastRes(StringRes2.hitn_deleting_plz_wait);
                    break;
                case 5:
                    ToastUtils.showToastRes(StringRes2.delete_succe);
                    mDeleting = false;
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Only applies the theme; views and list are built by the three-argument constructor.
     */
    public MemberListDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }

    public MemberListDialog(@NonNull Context context, GatewayInfo gateway, List<PreBase> members) {
        this(context, StyleRes2.CustomDialog);
        mMembers = members;
        mGateway = gateway;
        // initViews must come first, because initList needs mListView.
        initViews();
        initList();
    }

    private void initList() {
        mAdapter = new MemberAdapter(getContext(), mMembers);
        mListView.setAdapter(mAdapter);
    }

    class MemberAdapter extends SimpleListAdapter<PreBase> {

        public MemberAdapter(Context context, List<PreBase> members) {
            super(context, members, LayoutIds.item_pre_explv_child);
        }

        @Override
        public void convert(ViewHolder helper, final PreBase item) {
            TextView tv_id = helper.getTextView(ViewIds.item_pre_child_userid);
            TextView tv_nikeName = helper.getTextView(ViewIds.item_pre_child_nikename);
            ImageView img = (ImageView) helper.getView(ViewIds.item_pre_child_img);
            // With SdkApplication.logEnabled set, the user id view is hidden; otherwise it shows
            // the id.
            if (SdkApplication.logEnabled) {
                tv_id.setVisibility(View.GONE);
            } else {
                tv_id.setVisibility(View.VISIBLE);
                tv_id.setText(item.getUserid());
            }
            tv_nikeName.setText(item.getNickname());
            // A right flag of "0" gets the manager icon and no click handler; any other value gets
            // the delete icon with the two-tap handler.
            if (item.getRight_flag().equals("0")) {
                img.setImageResource(DrawableIds.btn_manager);
            } else {
                img.setImageResource(DrawableIds.btn_delete);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A first tap, or a tap on a different member, only arms that member and
                        // asks for another tap. A second tap on the same member deletes it.
                        if ("".equals(mLastUserId) || !mLastUserId.equals(item.getUserid())) {
                            mLastUserId = item.getUserid();
                            ToastUtils.showToastRes(StringRes2.hint_click_again_to_delete);
                        } else {
                            if (mLastUserId.equals(item.getUserid())) {
                                // 删除
                                deleteMember(item);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 删除
     */
    private void deleteMember(final PreBase member) {
        // A call made while a removal is already in progress only repeats the deleting toast.
        if (!mDeleting) {
            mDeleting = true;
            mHandler.sendEmptyMessage(4);
            try {
                if (SdkApplication.logEnabled) {
                    ((CloudClient) null).removeGatewayUser(mGateway.getId(), member.getUserid(), SdkApplication.getInstance().getCurrentKey(), new StringCallback() {
                        @Override
                        public void onError(AppException e) {
                            mHandler.sendEmptyMessage(6);
                        }

                        @Override
                        public void onSuccess(String data) {
                            // The response body is parsed into ResponseMessage. On success the
                            // member is removed from the shared list before message 5 redraws it.
                            ResponseMessage response = new Gson().fromJson(data, ResponseMessage.class);
                            if (response.isSuccess()) {
                                // 删除成功
                                mMembers.remove(member);
                                mHandler.sendEmptyMessage(5);
                            } else {
                                mHandler.sendEmptyMessage(6);
                            }

                        }
                    });
                } else {
                    // Without logEnabled no request is made: a not-supported toast shows and the
                    // flag is reset directly, after the deleting toast already queued.
                    ToastUtils.showToast("暂不支持该服务器操作");
                    mDeleting = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(6);
            }
        } else {
            mHandler.sendEmptyMessage(4);
        }
    }


    private void initViews() {
        mContentView = View.inflate(getContext(), LayoutIds.dialog_member_list, null);
        setContentView(mContentView);

        mListView = (ListView) mContentView.findViewById(ViewIds.lv_dialog_member);
        mCloseView = (TextView) mContentView.findViewById(ViewIds.tv_dialog_cloes);
        // Dismisses only when the dialog is currently showing.
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MemberListDialog.this.isShowing()) {
                    MemberListDialog.this.dismiss();
                }
            }
        });
    }
}

/*
 * Expandable list with gateways as groups and, as children, the users who hold rights on each
 * gateway, with actions to share a gateway through a QR code and to delete a user. User lists
 * arrive per gateway id through putPreList, while the gateway list is copied once from the
 * application at construction. The share thread and the delete callbacks report back through
 * numbered handler messages, which show toasts, open the share screen, clear the deleting flag and
 * refresh the list. The deleting flag is shared with DeletePreClickListener and DeletePreCallback.
 */
package cn.calvito.lskj.preshare;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.common.ServerConfig;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.lskj.activity.detils.share.SharePreActivity;
import cn.calvito.lskj.config.PageKeys;
import cn.calvito.sdk.MyAES.GatewayKeyStore;
import cn.calvito.sdk.MyAES.HttpClient;
import cn.calvito.tools.PrefsHelper;

import com.iflytek.sunflower.FlowerCollector;
import com.calvito.lskj_base.base.PreBase;
import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PreShareAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Keyed by gateway id; a gateway with no entry gets a single placeholder child instead of user
     * rows.
     */
    private HashMap<String, List<PreBase>> preMap;
    private String userName = "";
    List<GatewayInfo> gateways;
    /**
     * True while a delete request is in flight; it is set by the click listener and cleared by the
     * success callback or by messages 5 and 6.
     */
    boolean deleting = false;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * the adapter; creating the adapter on the UI thread keeps the toasts and activity start
     * there.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Share failed; msg.obj holds the raw response, possibly null, and is appended to
                // the toast text.
                case 2:
                    Toast.makeText(context, context.getString(R.string.gatewifi_share_fail) + msg.obj, Toast.LENGTH_LONG).show();
                    break;
                // Share succeeded; msg.obj is the response body and is passed to SharePreActivity
                // as qr_code.
                case 3:
                    FlowerCollector.onEvent(context, PageKeys.shareAuthority);
                    Intent intent = new Intent(context, SharePreActivity.class);
                    intent.putExtra("qr_code", (String) msg.obj);
                    context.startActivity(intent);
                    break;
                case 4:
                    Toast.makeText(context, R.string.hitn_deleting_plz_wait, Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(context, R.string.delete_succe, Toast.LENGTH_SHORT).show();
                    deleting = false;
                    notifyDataSetChanged();
                    break;
                case 6:
                    Toast.makeText(context, R.string.hint_delete_fail_plz_wait, Toast.LENGTH_SHORT).show();
                    deleting = false;
                    break;
                default:
                    break;
            }
        }
    };

    public PreShareAdapter(Context context) {
        this.context = context;
        preMap = new HashMap<>();
        userName = (String) PrefsHelper.getInstance().get("login_user_name", "String");
        gateways = new ArrayList<>();
        gateways.addAll(SdkApplication.instance.getAllGateways());
    }


    /**
     * Replaces any earlier list for that id; callers must call notifyDataSetChanged for the change
     * to appear.
     */
    public void putPreList(String groupId, List<PreBase> list) {
        preMap.put(groupId, list);
    }

    @Override
    public int getGroupCount() {
        return gateways.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: a gateway with no map entry gives 1 (the no-permission row), and one whose list
        // is empty gives 0.
        if (preMap.containsKey(gateways.get(groupPosition).getId())) {
            return preMap.get(gateways.get(groupPosition).getId()).size();
        }
        return 1;
    }

    @Override
    public GatewayInfo getGroup(int groupPosition) {
        return gateways.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_pre_explv_group, null);
        ImageView cursorImg = (ImageView) view
                .findViewById(R.id.item_pre_explv_group_cursor_img);

        TextView nameTxt = (TextView) view
                .findViewById(R.id.item_pre_explv_group_name_txt);
        final TextView shareTxt = (TextView) view
                .findViewById(R.id.item_pre_explv_group_share_txt);

        final GatewayInfo group = getGroup(groupPosition);
        nameTxt.setText(group.getTitle());
        cursorImg
                .setImageResource(isExpanded ? R.drawable.expandablelist_icon_down
                        : R.drawable.expandablelist_icon_left);

        // 每个网关去判断是否可以分享
        boolean contain = false;
        boolean canShare = false;
        // For modes 2 and 3 the user list is never consulted; a null or non-"0" flag leaves both
        // contain and canShare false.
        if (group.getMode() == 2 || group.getMode() == 3) {
            // 一体网关直接根据right flag判断是否可以分享
            if (group.getRight_flag() == null) {
                contain = false;
            } else if (group.getRight_flag().equals("0")) {
                // right flag 是0代表拥有所有者，否则不能
                contain = true;
                canShare = true;
            }
        } else {
            // 不是一体，需要去数据看userid = currentUserId 并且为master
            String gatewayId = group.getId();
            // Other modes require the key store's text form to contain the gateway id from its
            // ninth character on; for example, an id "ABCDEFGH1234" passes if "1234" appears
            // anywhere in that text.
            contain = GatewayKeyStore.getInstance(context).queryAll().toString().contains(
                    gatewayId.substring(8));
            if (contain) {
                if (preMap.containsKey(group.getId())) {
                    List<PreBase> list = preMap.get(group.getId());
                    // If putPreList has not yet supplied this gateway's list, canShare stays false
                    // and the button stays grey until a later refresh.
                    for (PreBase preBase : list) {
                        if (preBase.getUserid().equals(userName)
                                && preBase.getRight_flag().equals("0")) {
                            // 都为自己，并且该id是所有者后才可以分享
                            canShare = true;
                            break;
                        }
                    }
                }
            } else {
                // 当且仅当本地数据库有这个id的时候才给进去
                contain = false;
            }
        }
        if (contain && canShare) {
            shareTxt.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            shareTxt.setBackgroundResource(R.drawable.shape_pre_share_blue);
            shareTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 发送获取二维码的请求
                    requestShare(group);
                }
            });
        } else {
            shareTxt.setTextColor(context.getResources().getColor(R.color.base_txt666));
            shareTxt.setBackgroundResource(R.drawable.shape_pre_share_grey);
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_pre_explv_child, null);

        TextView user_id = (TextView) view
                .findViewById(R.id.item_pre_child_userid);
        TextView nickname = (TextView) view
                .findViewById(R.id.item_pre_child_nikename);
        ImageView img = (ImageView) view.findViewById(R.id.item_pre_child_img);

        if (preMap.containsKey(gateways.get(groupPosition).getId())) {
            List<PreBase> preList = preMap.get(gateways.get(groupPosition)
                    .getId());
            user_id.setText(preList.get(childPosition).getUserid());
            nickname.setText(preList.get(childPosition).getNickname());
            // Rows whose right_flag is "0" show the manager icon and get no delete listener, so
            // those users cannot be removed here.
            if (preList.get(childPosition).getRight_flag().equals("0")) {
                img.setImageResource(R.drawable.btn_manager);
            } else {
                img.setImageResource(R.drawable.btn_delete);
                // 点击后删除这个用户
                img.setOnClickListener(new DeletePreClickListener(this, groupPosition, preList, childPosition));
            }
        } else {
            // Placeholder for the single child counted when the gateway has no user list.
            user_id.setVisibility(View.GONE);
            nickname.setText(R.string.hitn_no_power_to_share);
            img.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    // 发送获取二维码的请求
    private void requestShare(GatewayInfo group) {
        // The timestamp makes each request URL different, and the token is the application's
        // current key.
        final String url = ServerConfig.serverUrl
                + "/devices/share?token=" +
                SdkApplication.instance.getCurrentKey()
                + "&format=json&timestamp=" + System.currentTimeMillis()
                + "&device_id=" + group.getId();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs off the UI thread; the result goes to the handler, which does all the UI
                // work.
                String response = HttpClient.get(url);
                Message msg = Message.obtain();
                msg.obj = response;
                // A null, empty, "{}" or "[]" body, or any body containing errorCode, counts as
                // failure (message 2); anything else is passed on as the QR payload (message 3).
                if (response == null || response.equals("{}")
                        || response.equals("") || response.equals("[]")
                        || response.contains("errorCode")) {
                    msg.what = 2;
                } else {
                    msg.what = 3;
                }
                handler.sendMessage(msg);
            }
        }).start();
    }
}

/*
 * Feeds a ListView with voice-chat messages, rendering each VoiceAnswer as either a robot row or a
 * user row chosen by its code. Messages are appended through addMessage and wiped by clear, and
 * both refresh the list. getView then inflates or recycles a row of the matching type and fills it
 * through a view holder. The robot avatar is resolved once in the constructor from a stored
 * preference. When GlobalFlags.enabled is set, every shown text passes through
 * StringTranslator.translate first.
 */
package cn.calvito.voice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calvito.tools.PrefsHelper;
import cn.calvito.voice.command.VoiceAnswer;
import com.calvito.lskj_base.state.GlobalFlags;
import de.hdodenhof.circleimageview.CircleImageView;
import text.convert.StringTranslator;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {
    private List<VoiceAnswer> messages;
    private Context context;
    /**
     * Drawable used as the avatar on every robot row; it is fixed at construction, so changing the
     * preference later does not affect an existing adapter.
     */
    private int iconResId;

    public ChatAdapter(Context context) {
        this.context = context;
        messages = new ArrayList<>();
        iconResId = (Integer) PrefsHelper.getInstance().getValue("ICON_RES_ID", "Integer");
        // Packages whose name contains this fragment use their own avatar and ignore the
        // preference; elsewhere a stored 0 means no icon was saved, so the float-ball drawable is
        // used.
        if (context.getPackageName().contains("credee.kld")) {
            iconResId = R.drawable.iv_voice_default;
        } else {
            if (iconResId == 0) {
                iconResId = R.drawable.floatball;
            }
        }
    }

    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    public void addMessage(VoiceAnswer message) {
        if (messages != null) {
            messages.add(message);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public VoiceAnswer getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The message code doubles as the view type, so ListView recycles robot rows only into robot
     * rows; ListView requires a value from 0 to getViewTypeCount()-1, so codes must be 0 or 1.
     */
    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getCode();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 0：机器人消息，1：用户消息
        switch (getItemViewType(position)) {
            case 0:
                ChatAdapter.RobotViewHolder robotHolder;
                // A recycled row of the same type already carries its holder in the tag, so
                // findViewById runs only when a row is first inflated.
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_robot_chat, null);
                    robotHolder = new ChatAdapter.RobotViewHolder();
                    robotHolder.icon = (CircleImageView) convertView.findViewById(R.id.iv_robot_icon);
                    robotHolder.message = (TextView) convertView.findViewById(R.id.tv_message);
                    robotHolder.divider = (ImageView) convertView.findViewById(R.id.iv_voice_divider);
                    robotHolder.action = (TextView) convertView.findViewById(R.id.tv_action);
                    convertView.setTag(robotHolder);
                } else {
                    robotHolder = (ChatAdapter.RobotViewHolder) convertView.getTag();
                }
                if (GlobalFlags.enabled) {
                    robotHolder.message.setText(StringTranslator.translate(getItem(position).getLabel()));
                } else {
                    robotHolder.message.setText(getItem(position).getLabel());
                }

                String action = getItem(position).getText();
                // Both branches set visibility explicitly because a recycled row may still show
                // the action line of the message it last displayed; an empty action hides the
                // divider and the action text.
                if (!action.equals("")) {
                    robotHolder.divider.setVisibility(View.VISIBLE);
                    robotHolder.action.setVisibility(View.VISIBLE);

                    if (GlobalFlags.enabled) {
                        robotHolder.action.setText(StringTranslator.translate(action));
                    } else {
                        robotHolder.action.setText(action);
                    }
                } else {
                    robotHolder.divider.setVisibility(View.GONE);
                    robotHolder.action.setVisibility(View.GONE);
                }


                robotHolder.icon.setImageResource(iconResId);
                break;
            case 1:
                ChatAdapter.UserViewHolder userHolder;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_i_chat, null);
                    userHolder = new ChatAdapter.UserViewHolder();
                    userHolder.icon = (ImageView) convertView.findViewById(R.id.iv_i_icon);
                    userHolder.message = (TextView) convertView.findViewById(R.id.tv_message);
                    convertView.setTag(userHolder);
                } else {
                    userHolder = (ChatAdapter.UserViewHolder) convertView.getTag();
                }
                if (GlobalFlags.enabled) {
                    userHolder.message.setText(StringTranslator.translate(getItem(position).getLabel()));
                } else {
                    userHolder.message.setText(getItem(position).getLabel());
                }

                userHolder.icon.setImageResource(R.drawable.ic_people_white_128px);
                break;
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }

    static class UserViewHolder {
        ImageView icon;
        TextView message;

    }

    static class RobotViewHolder {

        CircleImageView icon;
        TextView message;
        ImageView divider;
        TextView action;
    }
}

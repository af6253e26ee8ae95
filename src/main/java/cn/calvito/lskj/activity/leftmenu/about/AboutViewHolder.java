/*
 * Holds the About screen's views as public fields that AboutActivity reads and wires.
 * onContentInflated binds every field by id from the inflated content, so the fields stay null
 * until the content is inflated. It also shows the right-hand text only when
 * MyApplication.enablePush is set.
 */
package cn.calvito.lskj.activity.leftmenu.about;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.base.BaseDetailActivity;

import com.mnclighting.smart.R;

public class AboutViewHolder extends BaseDetailActivity {
    public ImageView iconImage;
    public TextView versionText;
    public TextView buildText;
    public TextView introduceText;
    public TextView messageText;
    public TextView clauseText;
    public TextView legalText;
    public Button updateButton;
    public CheckBox debugCheckBox;
    public LinearLayout debugLayout;
    public LinearLayout serverLayout;
    public TextView debugStateText;
    public Button sendToGwButton;
    public Button saveAppButton;
    /**
     * serverEditText holds the app server head saved under SERVER_URL_HEAD; gwServerEditText holds
     * the domain sent to the current gateway.
     */
    public EditText serverEditText,gwServerEditText;

    @Override
    protected void onContentInflated(View view) {
        iconImage = view.findViewById(R.id.about_icon_iv);
        versionText = view.findViewById(R.id.about_ver_txt);
        buildText = view.findViewById(R.id.about_build_txt);
        introduceText = view.findViewById(R.id.setting_about_introduce_txt);
        messageText = view.findViewById(R.id.setting_about_message_txt);
        updateButton = view.findViewById(R.id.setting_about_update_btn);
        legalText = view.findViewById(R.id.setting_about_legal_txt);
        clauseText = view.findViewById(R.id.setting_about_clause_txt);
        debugCheckBox = view.findViewById(R.id.cb_is_debug_mode);
        debugLayout = view.findViewById(R.id.setting_about_debug_llayout);
        serverLayout = view.findViewById(R.id.setting_about_debug_server_llayout);
        debugStateText = view.findViewById(R.id.setting_about_debug_state_txt);
        sendToGwButton = view.findViewById(R.id.setting_about_debug_send_2_gw);
        saveAppButton = view.findViewById(R.id.setting_about_debug_save_app);
        serverEditText = view.findViewById(R.id.setting_about_debug_state_server_et);
        gwServerEditText = view.findViewById(R.id.setting_about_debug_gw_server_et);
        // This view is not kept as a field; only its visibility is set, and enablePush is read
        // once at inflation.
        View rightText = view.findViewById(R.id.setting_about_right_txt);
        rightText.setVisibility(MyApplication.enablePush ? View.VISIBLE : View.GONE);
    }


}

/*
 * Binds the widgets of the door contact settings screen from an inflated content view and adds
 * live checks to the name field. onContentInflated looks up each view by id and stores most of
 * them in public fields, where other code can fill and read them. A text watcher on the name field
 * shows or hides a clear icon and flags names that are too long or contain separators. Tapping the
 * clear icon empties the field, which runs the same watcher again.
 */
package cn.calvito.lskj.activity.security.doorcontact;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.calvito.lskj.activity.base.BaseDetailActivity;
import cn.calvito.lskj.utils.AppHelper;

import com.calvito.lskj_base.view.BatteryView;
import com.mnclighting.smart.R;

public class DoorContactSettingActivity extends BaseDetailActivity {
    public EditText nameEdit;
    /**
     * Unlike the other widgets this one is private. It is visible only while the name field holds
     * text.
     */
    private ImageView deleteNameImage;
    public BatteryView batteryView;
    public TextView batteryText;
    public LinearLayout brightLayout;
    public ImageView stateImage;
    public TextView stateText;
    public SeekBar brightSeekBar;
    public TextView linkTitleText;
    public RadioGroup brightLevelGroup;
    public RadioButton allDayRadio;
    public RadioButton midNightRadio;
    public LinearLayout linkCloseLayout;
    public LinearLayout linkButtonLayout;
    public TextView aLinkText;
    public TextView bLinkText;
    public TextView cLinkText;
    public ImageView deleteAImage;
    public ImageView deleteBImage;
    public ImageView deleteCImage;
    public Button okButton;
    public TextView doorAText;
    public TextView doorBText;
    public TextView doorCText;
    public TextView linkADescText;
    public TextView linkBDescText;
    public TextView linkCDescText;
    public CheckBox openLinkCheckBox;
    public CheckBox infraredStatusACheckBox;
    public CheckBox infraredStatusBCheckBox;
    public CheckBox infraredStatusCCheckBox;

    /**
     * All lookups run before the listeners are attached. If the layout lacks the name field or the
     * clear-icon id, the listener setup or a later callback dereferences null.
     */
    @Override
    protected void onContentInflated(View content) {
        nameEdit = content.findViewById(R.id.activity_door_contact_name_edit);
        deleteNameImage = content.findViewById(R.id.door_contact_edit_delete_img);
        batteryView = content.findViewById(R.id.bv_door_contact);
        batteryText = content.findViewById(R.id.tv_door_battery);
        brightLayout = content.findViewById(R.id.llayout_bright);
        stateImage = content.findViewById(R.id.iv_door_contact_state);
        stateText = content.findViewById(R.id.tv_door_contact_state);
        brightSeekBar = content.findViewById(R.id.activity_door_contact_bright_sb);
        linkTitleText = content.findViewById(R.id.tv_a_link_title);
        brightLevelGroup = content.findViewById(R.id.rg_bright_level);
        allDayRadio = content.findViewById(R.id.rb_all_day);
        midNightRadio = content.findViewById(R.id.rb_mid_night);
        LinearLayout openLinkLayout= content.findViewById(R.id.llayout_link_open);
        linkCloseLayout = content.findViewById(R.id.llayout_link_cloes);
        linkButtonLayout = content.findViewById(R.id.llayout_link_button);
        aLinkText = content.findViewById(R.id.activity_door_contact_a_link_txt);
        bLinkText = content.findViewById(R.id.activity_door_contact_b_link_txt);
        cLinkText = content.findViewById(R.id.activity_door_contact_c_link_txt);
        deleteAImage = content.findViewById(R.id.iv_door_contact_del_a);
        deleteBImage = content.findViewById(R.id.iv_door_contact_del_b);
        deleteCImage = content.findViewById(R.id.iv_door_contact_del_c);
        doorAText = content.findViewById(R.id.activity_door_a_txt);
        doorBText = content.findViewById(R.id.activity_door_b_txt);
        doorCText = content.findViewById(R.id.activity_door_c_txt);
        linkADescText = content.findViewById(R.id.tv_link_a_desc);
        linkBDescText = content.findViewById(R.id.tv_link_b_desc);
        linkCDescText = content.findViewById(R.id.tv_link_c_desc);
        openLinkCheckBox = content.findViewById(R.id.cb_is_open_link);
        infraredStatusACheckBox = content.findViewById(R.id.cb_infrared_status_a);
        infraredStatusBCheckBox = content.findViewById(R.id.cb_infrared_status_b);
        infraredStatusCCheckBox = content.findViewById(R.id.cb_infrared_status_c);
        okButton = content.findViewById(R.id.activity_door_contact_ok_btn);
        // The watcher fires on every change, including programmatic setText calls. Only
        // onTextChanged does any work.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Empty text hides the clear icon and skips both checks.
                if(charSequence.length()>0){
                    deleteNameImage.setVisibility(View.VISIBLE);
                    // The limit counts bytes in the default charset (UTF-8 on Android), not
                    // characters. Fifteen ASCII letters give 15 bytes and pass. Six characters
                    // that each encode to three bytes give 18 bytes and raise the error.
                    if(charSequence.toString().getBytes().length>15){
                        nameEdit.requestFocus();
                        nameEdit.setError(context.getString(R.string.hint_door_name_error));
                    }

                    // This check runs whether or not the length check failed. If both fail, this
                    // setError replaces the length message, so the separator message is the one
                    // shown. The text is flagged but never rejected or trimmed.
                    if(!AppHelper.hasNoSeparators(charSequence.toString())){
                        nameEdit.requestFocus();
                        nameEdit.setError(context.getString(R.string.hint_rename_error));
                    }
                }else{
                    deleteNameImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        deleteNameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text makes the watcher see length 0, which hides this icon.
                nameEdit.setText("");
            }
        });
    }
}

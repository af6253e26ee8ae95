/*
 * Shows the user's profile rows and owns the dialogs that edit them, passing each accepted edit to
 * a UserInfoListener instead of saving it itself. onContentInflated binds the views and builds the
 * name, sex, address and photo dialogs once, wiring their buttons; the birthday picker is built
 * fresh on each showBirthdayPicker call. Every dialog handler checks the shared listener field, so
 * edits made before setListener are dismissed without validation or notice. refreshUserInfo
 * redraws the rows from UserInfoCenter and needs onContentInflated to have run first.
 */
package cn.calvito.lskj.activity.leftmenu.user;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.calvito.lskj.activity.base.BaseDetailActivity;
import cn.calvito.lskj.base.UserInfoCenter;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DialogFactory;

import com.mnclighting.smart.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity2 extends BaseDetailActivity {
    //修改存头像
    public LinearLayout iconLayout;
    //修改昵称
    public LinearLayout nikeNameLayout;
    //修改性别
    public LinearLayout sexLayout;
    //修改生日
    public LinearLayout birthdayLayout;
    //修改手机号码
    public LinearLayout phoneLayout;
    //修改住址
    public LinearLayout countryLayout;
    //显示头像
    public CircleImageView iconImg;
    //显示昵称
    public TextView nikeNameTxt;
    //显示性别
    public TextView sexTxt;
    //显示生日
    public TextView birthdayTxt;
    //显示手机号
    public TextView phoneTxt;
    //显示住址
    public TextView countryTxt;


    /**
     * The name, sex, address and photo dialogs are built once in onContentInflated and reused;
     * birthdayDialog is replaced on each showBirthdayPicker call.
     */
    public Dialog nameDialog;
    public Dialog sexDialog;
    public DatePickerDialog birthdayDialog;
    public Dialog addressDialog;
    public Dialog photoDialog;

    /**
     * Receives every accepted edit; it may be null, and each handler checks it before calling.
     */
    public UserInfoListener listener;


    /**
     * Binds the rows and value views from contentView, then creates the dialogs and attaches their
     * button handlers; the view and dialog fields stay null until this has run.
     */
    @Override
    protected void onContentInflated(View contentView) {
        iconLayout = contentView.findViewById(R.id.user_icon_llayout);
        nikeNameLayout = contentView.findViewById(R.id.user_nike_name_llayout);
        sexLayout = contentView.findViewById(R.id.user_sex_llayout);
        birthdayLayout = contentView.findViewById(R.id.user_brithday_llayout);
        phoneLayout = contentView.findViewById(R.id.user_phone_llayout);
        countryLayout = contentView.findViewById(R.id.user_country_llayout);

        iconImg = contentView.findViewById(R.id.user_icon_img);
        nikeNameTxt = contentView.findViewById(R.id.user_nike_name_txt);
        sexTxt = contentView.findViewById(R.id.user_sex_txt);
        birthdayTxt = contentView.findViewById(R.id.user_brithday_txt);
        phoneTxt = contentView.findViewById(R.id.user_phone_txt);
        countryTxt = contentView.findViewById(R.id.user_country_txt);
        // Built with literal title and hint text; setEditDialogText replaces both for the screen
        // that shows it.
        nameDialog = DialogFactory.createEditNameDialog(context, "title", "hint");
        final EditText nameEdit = nameDialog.findViewById(R.id.dialog_edit_name_edit);
        // Clears a validation error as soon as the user edits the text, so a stale message does
        // not stay after a correction.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nameEdit.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        nameDialog.findViewById(R.id.dialog_edit_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs only when a listener is set; with none, OK just dismisses. A
                // failed check keeps the dialog open and moves focus to the field.
                if (listener != null) {
                    String newName = nameEdit.getText().toString();
                    if (newName.length() == 0) {
                        nameEdit.setError(context.getString(R.string.hint_name_can_not_empty));
                        nameEdit.requestFocus();
                        return;
                    }
                    // Length is counted in bytes of the default charset, UTF-8 on Android, not in
                    // characters: 20 ASCII letters pass, but seven Chinese characters make 21
                    // bytes and are rejected.
                    if (newName.getBytes().length > 20) {
                        nameEdit.setError(context.getString(R.string.user_input_name_too_long));
                        nameEdit.requestFocus();
                        return;
                    }
                    // The name is passed on only after all three checks pass, this one failing
                    // when AppHelper.isSafeUrlParam returns false.
                    if (!AppHelper.isSafeUrlParam(newName)) {
                        nameEdit.setError(context.getString(R.string.hint_rename_error));
                        nameEdit.requestFocus();
                        return;
                    }
                    listener.onNameChanged(newName);
                }
                nameDialog.dismiss();
            }
        });
        nameDialog.findViewById(R.id.dialog_edit_btn_canlce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameDialog.dismiss();
            }
        });


        sexDialog = DialogFactory.createSexSelectDialog(context);
        sexDialog.findViewById(R.id.dialog_sex_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sex is reported as a code string: "0" when the first radio button is
                    // checked, "1" in any other state, including none checked.
                    if (((RadioButton) sexDialog.findViewById(R.id.dialog_sex_rad_0_btn)).isChecked()) {
                        listener.onSexChanged("0");
                    } else {
                        listener.onSexChanged("1");
                    }
                }
                sexDialog.dismiss();
            }
        });


        // Reuses the edit-name dialog layout, so the same view ids serve the address field and its
        // buttons.
        addressDialog = DialogFactory.createEditNameDialog(context, context.getString(R.string.dialog_edit_address), context.getString(R.string.dialog_edit_address_content));
        addressDialog.findViewById(R.id.dialog_edit_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    EditText editText = addressDialog.findViewById(R.id.dialog_edit_name_edit);
                    String address = editText.getText().toString();
                    // Same byte counting as the name check, with a 60-byte limit; unlike the name
                    // dialog, a failure does not move focus to the field.
                    if (address.getBytes().length > 60) {
                        editText.setError(context.getString(R.string.hint_less_20_word));
                        return;
                    }
                    if (!AppHelper.isSafeUrlParam(address)) {
                        editText.setError(context.getString(R.string.hint_rename_error));
                        return;
                    }
                    listener.onAddressChanged(address);
                }
                addressDialog.dismiss();
            }
        });
        addressDialog.findViewById(R.id.dialog_edit_btn_canlce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressDialog.dismiss();
            }
        });

        photoDialog = DialogFactory.createSelectPhotoDialog(context);
        photoDialog.findViewById(R.id.dialog_select_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTakeCamera();
                }
                photoDialog.dismiss();
            }
        });
        photoDialog.findViewById(R.id.dialog_select_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectPhotos();
                }
                photoDialog.dismiss();
            }
        });

    }

    public void setListener(UserInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Only has an effect after onContentInflated has created nameDialog; before that the call is
     * silently ignored.
     */
    public void setEditDialogText(String dialogTitle, String hint) {
        if (nameDialog != null) {
            ((TextView) nameDialog.findViewById(R.id.dialog_edit_title_txt)).setText(dialogTitle);
            ((TextView) nameDialog.findViewById(R.id.dialog_edit_name_edit)).setHint(hint);
        }
    }

    // birthday is "year-month-day" with a 1-based month
    public void showBirthdayPicker(String birthday) {
        // A string that does not split into exactly three parts is ignored and no picker opens; a
        // non-numeric part makes Integer.valueOf throw NumberFormatException.
        String[] birthdayParts = birthday.split("-");
        if (birthdayParts.length != 3) {
            return;
        }
        int year = Integer.valueOf(birthdayParts[0]);
        int month = Integer.valueOf(birthdayParts[1]);
        int dayOfMonth = Integer.valueOf(birthdayParts[2]);
        // DatePickerDialog takes a 0-based month, hence month - 1: "1990-5-17" opens on May, index
        // 4. The month handed to onBirthdaySet stays 0-based as the picker reports it, so May
        // arrives as 4.
        birthdayDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    listener.onBirthdaySet(year, month, dayOfMonth);
                }
            }
        }, year, month - 1, dayOfMonth);
        // Fires on every dismissal, not only on cancel, so the listener hears that the picker
        // closed whether or not a date was set.
        birthdayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onBirthdayDismissed();
                }
            }
        });
        birthdayDialog.show();
    }


    /**
     * Must follow onContentInflated, since the text view fields are null before it. A null sex
     * leaves sexTxt showing its previous text.
     */
    public void refreshUserInfo() {
        UserInfoCenter center = UserInfoCenter.getInstance();
        nikeNameTxt.setText(center.getName());
        phoneTxt.setText(center.getLoginame());
        countryTxt.setText(center.getAddess());
        birthdayTxt.setText(center.getAge());
        String sex = center.getSex();
        if (sex != null) {
            // Codes match the sex dialog: "1" shows the female label, "0" the male label, and any
            // other value the unknown label.
            if (sex.equals("1")) {
                sexTxt.setText(context.getString(R.string.user_female));
            } else if (sex.equals("0")) {
                sexTxt.setText(context.getString(R.string.user_male));
            } else {
                sexTxt.setText(context.getString(R.string.user_unknown_female));
            }
        }
    }

    public void showBirthdayToday() {
        // Time.month is 0-based, so it is raised by one to fit the 1-based string
        // showBirthdayPicker expects, which lowers it again: month 2 becomes "3" and the picker
        // opens on March.
        Time time = new Time();
        time.setToNow();
        showBirthdayPicker(time.year + "-" + (time.month + 1) + "-" + time.monthDay);
    }

    /**
     * Callbacks for accepted edits; sex arrives as "0" or "1" and the birthday month as 0-based.
     */
    public interface UserInfoListener {

        void onNameChanged(String name);

        void onSexChanged(String sex);

        void onBirthdaySet(int year, int month, int dayOfMonth);

        void onBirthdayDismissed();

        void onAddressChanged(String address);

        void onTakeCamera();

        void onSelectPhotos();

    }


}

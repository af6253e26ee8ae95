/*
 * Collects a service or fault request from five text fields and a type selector, and sends it to
 * one of two server calls. initView inflates the form, binds the views and wires two listeners:
 * the radio group writes feedbackType, and the button reads it to choose the call. Both calls send
 * the stored token and site code and handle the reply the same way. On error or on any code other
 * than 1 they show a toast; on code 1 they clear the form through clearForm.
 */
package cn.calvito.moduls_device_obrorio.activity.home.feedback;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import app.ui.ids.LayoutRes2;
import app.ui.ids.SiteManager;
import app.ui.ids.ViewIds;
import app.obrorio.api.WpApi;

import cn.calvito.le_android_sdk.NET.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.moduls_device_obrorio.bean.WpResponBean;
import cn.calvito.tools.ToastUtil2;

import com.calvito.lskj_base.base.ContentBasePager;

public class ServicePager extends ContentBasePager {
    private EditText feedbackDescEditText;
    private EditText feedbackPhoneNumEditText;
    private EditText feedbackNameEditText;
    private EditText feedbackAddress1EditText;
    private EditText feedbackAddressEditText;
    private Button changeButton;
    private RadioGroup feedbackTypeRadioGroup;
    /**
     * 反馈类型，大于2时走另一个提交接口
     */
    int feedbackType = 1;

    public ServicePager(Activity activity) {
        super(activity);
    }

    @Override
    public View initView() {
        mRootView = View.inflate(mActivity, LayoutRes2.wp_pager_order, null);
        feedbackTypeRadioGroup = mRootView.findViewById(ViewIds.wp_rg_feedback_type);
        feedbackDescEditText = mRootView.findViewById(ViewIds.wp_et_feedback_desc);
        feedbackPhoneNumEditText = mRootView.findViewById(ViewIds.wp_et_feedback_phone_num);
        feedbackNameEditText = mRootView.findViewById(ViewIds.wp_et_feedback_name);
        feedbackAddress1EditText = mRootView.findViewById(ViewIds.wp_et_feedback_address1);
        feedbackAddressEditText = mRootView.findViewById(ViewIds.wp_et_feedback_address);
        changeButton = mRootView.findViewById(ViewIds.wp_btn_feedback_change);
        feedbackTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The selection order does not match the stored values: the second button stores 3
                // and the third stores 2. So with the second button chosen the submit goes to
                // submitFault, while the first and third go to addServe as types "1" and "2". If
                // none of the listed buttons is checked, the previous value stays, starting at 1.
                if (group.getCheckedRadioButtonId() == ViewIds.rb_type_1) {
                    feedbackType = 1;
                } else if (group.getCheckedRadioButtonId() == ViewIds.rb_type_2) {
                    feedbackType = 3;
                } else if (group.getCheckedRadioButtonId() == ViewIds.rb_type_3) {
                    feedbackType = 2;
                }
            }
        });
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // feedbackAddress1EditText supplies the city and feedbackAddressEditText the
                // street address, matching the argument order of both server calls.
                final String desc = feedbackDescEditText.getText().toString();
                String phoneNum = feedbackPhoneNumEditText.getText().toString();
                String userName = feedbackNameEditText.getText().toString();
                String city = feedbackAddress1EditText.getText().toString();
                String address = feedbackAddressEditText.getText().toString();

                // All five values must be non-empty; a blank field stops the submit with a toast
                // and no request is sent. Whitespace-only text passes, since TextUtils.isEmpty
                // only checks for null or zero length.
                if (TextUtils.isEmpty(desc) || TextUtils.isEmpty(phoneNum)
                        || TextUtils.isEmpty(userName) || TextUtils.isEmpty(address)
                        || TextUtils.isEmpty(city)) {
                    ToastUtil2.show("请输入完整信息");
                    return;
                }
                if (feedbackType <= 2) {
                    // The type is sent as a string, so feedbackType 2 becomes "2".
                    WpApi.addServe(SiteManager.getInstance().getToken(), desc, phoneNum,
                            userName, city, address, feedbackType + "", SiteManager.siteCode, new JsonCallback<WpResponBean>() {
                                @Override
                                public void onError(AppException exception) {
                                    ToastUtil2.show("提交失败：" + exception.getMessage());
                                }

                                @Override
                                public void onSuccess(WpResponBean response) {
                                    // Only code 1 counts as success; any other code shows the
                                    // server message and keeps the typed values so the user can
                                    // resend.
                                    if (response.getCode() == 1) {
                                        ToastUtil2.show("提交成功");
                                        clearForm();
                                    } else {
                                        ToastUtil2.show("提交失败：" + response.getMsg());
                                    }
                                }
                            });
                } else {
                    // This call takes no type argument; with the values the listener stores,
                    // reaching it means feedbackType is 3.
                    WpApi.submitFault(SiteManager.getInstance().getToken(), desc, phoneNum,
                            userName, city, address, SiteManager.siteCode, new JsonCallback<WpResponBean>() {
                                @Override
                                public void onError(AppException exception) {
                                    ToastUtil2.show("提交失败：" + exception.getMessage());
                                }

                                @Override
                                public void onSuccess(WpResponBean response) {
                                    if (response.getCode() == 1) {
                                        ToastUtil2.show("提交成功");
                                        clearForm();
                                    } else {
                                        ToastUtil2.show("提交失败：" + response.getMsg());
                                    }
                                }
                            });
                }

            }
        });
        return mRootView;
    }

    /**
     * Empties every input but leaves the radio selection and feedbackType unchanged, so the next
     * request keeps the same type.
     */
    private void clearForm() {
        feedbackDescEditText.setText("");
        feedbackPhoneNumEditText.setText("");
        feedbackNameEditText.setText("");
        feedbackAddress1EditText.setText("");
        feedbackAddressEditText.setText("");
    }
}

/*
 * Collects feedback text with an optional phone and email, and sends it as one GET request to a
 * feedback server. initViews inflates the form through the FeedBackView delegate, and initData
 * wires the send button and a live remaining-characters counter. onClick checks the content before
 * submitFeedback builds the query. The reply arrives in a StringCallback that shows a dialog.
 * Every dialog is kept in feedBackDialog so finish can close whichever one is still up, and the
 * success dialog finishes the activity when dismissed.
 */
package cn.calvito.lskj.activity.detils.feedback;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import cn.calvito.le_android_sdk.NET.dispatch.RequestQueue;
import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.NET.http.entity.Request;
import cn.calvito.lskj.config.ServerUrls;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.tools.PrefsHelper;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

public class FeedBackActivity extends AppCompatActivityPresenter<FeedBackView>
        implements View.OnClickListener {
    /**
     * Last dialog shown from this screen; each new dialog replaces the reference, and finish
     * dismisses it if it is still showing.
     */
    protected android.support.v7.app.AlertDialog feedBackDialog;
    /**
     * 反馈服务器；运行时可由 feedback.host 指向本机
     */
    public static String feedbackHost = System.getProperty("feedback.host", "app.lamp-cloud.example");

    /**
     * Builds a GET query from the form and sends it; the form values are percent-encoded into the
     * query string. Returns early without sending if a non-empty email has no "@".
     */
    private void submitFeedback(String content, String phone, String email) {
        // The software value joins ServerUrls.appName and the installed versionName with an
        // underscore, so appName "X" and version "2.1" give software=X_2.1.
        String strUrl = "http://" + feedbackHost + "/native/app/feedback/feedback.php?content=" + Uri.encode(content)
                + "&software=" + ServerUrls.appName + "_" + getAppVersion();
        // A typed phone comes first. Otherwise, when the application holds a current key, the
        // stored login_user_name is sent as phone. With neither, the phone parameter is left out.
        if (!TextUtils.isEmpty(phone)) {
            strUrl += "&phone=" + Uri.encode(phone);
        } else if (!TextUtils.isEmpty(BaseApplication.getInstance().getCurrentKey())) {
            strUrl += "&phone=" + Uri.encode(PrefsHelper.getInstance().getString("login_user_name"));
        }
        if (!TextUtils.isEmpty(email)) {
            // Only the presence of "@" is checked, so "a@" passes while "ab" stops the submit with
            // a toast.
            if (email.contains("@")) {
                strUrl += "&email=" + Uri.encode(email);
            } else {
                ToastUtils.showToast("邮箱格式错误");
                return;
            }
        }
        // Gateway details go in as other=<ver>_<id>, and only when a current gateway is set.
        if (BaseApplication.getInstance().currentGateway != null) {
            strUrl += "&other=" + BaseApplication.getInstance().currentGateway.getVer() + "_"
                    + BaseApplication.getInstance().currentGateway.getId();
        }
        Request request = new Request(strUrl, Request.RequestMethod.GET);
        request.setCallback(new StringCallback() {

            @Override
            public void onError(AppException e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FeedBackActivity.this);
                builder.setMessage("提交失败，请稍候再试:\n" + e.getMessage());
                feedBackDialog = builder.show();
            }

            @Override
            public void onSuccess(String data) {
                try {
                    // Success is a plain substring test: any reply containing "true", such as
                    // {"ok":true}, counts, and anything else shows the failure dialog.
                    if (data.contains("true")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(FeedBackActivity.this);
                        builder.setMessage("感谢您的意见反馈，我们会尽快处理");
                        feedBackDialog = builder.show();
                        // Closing the thank-you dialog finishes the screen; by then the dialog is
                        // no longer showing, so finish does not dismiss it a second time.
                        feedBackDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(FeedBackActivity.this);
                        builder.setMessage("提交失败，请稍候再试");
                        feedBackDialog = builder.show();
                    }

                } catch (Exception e) {
                    // Exceptions while building the dialog are only printed, and the screen is
                    // left as it is.
                    e.printStackTrace();
                }
            }
        });
        RequestQueue.getInstance().add(request);
    }

    // 获取版本名称
    private String getAppVersion() {
        // Reads versionName of this app's own package; a NameNotFoundException yields an empty
        // string, which gives software=X_.
        PackageManager packageManager = this.getPackageManager();
        String strVersion;
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            strVersion = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            strVersion = "";
        }
        return strVersion;
    }

    @Override
    public void finish() {
        // Closes whichever dialog is still on screen before the activity goes away.
        if (feedBackDialog != null && feedBackDialog.isShowing()) {
            feedBackDialog.dismiss();
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_feed_back_send:
                // Empty content shows a dialog and sends nothing; phone and email are passed raw
                // and are checked inside submitFeedback.
                String content = delegate.contentEdit.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("反馈内容不能为空");
                    feedBackDialog = builder.show();
                    return;
                }
                submitFeedback(content,
                        delegate.phoneEdit.getText().toString(),
                        delegate.emailEdit.getText().toString());
                break;
            default:
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        delegate.setTitle(getString(R.string.feedback_txt));
        delegate.inflateContent(R.layout.activity_feed_back);
    }

    @Override
    protected void initData() {
        // 400 is used only for the counter label, which starts by showing the full amount.
        final int maxSize = 400;
        delegate.contentSizeText.setText(String.format(getString(R.string.app_feedback_2), maxSize));
        delegate.sendButton.setOnClickListener(this);
        delegate.contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length of the whole field is read rather than the change count, so pastes
                // and deletions are handled alike; 25 characters typed give 400 - 25 = 375.
                int curSize = delegate.contentEdit.getText().toString().length();
                delegate.contentSizeText.setText(String.format(getString(R.string.app_feedback_2), maxSize - curSize));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected Class<FeedBackView> delegateClass() {
        // Makes FeedBackView the delegate type, which supplies contentEdit, sendButton and the
        // other fields used above.
        return FeedBackView.class;
    }
}

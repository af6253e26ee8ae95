/*
 * Holds the feedback form's widgets for FeedBackActivity and looks up each one by id in the
 * inflated content view. FeedBackActivity reads these fields in initData and onClick, so they stay
 * null until onContentInflated has run.
 */
package cn.calvito.lskj.activity.detils.feedback;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.calvito.lskj.activity.base.BaseDetailActivity;

import com.mnclighting.smart.R;

public class FeedBackView extends BaseDetailActivity {
    protected EditText contentEdit;
    protected EditText phoneEdit;
    protected EditText emailEdit;
    protected TextView contentSizeText;
    protected Button sendButton;

    @Override
    protected void onContentInflated(View contentView) {
        contentEdit = (EditText) contentView.findViewById(R.id.et_feed_back_content);
        phoneEdit = (EditText) contentView.findViewById(R.id.et_feed_back_phone);
        emailEdit = (EditText) contentView.findViewById(R.id.et_feed_back_email);
        contentSizeText = (TextView) contentView.findViewById(R.id.tv_feed_back_content_size);
        sendButton = (Button) contentView.findViewById(R.id.btn_feed_back_send);
    }
}

/*
 * Looks up the question title, answer text and image views in the inflated help layout and exposes
 * them as public fields for ShowQuestionActivity to fill and toggle.
 */
package cn.calvito.lskj.activity.leftmenu.help;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calvito.lskj.activity.base.BaseDetailActivity;

import com.mnclighting.smart.R;

public class ShowQuestionView extends BaseDetailActivity {

    public TextView questionTitleText;
    public TextView contentText;
    public ImageView imageView;

    @Override
    protected void onContentInflated(View contentView) {
        // These fields stay null until the layout has been inflated and this callback has run.
        questionTitleText = (TextView) contentView.findViewById(R.id.help_title);
        contentText = (TextView) contentView.findViewById(R.id.help_show_content);
        imageView = (ImageView) contentView.findViewById(R.id.help_show_img);
    }
}

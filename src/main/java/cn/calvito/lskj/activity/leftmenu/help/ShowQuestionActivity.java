/*
 * Shows one help question: the "title" extra fills the heading, and the "content" extra either
 * fills the text view or, when it is empty, is swapped for the image view.
 */
package cn.calvito.lskj.activity.leftmenu.help;

import android.content.Intent;
import android.view.View;

import cn.calvito.lskj.presenter.AppCompatActivityPresenter;

import com.mnclighting.smart.R;

public class ShowQuestionActivity extends AppCompatActivityPresenter<ShowQuestionView> {


    @Override
    protected void initViews() {
        // Inflating first fills the delegate's view fields that the lines below use.
        delegate.inflateContent(R.layout.activity_help_show_question);
        Intent intent = getIntent();
        delegate.setTitle(getString(R.string.activity_help_title));
        String title = intent.getStringExtra("title");
        delegate.questionTitleText.setText(title);
        String content = intent.getStringExtra("content");
        // Exactly one of the two views is visible: content "abc" shows the text and hides the
        // image, while "" shows the image and hides the text.
        if (content.length() > 0) {
            delegate.imageView.setVisibility(View.GONE);
            delegate.contentText.setVisibility(View.VISIBLE);
            delegate.contentText.setText(content);
        } else {
            delegate.imageView.setVisibility(View.VISIBLE);
            delegate.contentText.setVisibility(View.GONE);
        }
    }

    @Override
    protected Class<ShowQuestionView> delegateClass() {
        return ShowQuestionView.class;
    }
}

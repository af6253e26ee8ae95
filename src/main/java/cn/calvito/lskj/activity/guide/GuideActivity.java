/*
 * Landing screen that sends the user to login or sign-up: the delegate GuidePresenter builds the
 * layout, initData routes both buttons' clicks here, and onClick starts the chosen screen and
 * closes this one.
 */
package cn.calvito.lskj.activity.guide;

import android.content.Intent;
import android.view.View;

import cn.calvito.lskj.activity.login.LoginActivity;
import cn.calvito.lskj.activity.signup.SignUpActivity;
import cn.calvito.lskj.presenter.ActivityPresenter;

import com.mnclighting.smart.R;

public class GuideActivity extends ActivityPresenter<GuidePresenter> implements View.OnClickListener {


    @Override
    protected void initData() {
        // Both buttons share this activity as their listener, and onClick tells them apart by view
        // id.
        delegate.setOnClickListeners(this, R.id.guide_login_btn, R.id.guide_sign_up_btn);
    }

    @Override
    protected Class<GuidePresenter> delegateClass() {
        return GuidePresenter.class;

    }

    @Override
    public void initBeforeView() {

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.guide_login_btn:
                intent = new Intent(GuideActivity.this, LoginActivity.class);
                break;
            case R.id.guide_sign_up_btn:
                intent = new Intent(GuideActivity.this, SignUpActivity.class);
                break;
        }
        // A click from any other view leaves the intent null, so nothing starts and the guide
        // stays open.
        if (intent == null) {
            return;
        }
        startActivity(intent);
        finish();
    }

}

package cn.calvito.lskj.activity.splash;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.activity.login.AccountScreens;
import cn.calvito.lskj.activity.login.LoginActivity;
import cn.calvito.theme.view.LeEditText;
import cn.calvito.tools.PrefsHelper;

import com.mnclighting.smart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashAutoLoginTest extends AccountScreens {
    /** After one login, the next start of the app logs in from the stored login with its token. */
    @Test
    public void nextStartLogsInFromTheStoredLogin() {
        cloud.addAccount("13800000005", "secret5");
        LoginActivity login = show(launch(), LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone_edit)).setText("13800000005");
        ((LeEditText) login.findViewById(R.id.login_pwd_edit)).setText("secret5");
        click(login, R.id.login_enter_btn);
        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
        String token = PrefsHelper.getInstance().getString("login_token");

        // a new process: nothing of the session but what was stored
        SdkApplication.getInstance().setCurrentKey("");
        MyApplication.loginMode = 0;
        Intent next = launch();
        if (next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
            // the splash handed over before the cloud answered: the login screen goes on with the stored login
            show(next, LoginActivity.class);
            next = nextScreen();
        }

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(token, SdkApplication.getInstance().getCurrentKey());
        assertEquals(1, MyApplication.loginMode);
    }
}

package cn.calvito.lskj.activity.signup;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.activity.login.AccountScreens;
import cn.calvito.lskj.activity.login.LoginActivity;
import cn.calvito.tools.PrefsHelper;

import com.mnclighting.smart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest extends AccountScreens {
    /** A new user signs up by phone with the code the cloud sent; the login screen then logs in and opens home. */
    @Test
    public void signUpByPhoneThenLogIn() {
        // No account is added first; the sign-up itself creates it on the cloud.
        final String phone = "13800000002";
        LoginActivity login = show(launch(), LoginActivity.class);
        click(login, R.id.toolbar_sign_up_txt);
        SignUpActivity signUp = show(nextScreen(), SignUpActivity.class);

        ((EditText) signUp.findViewById(R.id.sign_up_phone_edit)).setText(phone);
        click(signUp, R.id.sign_up_get_code_txt);
        // Waits for the cloud to issue the code before typing it.
        waitUntil(() -> cloud.codeFor(phone) != null);
        ((EditText) signUp.findViewById(R.id.sign_up_code_edit)).setText(cloud.codeFor(phone));
        ((EditText) signUp.findViewById(R.id.sign_up_pwd_edit)).setText("secret12");
        click(signUp, R.id.sign_up_btn);
        // Passes the sign-up result back so that login signs in with the new account.
        returnResult(login, signUp);

        assertEquals("secret12", cloud.account(phone).password);
        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(1, MyApplication.loginMode);
        assertEquals(phone, PrefsHelper.getInstance().getString("login_user_name"));
    }
}

/*
 * Runs the forgot-password flow in the e-mail variant. Setting configMode to 2 before each test
 * makes login's forgot link open the e-mail reset screen, and the code goes to the address. After
 * each test the field is set back to 0.
 */
package cn.calvito.lskj.activity.repwd.email;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.activity.login.AccountScreens;
import cn.calvito.lskj.activity.login.LoginActivity;
import cn.calvito.theme.view.LeEditText;

import com.mnclighting.smart.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReSetEmailPwdActivityTest extends AccountScreens {
    @Before
    public void emailVariant() {
        // the e-mail account variant of the app
        MyApplication.configMode = 2;
    }

    @After
    public void phoneVariant() {
        // configMode is static, so without this reset the e-mail setting would carry into later
        // tests.
        MyApplication.configMode = 0;
    }

    /** Forgot password in the e-mail variant: the mailed code and a new password, then the login screen logs in with it. */
    @Test
    public void resetByEmailThenLogIn() {
        final String email = "ben@home.example";
        // Seeded with an old password so the final check proves that the reset changed it.
        cloud.addAccount(email, "old-mail1");
        LoginActivity login = show(launch(), LoginActivity.class);
        click(login, R.id.login_forget_pwd_txt);
        ReSetEmailPwdActivity reset = show(nextScreen(), ReSetEmailPwdActivity.class);

        ((EditText) reset.findViewById(R.id.reset_pwd_phone_edit)).setText(email);
        click(reset, R.id.reset_pwd_get_code_txt);
        waitUntil(() -> cloud.codeFor(email) != null);
        ((EditText) reset.findViewById(R.id.reset_pwd_code_edit)).setText(cloud.codeFor(email));
        // The first press submits the mailed code; the second, after the passwords are typed,
        // submits the new password pair.
        click(reset, R.id.reset_pwd_btn);
        ((LeEditText) reset.findViewById(R.id.reset_pwd_new_pwd1_edit)).setText("new-mail1");
        ((LeEditText) reset.findViewById(R.id.reset_pwd_new_pwd2_edit)).setText("new-mail1");
        click(reset, R.id.reset_pwd_btn);
        // Login receives the result, signs in with the new password and opens home.
        returnResult(login, reset);

        assertEquals("new-mail1", cloud.account(email).password);
        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
    }
}

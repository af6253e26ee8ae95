/*
 * Repeats sign-up in the e-mail variant. configMode is set to 2 before each test and back to 0
 * after it, which makes the login toolbar open the e-mail sign-up screen, whose phone field takes
 * the address. The code the cloud sends for the address, plus a password, creates the account.
 * Login then signs in and opens home with login mode 1.
 */
package cn.calvito.lskj.activity.signup.email;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.activity.login.AccountScreens;
import cn.calvito.lskj.activity.login.LoginActivity;

import com.mnclighting.smart.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpEmailActivityTest extends AccountScreens {
    @Before
    public void emailVariant() {
        // the e-mail account variant of the app
        MyApplication.configMode = 2;
    }

    @After
    public void phoneVariant() {
        // configMode is static, so this reset keeps the e-mail variant out of later tests.
        MyApplication.configMode = 0;
    }

    /** In the e-mail variant a new user signs up with the code mailed by the cloud and is logged in by e-mail. */
    @Test
    public void signUpByEmailThenLogIn() {
        final String email = "anna@home.example";
        LoginActivity login = show(launch(), LoginActivity.class);
        click(login, R.id.toolbar_sign_up_txt);
        SignUpEmailActivity signUp = show(nextScreen(), SignUpEmailActivity.class);

        ((EditText) signUp.findViewById(R.id.sign_up_phone_edit)).setText(email);
        click(signUp, R.id.sign_up_get_code_txt);
        // Polls until the cloud has a code for this address, then types it.
        waitUntil(() -> cloud.codeFor(email) != null);
        ((EditText) signUp.findViewById(R.id.sign_up_code_edit)).setText(cloud.codeFor(email));
        ((EditText) signUp.findViewById(R.id.sign_up_pwd_edit)).setText("secret-mail");
        click(signUp, R.id.sign_up_btn);
        // The result returned to login triggers sign-in with the new e-mail account.
        returnResult(login, signUp);

        assertEquals("secret-mail", cloud.account(email).password);
        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(1, MyApplication.loginMode);
    }
}

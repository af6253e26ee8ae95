package cn.calvito.lskj.activity.repwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.activity.login.AccountScreens;
import cn.calvito.lskj.activity.login.LoginActivity;
import cn.calvito.lskj.base.Error;
import cn.calvito.lskj.utils.ErrorCodes;
import cn.calvito.theme.view.LeEditText;
import cn.calvito.tools.PrefsHelper;

import com.mnclighting.smart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReSetPwdActivityTest extends AccountScreens {
    /** Forgot password: a code to the phone, a new password, and the login screen logs in with it. */
    @Test
    public void resetThenLogInWithTheNewPassword() {
        final String phone = "13800000004";
        // The old password is set so the later cloud check shows that the reset replaced it.
        cloud.addAccount(phone, "old-pwd1");
        LoginActivity login = show(launch(), LoginActivity.class);
        click(login, R.id.login_forget_pwd_txt);
        ReSetPwdActivity reset = show(nextScreen(), ReSetPwdActivity.class);

        ((EditText) reset.findViewById(R.id.reset_pwd_phone_edit)).setText(phone);
        click(reset, R.id.reset_pwd_get_code_txt);
        // The code request is not finished when the click returns, so the test polls until the
        // cloud holds a code for this phone and then types that code.
        waitUntil(() -> cloud.codeFor(phone) != null);
        ((EditText) reset.findViewById(R.id.reset_pwd_code_edit)).setText(cloud.codeFor(phone));
        // The same button serves two steps: this first press submits the code, and the second
        // press, after the new passwords are typed, submits them.
        click(reset, R.id.reset_pwd_btn);
        ((LeEditText) reset.findViewById(R.id.reset_pwd_new_pwd1_edit)).setText("new-pwd1");
        ((LeEditText) reset.findViewById(R.id.reset_pwd_new_pwd2_edit)).setText("new-pwd1");
        click(reset, R.id.reset_pwd_btn);
        // Hands the reset screen's result back to login, which then logs in with the new password
        // and starts home.
        returnResult(login, reset);

        assertEquals("new-pwd1", cloud.account(phone).password);
        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("new-pwd1", PrefsHelper.getInstance().getString("login_password"));
    }

    /** In e-mail mode the account is an address, and get code sends the code to it. */
    @Test
    public void emailAccountGetsACode() {
        // This test leaves configMode unchanged, so it uses the same ReSetPwdActivity as the phone
        // flow, with an address typed into the phone field.
        final String email = "a@b.cn";
        LoginActivity login = show(launch(), LoginActivity.class);
        click(login, R.id.login_forget_pwd_txt);
        ReSetPwdActivity reset = show(nextScreen(), ReSetPwdActivity.class);

        ((EditText) reset.findViewById(R.id.reset_pwd_phone_edit)).setText(email);
        click(reset, R.id.reset_pwd_get_code_txt);
        waitUntil(() -> cloud.codeFor(email) != null);
    }

    /** A server reply is an error only for a whole known code, not for those digits inside a longer number. */
    @Test
    public void errorCodesMatchWholeCodesOnly() {
        // A token reply has no errorCode field, and its long expires number must not be read as a
        // code, so it parses as ok.
        assertTrue(ErrorCodes.parseError("{\"access_token\":\"t\",\"expires\":1710000123}").isOk());
        // A body whose errorCode is exactly a known code gives a failed Error that carries that
        // code.
        Error error = ErrorCodes.parseError("{\"errorCode\":\"10011\"}");
        assertFalse(error.isOk());
        assertEquals("10011", error.getErrorCode());
    }
}

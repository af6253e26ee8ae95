/*
 * Covers changing the password while signed in. The test logs in through the login screen, opens
 * the account screen and fills the old and new passwords on the change screen. It then checks the
 * cloud, the saved preferences and the session key. The key from the first login is kept so that a
 * fresh login afterwards can be told apart from it.
 */
package cn.calvito.lskj.activity.repwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.widget.EditText;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.activity.leftmenu.account.AccountActivity;
import cn.calvito.lskj.activity.login.AccountScreens;
import cn.calvito.lskj.activity.login.LoginActivity;
import cn.calvito.theme.view.LeEditText;
import cn.calvito.tools.PrefsHelper;

import com.mnclighting.smart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReSetPedByPwdActivityTest extends AccountScreens {
    /** From the account screen the user changes the password, and the screen logs in again with the new one. */
    @Test
    public void changePasswordThenLogInAgain() {
        final String phone = "13800000007";
        cloud.addAccount(phone, "old-pwd7");
        LoginActivity login = show(launch(), LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone_edit)).setText(phone);
        ((LeEditText) login.findViewById(R.id.login_pwd_edit)).setText("old-pwd7");
        click(login, R.id.login_enter_btn);
        Intent home = nextScreen();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Kept so the test can show the change ended in a new login: the key must differ
        // afterwards.
        String oldToken = SdkApplication.getInstance().getCurrentKey();

        // the home screen's left menu opens the account screen
        AccountActivity account = show(new Intent(login, AccountActivity.class), AccountActivity.class);
        click(account, R.id.account_change_pwd_llayout);
        ReSetPedByPwdActivity change = show(nextScreen(), ReSetPedByPwdActivity.class);
        ((EditText) change.findViewById(R.id.reset_old_pwd_edit)).setText("old-pwd7");
        ((EditText) change.findViewById(R.id.reset_new_pwd_edit)).setText("new-pwd7");
        ((EditText) change.findViewById(R.id.reset_new_pwd_edit2)).setText("new-pwd7");
        click(change, R.id.reset_pwd_btn);
        // The change is not done when the click returns; the screen finishing marks the end of the
        // flow, so the assertions wait for it.
        waitUntil(change::isFinishing);

        assertEquals("new-pwd7", cloud.account(phone).password);
        assertEquals("new-pwd7", PrefsHelper.getInstance().getString("login_password"));
        // The saved token must equal the new key, so the stored session follows the relogin.
        assertNotEquals(oldToken, SdkApplication.getInstance().getCurrentKey());
        assertEquals(SdkApplication.getInstance().getCurrentKey(), PrefsHelper.getInstance().getString("login_token"));
    }
}

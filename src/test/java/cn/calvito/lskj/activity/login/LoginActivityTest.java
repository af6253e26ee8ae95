package cn.calvito.lskj.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.theme.view.LeEditText;
import cn.calvito.tools.PrefsHelper;

import com.mnclighting.smart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AccountScreens {
    /** A wrong password keeps the user on the login screen and shows the cloud's error in the failure dialog. */
    @Test
    public void wrongPasswordShowsTheError() {
        // The account exists with a different password, so the failure comes from the password
        // check and not from an unknown phone.
        cloud.addAccount("13800000003", "right-pwd");
        LoginActivity login = show(launch(), LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone_edit)).setText("13800000003");
        ((LeEditText) login.findViewById(R.id.login_pwd_edit)).setText("wrong-pwd");
        click(login, R.id.login_enter_btn);

        // Only a showing dialog that holds the two-button title view ends the wait; a latest
        // dialog without that view keeps it polling.
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_two_btn_title) != null;
        });
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_btn_title);
        assertEquals("密码错误", title.getText().toString());
        // No activity was started, so the failed login stayed on this screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The saved token still reads "unKown", so no cloud token was written.
        assertEquals("unKown", PrefsHelper.getInstance().getString("login_token"));
    }

    /** The visitor enters the home screen in LAN mode, without an account. */
    @Test
    public void visitorEntersHome() {
        LoginActivity login = show(launch(), LoginActivity.class);
        click(login, R.id.login_visitor_enter_btn);

        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
        // Visitor entry leaves loginMode at 2 and an empty current key, while the sign-up tests
        // expect an account login to give 1.
        assertEquals(2, MyApplication.loginMode);
        assertEquals("", SdkApplication.getInstance().getCurrentKey());
    }
}

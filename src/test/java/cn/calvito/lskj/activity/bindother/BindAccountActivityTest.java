package cn.calvito.lskj.activity.bindother;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.activity.login.AccountScreens;
import cn.calvito.lskj.activity.login.LoginActivity;
import cn.calvito.lskj.qq.QQUserInfo;

import com.mnclighting.smart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindAccountActivityTest extends AccountScreens {
    /**
     * A QQ user the cloud does not know binds the QQ account to a phone account; the login screen
     * then logs in with it. (The QQ sign-in itself is a stand-in that signs no one in, so the test
     * opens the binding screen as LoginActivity.goBindAccount does after a QQ sign-in.)
     */
    @Test
    public void bindQqToPhoneAccountThenLogIn() {
        cloud.addAccount("13800000006", "secret6");
        LoginActivity login = show(launch(), LoginActivity.class);
        QQUserInfo qq = QQUserInfo.getInstance();
        qq.setOpenID("qq-openid-6");
        qq.setNickname("小明");
        qq.setGender("男");
        qq.setFigureurl("");
        login.startActivityForResult(new Intent(login, BindAccountActivity.class)
                .putExtra("LoginType", "QQ")
                .putExtra("QQUser", qq), 200);
        BindAccountActivity bind = show(nextScreen(), BindAccountActivity.class);

        ((EditText) bind.findViewById(R.id.bind_phone_edit)).setText("13800000006");
        ((EditText) bind.findViewById(R.id.bind_pwd_edit)).setText("secret6");
        click(bind, R.id.bind_account_btn);
        returnResult(login, bind);

        assertEquals("qq-openid-6", cloud.account("13800000006").qqOpenid);
        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
    }
}

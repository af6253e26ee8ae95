/*
 * Drives AccountApi's sign-up, login, token check, user info and password reset against a
 * CloudServer started before each test. Most calls answer through a Reply, whose await result is
 * parsed as a ResponseMessage. checkToken instead answers through a UserInfoCallback on the main
 * looper, so its helper pumps that looper until a result, an error or a ten-second limit. SMS and
 * e-mail codes are taken from the server's codeFor, so the tests send no real messages.
 */
package cloud.sdk.account.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cloud.sdk.api.callback.UserInfoCallback;

import cn.calvito.lskj.config.ServerUrls;

import com.google.gson.Gson;
import com.iote.domain.ResponseMessage;
import com.iote.domain.UserInfoRespon;
import com.iote.service.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.cloud.CloudServer;
import stubs.cloud.Reply;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountApiTest {
    private CloudServer cloud;

    @Before
    public void startCloud() throws Exception {
        // The server's actual port is read back through getPort, so the base URL follows whatever
        // port it listens on.
        cloud = CloudServer.start(0);
        // the host stays blank, as SplashActivity leaves it: loopback
        ServerUrls.baseUrl = "http://127.0.0.1:" + cloud.getPort() + "/";
    }

    @After
    public void stopCloud() {
        // Stopped after every test, and a new server is started in startCloud, so each test starts
        // without accounts from the one before.
        cloud.stop();
    }

    private static ResponseMessage message(Reply reply) {
        // Blocks in await until the reply arrives, then parses its body.
        return new Gson().fromJson(reply.await(), ResponseMessage.class);
    }

    private static UserInfoRespon[] checkToken(String token, final String[] error) {
        // One-element arrays let the anonymous callback store its answer; the error array belongs
        // to the caller so that it can see the error path.
        final UserInfoRespon[] info = new UserInfoRespon[1];
        AccountApi.checkToken(token, new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfoRespon respon) {
                info[0] = respon;
            }

            @Override
            public void onError(String e) {
                error[0] = e;
            }
        });
        // The callback is posted to the main looper, which the test must idle itself, so
        // idleMainLooper runs in a loop; after ten seconds without an answer, the helper returns
        // with info[0] still null.
        long end = System.currentTimeMillis() + 10000;
        while (info[0] == null && error[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
        return info;
    }

    /** Sign-up with the SMS code, login, token check and user info, as the login screens chain them. */
    @Test
    public void registerLoginCheckTokenUserInfo() {
        Reply sent = new Reply();
        AccountApi.getSmsCode("13800000001", sent);
        // The code must be requested before registering, so that codeFor can return the code the
        // server issued for this number.
        assertTrue(message(sent).isSuccess());

        Reply registered = new Reply();
        AccountApi.registerByPhone("13800000001", "secret1", cloud.codeFor("13800000001"), registered);
        assertTrue(message(registered).isSuccess());

        Reply login = new Reply();
        AccountApi.loginByPhone("13800000001", "secret1", login);
        ResponseMessage loggedIn = message(login);
        assertTrue(loggedIn.isSuccess());
        // The login result is JSON text for the user with its token, and the calls below need that
        // token.
        UserBean user = new Gson().fromJson(loggedIn.getResult().toString(), UserBean.class);
        assertEquals("13800000001", user.getMobile());

        String[] error = new String[1];
        // If the success callback never ran, checked is null and the next line throws, which fails
        // the test.
        UserInfoRespon checked = checkToken(user.getToken(), error)[0];
        assertEquals("13800000001", checked.getResult().getMobile());

        Reply info = new Reply();
        AccountApi.getUserInfo(user.getToken(), info);
        assertEquals("13800000001", new Gson().fromJson(info.await(), UserInfoRespon.class).getResult().getMobile());
    }

    /** A wrong password is a failed reply with its message; a wrong code registers nobody. */
    @Test
    public void badPasswordAndBadCodeAreRefused() {
        // The account's password is right1, so logging in with wrong1 must be refused with
        // PASSWORD_ERROR.
        cloud.addAccount("user@example.com", "right1");
        Reply login = new Reply();
        AccountApi.loginByEmail("user@example.com", "wrong1", login);
        ResponseMessage refused = message(login);
        assertFalse(refused.isSuccess());
        assertEquals("PASSWORD_ERROR", refused.getErrorCode());

        Reply registered = new Reply();
        // 000000 is a code the server did not issue for this address, so the sign-up is refused.
        AccountApi.registerByEmail("new@example.com", "secret1", "000000", registered);
        assertEquals("VERIFY_CODE_ERROR", message(registered).getErrorCode());
    }

    /** An unknown token takes checkToken's error path with USER_TOKEN_INVALID, which the callers log in again on. */
    @Test
    public void invalidTokenGoesToOnError() {
        String[] error = new String[1];
        // The returned array is not used; only the error slot matters here.
        checkToken("no-such-token", error);
        assertEquals("USER_TOKEN_INVALID", error[0]);
    }

    /** Reset by e-mail code, then the old password no longer logs in and the new one does. */
    @Test
    public void resetPasswordByEmailCode() {
        cloud.addAccount("user@example.com", "old111");
        Reply sent = new Reply();
        AccountApi.sendEmailCode("user@example.com", sent);
        // Awaited so that the code exists before codeFor reads it.
        sent.await();
        Reply reset = new Reply();
        AccountApi.resetPasswordByEmail("user@example.com", "new222", cloud.codeFor("user@example.com"), reset);
        assertTrue(message(reset).isSuccess());

        Reply oldLogin = new Reply();
        // Logs in through AccountApi.loginWithEmail; after the reset, the old password must be
        // refused.
        AccountApi.loginWithEmail("user@example.com", "old111", oldLogin);
        assertFalse(message(oldLogin).isSuccess());
        Reply newLogin = new Reply();
        AccountApi.loginWithEmail("user@example.com", "new222", newLogin);
        assertTrue(message(newLogin).isSuccess());
    }
}

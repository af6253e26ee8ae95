/*
 * Exercises the legacy UserManager calls against an in-process CloudServer. Before each test its
 * port goes into ServerConfig.serverUrl with the /IOTServer path. One test registers by SMS code
 * and then logs in; the other checks the error code for a wrong password.
 */
package cn.calvito.le_android_sdk.NET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.calvito.le_android_sdk.common.ServerConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.cloud.CloudServer;
import stubs.cloud.Reply;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserManagerTest {
    private CloudServer cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = CloudServer.start(0);
        // the legacy REST base, pointed at loopback
        ServerConfig.serverUrl = "http://127.0.0.1:" + cloud.getPort() + "/IOTServer";
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    /** Legacy sign-up with the SMS code, then login by the password query gives an access token. */
    @Test
    public void registerThenLoginGivesAccessToken() throws Exception {
        UserManager users = new UserManager();
        Reply sent = new Reply();
        // The reply is awaited so the server has made the code before codeFor reads it below.
        users.sendMobileVerifyCode("13800000001", 19, 0, sent);
        sent.await();
        Reply registered = new Reply();
        // codeFor reads the code the server made for this number, so no SMS is needed.
        users.registerByPhone("13800000001", cloud.codeFor("13800000001"), "secret1", 19, registered);
        // Success is judged only by the absence of errorCode in the reply text.
        assertFalse(registered.await().contains("errorCode"));

        Reply login = new Reply();
        users.loginWithUserInfo("13800000001", "secret1", login);
        assertTrue(new JSONObject(login.await()).getString("access_token").length() > 0);
    }

    /** A wrong password answers the error code the login screen shows as "wrong password". */
    @Test
    public void wrongPasswordAnswersErrorCode() throws Exception {
        // The account is created with an email address as its name, which loginWithEmail then
        // uses.
        cloud.addAccount("user@example.com", "right1");
        Reply login = new Reply();
        new UserManager().loginWithEmail("user@example.com", "wrong1", 19, login);
        assertEquals("10011", new JSONObject(login.await()).getString("errorCode"));
    }
}

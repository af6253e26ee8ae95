/*
 * Checks the key-value store that ApiClient reaches on an in-process CloudServer. Setup points
 * ServerUrls.baseUrl at the server's port, creates one account and logs in through AccountApi for
 * the token every ApiClient call carries. The single test queries a key before and after saving a
 * value under it.
 */
package cloud.storage.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cloud.sdk.account.api.AccountApi;

import cn.calvito.lskj.base.GatewayInfoBackUpRespon;
import cn.calvito.lskj.config.ServerUrls;

import com.google.gson.Gson;
import com.iote.domain.ResponseMessage;
import com.iote.service.bean.UserBean;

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
public class ApiClientTest {
    private CloudServer cloud;
    private String token;
    private final Gson gson = new Gson();

    @Before
    public void startCloud() throws Exception {
        cloud = CloudServer.start(0);
        ServerUrls.baseUrl = "http://127.0.0.1:" + cloud.getPort() + "/";
        cloud.addAccount("13800000001", "secret1");
        Reply login = new Reply();
        AccountApi.loginByPhone("13800000001", "secret1", login);
        // Two parses: the login reply as a ResponseMessage, then the toString text of its result
        // as a UserBean for the token.
        token = gson.fromJson(gson.fromJson(login.await(), ResponseMessage.class).getResult().toString(), UserBean.class).getToken();
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    private GatewayInfoBackUpRespon query(String key) {
        Reply reply = new Reply();
        // Every query passes 2 as the third argument, the same value save uses below, so both
        // calls address the same store.
        ApiClient.getKeyValue(token, key, 2, reply);
        return gson.fromJson(reply.await(), GatewayInfoBackUpRespon.class);
    }

    /** What the backup saves under a key comes back from a query; a key never saved has no key. */
    @Test
    public void saveThenQuery() {
        // Before any save the reply still carries a result, but that result's key is null.
        assertNull(query("GatewayInfoBackup").getResult().getKey());

        String list = "[{\"id\":\"1122334455667788\",\"name\":\"Home\",\"time\":\"1\"}]";
        Reply saved = new Reply();
        ApiClient.save(token, "GatewayInfoBackup", list, 2, saved);
        assertTrue(gson.fromJson(saved.await(), ResponseMessage.class).isSuccess());

        GatewayInfoBackUpRespon respon = query("GatewayInfoBackup");
        assertTrue(respon.isSuccess());
        assertEquals("GatewayInfoBackup", respon.getResult().getKey());
        // The value comes back as the exact JSON text saved, compared as a string rather than
        // parsed into a list.
        assertEquals(list, respon.getResult().getValue());
    }
}

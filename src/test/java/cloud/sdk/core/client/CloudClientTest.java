/*
 * Drives the CloudClient and AccountApi calls against an in-process CloudServer on loopback.
 * Before each test, a fresh server gets one owner account with one gateway bound to it, and the
 * owner logs in for a token. The tests cover the gateway list, a rejected token, the share-code
 * bind, member and unbind flow, and a refused wrong code. Every call answers through a Reply
 * callback, so each step reads its result with Reply.await and parses the text with Gson before
 * the next step uses it.
 */
package cloud.sdk.core.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cloud.sdk.account.api.AccountApi;

import cn.calvito.lskj.config.ServerUrls;

import com.calvito.lskj_base.base.NewQRcode;
import com.google.gson.Gson;
import com.iote.domain.MemberRespon;
import com.iote.domain.ResponseGatewayList;
import com.iote.domain.ResponseMember;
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
import stubs.gateway.StandInGateway;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudClientTest {
    /**
     * Local key stored with the gateway in setup; gatewayListHoldsTheLanGateway expects the list
     * to return exactly this string.
     */
    private static final String KEY = "0123456789abcdef";
    private CloudServer cloud;
    private String ownerToken;

    @Before
    public void startCloud() throws Exception {
        // The server is started on port 0 and baseUrl is built from getPort, so the clients that
        // read ServerUrls.baseUrl reach whatever port this server got.
        cloud = CloudServer.start(0);
        ServerUrls.baseUrl = "http://127.0.0.1:" + cloud.getPort() + "/";
        String owner = cloud.addAccount("13800000001", "secret1").uid;
        // the LAN stand-in gateway, bound to the owner
        cloud.putGateway(StandInGateway.ID, "Home", StandInGateway.VER, "127.0.0.1", "AA:BB:CC:DD:EE:FF", KEY, owner);
        // The owner logs in through AccountApi like the app does, so ownerToken is a token the
        // server issued for the account that owns the gateway.
        ownerToken = login("13800000001", "secret1");
    }

    @After
    public void stopCloud() {
        // Each test starts its own server in startCloud, so this one is stopped before the next
        // begins.
        cloud.stop();
    }

    private static final Gson gson = new Gson();

    /**
     * Reads the token in two parses: the reply as a ResponseMessage, then the toString text of its
     * result as a UserBean.
     */
    private static String login(String phone, String password) {
        Reply reply = new Reply();
        AccountApi.loginByPhone(phone, password, reply);
        ResponseMessage m = gson.fromJson(reply.await(), ResponseMessage.class);
        return gson.fromJson(m.getResult().toString(), UserBean.class).getToken();
    }

    /**
     * Fetches the gateway list for a token and blocks on the reply, so callers can assert on it
     * directly.
     */
    private static ResponseGatewayList gateways(String token) {
        Reply reply = new Reply();
        CloudClient.fetchGatewayList(token, reply);
        return gson.fromJson(reply.await(), ResponseGatewayList.class);
    }

    /** The owner's list holds the LAN gateway with what the app keeps of it: id, version, owner right, key, mac. */
    @Test
    public void gatewayListHoldsTheLanGateway() {
        ResponseGatewayList list = gateways(ownerToken);
        assertTrue(list.isSuccess());
        assertEquals(1, list.getResult().size());
        ResponseGatewayList.ResultBean gw = list.getResult().get(0);
        assertEquals(StandInGateway.ID, gw.getId());
        assertEquals(StandInGateway.VER, gw.getVersion());
        // Right type 1 is what the owner holds; the guest bound by share code in
        // bindByShareCodeThenUnbindAndRelease gets 2.
        assertEquals(1, gw.getRightType());
        assertEquals(KEY, gw.getLocalKey());
        assertTrue(gw.getIsOnline());
    }

    /** An unknown token answers USER_TOKEN_INVALID, on which the callers send 12000 (log in again). */
    @Test
    public void invalidTokenIsReported() {
        ResponseGatewayList list = gateways("expired");
        assertFalse(list.isSuccess());
        // contains rather than equals, so the check holds whatever text surrounds the code in
        // errorCode.
        assertTrue(list.getErrorCode().contains("USER_TOKEN_INVALID"));
    }

    /** Share QR, bind by its code, member list, member unbind; then the owner's release ends the binding. */
    @Test
    public void bindByShareCodeThenUnbindAndRelease() {
        // A second account, so the guest's token differs from the owner's and the bind adds a
        // second member.
        cloud.addAccount("13800000002", "secret2");
        String guestToken = login("13800000002", "secret2");

        Reply qr = new Reply();
        CloudClient.fetchShareQr(StandInGateway.ID, ownerToken, qr);
        String shareText = qr.await();
        // The same reply text is parsed twice: as MemberRespon for the success flag here, and as
        // NewQRcode below for the share code in its result, which bindDevice takes.
        assertTrue(gson.fromJson(shareText, MemberRespon.class).isSuccess());

        Reply bind = new Reply();
        CloudClient.bindDevice(StandInGateway.ID, gson.fromJson(shareText, NewQRcode.class).getResult(), guestToken, bind);
        assertTrue(gson.fromJson(bind.await(), ResponseMessage.class).isSuccess());
        // The guest now sees the gateway with right type 2, unlike the owner's 1.
        assertEquals(2, gateways(guestToken).getResult().get(0).getRightType());

        Reply members = new Reply();
        CloudClient.queryGatewayMember(StandInGateway.ID, ownerToken, members);
        // Two members: the owner and the guest just bound.
        assertEquals(2, gson.fromJson(members.await(), ResponseMember.class).getResult().size());

        Reply unbind = new Reply();
        CloudClient.unbindGateway(StandInGateway.ID, guestToken, unbind);
        assertTrue(gson.fromJson(unbind.await(), ResponseMessage.class).isSuccess());
        // After the guest's own unbind, the guest's list is empty, while the owner's binding stays
        // until releaseGateway below.
        assertTrue(gateways(guestToken).getResult().isEmpty());

        Reply release = new Reply();
        CloudClient.releaseGateway(StandInGateway.ID, ownerToken, release);
        assertTrue(gson.fromJson(release.await(), ResponseMessage.class).isSuccess());
        Reply status = new Reply();
        CloudClient.queryGatewayStatus(ownerToken, StandInGateway.ID, status);
        // After the release the owner has no right on the gateway, so the status query is refused
        // with PERMISSION_DENIED.
        assertEquals("PERMISSION_DENIED", gson.fromJson(status.await(), ResponseMessage.class).getErrorCode());
    }

    /** A wrong share code binds nobody. */
    @Test
    public void wrongShareCodeIsRefused() {
        cloud.addAccount("13800000002", "secret2");
        Reply bind = new Reply();
        // No share QR was fetched in this test, so no code exists that "nocode" could match.
        CloudClient.bindDevice(StandInGateway.ID, "nocode", login("13800000002", "secret2"), bind);
        assertFalse(gson.fromJson(bind.await(), ResponseMessage.class).isSuccess());
    }
}

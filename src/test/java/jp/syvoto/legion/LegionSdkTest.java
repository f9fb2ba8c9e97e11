/*
 * Exercises the platform SDK entry points of LbBridge (login, logout, pay, server list and pay
 * history) the way the native game calls them, and checks the native calls that come back. Each
 * test calls a static LbBridge method, then uses next() to idle the main looper until
 * NativeGameStandIn has recorded the named callback, and inspects its arguments. Gateway orders
 * and game-server users are kept in static lists that are not cleared between tests, so tests use
 * fresh random user ids. LegionTestBase has already started the activity and waited for the
 * channel before each test runs.
 */
package jp.syvoto.legion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garnorio.ccpay.sdk.CCPaySdk;
import com.ixraro.mgp.sdk.security.des.DesCipher;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import jp.syvoto.legion.constants.AppConstants;
import standin.GatewayStandIn;
import standin.NativeGameStandIn;
import standin.StandInServer;

/** The platform SDK's jobs as the native game calls them through LbBridge. */
public class LegionSdkTest extends LegionTestBase {

    @Test
    public void loginHandsTheChannelIdAndTheVerifyDataToTheGame() throws Exception {
        LbBridge.cysdk_loginToCY();

        NativeGameStandIn.Call login = next("cysdkuserLoginSuccessWithVerifyData");
        assertEquals("1001", login.arg(0));
        // The second argument is text that DesCipher decrypts into the JSON verify data.
        JSONObject verify = new JSONObject(new DesCipher().decrypt((String) login.arg(1)));
        assertEquals("android", verify.getString("system"));
    }

    @Test
    public void logoutTellsTheGame() throws Exception {
        LbBridge.tocysdklogout();

        next("cysdklogout");
    }

    @Test
    public void unpaidPayTellsTheGameItFailedAndAPriceThatIsNoNumberIsRefused() throws Exception {
        // A fresh uid lets the order found below be tied to this test, since
        // GatewayStandIn.orders() still holds orders from earlier tests.
        String uid = "pay-" + UUID.randomUUID();
        LbBridge.cyLoginSuccess(uid, "s1");

        // A price that does not parse as a number makes cyPayment return false; the "6.0" call
        // goes through.
        assertFalse(LbBridge.cyPayment("60 gems", "1", "g60", "gem_60", "six"));
        assertTrue(LbBridge.cyPayment("60 gems", "1", "g60", "gem_60", "6.0"));

        // With CCPaySdk not set to answer paid, the game gets cysdkPaymentFailed carrying the
        // goods id.
        assertEquals("g60", next("cysdkPaymentFailed").arg(0));
        List<GatewayStandIn.Order> orders = GatewayStandIn.orders();
        // The newest order is last, and it is still CREATED because no verify request marked it
        // PAID.
        GatewayStandIn.Order order = orders.get(orders.size() - 1);
        assertEquals(uid, order.userId);
        assertEquals(GatewayStandIn.CREATED, order.status());
    }

    @Test
    public void serverListSetsTheGameServersBaseUrl() throws Exception {
        // Clearing the base URL first means the last assertion proves the server-list job set it.
        AppConstants.setBaseUrl(null);

        LbBridge.cyRequestServerList();

        NativeGameStandIn.Call list = next("cysdkreqServerListSuccessedWithData");
        assertEquals(StandInServer.url("/game"), list.arg(0));
        // 3600 is the gateway's token_time, passed as the fifth argument.
        assertEquals(3600, list.arg(4));
        assertEquals(StandInServer.url("/game"), AppConstants.getBaseUrl());
    }

    @Test
    public void aPaidOrderIsInThePayHistoryAndARefusedQueryCleansItUp() throws Exception {
        LbBridge.cyLoginSuccess("hist-" + UUID.randomUUID(), "s1");
        CCPaySdk.setAnswerPaid(true);
        String orderId;
        try {
            assertTrue(LbBridge.cyPayment("300 gems", "1", "g300", "gem_300", "30.0"));
            NativeGameStandIn.Call paid = next("cysdkPaymentSuccess");
            assertEquals("g300", paid.arg(0));
            orderId = (String) paid.arg(1);
        } finally {
            // This is reset in finally so that later tests see unpaid payments even if an
            // assertion fails.
            CCPaySdk.setAnswerPaid(false);
        }
        // The paid order only counts as charged once the pay history has been fetched, as the
        // assertion after getcypayhistory shows.
        assertFalse(LbBridge.iscychargesuccess(orderId));

        LbBridge.getcypayhistory();

        assertTrue(((String) next("cysdkpaysavehistory").arg(0)).contains(orderId));
        assertEquals(1, NativeGameStandIn.calls("cysdkpayhistorygetsuccess").size());
        assertTrue(LbBridge.iscychargesuccess(orderId));

        // The gateway refuses a request signed with another secret.
        File apps = File.createTempFile("apps", ".properties");
        // Giving test_app_key a different secret makes the gateway's sign check fail with HTTP
        // 400.
        Files.write(apps.toPath(), "test_app_key=other\n".getBytes("UTF-8"));
        GatewayStandIn.useDataFile("apps.properties", apps);
        try {
            LbBridge.getcypayhistory();
            next("cysdkpayhistorycleanup");
        } finally {
            // This restores the shipped apps.properties even if the cleanup callback never
            // arrives.
            GatewayStandIn.useDataFile("apps.properties", null);
            apps.delete();
        }
    }
}

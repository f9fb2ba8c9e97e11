/*
 * Checks the SDK jobs a game calls through PlatformGame by reading the JSON results that the
 * game's callback receives. Results are queued in arrival order, and next waits for the oldest and
 * removes it, so each test's calls and next reads must pair up in order. start mounts
 * GatewayStandIn, creates an Activity and checks the init answer, and every later call in a test
 * relies on it having run. Effects that do not show up in results are checked through
 * GatewayStandIn's recorded orders, Robolectric's captured logs and toasts, and dialog shadows.
 */
package com.ixraro.mgp.sdk.mbi.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Looper;

import com.garnorio.ccpay.sdk.CCPaySdk;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.DebugConfig;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.PlatformConfig;
import com.ixraro.mgp.sdk.mbi.channel.platform.network.VerifyOrderCallback;
import com.ixraro.mgp.sdk.mbi.game.platform.bean.Goods;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.GameHandleAble;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.OnExitListener;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.PlatformConfigAble;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.callback.OnGameHandleCallback;
import com.ixraro.mgp.sdk.mbi.platform.content.App;
import com.ixraro.mgp.sdk.security.des.DesCipher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.GameServerStandIn;
import standin.GatewayStandIn;
import standin.HostApplication;
import standin.StandInServer;

/** The SDK's jobs as a game calls them: in through PlatformGame, out through the game's callback. */
@RunWith(RobolectricTestRunner.class)
public class PlatformGameTest {

    /**
     * A fresh directory for each test. It holds the apps.properties file with a different secret
     * used in the sign test.
     */
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Filled by the game callback and drained oldest first by next. An empty list at the end of a
     * test shows that no extra result arrived.
     */
    private final List<JSONObject> results = new ArrayList<JSONObject>();
    private final GameHandleAble sdk = PlatformGame.getGameHandle();
    private Activity activity;

    /** The game's callback: keeps each result. */
    private final OnGameHandleCallback game = new OnGameHandleCallback() {
        @Override
        public void onCommonResult(String result) {
            try {
                results.add(new JSONObject(result));
            } catch (Exception e) {
                throw new AssertionError(result, e);
            }
        }

        @Override
        public void onExtendAPICallBack(int action, Bundle bundle) {
        }
    };

    /** App, its crash reporter pointed at this machine as HostApplication does. */
    public static class HostApp extends App {
        @Override
        public void onCreate() {
            HostApplication.crashReportsHere();
            super.onCreate();
        }
    }

    /** A game Activity that has run initInActivity, which answered 400. */
    private void start() throws Exception {
        // Mounted before init so the init requests are answered.
        GatewayStandIn.mount();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.initInActivity(activity, game);
        // The first result after initInActivity must be the 400 answer with its message.
        JSONObject init = next();
        assertEquals(init.toString(), 400, init.getInt("state_code"));
        assertEquals("初始化成功", init.getString("message"));
    }

    /** The next result the game gets, waiting at most 10 s. */
    private JSONObject next() throws InterruptedException {
        waitUntil("result", () -> !results.isEmpty());
        // remove(0) takes the oldest result, so results are consumed in the order they arrived.
        return results.remove(0);
    }

    @Test
    public void initInApplicationFillsTheGameConfigFromTheAssets() {
        // Each value is read from the config that initInApplication filled from the test assets.
        // The device id is only checked to be present.
        PlatformConfigAble config = PlatformGame.getConfigAble();
        assertEquals("1001", config.getChannelId());
        assertEquals("test_app_key", config.getAppKey());
        assertEquals("test_app_secret", config.getAppSecret());
        assertEquals("2001", config.getCmbiAppId());
        assertEquals("test_cmbi_key", config.getCmbiAppKey());
        assertEquals(1, config.getDebugMode());
        assertTrue(config.isLandscape());
        assertEquals("1.0.0", config.getSdkVersionName());
        assertEquals(1, config.getSdkVersionCode());
        assertEquals("1.0.0", config.getChannelVersionName());
        assertEquals("1.0.0", config.getAppVersionName());
        assertNotNull(config.getDeviceId());
    }

    @Test
    @Config(application = HostApp.class)
    public void appStartsTheSdkThroughPlatformGame() throws Exception {
        // The Config annotation makes HostApp the Application, so the SDK starts through App's
        // onCreate.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // The BI client's first event comes from this start's initInApplication.
        String init = logs("Mbi").get(0);
        assertTrue(init, init.startsWith("event=init ") && init.contains(" app_key=test_cmbi_key"));
        assertEquals("1001", PlatformGame.getConfigAble().getChannelId());
        // start afterwards shows that the app-started SDK still answers init with 400.
        start();
    }

    @Test
    public void loginGives300WithTheEncryptedPayloadThenLogoutAndSwitchUserGive200() throws Exception {
        start();
        sdk.login(activity);
        JSONObject login = next();
        assertEquals(login.toString(), 300, login.getInt("state_code"));
        JSONObject data = login.getJSONObject("data");
        assertEquals("1001", data.getString("channel_id"));
        assertEquals("10001", data.getString("opcode"));
        // validateInfo is decrypted with a new DesCipher and parsed as JSON.
        JSONObject payload = new JSONObject(new DesCipher().decrypt(data.getString("validateInfo")));
        assertEquals("1", payload.getString("appid"));
        assertEquals("1.0.0", payload.getString("sdkversion"));
        assertEquals("android", payload.getString("system"));
        assertEquals("2001", payload.getString("gamechannel"));
        // userip must equal the ip reported by the game config.
        assertEquals(PlatformGame.getConfigAble().getIp(), payload.getString("userip"));
        // The channel's login answer: its account and a token.
        JSONObject token = new JSONObject(payload.getString("token"));
        assertFalse(token.getString("uid").isEmpty());
        assertFalse(token.getString("").isEmpty());

        // logout and switchUser each give exactly one 200. The empty results afterwards show that
        // nothing more was sent.
        sdk.logout(activity);
        assertEquals(200, next().getInt("state_code"));
        sdk.switchUser(activity);
        assertEquals(200, next().getInt("state_code"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void payCreatesAnOrderUnpaidGives101PaidIsVerifiedTo100AndPayHistoryListsIt() throws Exception {
        // Unique uid plus role and server ids. The order request must carry the role as role_id
        // and the server as group_id.
        PlatformGame.getGameInfo().setGameUid("u" + System.nanoTime()).setRoleId("r7").setServerId("s3");
        start();
        Goods gem = new Goods("60 宝石", "1", "1", "gem_60", 6.0);

        // By default the channel answers unpaid: 101 with the new order's id, and the order stays
        // CREATED.
        sdk.pay(activity, gem);
        JSONObject unpaid = next();
        GatewayStandIn.Order first = last();
        assertEquals(unpaid.toString(), 101, unpaid.getInt("state_code"));
        assertEquals(first.orderId, unpaid.getJSONObject("data").getString("order_id"));
        assertEquals(GatewayStandIn.CREATED, first.status());
        assertEquals(PlatformGame.getGameInfo().getGameUid(), first.userId);
        assertEquals("r7", first.request.getString("role_id"));
        assertEquals("s3", first.request.getString("group_id"));

        // CCPaySdk answers paid while the flag is set. The finally clears it so later pays answer
        // unpaid again.
        CCPaySdk.setAnswerPaid(true);
        try {
            sdk.pay(activity, gem);
            JSONObject paid = next();
            GatewayStandIn.Order second = last();
            assertEquals(paid.toString(), 100, paid.getInt("state_code"));
            JSONObject data = paid.getJSONObject("data");
            assertEquals(second.orderId, data.getString("order_id"));
            assertEquals(PlatformGame.getGameInfo().getGameUid(), data.getString("uid"));
            // The price 6.0 comes back as the string "6.0".
            assertEquals("6.0", data.getString("price"));
            assertEquals(GatewayStandIn.PAID, second.status());
        } finally {
            CCPaySdk.setAnswerPaid(false);
        }

        // Page 1 with size 10 holds both orders: the paid one first, then the first order.
        sdk.payHistory(activity, 1, 10);
        JSONObject history = next();
        assertEquals(700, history.getInt("state_code"));
        JSONArray orders = history.getJSONArray("data");
        assertEquals(2, orders.length());
        assertEquals(GatewayStandIn.PAID, orders.getJSONObject(0).getInt("order_status"));
        assertEquals(first.orderId, orders.getJSONObject(1).getString("order_id"));
    }

    @Test
    public void aVerifyAnswerOtherThanSuccessIsRetriedThenReportedAsFailed() throws Exception {
        start();
        // onSuccess(false) is called directly on a callback for order o5, as though the verify
        // answer were not success.
        new VerifyOrderCallback("u5", "o5", new com.ixraro.mgp.sdk.mbi.channel.platform.bean.Goods(
                "60 宝石", "1", "1", "gem_60", 6.0)).onSuccess(false);
        // The retries go 2 s and 4 s later; the stand-in knows no order o5.
        waitUntil("verify result", () -> {
            // Each poll moves the looper clock 200 ms, so a 2 s delay passes after 10 polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return !results.isEmpty();
        });
        JSONObject verify = results.remove(0);
        // The final report is 101 with the order id o5 in data.
        assertEquals(verify.toString(), 101, verify.getInt("state_code"));
        assertEquals("o5", verify.getJSONObject("data").getString("order_id"));
    }

    @Test
    public void aNewActivitysInitShowsItsOwnSplashWhichCloses() throws Exception {
        start();
        // The first activity is finished and a fresh one runs init again.
        activity.finish();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.initInActivity(activity, game);
        assertEquals(400, next().getInt("state_code"));
        // The latest dialog is the splash. Its base context must be the new activity, and it is
        // closed by the time init answered.
        Dialog splash = ShadowDialog.getLatestDialog();
        assertSame(activity, ((ContextWrapper) splash.getContext()).getBaseContext());
        assertFalse(splash.isShowing());
    }

    private static GatewayStandIn.Order last() {
        // The newest order GatewayStandIn recorded. This throws if there are none.
        List<GatewayStandIn.Order> orders = GatewayStandIn.orders();
        return orders.get(orders.size() - 1);
    }

    @Test
    public void goodsHostAndTokenQueriesAnswer800And1101And900() throws Exception {
        start();
        // Goods give 800 and four items with gem_60 first, the same four the test product grid
        // shows.
        sdk.goodsData(activity);
        JSONObject goods = next();
        assertEquals(800, goods.getInt("state_code"));
        assertEquals(4, goods.getJSONArray("data").length());
        assertEquals("gem_60", goods.getJSONArray("data").getJSONObject(0).getString("goods_register_id"));

        sdk.getHost(activity);
        JSONObject host = next();
        assertEquals(1101, host.getInt("state_code"));
        assertEquals(1, host.getJSONObject("data").getInt("status"));
        // game_url must equal StandInServer.url("/game").
        assertEquals(StandInServer.url("/game"), host.getJSONObject("data").getString("game_url"));

        // The game's own server checks the token.
        GameServerStandIn.mount();
        // The verify URL lies under GameServerStandIn.PATH.
        String verifyUrl = StandInServer.url(GameServerStandIn.PATH + "/system/VerifyTokenPage");
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", "t42");
        sdk.verifyToken(verifyUrl, params);
        JSONObject verified = next();
        // A 900 answer echoes the token back in data.
        assertEquals(900, verified.getInt("state_code"));
        assertEquals("t42", verified.getJSONObject("data").getString("token"));
        // A status other than 1 from the game's server: failed.
        params.put("token", "");
        sdk.verifyToken(verifyUrl, params);
        assertEquals(901, next().getInt("state_code"));
    }

    @Test
    public void exitHasNoChannelDialogAndApiAvailableFollowsTheChannel() throws Exception {
        start();
        // Records which listener callback ran.
        final List<String> exits = new ArrayList<String>();
        sdk.exit(activity, new OnExitListener() {
            @Override
            public void onNoExitDialog() {
                exits.add("no dialog");
            }

            @Override
            public void onExitSuccess() {
                exits.add("success");
            }
        });
        // Idling runs any posted listener call. Only onNoExitDialog may fire, never onExitSuccess.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("no dialog"), exits);

        // apiAvailable for codes 0 to 6 must match this table index by index, e.g. code 1 is true
        // and code 2 is false.
        boolean[] expected = {false, true, false, true, true, false, false};
        for (int code = 0; code < expected.length; code++) {
            assertEquals("api " + code, expected[code], sdk.apiAvailable(code));
        }
    }

    @Test
    public void roleEventsReachTheSgCoreWithTheGameRoleAndGameEventsReachTheBiClient() throws Exception {
        // Role data is set before start. The role and zone fields of the SGLog lines come from it.
        PlatformGame.getGameInfo().setGameUid("u9").setRoleName("Aria").setRoleId("r9").setRoleLevel("12")
                .setServerId("s2").setServerName("North");
        start();
        sdk.gameStarted(activity);
        sdk.roleCreate(activity);
        sdk.roleUpgrade(activity);
        // Idling lets the posted reports run. Six SGLog lines follow: each of the three calls logs
        // a reportOptData, with pointId 1, 4 and 3, and then its own line.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> sg = logs("SGLog");
        assertEquals(6, sg.size());
        assertEquals("reportOptData roleId=r9, roleName=Aria, roleLevel=12, serverId=null, pointId=1", sg.get(0));
        assertTrue(sg.get(1), sg.get(1).startsWith("submitExtendData {") && sg.get(1).contains("roleId=r9")
                && sg.get(1).contains("roleLevel=12") && sg.get(1).contains("zoneId=s2") && sg.get(1).contains("zoneName=North"));
        assertTrue(sg.get(2), sg.get(2).startsWith("reportOptData roleId=r9") && sg.get(2).endsWith("pointId=4"));
        assertTrue(sg.get(3), sg.get(3).startsWith("createRole") && sg.get(3).contains("roleName=Aria"));
        assertTrue(sg.get(4), sg.get(4).startsWith("reportOptData roleId=r9") && sg.get(4).endsWith("pointId=3"));
        assertTrue(sg.get(5), sg.get(5).startsWith("upgradeRole") && sg.get(5).contains("roleName=Aria, roleLevel=12"));

        // The event's line is the newest Mbi log, ending with the uid and the action code.
        PlatformGame.getGameMbiLogAble().printGameEvent(activity, "boss_killed");
        List<String> mbi = logs("Mbi");
        String event = mbi.get(mbi.size() - 1);
        assertTrue(event, event.startsWith("event=game_event ") && event.endsWith(" user_id=u9 action_code=boss_killed"));
    }

    private static List<String> logs(String tag) {
        // Messages that ShadowLog captured for the tag, in the order they were logged.
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void switchModeStoresTheModeForTheNextStart() throws Exception {
        // No start here: switchMode is called without init.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            PlatformGame.getGameTestable().switchMode(activity, PlatformGame.Debug.MODE_ANTENATAL);
            // The next start's config reads it. TestImpl also posts System.exit 2 s ahead on the
            // main looper: this test never advances the clock, and Robolectric empties the
            // looper after each test, so it never runs.
            assertEquals(2, PlatformConfig.build(activity).getDebugMode());
        } finally {
            // Reset in finally so the stored mode does not reach the config of later tests.
            DebugConfig.getInstance(activity).setMode(-1);
        }
    }

    @Test
    public void aWrongSignFailsTheRequestWithTheGatewayMessage() throws Exception {
        start();
        // apps.properties gives test_app_key another secret, so the SDK's signed requests fail the
        // gateway's sign check.
        File apps = tmp.newFile("apps.properties");
        Files.write(apps.toPath(), "test_app_key=another_secret\n".getBytes(StandardCharsets.UTF_8));
        GatewayStandIn.useDataFile("apps.properties", apps);
        try {
            // A failed sign creates no order: the order count must stay the same.
            int before = GatewayStandIn.orders().size();
            sdk.pay(activity, new Goods("60 宝石", "1", "1", "gem_60", 6.0));
            JSONObject pay = next();
            assertEquals(101, pay.getInt("state_code"));
            // The error text stands in the order id's place.
            assertEquals("签名错误", pay.getJSONObject("data").getString("order_id"));
            assertEquals(before, GatewayStandIn.orders().size());

            // goodsData fails with 801, and the gateway's message is shown as a toast.
            sdk.goodsData(activity);
            JSONObject goods = next();
            assertEquals(801, goods.getInt("state_code"));
            assertEquals("签名错误", ShadowToast.getTextOfLatestToast());

            // A failed update check answers 401 and doesn't start the channel (whose init would answer 400).
            sdk.initInActivity(activity, game);
            assertEquals(401, next().getInt("state_code"));
            // After idling, results stay empty, so no 400 follows the 401.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(results.isEmpty());
        } finally {
            // Undone in finally, even if an assertion failed, so later tests use the usual app
            // data.
            GatewayStandIn.useDataFile("apps.properties", null);
        }
    }
}

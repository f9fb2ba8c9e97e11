/*
 * Checks legion's game-server jobs, called through LbBridge as the native game would call them.
 * GameServerStandIn, GatewayStandIn and StandInServer answer the HTTP side, while
 * NativeGameStandIn records the calls made back into the native game. Several tests point
 * AppConstants' base URL at a route mounted on StandInServer and put it back in finally, because
 * that URL is shared by every test. The alarm tests use alarm to find a scheduled alarm by its
 * receiver class, and assertAround to compare trigger times within a second.
 */
package jp.syvoto.legion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitUntil;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.Headers;

import org.apache.commons.lang3.StringUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import jp.syvoto.legion.constants.AppConstants;
import jp.syvoto.legion.constants.AppUrl;
import jp.syvoto.legion.constants.Settings;
import jp.syvoto.legion.receiver.ClaconBroadcastReceiver;
import jp.syvoto.legion.receiver.ClaconUtl;
import jp.syvoto.legion.receiver.RaidBroadcastReceiver;
import jp.syvoto.legion.receiver.RaidUtil;
import jp.syvoto.legion.receiver.StaminaBroadcastReceiver;
import jp.syvoto.legion.util.Misc;
import standin.GameServerStandIn;
import standin.GatewayStandIn;
import standin.NativeGameStandIn;
import standin.StandInServer;

/** The game server's jobs as the native game calls them through LbBridge. */
public class LegionGameServerTest extends LegionTestBase {

    @Test
    public void loginToGameServerGivesTheUserIdOrTheFailure() throws Exception {
        // The server list is fetched before the login is attempted.
        serverList();
        LbBridge.loginToGameServer("1001", "token-login");
        // On success the first argument is a non-empty user id.
        assertFalse(((String) next("loginToGameCallBackSuccess").arg(0)).isEmpty());
        // The registration request carries the app id and the SDK version as headers.
        Headers sent = GameServerStandIn.last("/system/CyRegisterPage").headers;
        assertEquals("2001", sent.getFirst("CY_CMBI_APPID"));
        assertEquals("1.0.0", sent.getFirst("CY_SDK_VERSION"));

        // No user for a blank token: a blank body.
        LbBridge.loginToGameServer("1001", " ");
        // A blank token gives the code -2 with the fixed failure text.
        assertEquals(Arrays.asList(-2, "登录失败#1"), next("loginToGameCallBackFail").args);
        // Drops the calls recorded so far before the next case.
        NativeGameStandIn.clear();
        // Refused without a channel: its status.
        LbBridge.loginToGameServer("", "token-login");
        // Without a channel the server refuses, and its HTTP status, 400, becomes the code with
        // the same failure text.
        assertEquals(Arrays.asList(400, "登录失败#1"), next("loginToGameCallBackFail").args);
    }

    @Test
    public void requestStatusAnswersForTheGameUser() throws Exception {
        registerUser();
        LbBridge.requestStatus("tok", "key1");
        assertEquals("OK", next("requestStatusCallBackSuccess").arg(0));
        // The token goes to the server in a named header.
        assertEquals("tok", GameServerStandIn.last("/system/ReceptionPage").headers.getFirst("USER_TOKEN_JCRRJ98EBK"));

        // A status longer than one read, its characters split between reads, comes whole.
        NativeGameStandIn.clear();
        // "OK," plus 300 copies of a two-character string is 603 characters. That is 3 + 600 × 3 =
        // 1803 UTF-8 bytes, with many characters split across read boundaries.
        String status = "OK," + StringUtils.repeat("状态", 300);
        StandInServer.mount("/long", exchange -> StandInServer.send(exchange, 200, "text/plain", status));
        // Saved so the finally block can restore the shared base URL.
        String base = AppConstants.getBaseUrl();
        // While the base URL points at /long, requestStatus receives the long body.
        AppConstants.setBaseUrl(StandInServer.url("/long"));
        try {
            LbBridge.requestStatus("tok", "key1");
            assertEquals(status, next("requestStatusCallBackSuccess").arg(0));
        } finally {
            AppConstants.setBaseUrl(base);
        }

        LbBridge.setUserIdTemp("nobody");
        // An unknown user id with an empty token gets 401 as the failure code.
        LbBridge.requestStatus("", "key1");
        assertEquals(401, next("requestStatusCallBackFail").arg(0));
    }

    @Test
    public void requestWebViewLoadsThePageFetchedWithTheF4sHeaders() throws Exception {
        String userId = registerUser();
        // The token stored here is sent later in the page request's header.
        LbBridge.setUserToken("tok");
        String url = Misc.url(AppUrl.INIT_URL);

        LbBridge.requestWebView(url);

        // The call returns before the page has finished loading.
        assertFalse(LbBridge.isLoadingFinished());
        // The content root's first child holds the WebView as its second child.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) root.getChildAt(1);
        // Fires the page-load callbacks, which the shadow WebView does not fire by itself.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        waitUntil("page loaded", LbBridge::isLoadingFinished);
        // The page reaches the WebView through loadDataWithBaseURL, that is, as HTML fetched over
        // HTTP with the headers checked below.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
        assertTrue(page.data, page.data.contains("user " + userId));
        // The base URL is the requested URL followed by a __counter query parameter.
        assertTrue(page.baseUrl, page.baseUrl.startsWith(url + "?__counter="));
        Headers sent = GameServerStandIn.last("/top/TopPage").headers;
        assertEquals(userId, sent.getFirst("USER_ID_FBA9X88MAE"));
        assertEquals("tok", sent.getFirst("USER_TOKEN_JCRRJ98EBK"));
        assertEquals("1.0.0", sent.getFirst("F4S_CLIENT_VER"));
        assertEquals(String.valueOf(activity.getDpi()), sent.getFirst("F4S_DPI"));
        assertEquals("0", sent.getFirst("F4S_DL_VERSION"));
        // The WebView size header is only required to be present; its value is not checked.
        assertNotNull(sent.getFirst("F4S_WEBVIEW_SIZE"));

        // A page the server does not have: the native message box tells of a network error.
        LbBridge.requestWebView(AppConstants.getBaseUrl() + "/top/NoPage");
        // The code -1 comes with the network-error text in the native message box.
        assertEquals(Arrays.asList("LS_TITLE", "LS_NETWORK_CONNECTION_ERROR", "-1"), next("openMessageBoxForWeb").args);
    }

    @Test
    public void paymentVerifyIsOkForAnOrderTheGatewayCreatedAndTimesOutOnAFailureOrWithoutAnswer() throws Exception {
        String userId = registerUser();
        // Signs the registered user in with the session "s1".
        LbBridge.cyLoginSuccess(userId, "s1");
        LbBridge.cyPayment("60 gems", "1", "g60", "gem_60", "6.0");
        // The payment is reported to the native game as failed, yet the gateway has recorded an
        // order, and the last one recorded is used.
        next("cysdkPaymentFailed");
        List<GatewayStandIn.Order> orders = GatewayStandIn.orders();
        String orderId = orders.get(orders.size() - 1).orderId;

        // Verifying the order the gateway created gives the ok call.
        LbBridge.paymentverifydata("{\"order_id\":\"" + orderId + "\"}");
        next("cypaymentverifyok");
        assertEquals("0", GameServerStandIn.last("/item/MoneyProcessPage").headers.getFirst("F4S_DL_VERSION"));
        // An unknown order id gives the error call.
        LbBridge.paymentverifydata("{\"order_id\":\"none\"}");
        next("cypaymentverifyerror");

        String base = AppConstants.getBaseUrl();
        // Keeps /silent from answering until the finally block counts this down.
        CountDownLatch answer = new CountDownLatch(1);
        StandInServer.mount("/silent", exchange -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared.
                Thread.currentThread().interrupt();
            }
            StandInServer.send(exchange, 200, "text/plain", "OK");
        });
        try {
            // A request that fails is told as a timeout at once, before the timeout has passed.
            AppConstants.setBaseUrl(StandInServer.url("/nowhere"));
            // Nothing is mounted at /nowhere, so the request fails, and that failure is reported
            // as a timeout at once.
            LbBridge.paymentverifydata("{\"order_id\":\"" + orderId + "\"}");
            next("cypaymentverifytimeout");
            // A server that does not answer within the timeout.
            AppConstants.setBaseUrl(StandInServer.url("/silent"));
            LbBridge.paymentverifydata("{\"order_id\":\"" + orderId + "\"}");
            // Advances the paused main looper by the read timeout so that the pending timeout
            // fires.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConstants.READ_TIMEOUT));
            // One timeout from the failed request and one from the silent server.
            assertEquals(2, NativeGameStandIn.calls("cypaymentverifytimeout").size());
        } finally {
            // Lets the silent handler reply, so its pool thread does not stay blocked after the
            // test.
            answer.countDown();
            AppConstants.setBaseUrl(base);
        }
        // Each outcome was reported exactly once; the timeouts added no ok or error call.
        assertEquals(1, NativeGameStandIn.calls("cypaymentverifyok").size());
        assertEquals(1, NativeGameStandIn.calls("cypaymentverifyerror").size());
    }

    @Test
    public void checkRewardTellsOfAUsedOrAnUnknownCodeOfTheLink() throws Exception {
        String userId = registerUser();
        // This first check runs before any link has opened the app.
        LbBridge.login_checkReward();
        // Restarts the app as if opened by a link carrying the code WELCOME.
        startWithLink("legion://reward?code=WELCOME");
        LbBridge.login_checkReward();
        LbBridge.login_checkReward();

        // After three checks the only message box says the reward was already received, with an
        // empty third argument.
        assertEquals(Arrays.asList("LS_TITLE", "LS_CAMPAIN_ALREADY_RECEIVED", ""), next("openMessageBoxForWeb").args);
        assertEquals(2, requests("/system/RewardNotificationPage", userId));
        assertEquals(1, NativeGameStandIn.calls("openMessageBoxForWeb").size());

        NativeGameStandIn.clear();
        // A code that the server does not know gives the invalid-campaign text.
        startWithLink("legion://reward?code=NOPE");
        LbBridge.login_checkReward();
        assertEquals(Arrays.asList("LS_TITLE", "LS_CAMPAIN_INVALID", ""), next("openMessageBoxForWeb").args);
    }

    /** legion started again, as a link opens the app. */
    private void startWithLink(String uri) {
        // Builds a new legion Activity from an ACTION_VIEW intent with the link and replaces the
        // activity field.
        activity = Robolectric.buildActivity(legion.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
    }

    @Test
    public void notificationRegistrationsSetTheirAlarms() throws Exception {
        String userId = registerUser();
        // The shadow exposes the scheduled alarms so they can be looked up and fired.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

        // Read from the same clock that the alarm time is compared against.
        long now = ShadowSystem.currentTimeMillis();
        // A delay of 60000 ms should schedule the stamina alarm at now + 60000, within a second.
        LbBridge.notificationRegisterStamina(60000);
        assertAround(now + 60000, alarm(alarms, StaminaBroadcastReceiver.class));

        LbBridge.notificationRegisterRaid("0_0_3_0_0_0_0");
        // The expected time comes from RaidUtil's own calculation for the next raid notice.
        assertAround(RaidUtil.getNextRaidNotifyAt().getTimeInMillis(), alarm(alarms, RaidBroadcastReceiver.class));

        LbBridge.notificationRegisterClanConflict("3");
        // The clan-conflict alarm is set later, not during the call, so the test polls for it.
        waitUntil("clan conflict alarm", () -> alarm(alarms, ClaconBroadcastReceiver.class) != null);
        // The setting that was passed in is stored under CLACON_NOTIFY_AT.
        assertEquals("3", activity.getSettingUtils().getString(Settings.CLACON_NOTIFY_AT, null));
        // The alarm time follows the next clan-conflict time for the clan category that the game
        // server holds for this user.
        assertAround(ClaconUtl.getNextClaconTime(GameServerStandIn.clanCategory(userId)).getTimeInMillis(),
                alarm(alarms, ClaconBroadcastReceiver.class));
    }

    @Test
    public void firedAlarmsPostTheirNotificationsAndTheClanConflictSetsItsNext() throws Exception {
        String userId = registerUser();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // A 1000 ms delay puts the stamina alarm close to now.
        LbBridge.notificationRegisterStamina(1000);
        LbBridge.notificationRegisterRaid("0_0_3_0_0_0_0");
        LbBridge.notificationRegisterClanConflict("3");
        waitUntil("clan conflict alarm", () -> alarm(alarms, ClaconBroadcastReceiver.class) != null);
        // The clan conflict's check runs in an AsyncTask: from here on an executor that the test runs.
        PausedExecutorService background = new PausedExecutorService();
        // From here on AsyncTask work goes to this executor and runs only when runAll is called.
        ShadowPausedAsyncTask.overrideExecutor(background);

        for (Class<?> receiver : Arrays.asList(StaminaBroadcastReceiver.class, RaidBroadcastReceiver.class, ClaconBroadcastReceiver.class)) {
            // Fires each of the three alarms once.
            alarms.fireAlarm(alarm(alarms, receiver));
        }
        // Delivers the fired broadcasts on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the clan-conflict check that was queued on the executor.
        background.runAll();
        // Delivers the check's result back on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = new ArrayList<String>();
        for (Notification posted : shadowOf(notifications).getAllNotifications()) {
            assertEquals("legion", posted.extras.getString(Notification.EXTRA_TITLE));
            // Each notification's content intent opens legion.
            assertEquals(legion.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
            texts.add(posted.extras.getString(Notification.EXTRA_TEXT));
        }
        // Exactly one notification per fired alarm.
        assertEquals(texts.toString(), 3, texts.size());
        assertTrue(texts.toString(), texts.contains("◆体力已完全恢复！◆领主大人，快回来继续冒险吧♪"));
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.contains("副本开放中！◆◇获得")));
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("◆骑士团战开战15分钟前！◆")));
        // Handling the clan-conflict alarm sets the next one.
        ShadowAlarmManager.ScheduledAlarm next = alarm(alarms, ClaconBroadcastReceiver.class);
        assertAround(ClaconUtl.getNextClaconTime(GameServerStandIn.clanCategory(userId)).getTimeInMillis(), next);

        // The game server does not know the user: "NG", no notification and no next alarm.
        notifications.cancelAll();
        // An id the game server does not know, so its check answers "NG".
        LbBridge.setUserIdTemp("nobody");
        alarms.fireAlarm(next);
        shadowOf(Looper.getMainLooper()).idle();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // The check is still sent once for that user.
        assertEquals(1, requests("/system/ClanConflictNotificationCheckPage", "nobody"));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // After "NG" no clan-conflict alarm is scheduled.
        assertNull(alarm(alarms, ClaconBroadcastReceiver.class));
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent targets the given receiver class, or
     * null when there is none.
     */
    private static ShadowAlarmManager.ScheduledAlarm alarm(ShadowAlarmManager alarms, Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    /** The alarm is set for at, give or take a second. */
    private static void assertAround(long at, ShadowAlarmManager.ScheduledAlarm alarm) {
        // Passes when the trigger time is within 1000 ms of at, either way; the message shows both
        // values.
        assertTrue(at + " vs " + alarm.triggerAtTime, Math.abs(at - alarm.triggerAtTime) < 1000);
    }
}

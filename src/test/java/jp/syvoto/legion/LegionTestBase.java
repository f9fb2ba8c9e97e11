package jp.syvoto.legion;

import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitUntil;

import android.Manifest;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.UUID;

import standin.GameServerStandIn;
import standin.GatewayStandIn;
import standin.NativeGameStandIn;

/** legion started as the launcher starts it, with the gateway and the game server standing in. */
@RunWith(RobolectricTestRunner.class)
public abstract class LegionTestBase {

    protected legion activity;

    @Before
    public void startLegion() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        GatewayStandIn.mount();
        GameServerStandIn.mount();
        NativeGameStandIn.clear();
        activity = Robolectric.buildActivity(legion.class).setup().get();
        // The SDK's start ends when the channel plug-in has started its SDK.
        waitUntil("channel started", () -> ShadowLog.getLogsForTag("ssss").stream()
                .anyMatch(log -> log.msg.contains("init sdk succ")));
    }

    /** The first recorded call of the native name, waiting for it. */
    protected static NativeGameStandIn.Call next(String name) throws InterruptedException {
        waitUntil(name, () -> !NativeGameStandIn.calls(name).isEmpty());
        return NativeGameStandIn.calls(name).get(0);
    }

    /** The server-list job, which sets the game server's base URL. */
    protected static void serverList() throws InterruptedException {
        LbBridge.cyRequestServerList();
        next("cysdkreqServerListSuccessedWithData");
        NativeGameStandIn.clear();
    }

    /** The game-server login as the native game does it; the user id it gets becomes the game's. */
    protected static String registerUser() throws InterruptedException {
        serverList();
        LbBridge.loginToGameServer("1001", "token-" + UUID.randomUUID());
        String userId = (String) next("loginToGameCallBackSuccess").arg(0);
        NativeGameStandIn.clear();
        LbBridge.setUserIdTemp(userId);
        return userId;
    }

    /** The requests for page (below /game) that the game server got from userId. */
    protected static long requests(String page, String userId) {
        List<GameServerStandIn.Request> all = GameServerStandIn.requests();
        return all.stream().filter(r -> r.page.equals(page)
                && userId.equals(r.headers.getFirst("USER_ID_FBA9X88MAE"))).count();
    }
}

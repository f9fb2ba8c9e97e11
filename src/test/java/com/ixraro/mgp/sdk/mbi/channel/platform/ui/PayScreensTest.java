/*
 * Drives the pay history and test product dialogs end to end under Robolectric. Each test
 * initialises the SDK against GatewayStandIn through PlatformGame and creates orders by paying. It
 * then opens the dialogs and compares their list rows with the orders GatewayStandIn recorded for
 * this test's user. UI work moves only when the test pumps the main looper, so waitFor idles the
 * looper and its clock while answers arrive, polling a condition until it holds or 10 s pass. The
 * state that steps share is the codes list filled by the game callback and the uid set in start.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixraro.mgp.sdk.mbi.channel.platform.bean.Goods;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.InstanceCore;
import com.ixraro.mgp.sdk.mbi.channel.platform.ui.dialog.PayHistoryDialog;
import com.ixraro.mgp.sdk.mbi.channel.platform.ui.dialog.ProductTestDialog;
import com.ixraro.mgp.sdk.mbi.channel.platform.ui.entity.OrderItem;
import com.ixraro.mgp.sdk.mbi.channel.platform.ui.widget.MGPDropDownListHeaderView;
import com.ixraro.mgp.sdk.mbi.game.platform.PlatformGame;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.callback.OnGameHandleCallback;
import com.zenlanor.mrd.cq.ly.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.GatewayStandIn;
import standin.StandInServer;

/** The pay history and test product screens, opened through PlatformGame as the game opens them. */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {

    /**
     * State codes from every onCommonResult, in arrival order. It is copy-on-write so that count
     * and contains can iterate it while a callback appends.
     */
    private final List<Integer> codes = new CopyOnWriteArrayList<Integer>();
    private Activity activity;
    /**
     * Unique per run. myOrderIds filters GatewayStandIn's order list by it, so orders made by
     * other tests are not counted.
     */
    private String uid;

    @Before
    public void start() throws Exception {
        // Mounted before initInActivity so that the init requests reach the gateway handlers.
        GatewayStandIn.mount();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformGame.getGameHandle().initInActivity(activity, new OnGameHandleCallback() {
            @Override
            public void onCommonResult(String result) {
                try {
                    // A result without an integer state_code throws an AssertionError that carries
                    // the raw result text.
                    codes.add(new JSONObject(result).getInt("state_code"));
                } catch (Exception e) {
                    throw new AssertionError(result, e);
                }
            }

            @Override
            public void onExtendAPICallBack(int action, Bundle bundle) {
            }
        });
        // Init must answer INIT_SUCCESS before any pay or dialog call. waitFor pumps the main
        // looper so the answer can be delivered.
        waitFor(() -> codes.contains(PlatformGame.Code.INIT_SUCCESS));
        // Orders are per user: this test's own.
        uid = "uib-" + System.nanoTime();
        // Set after init. Orders made from here on carry this uid, which the order check in the
        // product test asserts.
        PlatformGame.getGameInfo().setGameUid(uid);
    }

    @Test
    public void payHistoryPagesRefreshesAndRetries() throws Exception {
        // Twelve orders alternating between two goods, so page one shows 10 and the footer's next
        // page adds the remaining 2. Each pay waits for its own PAY_FAILED, so the orders are
        // created one after another.
        for (int i = 0; i < 12; i++) {
            pay(i % 2 == 0 ? "gem_60" : "month_card");
        }
        // Opened as PlatformChannel opens it on the main thread. A pull-down while the first page
        // loads (the main looper held) is dropped and ends, so the footer below still loads.
        InstanceCore.getGameAccessible().payHistoryActivity(activity);
        // showing does not idle the looper, so the first page's load is still pending when
        // pullDown runs. shown would run it first.
        PayHistoryDialog dialog = showing(PayHistoryDialog.class);
        ListView list = dialog.findViewById(R.id.mgp_charge_recorder_lv);
        pullDown(list);
        // rows reads the wrapped adapter, so the header and footer are not counted. Page one must
        // equal the 10 newest order ids.
        waitFor(() -> rows(list).size() == 10);
        assertEquals(myOrderIds().subList(0, 10), rows(list));

        Button more = dialog.findViewById(R.id.drop_down_list_footer_button);
        // The footer button fetches the next page, which is appended after page one, so all 12 ids
        // appear newest first.
        more.performClick();
        waitFor(() -> rows(list).size() == 12);
        assertEquals(myOrderIds(), rows(list));
        // Nothing lies beyond 12 orders, so the button ends up disabled with changed text and a
        // toast is shown. The row count must stay 12.
        more.performClick();
        waitFor(() -> !more.isEnabled() && "没有更多了".contentEquals(more.getText()));
        assertEquals("没有更多记录了", ShadowToast.getTextOfLatestToast());
        assertEquals(12, rows(list).size());

        // A new order, then a pull-down: page 1 again, newest first, and the header closes.
        pay("gem_300");
        pullDown(list);
        // Before this pull-down the list held 12 rows, so a size of 10 shows that a fresh page one
        // replaced them. The first-id check confirms that the new order leads.
        waitFor(() -> rows(list).size() == 10 && rows(list).get(0).equals(myOrderIds().get(0)));
        assertEquals(myOrderIds().subList(0, 10), rows(list));
        MGPDropDownListHeaderView header = header(list);
        // A header height of 0 shows the pull-down header collapsed after the refresh.
        waitFor(() -> header.getHeight() == 0);

        // The gateway down: a new history shows the net-error view; its retry reloads once it is up.
        StandInServer.stop();
        // The finally remounts the gateway even if an assertion here fails, so later tests still
        // find it serving.
        try {
            PlatformGame.getGameHandle().payHistoryActivity(activity);
            // shown idles the looper first, so the dialog opened by the call is on screen before
            // its views are looked up.
            PayHistoryDialog offline = shown(PayHistoryDialog.class);
            View error = offline.findViewById(R.id.mgp_charge_recorder_net_error);
            ListView offlineList = offline.findViewById(R.id.mgp_charge_recorder_lv);
            waitFor(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, offlineList.getVisibility());
            // Remounted before the retry click so that the retry's request is answered.
            GatewayStandIn.mount();
            button(error, "刷新").performClick();
            // With 13 orders, the retried load fills page one with 10 rows.
            waitFor(() -> rows(offlineList).size() == 10);
            assertEquals(View.GONE, error.getVisibility());
            assertEquals(View.VISIBLE, offlineList.getVisibility());
        } finally {
            GatewayStandIn.mount();
        }
    }

    @Test
    public void testProductListPaysThroughTheChannel() throws Exception {
        PlatformGame.getGameTestable().openTestProductList(activity);
        // shown idles the main looper so the dialog posted by openTestProductList is showing.
        ProductTestDialog dialog = shown(ProductTestDialog.class);
        GridView grid = find(dialog.getWindow().getDecorView(), GridView.class);
        // Waits for both the adapter count and the laid-out children, because performItemClick
        // below needs the child view at position 3.
        waitFor(() -> grid.getAdapter().getCount() == 4 && grid.getChildCount() == 4);
        Goods goods = (Goods) grid.getAdapter().getItem(3);
        assertEquals("month_card", goods.getGoodsRegisterId());

        // No orders yet: the history shows its empty view; back closes it.
        button(dialog.getWindow().getDecorView(), "购买历史").performClick();
        PayHistoryDialog empty = shown(PayHistoryDialog.class);
        View emptyView = empty.findViewById(R.id.mgp_charge_empty_ll);
        waitFor(() -> emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.mgp_charge_recorder_lv).getVisibility());
        // The title's left button closes the dialog at once: isShowing is false without idling the
        // looper.
        empty.findViewById(R.id.mgp_title_left_ibtn).performClick();
        assertFalse(empty.isShowing());

        // Cleared so that the wait below only sees the PAY_FAILED caused by this click.
        codes.clear();
        // Clicking the fourth grid item pays for month_card through the channel. The unpaid answer
        // arrives as PAY_FAILED.
        grid.performItemClick(grid.getChildAt(3), 3, grid.getItemIdAtPosition(3));
        waitFor(() -> codes.contains(PlatformGame.Code.PAY_FAILED));
        // Exactly one order exists for this uid. GatewayStandIn's newest order must carry this uid
        // and the clicked goods.
        assertEquals(1, myOrderIds().size());
        GatewayStandIn.Order order = GatewayStandIn.orders().get(GatewayStandIn.orders().size() - 1);
        assertEquals(uid, order.userId);
        assertEquals("month_card", order.goodsRegisterId);

        button(dialog.getWindow().getDecorView(), "购买历史").performClick();
        PayHistoryDialog history = shown(PayHistoryDialog.class);
        ListView list = history.findViewById(R.id.mgp_charge_recorder_lv);
        // The history is reopened, now with that single order listed.
        waitFor(() -> rows(list).size() == 1);
        assertEquals(myOrderIds(), rows(list));

        // Opened again from another activity, the list is that activity's own.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformGame.getGameTestable().openTestProductList(other);
        // The dialog opened from the second activity is owned by it, not by the first activity.
        assertSame(other, shown(ProductTestDialog.class).getOwnerActivity());
    }

    /** Pays for one of the stand-in's goods through the SDK; the channel answers unpaid (101). */
    private void pay(String registerId) throws Exception {
        // Counting before the call and waiting for one more ties the wait to this pay, even though
        // earlier PAY_FAILED codes are still in the list.
        int before = count(PlatformGame.Code.PAY_FAILED);
        // Prices by register id: gem_60 is 6.0, gem_300 is 30.0, and anything else, such as
        // month_card, is 25.0.
        double price = "gem_60".equals(registerId) ? 6.0 : "gem_300".equals(registerId) ? 30.0 : 25.0;
        // This pay uses the game-side Goods type from game.platform.bean, not the channel-side
        // Goods imported for the grid.
        PlatformGame.getGameHandle().pay(activity, new com.ixraro.mgp.sdk.mbi.game.platform.bean.Goods(
                registerId, "1", registerId, registerId, price));
        waitFor(() -> count(PlatformGame.Code.PAY_FAILED) == before + 1);
    }

    private int count(int code) {
        // Counts how often the code occurs, e.g. 3 after three pays that each answered PAY_FAILED.
        int n = 0;
        for (int c : codes) {
            n += c == code ? 1 : 0;
        }
        return n;
    }

    /** This test user's order ids at the stand-in, newest first. */
    private List<String> myOrderIds() {
        List<String> ids = new ArrayList<String>();
        for (GatewayStandIn.Order order : GatewayStandIn.orders()) {
            if (order.userId.equals(uid)) {
                // Prepending reverses GatewayStandIn's list order: orders A, B, C for this user
                // come out as C, B, A.
                ids.add(0, order.orderId);
            }
        }
        return ids;
    }

    private static List<String> rows(ListView list) {
        // The drop-down list wraps its adapter in a HeaderViewListAdapter. Unwrapping drops the
        // header and footer rows, so index 0 is the first order.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((OrderItem) adapter.getItem(i)).getOrderId());
        }
        return ids;
    }

    /** Pulls the list down ~300 px from its top and lets go, with the main looper held. */
    private static void pullDown(ListView list) {
        // All events share down time t, so they form a single gesture starting at y 10.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Moves go from y 30 to 310 in steps of 20, which is 15 events, before the release at 310.
        for (int y = 30; y <= 310; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 310, 0));
    }

    private static MGPDropDownListHeaderView header(ListView list) {
        return find(list, MGPDropDownListHeaderView.class);
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        // Idling first lets a dialog posted by the opening call actually show. showing alone does
        // not do this.
        shadowOf(Looper.getMainLooper()).idle();
        return showing(type);
    }

    /** The newest dialog of that type showing, the main looper held. */
    private static <T extends Dialog> T showing(Class<T> type) {
        // The shown dialogs come in show order, so scanning backwards returns the newest.
        // isShowing skips dismissed ones, such as a closed empty history.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown: " + dialogs);
    }

    private static Button button(View root, String text) {
        List<Button> buttons = new ArrayList<Button>();
        collect(root, Button.class, buttons);
        for (Button button : buttons) {
            // getText returns a CharSequence, hence contentEquals. The first match in depth-first
            // order wins.
            if (text.contentEquals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        // Fails with the type name when nothing matches. Otherwise it returns the first view in
        // pre-order, the root before its children.
        assertFalse(type.getSimpleName(), found.isEmpty());
        return found.get(0);
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            // The search recurses into each child of a ViewGroup, so all nested views are
            // searched.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Runs the main looper (its clock too) until the condition holds, at most 10 s. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time. Each round advances the looper clock 50 ms and sleeps
        // 10 ms of real time, so the looper clock runs ahead of the real clock.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}

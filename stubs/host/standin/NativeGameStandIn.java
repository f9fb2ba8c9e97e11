package standin;

import jp.syvoto.legion.LbBridge;
import jp.syvoto.legion.constants.LocalizedStringId;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the native game (libcocos2dcpp, not in this tree), not part of the app: a Robolectric
 * shadow of LbBridge's native methods (src/test/resources/robolectric.properties lists it). It
 * records and prints each call with its arguments, in order; getLocalizedString answers the name of
 * the LocalizedStringId constant, parseCommand and iscancallbacklgoinmethod answer true, the rest
 * return nothing. {@link #calls()} reads the record, {@link #clear()} empties it (so does each
 * test's end).
 */
@Implements(LbBridge.class)
public class NativeGameStandIn {

    /** One call of a native: its name and arguments. */
    public static final class Call {
        public final String name;
        public final List<Object> args;

        Call(String name, Object... args) {
            this.name = name;
            this.args = Collections.unmodifiableList(Arrays.asList(args));
        }

        public Object arg(int i) {
            return args.get(i);
        }

        @Override
        public String toString() {
            StringBuilder text = new StringBuilder(name).append('(');
            for (int i = 0; i < args.size(); i++) {
                text.append(i > 0 ? ", " : "").append(args.get(i));
            }
            return text.append(')').toString();
        }
    }

    private static final List<Call> calls = new ArrayList<Call>();

    /** A snapshot of the calls so far, oldest first. */
    public static List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<Call>(calls);
        }
    }

    /** The calls of the native named name so far, oldest first. */
    public static List<Call> calls(String name) {
        List<Call> named = new ArrayList<Call>();
        for (Call call : calls()) {
            if (call.name.equals(name)) {
                named.add(call);
            }
        }
        return named;
    }

    @Resetter
    public static void clear() {
        synchronized (calls) {
            calls.clear();
        }
    }

    private static void record(String name, Object... args) {
        Call call = new Call(name, args);
        synchronized (calls) {
            calls.add(call);
        }
        System.out.println("native game: " + call);
    }

    @Implementation
    protected void loginToGameCallBackSuccess(String userName) {
        record("loginToGameCallBackSuccess", userName);
    }

    @Implementation
    protected void loginToGameCallBackFail(int errorCode, String errorTip) {
        record("loginToGameCallBackFail", errorCode, errorTip);
    }

    @Implementation
    protected void cysdkPaymentSuccess(String productId, String channelId) {
        record("cysdkPaymentSuccess", productId, channelId);
    }

    @Implementation
    protected void cysdkPaymentFailed(String productId) {
        record("cysdkPaymentFailed", productId);
    }

    @Implementation
    protected void cysdkPaymentCancel() {
        record("cysdkPaymentCancel");
    }

    @Implementation
    protected boolean parseCommand(String cmd) {
        record("parseCommand", cmd);
        return true;
    }

    @Implementation
    protected void dlgChangeSceneWithRequest(String sceneNo) {
        record("dlgChangeSceneWithRequest", sceneNo);
    }

    @Implementation
    protected void requestStatusCallBackSuccess(String statusName) {
        record("requestStatusCallBackSuccess", statusName);
    }

    @Implementation
    protected void requestStatusCallBackFail(int errorCode, String errorTip) {
        record("requestStatusCallBackFail", errorCode, errorTip);
    }

    @Implementation
    protected void nativeSetOneTimeToken(String token) {
        record("nativeSetOneTimeToken", token);
    }

    @Implementation
    protected void openMessageBoxForWeb(String title, String content, String strParam) {
        record("openMessageBoxForWeb", title, content, strParam);
    }

    @Implementation
    protected String getLocalizedString(int key) {
        record("getLocalizedString", key);
        for (Field field : LocalizedStringId.class.getFields()) {
            try {
                if (field.getType() == int.class && field.getInt(null) == key) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return "";
    }

    @Implementation
    protected boolean iscancallbacklgoinmethod() {
        record("iscancallbacklgoinmethod");
        return true;
    }

    @Implementation
    protected void cypaymentverifyok() {
        record("cypaymentverifyok");
    }

    @Implementation
    protected void cypaymentverifywait() {
        record("cypaymentverifywait");
    }

    @Implementation
    protected void cypaymentverifyerror() {
        record("cypaymentverifyerror");
    }

    @Implementation
    protected void cypaymentverifytimeout() {
        record("cypaymentverifytimeout");
    }

    @Implementation
    protected void cysdkshowLoginFailedMessage() {
        record("cysdkshowLoginFailedMessage");
    }

    @Implementation
    protected void cysdklogout() {
        record("cysdklogout");
    }

    @Implementation
    protected void cysdkswitchuser() {
        record("cysdkswitchuser");
    }

    @Implementation
    protected void cysdkuserLoginSuccessWithVerifyData(String openId, String verifyData) {
        record("cysdkuserLoginSuccessWithVerifyData", openId, verifyData);
    }

    @Implementation
    protected void cysdkreqServerListSuccessedWithData(String gameUrl, String ssid, String sstoken, String bulletinFeed, int tokenTime) {
        record("cysdkreqServerListSuccessedWithData", gameUrl, ssid, sstoken, bulletinFeed, tokenTime);
    }

    @Implementation
    protected void cysdkreqServerListFailedWithStr(String error) {
        record("cysdkreqServerListFailedWithStr", error);
    }

    @Implementation
    protected void cysdkpayhistorygetsuccess() {
        record("cysdkpayhistorygetsuccess");
    }

    @Implementation
    protected void cysdkpayhistorycleanup() {
        record("cysdkpayhistorycleanup");
    }

    @Implementation
    protected void cysdkpaysavehistory(String history) {
        record("cysdkpaysavehistory", history);
    }
}

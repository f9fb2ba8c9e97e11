/*
 * The game's Activity, and the Java side of the game's calls. Most methods are static or
 * package-private entry points that reach the single instance through the static Legion, set at
 * the start of onCreate, and post view work with runOnUiThread. A FrameLayout stacks the render
 * view, with the WebView and the loading indicator above it. Server calls go through PostUtil or
 * BackgroundLoader, and alarms go through AlarmManager with one pending alarm per receiver class.
 * Platform SDK calls go through PlatformGame and are answered in onCommonResult, and payingGoodsId
 * links a cypayment call to its pay result.
 */
package jp.syvoto.legion;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ixraro.mgp.sdk.mbi.game.platform.PlatformGame;
import com.ixraro.mgp.sdk.mbi.game.platform.base.PlatformNativeActivity;
import com.ixraro.mgp.sdk.mbi.game.platform.bean.Goods;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.OnExitListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.syvoto.legion.constants.AppConstants;
import jp.syvoto.legion.constants.AppUrl;
import jp.syvoto.legion.constants.LocalizedStringId;
import jp.syvoto.legion.constants.ResultCode;
import jp.syvoto.legion.constants.Settings;
import jp.syvoto.legion.receiver.ClaconBroadcastReceiver;
import jp.syvoto.legion.receiver.ClaconUtl;
import jp.syvoto.legion.receiver.RaidBroadcastReceiver;
import jp.syvoto.legion.receiver.RaidUtil;
import jp.syvoto.legion.receiver.StaminaBroadcastReceiver;
import jp.syvoto.legion.receiver.receiverScreen;
import jp.syvoto.legion.util.ActivityIndicatorView;
import jp.syvoto.legion.util.BackgroundLoader;
import jp.syvoto.legion.util.BgmUtils;
import jp.syvoto.legion.util.LogcatFileService;
import jp.syvoto.legion.util.Logger;
import jp.syvoto.legion.util.Misc;
import jp.syvoto.legion.util.NoahUtils;
import jp.syvoto.legion.util.PostUtil;
import jp.syvoto.legion.util.SettingUtils;
import jp.syvoto.legion.util.SoundUtils;
import jp.syvoto.legion.util.VoiceUtils;
import jp.syvoto.legion.util.WebViewLoader;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's Activity. The native game (libcocos2dcpp, reached through LbBridge) draws into the
 * render view; this class holds the WebView over it, the sounds, the alarms, and the platform SDK
 * (its results come back through onCommonResult and go on to LbBridge's natives).
 */
public class legion extends PlatformNativeActivity {

    /**
     * onRequestPermissionsResult uses this code to tell this app's phone-state request from any
     * other.
     */
    private static final int REQUEST_CODE_PERMISSION = 1;

    /**
     * Set first thing in onCreate. The static methods use it without a null check, so they need a
     * created Activity, and a newer instance replaces the older one.
     */
    public static legion Legion;
    /** Sent as USER_TOKEN_JCRRJ98EBK with each page and post. */
    public static String UserToken = "";
    /** Kept by receiverScreen. */
    public static boolean isScreenOn = true;

    /**
     * False from each requestWebView until the WebView's onPageFinished. Read through
     * isLoadingFinished.
     */
    private static boolean loadingFinished = false;
    /**
     * Read at every touch. When false, the WebView's touch listener consumes the event, so the
     * page gets no touches.
     */
    private static boolean webViewTouchEnabled = true;
    private static boolean isInWebViewState = false;
    /**
     * True once the phone-state request has been answered, granted or denied, or at once below
     * Android M.
     */
    private static boolean permissionEnd = false;

    /** True between onPause and onResume. */
    public boolean isOnPauseStatus = false;

    private FrameLayout rootView;
    private View glRenderView;
    private WebView webView;
    private ActivityIndicatorView indicator;
    private BgmUtils bgmUtils;
    private SoundUtils soundUtils;
    private VoiceUtils voiceUtils;
    private receiverScreen screenReceiver;
    /**
     * The page that sendRequestHeadersWebPage loads again. It is set only through
     * setCurrentLocation.
     */
    private String currentLocation;
    /** The game's id of the goods being paid, which the pay result does not carry. */
    private String payingGoodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate, so anything reached from here on, the base class's
        // setup included, finds this instance.
        Legion = this;
        super.onCreate(savedInstanceState);
        AppConstants.initialize(this);
        if (AppConstants.DEBUG) {
            startService(new Intent(this, LogcatFileService.class));
        }

        // The render view fills the frame. The WebView and indicator added later lie above it,
        // because FrameLayout draws later children on top.
        rootView = new FrameLayout(this);
        glRenderView = new View(this);
        rootView.addView(glRenderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootView);

        // This must run before the first use of getSettingUtils below, which reads NoahUtils'
        // settings.
        NoahUtils.get().initialize(this, rootView);
        // A campaign link's query is kept for checkReward.
        Uri link = getIntent().getData();
        // The query is stored still encoded, for example "a=1&b=x%2By". checkReward splits and
        // decodes it later.
        if (link != null && link.getEncodedQuery() != null) {
            getSettingUtils().setString(Settings.REWARD_QUERY, link.getEncodedQuery());
        }
        // A failed ResourceIdConverter build is only logged, and start-up goes on.
        try {
            ResourceIdConverter.get().build(this);
        } catch (Exception e) {
            Logger.e("INFO", "ResourceIdConverter failed", e);
        }
        bgmUtils = new BgmUtils(this);
        bgmUtils.initialize();
        soundUtils = new SoundUtils(this);
        soundUtils.initialize();
        voiceUtils = new VoiceUtils(this);
        voiceUtils.initialize();

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        screenReceiver = new receiverScreen();
        // Paired with the unregisterReceiver in onDestroy.
        registerReceiver(screenReceiver, filter);

        // Runtime permissions exist from Android M. Older versions grant permissions at install,
        // so the answer is known at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_PERMISSION);
        } else {
            permissionEnd = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not read. permissionEnd means the question was answered, not that the
        // permission was given.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            permissionEnd = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnPauseStatus = false;
        // With the screen off, onResume leaves music and voice paused. Every onPause pauses them
        // whatever the screen state.
        if (isScreenOn) {
            doResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnPauseStatus = true;
        doPause();
    }

    @Override
    protected void onDestroy() {
        // An unregister without the matching register in onCreate would throw
        // IllegalArgumentException.
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The platform SDK handles exit first. The app's own confirmation is shown only when the
        // SDK has no exit dialog.
        PlatformGame.getGameHandle().exit(this, new OnExitListener() {
            @Override
            public void onNoExitDialog() {
                LbBridge bridge = LbBridge.getInstance();
                // The texts come from the native string table through LbBridge. No has no
                // listener, so it only closes the dialog.
                new AlertDialog.Builder(legion.this)
                        .setMessage(bridge.getLocalizedString(LocalizedStringId.LS_CLOSE_APP))
                        .setPositiveButton(bridge.getLocalizedString(LocalizedStringId.LS_YES), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setNegativeButton(bridge.getLocalizedString(LocalizedStringId.LS_NO), null)
                        .show();
            }

            @Override
            public void onExitSuccess() {
                finish();
            }
        });
    }

    public void doResume() {
        // Only music and voice are resumed and paused here. soundUtils is left as it is.
        bgmUtils.resume();
        voiceUtils.resume();
    }

    public void doPause() {
        bgmUtils.pause();
        voiceUtils.pause();
    }

    public SettingUtils getSettingUtils() {
        return NoahUtils.get().getSettings();
    }

    static Context getContext() {
        return Legion;
    }

    public static View getGlRenderView() {
        return Legion.glRenderView;
    }

    String getCurrentFormatTime() {
        // A new SimpleDateFormat is made on each call, so no formatter is shared between threads.
        // It gives local time to the millisecond.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }

    static String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    static boolean isRequestCodeOfPermissionEnd() {
        return permissionEnd;
    }

    static void setUserToken(String token) {
        UserToken = token;
    }

    /** The offer wall is an ad service that is not in this app: only the Noah connection is made. */
    static void showNoahOffer() {
        NoahUtils.get().connect();
    }

    static void copyToClipboard(final String text) {
        // The clipboard is set on the UI thread, so this can be called from any thread. The clip's
        // label is "text".
        Legion.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) Legion.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            }
        });
    }

    void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only one indicator exists at a time, and a call while one is shown does nothing.
                // hideLoading nulls it, so the next call creates a new one.
                if (indicator == null) {
                    indicator = new ActivityIndicatorView(legion.this);
                    // Added last, so it lies above the render view and any earlier WebView. A
                    // WebView created after it lies above it.
                    rootView.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        });
    }

    void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (indicator != null) {
                    rootView.removeView(indicator);
                    indicator = null;
                }
            }
        });
    }

    //=============================================================================================
    // WebView
    //=============================================================================================

    /** Puts the WebView over the render view (once) and loads url through WebViewLoader. */
    static void requestWebView(final String url) {
        Legion.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The WebView and its listeners are built once per WebView. removeWebView destroys
                // it, and the next call here builds a new one.
                if (Legion.webView == null) {
                    Legion.webView = new WebView(Legion);
                    Legion.webView.getSettings().setJavaScriptEnabled(true);
                    Legion.webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // This fires at the end of any page load in this WebView, including
                            // pages reached through links.
                            loadingFinished = true;
                        }
                    });
                    Legion.webView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return !webViewTouchEnabled;
                        }
                    });
                    Legion.rootView.addView(Legion.webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                // Reset before every load, so isLoadingFinished reports on this url rather than on
                // the previous page.
                loadingFinished = false;
                try {
                    // Only exceptions thrown while starting WebViewLoader are caught here. They
                    // are shown as a network error with WebViewClient.ERROR_UNKNOWN.
                    new WebViewLoader(Legion, Legion.webView).execute(url);
                } catch (Exception e) {
                    Logger.e("WebView", "load failed: " + url, e);
                    Legion.onNetworkError(WebViewClient.ERROR_UNKNOWN);
                }
            }
        });
    }

    static void sendRequestHeadersWebPage() {
        // Loads again the page last given to setCurrentLocation.
        requestWebView(Legion.currentLocation);
    }

    void moveToToppage() {
        requestWebView(Misc.url(AppUrl.INIT_URL));
    }

    static void removeWebView() {
        Legion.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Legion.webView != null) {
                    // The touch flag is static and read at each touch, so a WebView built later
                    // follows the current setting.
                    Legion.rootView.removeView(Legion.webView);
                    Legion.webView.destroy();
                    Legion.webView = null;
                }
            }
        });
    }

    static void setWebViewAlpha(final float nAlpha) {
        Legion.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Legion.webView != null) {
                    // With no WebView the alpha is dropped, and a WebView built later starts fully
                    // opaque.
                    Legion.webView.setAlpha(nAlpha);
                }
            }
        });
    }

    static void setWebViewTouchEnabled(boolean bEnabled) {
        // Not posted to the UI thread. The touch listener reads the flag at each touch, so it also
        // applies to a WebView built later.
        webViewTouchEnabled = bEnabled;
    }

    static void setIsInWebViewState(boolean bState) {
        isInWebViewState = bState;
    }

    static void executeWebViewJavaScript(final String script) {
        Legion.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Legion.webView != null) {
                    // A script sent while no WebView exists is dropped.
                    Misc.sendJavascript(Legion.webView, script);
                }
            }
        });
    }

    static void clearWebviewCache() {
        Legion.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Legion.webView != null) {
                    // true also removes the disk cache files, not only the memory cache.
                    Legion.webView.clearCache(true);
                }
            }
        });
    }

    static boolean isLoadingFinished() {
        return loadingFinished;
    }

    public void setCurrentLocation(String url) {
        currentLocation = url;
    }

    public int getDpi() {
        return Misc.calcDPI(this);
    }

    public void onTimeout(String code) {
        // The current page load is stopped before the native message box shows the code.
        stopLoading();
        openMessageBox(LocalizedStringId.LS_NETWORK_CONNECTION_TIME_OUT, code);
    }

    public void onNetworkError(int errorCode) {
        stopLoading();
        openMessageBox(LocalizedStringId.LS_NETWORK_CONNECTION_ERROR, Integer.toString(errorCode));
    }

    public void onNetworkError(boolean b, int statusCode) {
        stopLoading();
        openMessageBox(LocalizedStringId.LS_NETWORK_CONNECTION_ERROR, Integer.toString(statusCode));
    }

    private void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    /** The native game's message box, with texts from its own string table. */
    private static void openMessageBox(int contentId, String param) {
        LbBridge bridge = LbBridge.getInstance();
        // The title is LS_TITLE and the text is contentId's string. param is shown as given, for
        // example "-1" for ERROR_UNKNOWN from requestWebView.
        bridge.openMessageBoxForWeb(bridge.getLocalizedString(LocalizedStringId.LS_TITLE), bridge.getLocalizedString(contentId), param);
    }

    //=============================================================================================
    // Game server
    //=============================================================================================

    /** Posts the purchase data to the game server; "OK" verifies it. */
    void paymentverifydata(String data) {
        final LbBridge bridge = LbBridge.getInstance();
        // PostUtil hands on a money answer from its own thread, and null after a failure. A
        // failure, like no answer within READ_TIMEOUT, is told to the game as a timeout.
        final AtomicBoolean answered = new AtomicBoolean(false);
        // The timer is posted before the request starts. A request that fails to start, with the
        // IOException below, still reaches the game as a timeout after READ_TIMEOUT.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Whichever of the timer and the answer wins this compareAndSet does the
                // reporting, and the other does nothing. The game therefore hears exactly one of
                // timeout, ok or error, and an answer after READ_TIMEOUT is dropped.
                if (answered.compareAndSet(false, true)) {
                    bridge.cypaymentverifytimeout();
                }
            }
        }, AppConstants.READ_TIMEOUT);
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put(AppConstants.PURCHASE_DATA, data);
        try {
            new PostUtil(this, new URL(Misc.url(AppUrl.PaymentVerifyDataPage)), map, new BackgroundLoader.Handler() {
                @Override
                public void handle(final BackgroundLoader.LoadedInfo info) {
                    if (!answered.compareAndSet(false, true)) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (info == null) {
                                bridge.cypaymentverifytimeout();
                            } else if (AppConstants.PURCHASE_NOTIFY_SUCCESS.equals(StringUtils.trim(info.data))) {
                                bridge.cypaymentverifyok();
                            } else {
                                bridge.cypaymentverifyerror();
                            }
                        }
                    });
                }
            }).execute();
        } catch (IOException e) {
            Logger.e("INFO", "paymentverifydata", e);
        }
    }

    /** Posts the stored reward query (k=v&...), if any, and tells of a used or unknown code. */
    void checkReward() {
        // isEmpty treats null and "" alike, so no stored query means no request.
        String query = getSettingUtils().getString(Settings.REWARD_QUERY, null);
        if (StringUtils.isEmpty(query)) {
            return;
        }
        Map<String, String> map = new LinkedHashMap<String, String>();
        // StringUtils.split skips empty pieces, so "a=1&&b=2" gives two pairs. A pair without "="
        // becomes a key with value "". Values are URL-decoded, so "c=ab%2Bd" gives c → "ab+d", and
        // a repeated key keeps its last value.
        for (String pair : StringUtils.split(query, '&')) {
            map.put(StringUtils.substringBefore(pair, "="), Uri.decode(StringUtils.substringAfter(pair, "=")));
        }
        try {
            new PostUtil(this, new URL(Misc.url(AppUrl.RewardNotificationPage)), map, new BackgroundLoader.Handler() {
                @Override
                public void handle(BackgroundLoader.LoadedInfo info) {
                    // A failed request (null info) and any other answer show nothing. Only the two
                    // known codes are told to the player.
                    String code = info == null ? null : StringUtils.trim(info.data);
                    if (ResultCode.REWARD_DUPLICATE_CODE.code.equals(code)) {
                        openMessageBox(LocalizedStringId.LS_CAMPAIN_ALREADY_RECEIVED, "");
                    } else if (ResultCode.REWARD_INVALID_CODE.code.equals(code)) {
                        openMessageBox(LocalizedStringId.LS_CAMPAIN_INVALID, "");
                    }
                }
            }).execute();
        } catch (IOException e) {
            Logger.e("INFO", "checkReward", e);
        }
    }

    /** GETs a game-server page with the user id; the handler gets the answer on the UI thread. */
    private static void getPage(AppUrl page, BackgroundLoader.Handler handler) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(Misc.url(page)).openConnection();
            // Caching is off, so each check reaches the server.
            con.setUseCaches(false);
            con.addRequestProperty(AppConstants.PARAMKEY_USER_ID, NoahUtils.get().getGameUserId());
            new BackgroundLoader(handler).execute(con);
        } catch (IOException e) {
            // If the connection cannot be opened, the error is only logged and the handler is
            // never called.
            Logger.e("HTTP", page.path, e);
        }
    }

    /** Asks the clan's "first:second" category and sets the alarm before its next conflict. */
    void createClaconAlarm() {
        getPage(AppUrl.ClanConflictNotificationCheckPage, new BackgroundLoader.Handler() {
            @Override
            public void handle(BackgroundLoader.LoadedInfo info) {
                // With no answer, no new alarm is set, and any alarm set earlier stays.
                if (info == null || info.data == null) {
                    return;
                }
                // keep the part after the first comma, as ClaconBroadcastReceiver does
                String category = StringUtils.trim(info.data.substring(info.data.indexOf(",") + 1));
                Calendar at = ClaconUtl.getNextClaconTime(category);
                // When ClaconUtl finds no next time, no alarm is set.
                if (at != null) {
                    setAlarm(legion.this, ClaconBroadcastReceiver.class, at.getTimeInMillis());
                }
            }
        });
    }

    void createEventNotificationCheckPage() {
        getPage(AppUrl.EventNotificationCheckPage, new BackgroundLoader.Handler() {
            @Override
            public void handle(BackgroundLoader.LoadedInfo info) {
                // The answer is only logged.
                Logger.i("EventNotificationCheckPage", String.valueOf(info));
            }
        });
    }

    void notificationRegisterStamina(int utcTimeMSec) {
        // utcTimeMSec is used as a delay from now in milliseconds, so 3,600,000 sets the alarm one
        // hour ahead. As an int it reaches about 24.8 days at most, and the sum is computed as a
        // long.
        setAlarm(this, StaminaBroadcastReceiver.class, System.currentTimeMillis() + utcTimeMSec);
    }

    void notificationRegisterRaid(String utcTimeMSec) {
        // The time is stored in settings before RaidUtil is asked for the next notification time.
        getSettingUtils().setString(Settings.RAID_NOTIFY_AT, utcTimeMSec);
        Calendar at = RaidUtil.getNextRaidNotifyAt();
        if (at != null) {
            setAlarm(this, RaidBroadcastReceiver.class, at.getTimeInMillis());
        }
    }

    void notificationRegisterClanConflict(String utcTimeMSec) {
        // The time is stored, then the clan's category is fetched from the server again before any
        // alarm is set.
        getSettingUtils().setString(Settings.CLACON_NOTIFY_AT, utcTimeMSec);
        createClaconAlarm();
    }

    /** Sets the alarm that sends receiver its broadcast at atMillis (RTC_WAKEUP), in place of its last one. */
    public static void setAlarm(Context context, Class<?> receiver, long atMillis) {
        // Each receiver class maps to one PendingIntent, since the request code is always 0 and
        // the Intent names only the class. FLAG_UPDATE_CURRENT reuses that PendingIntent, and set
        // with an equal PendingIntent replaces the earlier alarm. From API 19, set is inexact, so
        // the broadcast may arrive somewhat later.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, receiver),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, atMillis, pendingIntent);
    }

    //=============================================================================================
    // Platform SDK
    //=============================================================================================

    void loginToCY() {
        PlatformGame.getGameHandle().login(this);
    }

    void tocysdklogout() {
        PlatformGame.getGameHandle().logout(this);
    }

    void cylibsetEventID(String eventId) {
        PlatformGame.getGameMbiLogAble().printGameEvent(this, eventId);
    }

    String CYSDKGetSdkVersion() {
        return PlatformGame.getConfigAble().getSdkVersionName();
    }

    String getCyChannelID() {
        return PlatformGame.getConfigAble().getChannelId();
    }

    String getCyDeviceID() {
        return PlatformGame.getConfigAble().getDeviceId();
    }

    String getCyCMBIAppID() {
        return PlatformGame.getConfigAble().getCmbiAppId();
    }

    void cyLoginSuccess(String gameUid, String serverId) {
        // The shared game info is filled before the handle call.
        PlatformGame.getGameInfo().setGameUid(gameUid).setServerId(serverId);
        PlatformGame.getGameHandle().loginSuccess(this);
    }

    /** result is "1" or "true" when the game server accepted the token. */
    void cyLoginTokenVerify(String gameUid, String result) {
        PlatformGame.getGameInfo().setGameUid(gameUid);
        // result is compared against literals, so null counts as false, "TRUE" gives true and "0"
        // gives false.
        PlatformGame.getGameHandle().tokenVerify(this, "1".equals(result) || "true".equalsIgnoreCase(result));
    }

    void cyBeginGame(String roleId, String roleName) {
        PlatformGame.getGameInfo().setRoleId(roleId).setRoleName(roleName);
        PlatformGame.getGameHandle().roleCreate(this);
    }

    void cyGameStart(String serverId, String serverName) {
        PlatformGame.getGameInfo().setServerId(serverId).setServerName(serverName);
        PlatformGame.getGameHandle().gameStarted(this);
    }

    void cyRoleLevelUp(String roleId, String roleLevel) {
        PlatformGame.getGameInfo().setRoleId(roleId).setRoleLevel(roleLevel);
        PlatformGame.getGameHandle().roleUpgrade(this);
    }

    /** The arguments in the order of Goods' constructor; false when price is not a number. */
    boolean cypayment(String name, String number, String goodsId, String registerId, String price) {
        double goodsPrice;
        try {
            // "120" gives 120.0, while "" or "12o" return false before any state changes.
            goodsPrice = Double.parseDouble(price);
        } catch (NumberFormatException e) {
            return false;
        }
        // Kept only after the price parses and before pay, for the pay results in onCommonResult.
        // A second cypayment before the first result replaces it.
        payingGoodsId = goodsId;
        PlatformGame.getGameHandle().pay(this, new Goods(name, number, goodsId, registerId, goodsPrice));
        return true;
    }

    void cyRequestServerList() {
        PlatformGame.getGameHandle().getHost(this);
    }

    void cyGetPayHistory() {
        PlatformGame.getGameHandle().payHistory(this, PaymentHistoryHelper.CYPAYHISTORY_CURPAGE, PaymentHistoryHelper.CYPAYHISTORY_PERPAGESIZE);
    }

    void cyHideToolBar() {
        PlatformGame.getGameHandle().floatWindow(this, false);
    }

    void cyShowToolBar() {
        PlatformGame.getGameHandle().floatWindow(this, true);
    }

    /** {"state_code", "message", "data"} from the SDK, on the main thread. */
    @Override
    public void onCommonResult(String result) {
        Logger.i("INFO", "onCommonResult: " + result);
        LbBridge bridge = LbBridge.getInstance();
        try {
            JSONObject json = new JSONObject(result);
            // optJSONObject gives null when data is missing or is not an object. Pay history sends
            // an array under data, so it is read again with optJSONArray.
            JSONObject data = json.optJSONObject("data");
            // getInt throws JSONException when state_code is missing or not a number. That case,
            // like a result that is not JSON, is only logged.
            switch (json.getInt("state_code")) {
                case PlatformGame.Code.LOGIN_SUCCESS:
                    // optString gives "" for a missing key, so the bridge never gets null from
                    // these fields.
                    bridge.cysdkuserLoginSuccessWithVerifyData(data.optString("channel_id"), data.optString("validateInfo"));
                    break;
                // Failure and cancel reach the game the same way.
                case PlatformGame.Code.LOGIN_FAILED:
                case PlatformGame.Code.LOGIN_CANCEL:
                    bridge.cysdkshowLoginFailedMessage();
                    break;
                case PlatformGame.Code.LOGOUT_SUCCESS:
                    bridge.cysdklogout();
                    break;
                case PlatformGame.Code.SWITCH_USER_SUCCESS:
                    bridge.cysdkswitchuser();
                    break;
                case PlatformGame.Code.PAY_SUCCESS:
                    // The SDK result carries only the order id. The goods id comes from the last
                    // cypayment.
                    bridge.cysdkPaymentSuccess(payingGoodsId, data.optString("order_id"));
                    break;
                case PlatformGame.Code.PAY_FAILED:
                    bridge.cysdkPaymentFailed(payingGoodsId);
                    break;
                case PlatformGame.Code.PAY_CANCEL:
                    bridge.cysdkPaymentCancel();
                    break;
                case PlatformGame.Code.HOST_SUCCESS:
                    // The server URL is stored in AppConstants before the game is told. A missing
                    // token_time arrives as 0.
                    AppConstants.setBaseUrl(data.optString("game_url"));
                    bridge.cysdkreqServerListSuccessedWithData(data.optString("game_url"), data.optString("ssid"),
                            data.optString("sstoken"), data.optString("bulletin_feed"), data.optInt("token_time"));
                    break;
                case PlatformGame.Code.HOST_FAILED:
                    bridge.cysdkreqServerListFailedWithStr(json.optString("message"));
                    break;
                case PlatformGame.Code.PAY_HISTORY_SUCCESS:
                    JSONArray history = json.optJSONArray("data");
                    // PaymentHistoryHelper saves the array before the game gets the same array as
                    // a JSON string.
                    PaymentHistoryHelper.getInstance().saveCyPayHistory(history);
                    bridge.cysdkpaysavehistory(history.toString());
                    break;
                case PlatformGame.Code.PAY_HISTORY_FAILED:
                    bridge.cysdkpayhistorycleanup();
                    break;
                // Other codes are ignored.
                default:
                    break;
            }
        } catch (JSONException e) {
            Logger.e("INFO", "onCommonResult: " + result, e);
        }
    }

    @Override
    public void onExtendAPICallBack(int action, Bundle bundle) {
        // The extended API's callbacks are only logged.
        Logger.i("INFO", "onExtendAPICallBack: " + action + " " + bundle);
    }
}

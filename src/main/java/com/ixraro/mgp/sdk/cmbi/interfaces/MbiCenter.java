/*
 * Records BI events as log lines. init builds the static client, whose constructor loads or
 * creates a device id kept in the mbi_config preferences. Each public event method goes through
 * event(), which adds the name, server date and that id before handing the line to MbiLog. init
 * must run before getInstance returns a client, and the log flag given to init decides whether any
 * line is written.
 */
package com.ixraro.mgp.sdk.cmbi.interfaces;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.date.MbiServerDateUtils;
import com.ixraro.mgp.sdk.cmbi.utils.storage.ShareConfig;

import java.util.UUID;

/**
 * The BI (statistics) client. No BI server is named, so each event is written through MbiLog,
 * stamped with the server date and this install's device id. Every argument may be null.
 */
public class MbiCenter {
    private static MbiCenter mbiCenter;

    private static final String DEVICE_KEY = "device_id";

    private final Context context;
    private final String deviceId;

    /**
     * Each call starts a new client for this context; the device id made by the first one stays.
     */
    public static void init(Context context, boolean log, String cmbiAppKey, String cmbiChannelId,
                            String appVersionName, String sdkVersionName) {
        // The flag is set before the client is built, so the init event below already obeys it.
        MbiLog.setDebugLog(log);
        // Prefers the application context so the static client does not keep a shorter-lived
        // context; it falls back to the given context when that is null.
        mbiCenter = new MbiCenter(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        mbiCenter.event("init", "app_key", cmbiAppKey, "channel_id", cmbiChannelId,
                "app_version", appVersionName, "sdk_version", sdkVersionName);
    }

    /**
     * @return the client, null before init
     */
    public static MbiCenter getInstance() {
        return mbiCenter;
    }

    private MbiCenter(Context context) {
        this.context = context;
        ShareConfig config = new ShareConfig(context, "mbi_config", Context.MODE_PRIVATE);
        String id = config.getString(DEVICE_KEY, null);
        // A missing or empty stored id gets a fresh random UUID, committed at once so later runs
        // and later init calls reuse it.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            config.commitString(DEVICE_KEY, id);
        }
        deviceId = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void start() {
        event("start");
    }

    public void login(String accountId, String serverId, String userId) {
        event("login", "account_id", accountId, "server_id", serverId, "user_id", userId);
    }

    public void loginBtn() {
        event("login_btn");
    }

    public void gameEvent(String userId, String actionCode) {
        event("game_event", "user_id", userId, "action_code", actionCode);
    }

    public void payBtn(String serverId, String roleId, String roleLevel, String userId) {
        event("pay_btn", "server_id", serverId, "role_id", roleId, "role_level", roleLevel, "user_id", userId);
    }

    public void registerBtn() {
        event("register_btn");
    }

    public void register(String userId) {
        event("register", "user_id", userId);
    }

    public void onResume() {
        event("resume");
    }

    public void onStop() {
        event("stop");
    }

    public void onDestroy() {
        event("destroy");
    }

    /**
     * Writes "event=name date=serverMillis device_id=id key=value …".
     */
    private void event(String name, String... keysAndValues) {
        StringBuilder line = new StringBuilder("event=").append(name)
                .append(" date=").append(MbiServerDateUtils.getInstance(context).getServerDate())
                .append(" device_id=").append(deviceId);
        // Reads the arguments as key, value pairs. With an odd count the last key is dropped, e.g.
        // ("a","1","b") adds only a=1.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            line.append(' ').append(keysAndValues[i]).append('=').append(keysAndValues[i + 1]);
        }
        MbiLog.d(line.toString());
    }
}

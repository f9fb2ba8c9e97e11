/*
 * Holds app-wide constant values, plus a few mutable static settings that initialize fills in from
 * the application's manifest meta-data. initialize reads BUILD_ENV, sets DEBUG from whether that
 * value is empty, then stores one of two PushNote credential sets according to DEBUG. BASE_URL is
 * filled in separately: setBaseUrl stores it and getBaseUrl reads it back. The DEBUG, BUILD_ENV
 * and PNOTE_* fields keep their declared defaults (true and null) until initialize has run.
 */
package jp.syvoto.legion.constants;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.apache.commons.lang3.StringUtils;

/** 各種定数値などを取り扱う */
public class AppConstants {

    /** アプリケーションのバージョン */
    public static final String DEFAULT_VERSION_NAME = "android";

    /** ビルド環境 */
    public static String BUILD_ENV = null;

    /** リクエスト用URLベース */
    private static String BASE_URL;

    /** デバッグフラグ */
    public static boolean DEBUG = true;

    /** PushNote設定：APP_ID */
    public static String PNOTE_APP_ID = null;
    /** PushNote設定：SECRET_KEY */
    public static String PNOTE_SECRET_KEY = null;
    /** PushNote設定：SENDER_ID */
    public static String PNOTE_SENDER_ID = null;

    /** ユーティリティ初期化フラグ */
    private static boolean initialized = false;

    /** プリファンレンスID */
    public static final String PREFERENCE_ID = "angean";

    /** Cocos側からの BBAPI コンテンツの先頭文字列 */
    public static final String BB_API_PREFIX = "ange-api:";

    /** Cocos側からの GAME API コンテンツの先頭文字列 */
    public static final String GAME_API_PREFIX = "game:";

    public static final String ReceptionKey = "ReceptionKey";

    /** To UserID File */
    public final static String USERID_FILENAME = "com.sgn.f4.legion.txt";

    /**
     * A retry count, not a time in milliseconds like the timeout and delay values below.
     */
    public final static int NOAH_MAX_RETRY = 3;

    /** 30 sec */
    public final static int CONNECT_TIMEOUT = 30000;

    /** 30 sec */
    public final static int READ_TIMEOUT = 30000;

    /** 3 sec */
	public final static long LOGO_DELAY = 3000;

    /** フェードに切り替えるまでの経過時間 */
    public final static long FADEOUT_DELAY = 1000;

    /** フェードで表示する時間 */
    public final static long FADE_DURATION_IN = 100;

    /** フェードアウトで表示する時間 */
    public final static long FADE_DURATION_OUT = 1000;

	/** ロゴのアルファ値(Sprite) */
	public final static float INIT_FADE_ALPHA = 1.0f;

	/** 初期BGM音量値 */
	public final static float INIT_VOLUME_BGM = 1.0f;

	/** 初期SE音量値 */
	public final static float INIT_VOLUME_SE = 1.0f;

	/** 初期VOICE音量値 */
	public final static float INIT_VOLUME_VOICE = 0.6f;

	/** 1 sec*/
	public final static long WAIT_DELAY = 1000;

	/** 14 sec */
	public final static long WAIT_INTERVAL = 14000;

	/** 5秒でフェードアウト確認 */
	public final static int FADEOUT_HOKEN_TIMEOUT = 5000;

    public static final String URL_LOAD_WEBVIEW_PAGE = "LOAD_WEBVIEW_PAGE_/";

    /**
     * The key's value is the same text as the constant's name.
     */
    public static final String WEBVIEW_INITIAL_URL = "webViewInitialUrl";

    /** ブラウザから来たURLから UserIDを特定するための定義 */
    public static final String URL_CONTAIN_USER_NAME = "user=";

    /** GCM関連設定 GCMの有効無効の切り替えが可能 */
    public static final boolean GCM_ENABLE = true;

    /** HUAWEI MT1-U06 の端末名 */
    public static final String HUAWEI_UT06 = "HUAWEI MT1-U06";

    /** ゲーム開始時にWEBサーバーに送信されるオファー利用可否フラグのキー名 */
    public final static String PARAMKEY_OFFER = "F4S_OFFER_FLAG";

    /** ゲーム開始時にWEBサーバーに送信されるMACアドレスのキー名 */
    public final static String PARAMKEY_MAC_ADDRESS = "F4S_IOS_ADDRESS";

    /** ゲーム開始時にWEBサーバーに送信されるノアIDのキー名 */
    public final static String PARAMKEY_NOAH_ID = "F4S_IOS_NOAHID";

    /** ゲーム開始時にWEBサーバーに送信されるプラットフォームのキー名 */
    public final static String PARAMKEY_PLATFORM = "F4S_IOS_PLATFORM";

    /** ゲーム開始時にWEBサーバーに送信されるデバイス固有IDのキー名 */
    public final static String PARAMKEY_DEVICE_ID = "F4S_IOS_DEVID";

    /** GCMで用いるSenderID */
    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    /** GCM 送信対象を書き込むキー*/
    public final static String GCM_PARAMKEY_ID = "F4S_AND_REG_ID";

    /** GCM 送信対象を書き込むキー*/
    public final static String GCM_PARAMKEY_USER_ID = "F4S_IOS_USER_ID";

    /** ゲーム開始時にWEBサーバーに送信されるOSバージョンのキー名 */
    public final static String PARAMKEY_OS_VERSION = "F4S_OS_VERSION";

    /** ゲーム開始時にWEBサーバーに送信されるDLバージョンのキー名 */
    public final static String PARAMKEY_DL_VERSION = "F4S_DL_VERSION";

    /** ゲーム開始時にWEBサーバーに送信されるクライアントバージョンのキー名 */
    public final static String PARAMKEY_CLIENT_VERSION = "F4S_CLIENT_VER";

    /** ゲーム開始時にWEBサーバーに送信されるDPIのキー名 */
    public final static String PARAMKEY_DPI = "F4S_DPI";

    /** ゲーム開始時にWEBサーバーに送信されるクエリー文字列のキー名 */
    public final static String PARAMKEY_QUERY = "F4S_IOS_QUERY";

    /** ゲーム開始時にWEBサーバーに送信されるWebviewサイズのキー名 */
    public final static String PARAMKEY_WEBVIEW_SIZE = "F4S_WEBVIEW_SIZE";

    /** userIdのキー名 */
    public static final String PARAMKEY_USER_ID = "USER_ID_FBA9X88MAE";

    /** 起動する(デバイス)ユーザーを判別する用キー名 */
    public static final String PARAMKEY_USER_TOKEN = "USER_TOKEN_JCRRJ98EBK";

    /**
     * Unlike the neighbouring flags this one is not final, so any code can reassign it at runtime.
     * Readers should not assume it stays true.
     */
    public static boolean USE_ALL_IN_ONE = true;

    /** ViewPortを管理するかのフラグ */
    public static final boolean MANAGEMENT_VIEWPORT = false;

    /** 起動時にキャッシュを削除するかのフラグ */
    public static final boolean CLEAR_CACHE_ON_BOOT = false;

    /**
     * The codes 1430, 1431 and PURCHASE_FOX_CODE 1432 are consecutive and differ from
     * PURCHASE_REQUEST_CODE 1001. A new code should take an unused value so it can be told apart
     * from these.
     */
    public static final int TOUROKU_FOX_CODE = 1430;

    public static final int TUTORIAL_FOX_CODE = 1431;

    /** 購入リクエストコード */
    public static final int PURCHASE_REQUEST_CODE = 1001;

    /** 課金結果通知に関するルール 通知する or しない */
    public final static boolean PURCHASE_NOTIFY_ENABLE = true;

    /** 課金結果通知成功時の文字列 */
    public static final String PURCHASE_NOTIFY_SUCCESS = "OK";

    /** デバッグアラート表示フラグ */
    public static final boolean ENABLE_DEBUG_ALERT = false;

    public static final int PURCHASE_FOX_CODE = 1432;

    /** CMS コード */
    public static final String CMS_OPENGAME = "10001";
    /**
     * The CMS codes are Strings, not ints, so compare them with equals rather than ==. The
     * numbering skips values, for example 10006 and 10007.
     */
    public static final String CMS_REQUESTSERVER = "10002";
    public static final String CMS_OPENSDK = "10003";
    public static final String CMS_GETTOKEN = "10004";
    public static final String CMS_TOKENTOGAMESERVER = "10005";
    public static final String CMS_GETGAMESERVERRESULT = "10008";
    public static final String CMS_CONNECTGAMESERVER = "10009";
    public static final String CMS_GETGAMESERVERPLAYERRESULT = "10012";
    public static final String CMS_BEGINDOWNLOADPROLOGUE = "10014";
    public static final String CMS_ENDDOWNLOADPROLOGUE = "10015";
    public static final String CMS_BEGINDOWNLOADRESOURCE = "10017";
    public static final String CMS_ENDDOWNLOADRESOURCE = "10018";

    /** 購入リトライ回数 */
    public static final int PURCHASE_RETRY_COUNT = 3;

    /*
        ログイン時(OpenSDK)にゲームサーバーに送信する項目
     */
    public static final String LOGIN_CY_VERSION = "CY_SDK_VERSION";

    /** ログイン時に、ゲームサーバーに送信する内容 */
    public static final String LOGIN_CY_TOKEN = "CY_ACCOUNT_TOKEN";

    /** ログイン時に、ゲームサーバーに送信する内容 */
    public static final String LOGIN_CY_CHANNELID = "CY_CHANNLEID";

    /** ログイン時に、ゲームサーバーに送信する内容 */
    public static final String LOGIN_CY_CMBIAPPID = "CY_CMBI_APPID";

    /** ログイン時に、ゲームサーバーに送信する内容 */
    public static final String LOGIN_CY_DEVICEID = "CY_DEVICE_ID";

    /** ログイン時に、ゲームサーバーに送信する内容 */
    public static final String LOGIN_CY_SYSTEMINFO = "CY_SYSTEM_INFO";

    /*
        Google Billing Service関連
     */
    /** GoogleBillingService側への受け渡しキー名 */
    public static final String PURCHASE_DATA =  "INAPP_PURCHASE_DATA";

    /** GoogleBillingService側への受け渡しキー名 */
    public static final String PURCHASE_SIGNATURE = "INAPP_DATA_SIGNATURE";

    /** Google Play ライセンスキー */
    public static final String PURCHASE_LICENSE_KEY = "YOUR_PURCHASE_LICENSE_KEY";

    /** リクエスト用URLベースを返す */
    public static String getBaseUrl() {
        // BASE_URL has no initializer and initialize does not set it, so this returns null until
        // setBaseUrl has been called.
        return BASE_URL;
    }

    /**
     * Call this before reading DEBUG, BUILD_ENV or the PNOTE_* fields. Until then they hold their
     * declared defaults: DEBUG is true and the others are null.
     */
    public static void initialize(Context context) {

        if (!initialized) {
            final PackageManager packageManager = context.getPackageManager();
            try {
                // The GET_META_DATA flag is required for Android to fill in
                // applicationInfo.metaData; without it metaData would be null.
                final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                final Bundle bundle = applicationInfo.metaData;
                BUILD_ENV = bundle.getString("BUILD_ENV");
                // StringUtils.isEmpty treats null and "" the same way. A missing BUILD_ENV entry
                // or an empty one gives DEBUG false. Any non-empty value, for example "dev", gives
                // DEBUG true.
                if (StringUtils.isEmpty(BUILD_ENV)) DEBUG = false;
                else DEBUG = true;
    		} catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails the method returns early. DEBUG then keeps its
                // earlier value (true by default) and all three PNOTE_* fields stay null.
                e.printStackTrace();
                return;
            }
            // PushNote設定切り替え
            if (DEBUG == true) {
                // DEBUG is true here, so the development credential set is stored. All three
                // fields are written together so they always come from the same set.
                PNOTE_APP_ID = "YOUR_PNOTE_APP_ID_DEV";
                PNOTE_SECRET_KEY = "XXXXXXXXXXXXXXX";
                PNOTE_SENDER_ID = "XXXXXXXXXXX";
            } else {
                // DEBUG is false here, so the production app id, secret key and sender id are
                // stored as a matching set.
                PNOTE_APP_ID = "YOUR_PNOTE_APP_ID_PROD";
                PNOTE_SECRET_KEY = "XXXXXXXXXXXXXXXX";
                PNOTE_SENDER_ID = "XXXXXXXXXXX";
            }
        }
    }

    /** ゲームごとのURLベースを登録する **/
    public static void setBaseUrl(String url) {
        // The URL is stored exactly as given, with no checks, so getBaseUrl returns the same
        // value, even null.
        BASE_URL = url;
    }
}

/*
 * Lists the server page paths the app moves to, with each constant holding one string in its path
 * field. Most values begin with "/". ReceptionPage has no leading slash and InterruptionSave holds
 * a "game:" prefixed string rather than a path, so code that joins path onto a base URL must
 * handle these forms.
 */
package jp.syvoto.legion.constants;

/**
 * 遷移先URLのパスをEnum化して定数値管理を行う。
 */
public enum AppUrl {

    /** 初期URLのパス(固定)。基本的にこれ*/
    INIT_URL("/top/TopPage"),

    RewardNotificationPage("/system/RewardNotificationPage"),

    PurchaseFinishedPage("/item/AndroidVerificationPurchaseDataPage"),

    PushNotificationRegisterPage("/system/GcmDeviceRegisterPage"),

    CheckAdditionalImageFilePage("/system/CheckAdditionalImageFile2Page"),

    ClanConflictNotificationCheckPage("/system/ClanConflictNotificationCheckPage"),

    EventNotificationCheckPage("/system/EventNotificationCheckPage"),

    /** 受け取り中か否か判定用 */
    ReceptionPage("system/ReceptionPage"),

    /**ゲーム一時中断 (Gameオペレーションを伴う) */
    InterruptionSave("game:SCENE_CHANGE_INTERRUPTION_SAVE"),

    /** アイテム購入時の決済確認ページ */
    PaymentVerifyDataPage("/item/MoneyProcessPage"),

    /** ゲームサーバーへログイン */
    LoginToGameServerURL("/system/CyRegisterPage"),

    /** 受付状態確認用URL */
    requestStatusURL("/system/ReceptionPage"),
    ;

    /** パス */
    public final String path;
    /**
     * Each constant passes its literal here. path is final, so it cannot be changed after the enum
     * is loaded.
     */
    AppUrl(String path) {
        this.path = path;
    }


}

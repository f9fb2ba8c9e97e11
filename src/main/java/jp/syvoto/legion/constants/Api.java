package jp.syvoto.legion.constants;

/**ローカルAPIで、WebView内jsからのリクエストを表す際に用いる */
public enum Api {
    /** アイテム購入 */
    itemTransaction,

    /** NOAH 起動(スタンバイ) */
    noahOffer,

    /** ウィンドウを開く */
    openUrl
}

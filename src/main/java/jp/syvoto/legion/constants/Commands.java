/*
 * Lists command names as enum constants with no fields or behaviour. valueOf maps a string only
 * when it matches a constant's name exactly, including case, and throws IllegalArgumentException
 * for any other name.
 */
package jp.syvoto.legion.constants;

/**
 * アプリ内の仕様上のコマンドを記載
 */
public enum Commands {

    SE_ENABLE,

    SE_DISABLE,

    SE_STOP,

    SE,

    BGM_ENABLE,

    BGM_DISABLE,

    BGM_STOP,

    BGM_PAUSE,

    BGM_RESUME,

    BGM,

    INDICATOR_START,

    INDICATOR_STOP,

    SOUND_SETTING,

    RET,

    MOV,

    DEVICE_START,

    DEVICE_END,

    FADE,

    FADE_DEFAULT,

    NOAH_BANNER_SHOW,

    NOAH_BANNER_CLOSE,

    CLEAR_CACHE,

    /** ネイティブエラー表示 */
    SHOW_NATIVE_ERROR,

    NOTIFY_CAR,

    CLIP,

    LOG,

    NOTHING,

    HISTORY_BACK,

    VOICE_ENABLE,

    VOICE_DISABLE,

    VOICE_STOP,

    VOICE,

    /** 画面が完全に開かれたのち、LoadPageに対するWebOverlayViewのHide発動*/
    LOAD_HIDE,

    RETURN_DISABLE,

    RETURN_ENABLE,

    UPDATE_FILES,

    UPDATE_VIRSION_CHECK,

    DRAW_HF_ON,

    DRAW_HF_OFF,

    /** Webキャッシュの消去 */
    WEBVIEW_CLEAR_CACHE,

    SCENE_CHANGE_QUEST,

    /**
     * Declaration order sets ordinal(), so inserting a constant in the middle shifts the ordinal
     * of every constant after it.
     */
    SCENE_CHANGE_GVG;

}

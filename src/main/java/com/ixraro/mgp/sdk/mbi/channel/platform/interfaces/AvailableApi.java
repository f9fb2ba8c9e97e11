/*
 * Holds the integer codes for the optional channel features that apiAvailable is asked about, plus
 * getApiName, which turns a code back into its constant's name for display or logging.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.interfaces;

public class AvailableApi {

    /**
     * 注销
     */
    public static final int LOGOUT = 0;

    /**
     * 退出游戏
     * 已废弃，退出游戏直接使用exit(Activity activity)
     */
    @Deprecated
    public static final int EXIT = 1;

    /**
     * 用户中心
     */
    public static final int USER_CENTER = 2;

    /**
     * 切换用户
     */
    public static final int SWITCH_USER = 3;

    /**
     * 悬浮窗显隐
     */
    public static final int FLOAT_WINDOW = 4;

    /**
     * 在线客服
     */
    public static final int SERVICE_CENTER = 5;

    /**
     * Each known code returns its constant's name, so 3 gives "SWITCH_USER". Any other value, such
     * as 6 or -1, matches no case and returns the empty string.
     */
    public static String getApiName(int api){
        String name = "";
        switch (api){
            case LOGOUT:
                name = "LOGOUT";
                break;
            case EXIT:
                name = "EXIT";
                break;
            case USER_CENTER:
                name = "USER_CENTER";
                break;
            case SWITCH_USER:
                name = "SWITCH_USER";
                break;
            case FLOAT_WINDOW:
                name = "FLOAT_WINDOW";
                break;
            case SERVICE_CENTER:
                name = "SERVICE_CENTER";
                break;
        }
        return name;
    }
}

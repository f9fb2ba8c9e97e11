/*
 * Static entry point to the game side of the SDK. One GameHandleImpl is built when the class loads
 * and is handed out through four interface views, so getGameHandle, getGameLifeCycle,
 * getGameMbiLogAble and getGameTestable all return the same object. The platform config lives in a
 * static field that ReflectResultFromChannel.onPlatformConfig fills. The nested classes hold int
 * constants for API ids, result codes and debug modes.
 */
package com.ixraro.mgp.sdk.mbi.game.platform;

import com.ixraro.mgp.sdk.mbi.game.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.mbi.game.platform.impl.GameHandleImpl;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.GameHandleAble;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.GameLifeCycleAble;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.GameMbiLogAble;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.GameTestable;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.PlatformConfigAble;

/**
 * 应用的入口类
 */
public class PlatformGame {
    // 改变量和实现类，要定义在下面常量的上面
    private static PlatformConfigAble configAble;
    /**
     * Built once at class load and shared for the life of the process. Static initializers run top
     * to bottom, so this line must stay above the three casts that reuse it.
     */
    private static final GameHandleAble GAME_HANDLE_ABLE = new GameHandleImpl();
    /**
     * Each cast needs GameHandleImpl to implement the target interface. If one doesn't,
     * initialization of PlatformGame fails and none of its static accessors can be used.
     */
    private static final GameLifeCycleAble GAME_LIFE_CYCLE_ABLE = (GameLifeCycleAble) GAME_HANDLE_ABLE;
    private static final GameTestable GAME_TESTABLE = (GameTestable) GAME_HANDLE_ABLE;
    private static final GameMbiLogAble GAME_MBI_LOG_ABLE = (GameMbiLogAble) GAME_HANDLE_ABLE;


    /**
     * 基础的的API，分别是登出、退出、用户中心
     */
    public static class Api {
        /**
         * 登出、注销
         */
        public static final int LOGOUT = 0;
        /**
         * 退出游戏，让某些渠道弹出退出框
         */
        @Deprecated
        public static final int EXIT = 1;
        /**
         * 显示用户中心
         */
        public static final int USER_CENTER = 2;
        /**
         * 切换账号
         */
        public static final int SWITCH_USER = 3;
        /**
         * 显示浮动窗口接口
         */
        public static final int FLOAT_WINDOW = 4;
        /**
         * 显示服务中心窗口接口
         */
        public static final int SERVICE_CENTER = 5;
    }

    /**
     * 基础接口返回的结果码
     */
    public static class Code {
        // 1xx，关于支付的result code
        public static final int PAY_SUCCESS = 100;
        public static final int PAY_FAILED = 101;
        public static final int PAY_CANCEL = 102;
        // 2xx，关于登出的result code
        public static final int LOGOUT_SUCCESS = 200;
        /**
         * Outcome order differs between groups. Logout puts cancel at 201 and failed at 202, while
         * pay and login put failed first, so compare against the named constants rather than an
         * offset from the success code.
         */
        public static final int LOGOUT_CANCEL = 201;
        public static final int LOGOUT_FAILED = 202;
        // 3xx，关于登入的result code
        public static final int LOGIN_SUCCESS = 300;
        public static final int LOGIN_FAILED = 301;
        public static final int LOGIN_CANCEL = 302;
        // 4xx，关于初始化的result code
        public static final int INIT_SUCCESS = 400;
        public static final int INIT_FAILED = 401;
        // 5xx，关于退出游戏的result
        @Deprecated
        public static final int EXIT_SUCCESS = 500;
        @Deprecated
        public static final int EXIT_CANCEL = 501;
        // 6xx，关于切换账号的result
        public static final int SWITCH_USER_SUCCESS = 600;
        public static final int SWITCH_USER_FAILED = 601;
        // 7xx，获取支付历史（补单）的result
        public static final int PAY_HISTORY_SUCCESS = 700;
        public static final int PAY_HISTORY_FAILED = 701;
        // 8xx，商品变价的的result
        public static final int GOODS_SUCCESS = 800;
        public static final int GOODS_FAILED = 801;
        // 9xx，token的校验结果
        public static final int VERIFY_TOKEN_SUCCESS = 900;
        public static final int VERIFY_TOKEN_FAILED = 901;
        // 11xx，环境地址的配置结果
        public static final int HOST_SUCCESS = 1101;
        /**
         * This group starts at 1101, not at 1100 as the other success codes would suggest.
         */
        public static final int HOST_FAILED = 1102;
    }

    /**
     * 模式定义
     */
    public static class Debug {
        /**
         * 正式环境
         */
        public static final int MODE_ON_LINE = 0;
        /**
         * 开发环境
         */
        public static final int MODE_DEBUG = 1;
        /**
         * 产前测试环境
         */
        public static final int MODE_ANTENATAL = 2;
    }

    /**
     * Null until setConfigAble runs, which ReflectResultFromChannel.onPlatformConfig does when the
     * channel sends its config Bundle.
     */
    public static PlatformConfigAble getConfigAble() {
        return configAble;
    }

    /**
     * Each call replaces the previous config outright; nothing is merged.
     */
    public static void setConfigAble(PlatformConfigAble configAble) {
        PlatformGame.configAble = configAble;
    }
    public static GameHandleAble getGameHandle() {
        return GAME_HANDLE_ABLE;
    }

    /**
     * Nothing is cached here; each call asks GameInfo for its single instance.
     */
    public static GameInfo getGameInfo() {
        return GameInfo.getInstance();
    }

    public static GameLifeCycleAble getGameLifeCycle() {
        return GAME_LIFE_CYCLE_ABLE;
    }

    public static GameMbiLogAble getGameMbiLogAble() {
        return GAME_MBI_LOG_ABLE;
    }

    public static GameTestable getGameTestable() {
        return GAME_TESTABLE;
    }

}

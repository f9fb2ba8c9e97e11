/*
 * Declares the calls a game makes on the platform. Setup runs first in the Application and then in
 * an Activity with a result callback. After that come login and account actions, payment and
 * purchase history, role and start reports, exit, token checks and a Bundle-based extension hook.
 * The last method asks whether a numbered API is available.
 */
package com.ixraro.mgp.sdk.mbi.game.platform.interfaces;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.game.platform.bean.Goods;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.callback.OnGameHandleCallback;

import java.util.Map;

/**
 * Des：游戏接入点
 */

public interface GameHandleAble {

    /**
     * 初始化SDK
     */
    void initInApplication(Application application);

    /**
     * The callback's onCommonResult and onExtendAPICallBack carry results back to the game.
     */
    void initInActivity(Activity activity, OnGameHandleCallback callback);

    /**
     * 初始化完成 登陆成功之后
     */
    void loginSuccess(Activity activity);

    /**
     * 游戏已经启动
     */
    void gameStarted(Activity activity);

    /**
     * 角色创建上报
     */
    void roleCreate(Activity activity);

    /**
     * 角色升级上报
     */
    void roleUpgrade(Activity activity);

    void login(Activity activity);

    void pay(Activity activity, Goods goods);

    void switchUser(Activity activity);

    void logout(Activity activity);

    /**
     * The listener receives either the no-dialog outcome or the exit-success outcome.
     */
    void exit(final Activity activity, final OnExitListener listener);

    /**
     * 该方法不推荐使用
     * 推荐使用 {@link #exit(Activity, OnExitListener)}
     * @param activity
     */
    @Deprecated
    void exit(Activity activity);

    /**
     * 获得Host信息
     * @param activity
     */
    void getHost(Activity activity);

    void payHistory(Activity activity, int page, int pageSize);

    void payHistoryActivity(Activity activity);

    void serviceCenter(Activity activity);

    void floatWindow(Activity activity, boolean open);

    void userCenter(Activity activity);

    /**
     * 获取商品配置信息
     * @param activity
     */
    void goodsData(Activity activity);

    /**
     * @param activity
     */
    void replacementOrder(Activity activity);

    /**
     * 关于游戏 token 验证 ---
     * @param activity
     * @param result
     */
    void tokenVerify(Activity activity, boolean result);

    void verifyToken(String token, Map<String, String> extMap);

    /**
     * 当提供的功能不满足需求时，通过此函数进行扩展
     *
     * @param activity
     * @param bundle
     */
    void extendAPI(Activity activity, Bundle bundle);

    /**
     * api is an int code, and the result says whether that call can be used.
     */
    boolean apiAvailable(int api);

}

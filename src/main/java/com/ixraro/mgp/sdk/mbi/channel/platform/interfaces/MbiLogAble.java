package com.ixraro.mgp.sdk.mbi.channel.platform.interfaces;

import android.content.Context;

import com.ixraro.mgp.sdk.mbi.channel.platform.core.PlatformConfig;

/**
 * Event logging component obtained through InstanceCore.getLogAble. ChannelAccessible.loginSuccess
 * feeds login with the account id, server id and game uid. onResume and onStop pair with
 * foreground and background changes.
 */
public interface MbiLogAble {

    /**
     * 初始化
     * @param context Context
     * @param info PlatformConfig
     */
    void init(Context context, PlatformConfig info);

    /**
     * 注册
     * @param accountId 游戏账号ID
     */
    void register(String accountId);

    /**
     * 登录
     * @param accountId 游戏账号ID
     * @param serverId 游戏服务端ID
     * @param userId 游戏用户ID
     */
    void login(String accountId, String serverId, String userId);

    /**
     * 开始游戏
     */
    void start();

    /**
     * 销毁
     */
    void onDestroy();

    /**
     * 恢复前台
     */
    void onResume();

    /**
     * 进入后台
     */
    void onStop();

    /**
     * CP事件记录，一般用于游戏内操作，例如游戏内功能点点击等
     * @param userId 游戏用户ID
     * @param actionCode CP定义的事件代码
     */
    void gameEvent(String userId, String actionCode);

    /**
     * CP在支付之前的调用
     * @param serverId 游戏服务端ID
     * @param roleId 角色ID
     * @param roleLevel 角色等级
     * @param userId 游戏用户ID
     */
    void payBtn(String serverId, String roleId, String roleLevel, String userId);

    /**
     * CP回调平台渠道SDK注册点击
     */
    void registerBtn();

    /**
     * CP回调平台渠道SDK登录点击
     */
    void loginBtn();

}

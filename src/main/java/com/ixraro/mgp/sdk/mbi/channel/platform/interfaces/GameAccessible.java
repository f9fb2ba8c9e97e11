package com.ixraro.mgp.sdk.mbi.channel.platform.interfaces;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.channel.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.mbi.channel.platform.bean.Goods;

import java.util.Map;

/**
 * 游戏CP和channel_platform UI交互类，游戏CP不实现，游戏CP只调用其方法
 */

public interface GameAccessible {
    /**
     * CP接口调用，在Application中初始化
     * @param application application
     */
    void initInApplication(Application application);

    /**
     * CP接口调用，初始化SDK，使用前需调用该接口
     * @param act Activity
     */
    void initInActivity(Activity act);

    /**
     * CP接口调用，支付
     * @param act Activity
     * @param goods 商品信息
     */
    void pay(Activity act, Goods goods);

    /**
     * Availability is queried with AvailableApi.SERVICE_CENTER through apiAvailable.
     */
    void serviceCenter(Activity act);

    /**
     * Availability is queried with AvailableApi.SWITCH_USER.
     */
    void switchUser(Activity act);

    /**
     * Availability is queried with AvailableApi.LOGOUT.
     */
    void logout(Activity act);

    /**
     * Exit is called directly; the EXIT api id is deprecated in favour of this method.
     */
    void exit(Activity act);

    /**
     * CP接口调用 从服务器获取配置
     * @param act Activity
     */
    void getHost(Activity act);

    /**
     * CP接口调用 获取商品信息
     * @param act Activity
     */
    void goodsData(Activity act);

    /**
     * CP接口调用 补单
     * @param act Activity
     */
    void replacementOrder(Activity act);

    /**
     * CP接口调用 登录
     * @param act Activity
     */
    void login(Activity act);

    /**
     * CP接口调用 设置GameInfo
     * @param info SDK所需游戏信息
     */
    void setGameInfo(GameInfo info);

    /**
     * CP接口调用 用户中心
     * @param act Activity
     */
    void userCenter(Activity act);

    /**
     * CP接口调用 悬浮窗接口
     * @param act Activity
     * @param isShow 是否显示悬浮窗
     */
    void floatWindow(Activity act, boolean isShow);

    /**
     * CP接口调用 Token验证
     * @param act Activity
     * @param isDebug 是否debug时
     */
    void tokenVerify(Activity act,boolean isDebug);

    /**
     * Unlike tokenVerify, this takes the verify url and extra string params directly rather than an
     * activity.
     */
    void verifyToken(String url, Map<String,String> params);

    /**
     * 提交角色创建信息
     * @param act Activity
     */
    void roleCreate(Activity act);
    /**
     * CP接口调用 拓展接口(统一标准,不同CP实现区别)
     * @param act Activity
     * @param params 拓展接口参数
     */
    void extendAPI(Activity act, Bundle params);

    /**
     * 提交角色升级信息
     * @param act Activity
     */
    void roleUpgrade(Activity act);

    /**
     * 游戏启动时统计调用接口
     * @param act Activity
     */
    void gameStarted(Activity act);
    /*************辅助函数*****************/

    /**
     * 查询接口可用性
     * @param api 接口类型
     * @return 可用性,true 代表可用,false 代表不可用
     * @see AvailableApi
     */
    boolean apiAvailable(int api);

    /**
     * Shares its name with ChannelAccessible.loginSuccess, which logs the login from the current
     * game info.
     */
    void loginSuccess(Activity activity);

    /**
     * currentPage and pageSize pick one page of the history; payHistoryActivity is the dialog form
     * without paging.
     */
    void payHistory(Activity activity,int currentPage,int pageSize);

    void payHistoryActivity(Activity activity);
}

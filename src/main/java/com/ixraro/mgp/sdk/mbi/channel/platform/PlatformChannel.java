/*
 * Static entry point the game calls to reach the channel SDK; every method forwards its arguments
 * to one of the InstanceCore accessors (GameAccessible, GameInfo, LogAble, LifeCycleAble or
 * GameTest). Most UI-facing calls check whether they run on the thread with id 1 and, if not, post
 * the same call through the shared static handler, so the call returns before the SDK work
 * happens. setGameInfo is the one method with its own logic: it merges a game Bundle into the
 * shared GameInfo object and then hands that object to GameAccessible. The lifecycle, query and
 * test methods forward directly on whatever thread calls them.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.channel.platform.bean.Goods;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.InstanceCore;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.PlatformLog;

import java.util.Map;

/**
 * 游戏与平台交互接口类
 */
public class PlatformChannel extends Handler {

    /**
     * Created during class initialization with no Looper argument, so it is bound to the Looper of
     * whichever thread first uses PlatformChannel; that thread must have a Looper, and it should
     * be the main thread for the "post to main thread" paths to land there.
     */
    private static Handler handler = new Handler();

    /**
     * 初始化渠道SDK
     */
    public static void initInApplication(Application application) {
        InstanceCore.getGameAccessible().initInApplication(application);
    }

    /**
     * 初始化渠道SDK
     */
    public static void initInActivity(Activity activity) {
        InstanceCore.getGameAccessible().initInActivity(activity);
    }

    /**
     * 登录
     */
    public static void login(final Activity activity) {
        // Thread id 1 is treated as the main thread; on that thread the SDK is called
        // synchronously, otherwise the call is queued and runs later in posting order.
        if (Thread.currentThread().getId() == 1) {
            InstanceCore.getGameAccessible().login(activity);
        } else {
            PlatformLog.d("login(),this is work thread,post to main thread");
            // The activity parameter is final so the anonymous Runnable can capture it; the posted
            // call uses the same Activity reference even if it has since been paused.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    InstanceCore.getGameAccessible().login(activity);
                }
            });
        }

    }


    /**
     * Same main-thread check and posting pattern as login.
     */
    public static void loginSuccess(final Activity activity) {
        if (Thread.currentThread().getId() == 1) {
            InstanceCore.getGameAccessible().loginSuccess(activity);
        } else {
            PlatformLog.d("loginSuccess(),this is work thread,post to main thread");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    InstanceCore.getGameAccessible().loginSuccess(activity);
                }
            });
        }
    }

    /**
     * 从游戏侧获取游戏信息
     */
    public static void setGameInfo(Bundle bundle) {

        // 日志中不输出token
        Bundle logBundle = new Bundle(bundle);
        // The copy constructor gives a separate Bundle, so these removals only keep the tokens out
        // of the log and do not strip them from the bundle read below.
        logBundle.remove("token");
        logBundle.remove("token2");
        PlatformLog.d("GameJson:" + logBundle.toString());

        // Each string field is stored only when non-empty, so a missing or "" key leaves the
        // previously stored GameInfo value untouched; callers can send partial updates but cannot
        // clear a field this way.
        String token = bundle.getString("token");
        if (!TextUtils.isEmpty(token)) {
            InstanceCore.getGameInfo().setToken(token);
        }

        String token2 = bundle.getString("token2");
        if (!TextUtils.isEmpty(token2)) {
            InstanceCore.getGameInfo().setToken2(token2);
        }

        String ChannelOid = bundle.getString("ChannelOid");
        if (!TextUtils.isEmpty(ChannelOid)) {
            InstanceCore.getGameInfo().setChannelOid(ChannelOid);
        }
        String GameUid = bundle.getString("GameUid");
        if (!TextUtils.isEmpty(GameUid)) {
            InstanceCore.getGameInfo().setGameUid(GameUid);
        }
        String RoleName = bundle.getString("RoleName");
        if (!TextUtils.isEmpty(RoleName)) {
            InstanceCore.getGameInfo().setRoleName(RoleName);
        }
        String RoleId = bundle.getString("RoleId");
        if (!TextUtils.isEmpty(RoleId)) {
            InstanceCore.getGameInfo().setRoleId(RoleId);
        }
        // Unlike the other fields this is written unconditionally; getLong returns 0 for a missing
        // key, so a later call without RoleCreateTime resets a stored time such as 1700000000 back
        // to 0.
        long RoleCreateTime = bundle.getLong("RoleCreateTime");
        InstanceCore.getGameInfo().setRoleCreateTime(RoleCreateTime);
        String RoleLevel = bundle.getString("RoleLevel");
        if (!TextUtils.isEmpty(RoleLevel)) {
            InstanceCore.getGameInfo().setRoleLevel(RoleLevel);
        }
        String ServerId = bundle.getString("ServerId");
        if (!TextUtils.isEmpty(ServerId)) {
            InstanceCore.getGameInfo().setServerId(ServerId);
        }
        String ServerName = bundle.getString("ServerName");
        if (!TextUtils.isEmpty(ServerName)) {
            InstanceCore.getGameInfo().setServerName(ServerName);
        }
        String GameName = bundle.getString("GameName");
        if (!TextUtils.isEmpty(GameName)) {
            InstanceCore.getGameInfo().setGameName(GameName);
        }
        String PartyName = bundle.getString("PartyName");
        if (!TextUtils.isEmpty(PartyName)) {
            InstanceCore.getGameInfo().setPartyName(PartyName);
        }
        // getInt also returns 0 when the key is absent, and 0 is skipped, so Balance cannot be set
        // back to 0: a stored 500 stays 500 after a call carrying Balance=0.
        int Balance = bundle.getInt("Balance");
        if (Balance != 0) {
            InstanceCore.getGameInfo().setBalance(Balance);
        }
        // Same non-zero rule as Balance; a VipLevel of 0 is ignored rather than stored.
        int VipLevel = bundle.getInt("VipLevel");
        if (VipLevel != 0) {
            InstanceCore.getGameInfo().setVipLevel(VipLevel);
        }
        PlatformLog.d("GameInfo:" + InstanceCore.getGameInfo().toString());
        // Runs after every field is merged, so GameAccessible receives the shared GameInfo object
        // with the accumulated values from all setGameInfo calls so far.
        InstanceCore.getGameAccessible().setGameInfo(InstanceCore.getGameInfo());
    }

    /**
     * 供游戏在启动游戏时调用
     */
    public static void gameStarted(final Activity activity) {
        if (Thread.currentThread().getId() == 1) {
            InstanceCore.getGameAccessible().gameStarted(activity);
        } else {
            PlatformLog.d("gameStarted(),this is work thread,post to main thread");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    InstanceCore.getGameAccessible().gameStarted(activity);
                }
            });
        }
    }

    /**
     * 支付历史列表
     */
    public static void payHistoryActivity(final Activity activity) {
        if (Thread.currentThread().getId() == 1) {
            InstanceCore.getGameAccessible().payHistoryActivity(activity);
        } else {
            PlatformLog.d("payHistoryActivity(),this is work thread,post to main thread");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    InstanceCore.getGameAccessible().payHistoryActivity(activity);
                }
            });
        }
    }

    /**
     * getHost, verifyToken and goodsData forward directly on the calling thread with no
     * main-thread posting.
     */
    public static void getHost(Activity activity) {
        InstanceCore.getGameAccessible().getHost(activity);
    }

    public static void verifyToken(String server_host, Map params) {
        InstanceCore.getGameAccessible().verifyToken(server_host,params);
    }

    public static void goodsData(Activity activity) {
        InstanceCore.getGameAccessible().goodsData(activity);
    }

    //查询API 可用性
    public static boolean apiAvailable(int type) {
        // Returns synchronously whatever GameAccessible reports for the given type; no thread
        // switch is possible here because a result is needed.
        return InstanceCore.getGameAccessible().apiAvailable(type);
    }

    /**
     * 根据游戏传递的参数，进行与之对应的SDK打点操作
     */
    public static void printGameEvent(final Activity activity, String event) {
        // Reads the GameUid stored by setGameInfo, so events logged before setGameInfo supplies a
        // non-empty GameUid carry whatever GameInfo held before.
        InstanceCore.getLogAble().gameEvent(InstanceCore.getGameInfo().getGameUid(), event);
    }

    /**
     * 支付历史记录
     *
     * @param page     请求页
     * @param pageSize 每页条数
     */
    public static void payHistory(Activity activity, int page, int pageSize) {
        InstanceCore.getGameAccessible().payHistory(activity, page, pageSize);
    }

    /**
     * 支付接口
     *
     * @param goodsName        商品名称
     * @param goodsPrice       商品价格
     * @param goodsNumber      商品数量
     * @param goodsId          商品的游戏ID
     * @param goodsRegisterId  商品渠道注册ID
     * @param goodsDescribe    商品详细介绍
     * @param goodsIcon        商品图标
     * @param additional_param 附加参数
     */
    public static void pay(final Activity activity, String goodsName, String goodsNumber, String goodsId, String goodsRegisterId, double goodsPrice, String goodsIcon, String goodsDescribe, String additional_param, int monthly_type) {

        // The Goods object is built on the caller's thread before the thread check so the same
        // final instance is used by both the direct and the posted path; note the constructor
        // order is name, number, id, register id, price.
        final Goods goodsItem = new Goods(goodsName, goodsNumber, goodsId, goodsRegisterId, goodsPrice);
        // monthly_type becomes the goods type and additional_param is stored as push info; the
        // setters are chained, so each returns the Goods itself.
        goodsItem.setGoodsDescribe(goodsDescribe).setGoodsIcon(goodsIcon).setType(monthly_type).setPushInfo(additional_param);

        if (Thread.currentThread().getId() == 1) {
            InstanceCore.getGameAccessible().pay(activity, goodsItem);
        } else {
            PlatformLog.d("pay(),this is work thread,post to main thread");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    InstanceCore.getGameAccessible().pay(activity, goodsItem);
                }
            });
        }
    }

    /**
     * 登出
     */
    public static void logout(final Activity activity) {
        // Same main-thread check and posting pattern as login.
        if (Thread.currentThread().getId() == 1) {
            InstanceCore.getGameAccessible().logout(activity);
        } else {
            PlatformLog.d("logout(),this is work thread,post to main thread");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    InstanceCore.getGameAccessible().logout(activity);
                }
            });
        }
    }

    /**
     * Same pattern; exit is queued like the others when called from a worker thread.
     */
    public static void exit(final Activity activity) {
        if (Thread.currentThread().getId() == 1) {
            InstanceCore.getGameAccessible().exit(activity);
        } else {
            PlatformLog.d("exit(),this is work thread,post to main thread");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    InstanceCore.getGameAccessible().exit(activity);
                }
            });

        }
    }

    //验证token结果发送给SDK
    public static void tokenVerify(final Activity activity, final boolean flag) {
        // flag is final so the posted Runnable forwards the same verification result the caller
        // passed.
        if (Thread.currentThread().getId() == 1) {
            InstanceCore.getGameAccessible().tokenVerify(activity, flag);
        } else {
            PlatformLog.d("exit(),this is work thread,post to main thread");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    InstanceCore.getGameAccessible().tokenVerify(activity, flag);
                }
            });
        }
    }

    /**
     * 用户中心
     */
    public static void userCenter(final Activity activity) {
        // userCenter, switchUser and serviceCenter follow the same direct-or-post pattern with
        // only the Activity forwarded.
        if (Thread.currentThread().getId() == 1) {
            InstanceCore.getGameAccessible().userCenter(activity);
        } else {
            PlatformLog.d("userCenter(),this is work thread,post to main thread");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    InstanceCore.getGameAccessible().userCenter(activity);
                }
            });
        }
    }

    /**
     * 切换账号
     */
    public static void switchUser(final Activity activity) {
        if (Thread.currentThread().getId() == 1) {
            InstanceCore.getGameAccessible().switchUser(activity);
        } else {
            PlatformLog.d("switchUser(),this is work thread,post to main thread");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    InstanceCore.getGameAccessible().switchUser(activity);
                }
            });
        }
    }

    /**
     * 客服中心
     */
    public static void serviceCenter(final Activity activity) {
        if (Thread.currentThread().getId() == 1) {
            InstanceCore.getGameAccessible().serviceCenter(activity);
        } else {
            PlatformLog.d("serviceCenter(),this is work thread,post to main thread");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    InstanceCore.getGameAccessible().serviceCenter(activity);
                }
            });
        }
    }

    /**
     * roleUpgrade, roleCreate and replacementOrder also use the direct-or-post pattern, forwarding
     * only the Activity.
     */
    public static void roleUpgrade(final Activity activity) {
        if (Thread.currentThread().getId() == 1) {
            InstanceCore.getGameAccessible().roleUpgrade(activity);
        } else {
            PlatformLog.d("zdcCenter(),this is work thread,post to main thread");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    InstanceCore.getGameAccessible().roleUpgrade(activity);
                }
            });
        }
    }

    public static void roleCreate(final Activity activity) {
        if (Thread.currentThread().getId() == 1) {
            InstanceCore.getGameAccessible().roleCreate(activity);
        } else {
            PlatformLog.d("zdcCenter(),this is work thread,post to main thread");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    InstanceCore.getGameAccessible().roleCreate(activity);
                }
            });
        }
    }

    public static void replacementOrder(final Activity activity) {
        if (Thread.currentThread().getId() == 1) {
            InstanceCore.getGameAccessible().replacementOrder(activity);
        } else {
            PlatformLog.d("zdcCenter(),this is work thread,post to main thread");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    InstanceCore.getGameAccessible().replacementOrder(activity);
                }
            });
        }
    }

    /**
     * 显示或隐藏悬浮窗
     *
     * @param flag     true：显示 false：隐藏
     */
    public static void floatWindow(final Activity activity, final boolean flag) {
        // flag true shows the floating window and false hides it; it is captured final for the
        // posted path.
        if (Thread.currentThread().getId() == 1) {
            InstanceCore.getGameAccessible().floatWindow(activity, flag);
        } else {
            PlatformLog.d("floatWindow(),this is work thread,post to main thread");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    InstanceCore.getGameAccessible().floatWindow(activity, flag);
                }
            });
        }
    }

    /**
     * 自定义接口调用
     */
    public static void extendAPI(final Activity activity, final Bundle data) {
        // The Bundle reference itself is captured, so if the caller changes data after a
        // worker-thread call returns, the posted call may see those changes.
        if (Thread.currentThread().getId() == 1) {
            InstanceCore.getGameAccessible().extendAPI(activity, data);
        } else {
            PlatformLog.d("extendAPI(),this is work thread,post to main thread");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    InstanceCore.getGameAccessible().extendAPI(activity, data);
                }
            });
        }
    }

    /**
     * Activity生命周期相关
     */
    public static void onStart(Activity activity) {
        // Lifecycle forwarding is never posted; these run synchronously on the calling thread,
        // normally from the matching Activity callback.
        InstanceCore.getLifeCycleAble().onStart(activity);
    }

    public static void onRestart(Activity activity) {
        InstanceCore.getLifeCycleAble().onRestart(activity);

    }

    public static void onResume(Activity activity) {
        InstanceCore.getLifeCycleAble().onResume(activity);
    }

    public static void onPause(Activity activity) {
        InstanceCore.getLifeCycleAble().onPause(activity);
    }

    public static void onStop(Activity activity) {
        InstanceCore.getLifeCycleAble().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        InstanceCore.getLifeCycleAble().onDestroy(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // The request code, result code and Intent are passed through unchanged to LifeCycleAble.
        InstanceCore.getLifeCycleAble().onActivityResult(activity, requestCode, resultCode, intent);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        InstanceCore.getLifeCycleAble().onNewIntent(activity, intent);
    }

    public static void onConfigurationChanged(Activity activity, Configuration configuration) {
        InstanceCore.getLifeCycleAble().onConfigurationChanged(activity, configuration);
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        InstanceCore.getLifeCycleAble().onSaveInstanceState(activity, outState);
    }

    public static void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        InstanceCore.getLifeCycleAble().onRestoreInstanceState(activity, savedInstanceState);
    }

    /**
     * 进入商品列表界面
     */
    public static void openTestProductList(Activity activity) {
        // openTestProductList and switchMode go to the GameTest accessor instead of
        // GameAccessible.
        InstanceCore.getGameTest().openTestProductList(activity);
    }

    /**
     * 切换模式
     */
    public static void switchMode(Activity activity, int model) {
        InstanceCore.getGameTest().switchMode(activity, model);
    }
}

/*
 * Adapts the platform's channel interface to a third-party game SDK reached through the
 * SGGameProxy singleton. initInApplication reads three channel parameters from PlatformConfig.
 * initInActivity then stores the GameInfo and Activity, configures and initializes the proxy, and
 * registers the login and logout listener that reports through PlatformCallbackHandle. Later calls
 * such as pay, exit, role reports and lifecycle events forward to the proxy and turn its SGResult
 * into SUCCESS or FAILED callbacks. The stored Activity and GameInfo are shared by the reporting
 * helpers, and isLogin ties the float menu's visibility to the login state.
 */
package com.ixraro.mgp.sdk.mbi.platform.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.channel.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.mbi.channel.platform.bean.Goods;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.PlatformConfig;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.result.Result;
import com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.AvailableApi;
import com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.ChannelAccessible;
import com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.PlatformCallbackHandle;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.PlatformLog;
import com.bririrex.game.SGGameProxy;
import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGExitCallbackInf;
import com.bririrex.game.interf.SGPayCallBackInf;
import com.bririrex.game.interf.SGReportDataBackInf;
import com.bririrex.game.interf.SGRoleOptCallBackInf;
import com.bririrex.game.interf.SGUpdateCallBackInf;
import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.model.SGGameConfig;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.UpdateInfo;

import java.util.HashMap;

public class ChannelAccessImpl extends ChannelAccessible {

    /**
     * Set in initInActivity. Role reports, submitGameInfo and tokenVerify all read it, so they
     * need initInActivity to have run first.
     */
    private GameInfo mGameInfo;
    /**
     * Set in initInApplication and read by initInActivity for orientation and by onLogin for ip,
     * device id and channel id. Calling initInActivity before initInApplication would dereference
     * null.
     */
    private PlatformConfig mPlatformConfig;
    /**
     * The Activity from initInActivity. reportOpt, submitGameInfo and apiAvailable use this one
     * rather than any Activity passed to the calling method.
     */
    private Activity activity;
    /**
     * True from a successful onLogin until the next onLogout. onResume shows the float menu only
     * while it is set.
     */
    private boolean isLogin = false;

    /**
     * Read once from the channel parameters. It is used as the product id in the proxy config, as
     * appid on login, and as the prefix of the pay extra string.
     */
    private String linyou_product_id;
    private String linyou_sign_key;
    /**
     * Only decides which goods id pay sends, and is logged.
     */
    private String app_key;

    @Override
    public void initInApplication(Application application, PlatformConfig packageConfig) {
        this.mPlatformConfig = packageConfig;
        linyou_product_id = mPlatformConfig.getChannelParam("linyou_product_id");
        linyou_sign_key = mPlatformConfig.getChannelParam("linyou_sign_key");
        app_key = mPlatformConfig.getChannelParam("app_key");
        PlatformLog.e("app_key:" + app_key);
    }

    @Override
    public void initInActivity(final Activity activity, GameInfo gameInfo) {
        // Both fields are stored before any proxy call, because the reporting helpers and
        // tokenVerify read them in later calls.
        this.mGameInfo = gameInfo;
        this.activity = activity;
        // 您的cp申请游戏的productId
        String productId = linyou_product_id;
        // 游戏的SignKey
        String key = linyou_sign_key;

        SGGameConfig config = new SGGameConfig();
        //调试模式 如果游戏上线 测试模式请设置为false
        config.setDebugState(false);
        //区域设置为 中国 cn
        config.setLocation("cn");
        //屏幕方向 横屏为1 竖屏为2
        int orientation = 2;
        if (mPlatformConfig.isLandscape()) {
            orientation = 1;
        }
        config.setorientation(orientation);

        config.setProductId(productId);
        config.setSignKey(key);

        // game init
        SGGameProxy.instance().initWithConfig(activity, config, new SGCommonResult() {

            @Override
            public void onComplete(SGResult ret, Bundle data) {
                // A null result and a result whose isOK is false are both reported to the platform
                // as FAILED.
                if (ret != null && ret.isOK()) {
                    // init ok
                    PlatformLog.i("init==============>onComplete:" + ret.getMsg());

                    // 检测更新回调
                    SGGameProxy.instance().checkVersionUpdate(activity,
                            new SGUpdateCallBackInf() {

                                @Override
                                public void onResult(final UpdateInfo info) {
                                    // The update check is fire-and-forget. When info says an
                                    // update exists, its URL opens through an ACTION_VIEW intent
                                    // on this Activity. A null info, or no update, leaves the game
                                    // untouched.
                                    if (info != null) {

                                        PlatformLog.i(info.toString());

                                        if (info != null && info.isUpdate()) {
                                            Uri uri = Uri.parse(info.getUrl());

                                            Intent viewIntent = new Intent(
                                                    Intent.ACTION_VIEW, uri);
                                            activity.startActivity(viewIntent);
                                        }
                                    }
                                }
                            });

                    // SUCCESS is reported right after the update check starts, without waiting for
                    // its result.
                    PlatformCallbackHandle.callBackInit(Result.SUCCESS);
                } else {
                    // init failed
                    PlatformCallbackHandle.callBackInit(Result.FAILED);
                }
            }
        });

        // 登陆相关通知
        SGGameProxy.instance().setUserListener(activity, new SGUserListenerInf() {

            @Override
            public void onLogin(SGResult ret) {
                if (ret.isOK()) {
                    // On success the message is passed on as the token, together with appid, ip,
                    // device id, channel id and the fixed opcode 10001.
                    String data = ret.getMsg();
                    PlatformLog.d("登录成功 login");
                    Bundle b = new Bundle();
                    b.putString("appid", linyou_product_id);
                    b.putString("token", data);
                    b.putString("userip", mPlatformConfig.getIp());
                    b.putString("deviceid", mPlatformConfig.getDeviceId());
                    b.putString("channel_id", mPlatformConfig.getChannelId());
                    b.putString("opcode", "10001");
                    // Set before reporting success, so onResume re-shows the float menu from now
                    // on.
                    isLogin = true;
                    PlatformCallbackHandle.callBackLogin(Result.SUCCESS, b);

                    //显示悬浮窗
                    SGGameProxy.instance().showFloatMenu(activity);

                } else {
                    // A failed login sends FAILED with a null Bundle, so receivers must handle
                    // null.
                    PlatformCallbackHandle.callBackLogin(Result.FAILED, null);
                }

            }

            @Override
            public void onLogout(SGResult ret) {
                // 隐藏悬浮窗
                SGGameProxy.instance().hideFloatMenu(activity);
                // Logout always reports SUCCESS without looking at ret. The float menu is hidden
                // and isLogin cleared first, so a later onResume does not show the menu again.
                isLogin = false;
                //退出登陆
                PlatformCallbackHandle.callBackLogout(Result.SUCCESS);
            }
        });

        // These two proxy calls run last, after the init request and the user listener are in
        // place.
        SGGameProxy.instance().applicationInit(activity);
        SGGameProxy.instance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        PlatformLog.i("=================onStart");
        SGGameProxy.instance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        PlatformLog.i("=================onRestart");
        SGGameProxy.instance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        PlatformLog.i("=================onResume");
        SGGameProxy.instance().onResume(activity);
        // Re-shows the float menu that onPause hid, but only for a logged-in user.
        if(isLogin){
            SGGameProxy.instance().showFloatMenu(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        PlatformLog.i("=================onPause");
        // The float menu is hidden before the proxy's own onPause runs, and onDestroy does the
        // same.
        SGGameProxy.instance().hideFloatMenu(activity);
        SGGameProxy.instance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        PlatformLog.i("=================onStop");
        SGGameProxy.instance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        PlatformLog.i("=================onDestroy");
        SGGameProxy.instance().hideFloatMenu(activity);
        SGGameProxy.instance().onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PlatformLog.i("=================onActivityResult");
        SGGameProxy.instance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Configuration changes, and the save and restore hooks below, are not forwarded to the proxy.
     */
    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        PlatformLog.i("=================onNewIntent");
        // Only the Intent is forwarded, because the proxy's onNewIntent takes no Activity.
        SGGameProxy.instance().onNewIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void login(Activity activity) {
        // Nothing is reported here. In this class, callBackLogin is issued only from the onLogin
        // listener set in initInActivity.
        SGGameProxy.instance().login(activity, null);
    }

    @Override
    public void tokenVerify(Activity activity, boolean result) {
        // Only a true result passes the game uid to the proxy, along with the fixed name uname. A
        // false result does nothing.
        if (result) {
            SGGameProxy.instance().setUid(mGameInfo.getGameUid());
            SGGameProxy.instance().setUName("uname");
            PlatformLog.i("登录成功之后，返回给渠道的参数！" + mGameInfo.getGameUid());
        }
    }

    @Override
    public void gameStarted(Activity activity) {
        //游戏启动统计
        reportOpt(1);
        // Sends report point 1 and then the role and zone map. Both read mGameInfo and the stored
        // Activity.
        submitGameInfo();
    }

    @Override
    public void pay(final Activity activity,
                    final String orderId, final Goods goods) {

        // The price is scaled by 100 and rounded to the nearest fen: 19.99 gives 1999.
        int mPayAmount = (int) (goods.getGoodsPrice() * 100.0 + 0.5);

        // When app_key equals the literal YOUR_APP_KEY, the goods id is sent. Any other key sends
        // the registered goods id.
        String itemId = "";
        if (app_key.equals("YOUR_APP_KEY")) {
            itemId = goods.getGoodsId();
        } else {
            itemId = goods.getGoodsRegisterId();
        }

        PlatformLog.i("支付：" + app_key + "/" + linyou_product_id + "/" + itemId);

        // The extra field joins the product id and the order id with &, so product 1001 and order
        // A7 give 1001&A7. The quantity is converted with Integer.valueOf.
        SGGameProxy.instance()
                .payFixed(
                        activity,
                        goods.getGoodsName(),
                        itemId,
                        mPayAmount,
                        Integer.valueOf(goods.getGoodsNumber()),
                        linyou_product_id + "&" + orderId,
                        new SGPayCallBackInf() {
                            @Override
                            public void onPay(SGResult result) {
                                // Both outcomes echo back the same orderId and goods, so the
                                // receiver can match the result to its order.
                                if (result.isOK()) {
                                    PlatformCallbackHandle.callBackPay(Result.SUCCESS, orderId, goods);
                                } else {
                                    PlatformCallbackHandle.callBackPay(Result.FAILED, orderId, goods);
                                }
                            }
                        }
                );
    }


    @Override
    public void logout(Activity activity) {
        // Nothing is reported here. callBackLogout is issued only from the onLogout listener.
        SGGameProxy.instance().logout(activity, null);
    }

    @Override
    public void exit(Activity activity) {

        // Both exit outcomes first send report point 2. onNo3rdExiterProvide then leads to
        // callBackExitNoDialog, and onExit leads to callBackExitSuccess.
        SGGameProxy.instance().exit(activity,
                new SGExitCallbackInf() {
                    @Override
                    public void onNo3rdExiterProvide() {
                        reportOpt(2);
                        PlatformCallbackHandle.callBackExitNoDialog();
                    }

                    @Override
                    public void onExit() {
                        reportOpt(2);
                        PlatformCallbackHandle.callBackExitSuccess();
                    }
                }
        );
    }

    @Override
    public void switchUser(final Activity activity) {
        // No callback is sent from here.
        SGGameProxy.instance().changeAccount(activity, null);
    }

    @Override
    public void userCenter(Activity activity) {
        SGGameProxy.instance().userCenter(activity);
    }

    /**
     * Does nothing, and apiAvailable reports SERVICE_CENTER as false.
     */
    @Override
    public void serviceCenter(Activity activity) {

    }

    @Override
    public void floatWindow(Activity activity, boolean open) {

    }

    /**
     * 提交游戏信息
     */
    private void submitGameInfo() {
        // Sends role id, name and level, plus zoneId and zoneName, which come from the server id
        // and server name.
        HashMap<String, String> ext = new HashMap<String, String>();
        //角色信息
        ext.put("roleId", mGameInfo.getRoleId());
        ext.put("roleName", mGameInfo.getRoleName());

        ext.put("roleLevel", mGameInfo.getRoleLevel());

        //分区信息
        ext.put("zoneId", mGameInfo.getServerId());
        ext.put("zoneName", mGameInfo.getServerName());

        // Uses the Activity stored by initInActivity, not one passed in by a caller.
        SGGameProxy.instance().submitExtendData(activity, ext);
        PlatformLog.i("游戏登录成功后  submitExtendData！");
    }

    /**
     * 角色统计
     */
    private void reportOpt(int point){
        // point becomes the string code: gameStarted sends 1, exit 2, roleUpgrade 3 and roleCreate
        // 4. The name and extra fields are empty strings. Success is only logged, and failures are
        // silent.
        SGGameProxy.instance()
                .reportOptData(activity,
                        mGameInfo.getRoleName(),//角色名
                        mGameInfo.getRoleId(),//角色id
                        mGameInfo.getRoleLevel(),//角色等级
                        point + "",//点数编号
                        "",//point_name
                        "",//扩展参数
                        new SGReportDataBackInf() {

                            @Override
                            public void onCallBack(SGResult result) {
                                if (result.isOK()) {
                                    PlatformLog.i(point + ":数据上报成功");
                                }
                            }
                        });
    }

    @Override
    public void extCommonAPI(Activity activity, Bundle bundle) {

    }

    @Override
    public void roleCreate(Activity activity) {
        // The superclass step runs first, then report point 4, then the proxy's createRole with
        // two null arguments. Its callbacks only log.
        super.roleCreate(activity);
        String roleName = mGameInfo.getRoleName();
        PlatformLog.i("统计角色创建信息！" + roleName);
        reportOpt(4);
        SGGameProxy.instance().createRole(activity, roleName, null, null,
                new SGRoleOptCallBackInf() {

                    @Override
                    public void onUpgrade(SGResult result) {
                        PlatformLog.i(result.getMsgLocal());
                    }

                    @Override
                    public void onCreate(SGResult result) {
                        PlatformLog.i("创建角色：" + result.getMsgLocal());
                    }
                });

    }


    @Override
    public void roleUpgrade(Activity activity) {
        // Same order as roleCreate: superclass step, then report point 3, then upgradeRole with
        // the role name and level from mGameInfo.
        super.roleUpgrade(activity);
        PlatformLog.i("统计角色升级信息！");
        reportOpt(3);
        String roleName = mGameInfo.getRoleName();
        String roleLevel = mGameInfo.getRoleLevel();

        SGGameProxy.instance().upgradeRole(activity, roleName, roleLevel, null, null,
                new SGRoleOptCallBackInf() {

                    @Override
                    public void onUpgrade(SGResult result) {
                        PlatformLog.i(result.getMsgLocal());
                    }

                    @Override
                    public void onCreate(SGResult result) {
                        PlatformLog.i(result.getMsgLocal());
                    }

                });
    }

    @Override
    public boolean apiAvailable(int api) {
        // Starts at true, so EXIT and FLOAT_WINDOW fall through to true. SERVICE_CENTER and
        // unknown codes are set to false.
        boolean apiAvailable = true;
        switch (api) {
            case AvailableApi.LOGOUT:
                // LOGOUT is the inverse of SWITCH_USER. When the proxy supports changing account,
                // logout is reported unavailable, so for one proxy answer exactly one of the two
                // is offered.
                if (SGGameProxy.instance().isSupportChangeAccount(activity, null)) {
                    apiAvailable = false;
                }
                break;
            case AvailableApi.EXIT:
            case AvailableApi.FLOAT_WINDOW:
                break;
            case AvailableApi.USER_CENTER:
                // 进入游戏渠道的用户中心
                apiAvailable = SGGameProxy.instance().isHasUserCenter();
                break;
            case AvailableApi.SWITCH_USER:
                // 是否支持切换用户/ ChangeAccount
                apiAvailable = SGGameProxy.instance().isSupportChangeAccount(activity, null);
                break;
            case AvailableApi.SERVICE_CENTER:
                apiAvailable = false;
                break;
            default:
                apiAvailable = false;
                break;
        }
        return apiAvailable;
    }
}

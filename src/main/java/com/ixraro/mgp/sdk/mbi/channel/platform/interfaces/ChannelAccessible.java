package com.ixraro.mgp.sdk.mbi.channel.platform.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.channel.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.mbi.channel.platform.bean.Goods;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.InstanceCore;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.PlatformConfig;
import com.ixraro.mgp.sdk.mbi.channel.platform.ui.dialog.PayHistoryDialog;

/**
 * 第三方SDK接入方式的统一标准，通过继承该类对第三方SDK进行接入
 */
public abstract class ChannelAccessible {
    
    /**
     * 初始化（程序启动时只初始化一次即可），建议在Application的context中调用；<br>
     * 也可以在Activity onCreate方法中进行调用，但只允许调用一次。
     * @param application  游戏的Application
     * @param config PlatformConfig对象
     */
    public abstract void initInApplication(Application application, PlatformConfig config);

    /**
     * 初始化(程序启动时只初始化一次即可)，建议在Activity onCreate方法中调用
     * @param activity Activity
     * @param info GameInfo
     */
    public abstract void initInActivity(Activity activity, GameInfo info);

    /**
     * 登录(SDK对应的操作,不可以在这里进行网络登录)
     * @param activity Activity
     */
    public abstract void login(Activity activity);

    /**
     * 切换用户（SDK对应的操作）
     * @param activity Activity
     */
    public abstract void switchUser(Activity activity);

    /**
     * Not abstract, so channels inherit it as is. It reads account id, server id and game uid from
     * the shared game info at call time, so that info must be set before a successful login is
     * reported here.
     */
    public void loginSuccess(Activity activity){

        //CHANNEL TODO 登录时CP游戏打日志使用，登录成功时需要调用
        //todo start -- 该方法并非接口方法，不需要修改
        MbiLogAble mbiLogAble = InstanceCore.getLogAble();
        // The game uid fills the userId slot of MbiLogAble.login. Game info is fetched once per
        // argument and not cached.
        mbiLogAble.login(InstanceCore.getGameInfo().getAccountId(),
                InstanceCore.getGameInfo().getServerId(),InstanceCore.getGameInfo().getGameUid());
        //todo end

    }

    /**
     * 注销
     * @param activity Activity
     */
    public abstract void logout(Activity activity);

    /**
     * 退出游戏（SDK对应的操作）
     * @param activity Activity
     */
    public abstract void exit(Activity activity);

    /**
     * 销毁程序支持（和Activity对应）
     * @param activity Activity
     */
    public abstract void onDestroy(Activity activity);

    /**
     * 暂停程序支持（和Activity对应）
     * @param activity Activity
     */
    public abstract void onPause(Activity activity);

    /**
     * 重新恢复程序支持（和Activity对应）
     * @param activity Activity
     */
    public abstract void onResume(Activity activity);

    /**
     * 程序重新启动支持（和Activity对应）
     * @param activity Activity
     */
    public abstract void onRestart(Activity activity);

    /**
     * 程序开始时调用支持（和Activity对应）
     * @param activity Activity
     */
    public abstract void onStart(Activity activity);

    /**
     * 程序结束时调用支持（和Activity对应）
     * @param activity Activity
     */
    public abstract void onStop(Activity activity);

    /**
     * 检查接口的可用性
     * @param api api名称 定义在{@link com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.AvailableApi}
     * @return 是否可用	true为可用，false为不可用
     */
    public abstract boolean apiAvailable(int api);

    /**
     * Empty by default, like roleCreate, roleUpgrade, tokenVerify and the lifecycle forwards
     * below. A channel without start statistics can leave it alone, and calls through it then do
     * nothing.
     */
    public void gameStarted(Activity activity){
        //CHANNEL TODO 游戏启动时在此方法中调用SDK进行统计的方法
    }

    /**
     * 提交角色创建信息，在定义的时机时，该函数统一调用
     * @param activity Activity
     */
    public void roleCreate(Activity activity){
        //CHANNEL TODO 提交角色创建信息，在定义的时机时，该函数统一调用
    }

    /**
     * 提交角色升级信息，在定义的时机时，该函数统一调用
     * @param activity Activity
     */
    public void roleUpgrade(Activity activity){
        //CHANNEL TODO 提交角色升级信息，在定义的时机时，该函数统一调用
    }

    /**
     * 支付
     * @param activity Activity
     * @param accountId 账号ID
     * @param productsData 全量商品数据实体对象
     */
    public abstract void pay(Activity activity, String accountId, Goods productsData);

    /**
     * Shared by all channels. Each call builds a new pay history dialog from the game info current
     * at that moment, so repeated calls open separate dialogs rather than reusing one.
     */
    public void payHistoryActivity(Activity activity){
        // A null game info is handed to the dialog unchecked.
        PayHistoryDialog dialog = new PayHistoryDialog(activity,InstanceCore.getGameInfo());
        dialog.show();
    }

    /**
     * 用户中心
     * @param activity Activity
     */
    public abstract void userCenter(Activity activity);

    /**
     * 客服中心（和用户中心UI保持一致）
     * @param activity Activity
     */
    public abstract void serviceCenter(Activity activity);

    /**
     * 拓展接口，非统一标准接口，各平台实现不一致
     * @param activity Activity
     * @param params 拓展参数
     *
     */
    public abstract void extCommonAPI(Activity activity, Bundle params);

    /**
     * 显隐悬浮窗
     * @param activity Activity
     * @param isShow 是否显示悬浮窗
     */
    public abstract void floatWindow(Activity activity, boolean isShow);

    /**
     * Token验证
     * @param activity Activity
     * @param isDebug 是否debug时
     */
    public void tokenVerify(Activity activity,boolean isDebug){
        //CHANNEL TODO token验证函数，有些平台不需要该函数
    }

    /**
     * GameInfo发生变化时调用，平台方需要根据新的游戏信息进行对应的处理
     */
    public void onGameInfoChange(){
        //CHANNEL TODO GameInfo发生变化时调用，平台方需要根据新的游戏信息进行对应的处理
    }

    /**
     * 补单回调
     * @param activity Activity
     */
    public void replacementOrder(Activity activity){
        //CHANNEL TODO 有支付处理的，需要调用发货的需要在这里调用发货成功的函数
    }

    /**
     * Activity onActivityResult调用时的回调函数
     * @param activity Activity
     * @param requestCode 请求码
     * @param resultCode 请求返回码
     * @param data Intent
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        //CHANNEL TODO 此函数为具体SDK中的onActivityResult函数的调用时调用
    }

    /**
     * Activity onConfigurationChanged调用时的回调函数
     *
     * @param activity  Activity
     * @param newConfig Configuration
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        //CHANNEL TODO 此函数为具体SDK中的onConfigurationChanged函数的调用时调用
    }

    /**
     * Activity onNewIntent调用时的回调函数
     *
     * @param activity Activity
     * @param intent   Intent
     */
    public void onNewIntent(Activity activity, Intent intent) {
        //CHANNEL TODO 此函数为具体SDK中的onNewIntent函数的调用时调用
    }

    /**
     * Activity onSaveInstanceState调用时的回调函数
     *
     * @see com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.LifeCycleAble
     */
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Activity onRestoreInstanceState调用时的回调函数
     *
     * @see com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.LifeCycleAble
     */
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

}

package com.ixraro.mgp.sdk.mbi.channel.platform.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity生命周期回调接口
 */

public interface LifeCycleAble {

    /**
     * 销毁程序支持（和Activity对应）
     * @param activity Activity
     */
    void onDestroy(Activity activity);

    /**
     * 暂停程序支持（和Activity对应）
     * @param activity Activity
     */
    void onPause(Activity activity);

    /**
     * 重新恢复程序支持（和Activity对应）
     * @param activity Activity
     */
    void onResume(Activity activity);

    /**
     * 程序重新启动支持（和Activity对应）
     * @param activity Activity
     */
    void onRestart(Activity activity);

    /**
     * 程序开始时调用支持（和Activity对应）
     * @param activity Activity
     */
    void onStart(Activity activity);

    /**
     * 程序结束时调用支持（和Activity对应）
     * @param activity Activity
     */
    void onStop(Activity activity);

    /**
     * These mirror the Activity callbacks of the same name. The host passes its own arguments
     * straight through, and ChannelAccessible gives each an empty default.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * outState is the bundle being saved. Values put here come back to onRestoreInstanceState when
     * the activity is recreated.
     */
    void onSaveInstanceState(Activity activity, Bundle outState);

    /**
     * Activity onRestoreInstanceState调用时的回调函数
     *
     * @param activity Activity
     * @param viewState Bundle Activity的状态
     */
    void onRestoreInstanceState(Activity activity, Bundle viewState);

}

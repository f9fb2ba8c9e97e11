/*
 * Mirrors the Activity lifecycle callbacks, each taking the Activity as its first argument, so an
 * implementation can be driven from the host Activity's own callbacks.
 */
package com.ixraro.mgp.sdk.mbi.game.platform.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Des：框架生命周期 融入 Activity 生命周期
 */

public interface GameLifeCycleAble {
    void onStart(Activity activity) ;

    void onRestart(Activity activity) ;

    void onResume(Activity activity) ;

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity) ;

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * Unlike the Activity version, this also takes the Activity along with the new Intent.
     */
    void onNewIntent(Activity activity, Intent intent);

    void onSaveInstanceState(Activity activity, Bundle outState) ;

    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) ;
}

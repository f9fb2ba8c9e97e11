/*
 * Abstract base Activity that hands every lifecycle event to the shared SDK object from
 * PlatformGame, always after the framework's super call. onCreate starts the SDK for this activity
 * and passes the activity itself as the OnGameHandleCallback, so a concrete game activity only has
 * to implement that callback's methods.
 */
package com.ixraro.mgp.sdk.mbi.game.platform.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.game.platform.PlatformGame;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.callback.OnGameHandleCallback;

/**
 * game activity 的基础定义
 */
public abstract class PlatformActivity extends Activity implements OnGameHandleCallback {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A subclass that overrides any of these methods must call super, or the SDK stops
        // receiving that event.
        super.onActivityResult(requestCode, resultCode, data);
        PlatformGame.getGameLifeCycle().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PlatformGame.getGameLifeCycle().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the only forward that goes through getGameHandle, which returns the same object
        // as getGameLifeCycle. Because onCreate precedes every other event here, the SDK is set up
        // for this activity before it sees onStart, onResume or the rest.
        PlatformGame.getGameHandle().initInActivity(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlatformGame.getGameLifeCycle().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PlatformGame.getGameLifeCycle().onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformGame.getGameLifeCycle().onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlatformGame.getGameLifeCycle().onRestart(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        PlatformGame.getGameLifeCycle().onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformGame.getGameLifeCycle().onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PlatformGame.getGameLifeCycle().onSaveInstanceState(this, outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlatformGame.getGameLifeCycle().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformGame.getGameLifeCycle().onStop(this);
    }
}

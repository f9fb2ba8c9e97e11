/*
 * Application subclass whose onCreate, after the superclass call, passes itself to the
 * PlatformGame handle's initInApplication each time the process starts.
 */
package com.ixraro.mgp.sdk.mbi.platform.content;

import android.app.Application;

import com.ixraro.mgp.sdk.mbi.game.platform.PlatformGame;

/**
 * Des：application
 */

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PlatformGame.getGameHandle().initInApplication(this);
    }
}

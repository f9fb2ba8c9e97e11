/*
 * Declares one call that records a game event, given as a text description, for an Activity.
 */
package com.ixraro.mgp.sdk.mbi.game.platform.interfaces;

import android.app.Activity;

/**
 * Des：埋点
 */

public interface GameMbiLogAble {

    void printGameEvent(Activity activity, String eventDesc);
}

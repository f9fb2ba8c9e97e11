/*
 * Declares test hooks: switching to an int mode and opening a test product list.
 */
package com.ixraro.mgp.sdk.mbi.game.platform.interfaces;

import android.app.Activity;

public interface GameTestable {

    void switchMode(Activity activity, int mode);

    void openTestProductList(Activity activity);
}

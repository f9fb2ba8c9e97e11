/*
 * Declares the two outcomes of an exit request: no exit dialog, or exit success.
 */
package com.ixraro.mgp.sdk.mbi.game.platform.interfaces;

/**
 * Des：退出接口
 */

public interface OnExitListener {

    void onNoExitDialog();

    void onExitSuccess();

}

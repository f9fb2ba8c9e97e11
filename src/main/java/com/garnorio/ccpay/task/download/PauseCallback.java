/*
 * A single notice, onPaused(), telling its holder that a pause has happened.
 */
package com.garnorio.ccpay.task.download;

public interface PauseCallback {

    void onPaused();
}

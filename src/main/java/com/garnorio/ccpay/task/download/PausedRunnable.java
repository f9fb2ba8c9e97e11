/*
 * Wraps one onDownloadPaused call with the captured record; unlike PausedCallbackRunnable, it
 * calls only the task's callback and leaves the pause controller out.
 */
package com.garnorio.ccpay.task.download;

import com.garnorio.ccpay.bean.DownloadRecord;

final class PausedRunnable implements Runnable {
    private DownloadTask task;
    private DownloadRecord record;

    PausedRunnable(DownloadTask task, DownloadRecord record) {
        this.task = task;
        this.record = record;
    }

    public final void run() {
        task.callback.onDownloadPaused(record);
    }
}

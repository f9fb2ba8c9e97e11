/*
 * Tells the task's pause controller first. Then, only when a callback is set, it reports
 * onDownloadPaused with the captured record.
 */
package com.garnorio.ccpay.task.download;

import com.garnorio.ccpay.bean.DownloadRecord;

final class PausedCallbackRunnable implements Runnable {
    private DownloadTask task;
    private DownloadRecord record;

    PausedCallbackRunnable(DownloadTask task, DownloadRecord record) {
        this.task = task;
        this.record = record;
    }

    public final void run() {
        task.pauseController.onPaused();
        if (task.callback != null)
            task.callback.onDownloadPaused(record);
    }
}

/*
 * Wraps one onDownloadStart call: run() hands the record captured at construction to the task's
 * callback.
 */
package com.garnorio.ccpay.task.download;

import com.garnorio.ccpay.bean.DownloadRecord;

final class StartRunnable implements Runnable {
    private DownloadTask task;
    private DownloadRecord record;

    StartRunnable(DownloadTask task, DownloadRecord record) {
        this.task = task;
        this.record = record;
    }

    public final void run() {
        task.callback.onDownloadStart(record);
    }
}

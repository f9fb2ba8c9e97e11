/*
 * Wraps one onDownloadFailed call: run() hands the task's callback the record and message captured
 * when the runnable was built.
 */
package com.garnorio.ccpay.task.download;

import com.garnorio.ccpay.bean.DownloadRecord;

final class FailedRunnable implements Runnable {
    private DownloadTask task;
    private DownloadRecord record;
    private String msg;

    FailedRunnable(DownloadTask task, DownloadRecord record, String msg) {
        this.task = task;
        this.record = record;
        this.msg = msg;
    }

    public final void run() {
        task.callback.onDownloadFailed(record, msg);
    }
}

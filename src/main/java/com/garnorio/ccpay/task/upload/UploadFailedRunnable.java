/*
 * Wraps one onUploadFailed call, passing the task's file path to its upload listener.
 */
package com.garnorio.ccpay.task.upload;

final class UploadFailedRunnable implements Runnable {
    private UploadTask task;

    UploadFailedRunnable(UploadTask task) {
        this.task = task;
    }

    public final void run() {
        task.uploadListener.onUploadFailed(task.filePath);
    }
}

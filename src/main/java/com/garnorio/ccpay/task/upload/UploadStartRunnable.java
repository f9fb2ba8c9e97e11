/*
 * Wraps one onUploadStart call, passing the task's file path to its upload listener.
 */
package com.garnorio.ccpay.task.upload;

final class UploadStartRunnable implements Runnable {
    private UploadTask task;

    UploadStartRunnable(UploadTask task) {
        this.task = task;
    }

    public final void run() {
        task.uploadListener.onUploadStart(task.filePath);
    }
}

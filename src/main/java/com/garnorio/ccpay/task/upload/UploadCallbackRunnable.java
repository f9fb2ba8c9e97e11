/*
 * Runnable bound to one UploadTask; run reads that task's listener, file path and file size into
 * locals.
 */
package com.garnorio.ccpay.task.upload;

final class UploadCallbackRunnable implements Runnable {
    private UploadTask task;

    UploadCallbackRunnable(UploadTask task) {
        this.task = task;
    }

    public final void run() {

        UploadListener uploadListener = task.uploadListener;
        String filePath = task.filePath;
        long fileSize = task.fileSize;
    }
}

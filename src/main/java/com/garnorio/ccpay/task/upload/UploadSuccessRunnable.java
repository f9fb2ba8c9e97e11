/*
 * Wraps one onUploadSuccess call: run() passes the task's file path, plus the url and preview url
 * captured at construction.
 */
package com.garnorio.ccpay.task.upload;

final class UploadSuccessRunnable implements Runnable {
    private UploadTask task;
    private String url;
    private String previewUrl;

    UploadSuccessRunnable(UploadTask task, String url, String previewUrl) {
        this.task = task;
        this.url = url;
        this.previewUrl = previewUrl;
    }

    public final void run() {
        task.uploadListener.onUploadSuccess(task.filePath, url, previewUrl);
    }
}

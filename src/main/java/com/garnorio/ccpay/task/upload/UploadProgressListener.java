package com.garnorio.ccpay.task.upload;

/**
 * Hands the upload's progress to the task's listener, through the task's Handler when it has one.
 */
final class UploadProgressListener {
    private UploadTask task;

    UploadProgressListener(UploadTask task) {
        this.task = task;
    }

    void transferred(final long transferred, final long total) {
        final UploadListener uploadListener = task.uploadListener;
        if (uploadListener == null)
            return;
        if (task.mHandler != null) {
            task.mHandler.post(new Runnable() {
                public void run() {
                    uploadListener.onUploadProgress(task.filePath, transferred, total);
                }
            });
        } else {
            uploadListener.onUploadProgress(task.filePath, transferred, total);
        }
    }
}

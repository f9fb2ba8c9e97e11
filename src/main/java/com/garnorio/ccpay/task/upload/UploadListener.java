package com.garnorio.ccpay.task.upload;

/**
 * Upload callbacks keyed by the local file path, running from start through progress to success or
 * failure.
 */
public interface UploadListener {

    void onUploadStart(String filePath);

    void onUploadProgress(String filePath, long transferred, long total);

    void onUploadSuccess(String filePath, String url, String previewUrl);

    void onUploadFailed(String filePath);
}

/*
 * Callbacks for the stages of a download, each given its DownloadRecord; this package's Runnable
 * classes make these calls.
 */
package com.garnorio.ccpay.task.download;

import com.garnorio.ccpay.bean.DownloadRecord;

public interface DownloadListener {

    void onDownloadWait(DownloadRecord record);

    void onDownloadStart(DownloadRecord record);

    void onDownloadProgress(DownloadRecord record);

    void onDownloadPaused(DownloadRecord record);

    void onDownloadEnd(DownloadRecord record);

    void onDownloadFailed(DownloadRecord record, String msg);
}

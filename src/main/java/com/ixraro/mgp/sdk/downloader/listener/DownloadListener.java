/*
 * Callbacks a caller receives for one download, one per stage. Progress arrives as a ProgressInfo
 * rather than a raw byte count, and resume returns a boolean.
 */
package com.ixraro.mgp.sdk.downloader.listener;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;

/**
 * 下载回调，按下载地址注册；回调在下载线程上执行
 */
public interface DownloadListener {

	void onDownloadWaiting(DownloadAppInfo appInfo);

	void onDownloadPaused(DownloadAppInfo appInfo);

	boolean onDownloadResume(DownloadAppInfo appInfo);

	void onDownloadSuccess(DownloadAppInfo appInfo);

	void onDownloadFailed(DownloadAppInfo appInfo, String errorInfo);

	void onDownloading(DownloadAppInfo appInfo, ProgressInfo progressInfo);
}

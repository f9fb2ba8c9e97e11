/*
 * Status reports from a download worker, one method per stage. onDownloading carries a byte count,
 * and onDownloadResume is the only call that returns a value.
 */
package com.ixraro.mgp.sdk.downloader.listener;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;

/**
 * 下载线程向DownloadService回报状态
 */
public interface DownloadInnerListener {

	void onDownloadWaiting(DownloadAppInfo appInfo);

	void onDownloadStart(DownloadAppInfo appInfo);

	/**
	 * @param downloadedSize 该线程已下载的字节数
	 */
	void onDownloading(DownloadAppInfo appInfo, int downloadedSize);

	void onDownloadSuccess(DownloadAppInfo appInfo);

	void onDownloadPaused(DownloadAppInfo appInfo);

	boolean onDownloadResume(DownloadAppInfo appInfo);

	void onDownloadFailed(DownloadAppInfo appInfo, String errorInfo);
}

/*
 * Result of preparing a download: success brings the app info with its starting progress, failure
 * brings an error text.
 */
package com.ixraro.mgp.sdk.downloader.listener;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;

/**
 * 下载初始化回调：数据库中已有记录时同步回调，否则在请求文件长度的线程上回调
 */
public interface DownloadInitListener {

	void onInitSuccess(DownloadAppInfo appInfo, ProgressInfo progressInfo);

	void onInitFail(DownloadAppInfo appInfo, String errorInfo);
}

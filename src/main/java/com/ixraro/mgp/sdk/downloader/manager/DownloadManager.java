/*
 * Acts as the caller-facing entry point for downloads. doInit fills in a DownloadAppInfo either
 * from the database record for its URL or by asking the server for the file size. The do* methods
 * route download, pause, resume and install to one DownloadService per URL, kept in
 * DownloadServiceManager. For a new URL, doInit comes first, because the size it stores on appInfo
 * is what DownloadService reads when splitting the file into ranges. The DownloadListener given to
 * the constructor is handed to every service this manager creates.
 */
package com.ixraro.mgp.sdk.downloader.manager;

import android.content.Context;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInitListener;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.service.DownloadService;
import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;
import com.ixraro.mgp.sdk.downloader.utils.Logger;
import com.ixraro.mgp.sdk.downloader.utils.StorageUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载管理类
 * DoInit--初始化下载地址作下载控制
 * doDownload--执行下载操作
 * doPause--执行下载暂停
 * doResume--重新开始下载
 * doInstall--安装
 * 
 */
public class DownloadManager {
	
	private static Logger mLogger = new Logger(DownloadManager.class.getSimpleName());
	private DownloadListener mDownloadListener;
	private Context mContext;
	private DBDao mDao;
	private StorageUtil mStorageUtil;

	
	public DownloadManager(Context context, DownloadListener downloadListener)
	{
		this.mContext = context;
		this.mDao = DBDao.getInstance(mContext);
		this.mDownloadListener = downloadListener;
	}
	
	/**
	 * 分别下载操作
	 * 根据初始化DownloadInitListener接口监听的结果决定下一步动作
	 */
	public void doInit(final DownloadAppInfo appInfo, DownloadInitListener downloadInitListener)
	{
		ProgressInfo progressInfo = new ProgressInfo();
		
		// A stored record wins over a network request, and its saved completed size yields the
		// reported progress and percent. This path answers synchronously on the caller's thread,
		// while the network path below answers on a background thread.
		if (mDao.isDownloadAppInfoExist(appInfo.getDownload_url())) {
			DownloadAppInfo databaseAppInfo = mDao.getDownloadAppInfoByUrl(appInfo.getDownload_url());
			progressInfo.setProgress(DownloadUtil.getDownloadProgress(databaseAppInfo));
			progressInfo.setPercent(DownloadUtil.getDownloadPercent(databaseAppInfo));
			if (downloadInitListener != null) {
				downloadInitListener.onInitSuccess(databaseAppInfo, progressInfo);
			}
		} else {
			getFileLength(appInfo, downloadInitListener);
		}
	}
	
	/**
	 * 通过HttpURLConnection 请求获取文件总长度
	 * @param appInfo
	 * @param downloadInitListener
	 */
	private void getFileLength(final DownloadAppInfo appInfo, final DownloadInitListener downloadInitListener)
	{
		// The HTTP request runs on a new thread, so onInitSuccess and onInitFail arrive off the
		// calling thread and listeners must switch threads themselves if they need to.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					URL url = new URL(appInfo.getDownload_url());
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// Connect timeout of 8 * 1000 = 8000 ms; a timeout or any other exception
					// lands in the catch and is reported as "请求超时", whatever its real cause.
					conn.setConnectTimeout(8 * 1000);
					conn.setRequestMethod("GET");
					// A size is needed to split the download; without one (-1) init fails.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && conn.getContentLength() >= 0) {
						int length = conn.getContentLength();
						mLogger.debugLog("get apk size:" + length);
						// Only the size is written onto appInfo and nothing is saved to the
						// database here, so a later doInit for the same URL repeats this request
						// until DownloadService saves the record.
						appInfo.setApp_size(length);
						if (downloadInitListener != null) {
							// A fresh ProgressInfo is passed, so progress starts from that
							// object's default values.
							downloadInitListener.onInitSuccess(appInfo, new ProgressInfo());
						}
						
					} else if (downloadInitListener != null) {
						// A non-200 status is reported with its code, for example "请求失败:404"; a
						// 200 response without a length also ends up here.
						downloadInitListener.onInitFail(appInfo, "请求失败:" + conn.getResponseCode());
					}
					conn.disconnect();
				} catch (Exception e) {
					mLogger.errorLog(e.getMessage());
					if (downloadInitListener != null) {
						downloadInitListener.onInitFail(appInfo, "请求超时");
					}
				}
				
			}
		}).start();
	}
	
	
	/**
	 * 下载操作
	 */
	public void doDownload(DownloadAppInfo appInfo) {
		mLogger.debugLog("doDownload-->>appinfo:" + appInfo.toString());
		
		// Looking the service up by URL means repeated calls reuse one service and its thread list
		// instead of building a second service for the same file.
		DownloadService downloadService = DownloadServiceManager.getDownloadServiceFromMap(appInfo.getDownload_url());
		
		if (downloadService == null)  {
			downloadService = new DownloadService(appInfo, mContext, mDownloadListener);
			DownloadServiceManager.putDownloadServiceToMap(appInfo.getDownload_url(), downloadService);
		}
			
		downloadService.executeDownload();
	}
	
	/**
	 * 下载暂停操作
	 */
	public void doPause(DownloadAppInfo appInfo) {
		mLogger.debugLog("doPause-->>appinfo:" + appInfo.toString());
		
		DownloadService downloadService = DownloadServiceManager.getDownloadServiceFromMap(appInfo.getDownload_url());
		
		// Pausing a URL that has no registered service is a silent no-op.
		if (downloadService != null) {
			downloadService.executePause();
			
		}
	}
	
	/**
	 * 重新下载操作
	 */
	public void doResume(DownloadAppInfo appInfo) {
		mLogger.debugLog("doResume-->>appinfo:" + appInfo.toString());
		
		DownloadService downloadService = DownloadServiceManager.getDownloadServiceFromMap(appInfo.getDownload_url());
		
		if (downloadService == null)  {
			downloadService = new DownloadService(appInfo, mContext, mDownloadListener);
			DownloadServiceManager.putDownloadServiceToMap(appInfo.getDownload_url(), downloadService);
		}
		
		downloadService.executeResume();
	}

	/**
	 * 安装操作
	 */
	public void doInstall(DownloadAppInfo appInfo) {
		mLogger.debugLog("doInstall-->>appinfo:" + appInfo.toString());
		
		DownloadService downloadService = DownloadServiceManager.getDownloadServiceFromMap(appInfo.getDownload_url());
		
		// A service is created when none is in the map, so a file can still be installed from its
		// storage path after its service entry is gone.
		if (downloadService == null)  {
			downloadService = new DownloadService(appInfo, mContext, mDownloadListener);
			DownloadServiceManager.putDownloadServiceToMap(appInfo.getDownload_url(), downloadService);
		}
		downloadService.executeInstall();
		
	}

}

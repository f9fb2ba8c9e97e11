/*
 * Runs the download of one URL. checkIsDownloaded either starts fresh, splitting the size into one
 * byte range per thread and saving the ranges, or continues from thread records already in the
 * database. executeDownload then starts one DownloadThread per range, each writing into the file
 * with the unfinished suffix. Threads report back through the DownloadInnerListener methods, which
 * set the state on the DownloadAppInfo, forward the event to the outer listener and write the
 * database record. The state kept on mAppInfo is what DownloadServiceManager counts and what stops
 * executeDownload from starting threads twice.
 */
package com.ixraro.mgp.sdk.downloader.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.DownloadThreadInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants.DownloadState;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInnerListener;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;
import com.ixraro.mgp.sdk.downloader.utils.Logger;
import com.ixraro.mgp.sdk.downloader.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 单一任务下载执行类，只处理一个下载地址下载的操作
 * 包括下载，暂停，继续下载
 * 下载状态: 0未开始 1等待 2下载中 3暂停 4继续 5完成 8失败
 */
public class DownloadService implements DownloadInnerListener{

	private static final String TAG = "DownloadService";
	Logger mLogger = new Logger(DownloadService.class.getSimpleName());

	/**
	 * Number of byte ranges the file is split into; change it before the first executeDownload,
	 * because later runs reuse the ranges stored in the database.
	 */
	private int threadCount = 1;
	private int mCompeleteSize = 0;
	private List<DownloadThread> mThreadList;
	private String mFilePath;
	/**
	 * Read from app_size at construction, so the size set during init must already be on the info;
	 * it bounds the last range.
	 */
	private int fileSize;
	private String download_url;
	private List<DownloadThreadInfo> infos;
	private DownloadAppInfo mAppInfo;
	private Context mContext;
	private DownloadListener mDownloadListener;
	private ProgressInfo mProgressInfo;
	private DBDao mDao;
	private StorageUtil mStorageUtil;
	private File mFile;
	private String mFullStoragePath;
	private Timer mTimer;
	private boolean isTimerScheduled = false;
	
	
	
	public int getDownloadState() {
		return mAppInfo.getDownloadStatus();
	}
	
	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	
	public DownloadService(DownloadAppInfo downloadAppInfo, Context context, DownloadListener downloadListener)
	{
		this.mAppInfo = downloadAppInfo;
		this.download_url = downloadAppInfo.getDownload_url();
		this.mContext = context;
		this.mDownloadListener = downloadListener;
		// Writes a package id derived from the URL onto the caller's own DownloadAppInfo object.
		this.mAppInfo.setPackage_id(DownloadUtil.getPackageName(download_url));
		
		this.mDao = DBDao.getInstance(mContext);
		this.fileSize = downloadAppInfo.getApp_size();
		this.mProgressInfo = new ProgressInfo();
		
		this.mThreadList = new ArrayList<DownloadThread>();
		// The context is cast to Activity, so constructing with any other kind of Context throws
		// ClassCastException.
		this.mStorageUtil = new StorageUtil((Activity) context, downloadAppInfo, downloadListener);
	}
	
	
	private void checkIsDownloaded()
	{
		String resStoragePath = mStorageUtil.getFilePath(mContext, mAppInfo);
		
		File file = new File(resStoragePath);
		
		// A completed file at the final path is deleted, so the download starts again instead of
		// keeping the old copy.
		if (file.exists()) {
			mLogger.debugLog("文件已经下载完成，重新下载，先删除已有文件！");
			file.delete();
		} 
		
		File unfinishedFile = new File(resStoragePath + DownloadConstants.UNFINISHED_SUFFIX);
		
		if (!unfinishedFile.exists()) {
			
			mLogger.debugLog("该应用未下载过，创建数据库，保存下载记录");
			
			// Integer split: fileSize 1000 with 3 threads gives range 333 and the ranges 0-332,
			// 333-665 and 666-999, because the last thread takes the remainder up to fileSize - 1.
			int range = fileSize / threadCount;
			infos = new ArrayList<DownloadThreadInfo>();
			for (int i = 0; i < threadCount - 1; i++) {
				DownloadThreadInfo info = new DownloadThreadInfo(i, i * range, (i + 1) * range - 1, 0, download_url);
				infos.add(info);
			}
			// The last range is set apart from the loop so that it ends at fileSize - 1 and covers
			// the bytes the integer division leaves over.
			DownloadThreadInfo info = new DownloadThreadInfo(threadCount - 1, (threadCount - 1) * range, fileSize -1 , 0, download_url);
			infos.add(info);

			//保存到数据库
			mDao.saveDownloadThreadInfos(infos);
			
			mDao.saveDownloadAppInfos(mAppInfo);
		} else {
			if (isDownloadInfoExistsInDB(download_url)) {
				mLogger.debugLog("下载未完成的文件，从数据库中读取已下载的长！");

				// Ranges and the completed size come from the stored records, so each thread
				// continues from its own saved progress.
				infos = mDao.getDownloadThreadInfos(download_url);
				mCompeleteSize = mDao.getDownloadAppInfoByUrl(download_url).getCompeleteSize();
				mAppInfo.setCompeleteSize(mCompeleteSize);
			} else if (unfinishedFile.delete()) {
				checkIsDownloaded();
			}
		}
	}
	
	/**
	 * 查询数据库中是否有该下载地址的记录
	 * @return
	 */
	private boolean isDownloadInfoExistsInDB(String download_url) {
		return mDao.isDownloadThreadInfoExist(download_url);
	} 
	
	/**
	 * 判断是否是下载中
	 */
	public boolean isDownloading()  {
		return mAppInfo.getDownloadStatus() == DownloadState.DOWNLOADING;
	}

	
	/**
	 * 下载执行
	 */
	public void executeDownload()
	{
		if (!mStorageUtil.isEnvironmentAllow()) return; //先判断能否下载
		
		checkIsDownloaded();
		
		// The DOWNLOADING check stops a second call from starting another set of threads for the
		// same URL; when infos is null, no range plan exists and nothing starts.
		if (infos != null && mAppInfo.getDownloadStatus() != DownloadState.DOWNLOADING) {
			
			mAppInfo.setDownloadStatus(DownloadState.DOWNLOADING);
			
			// Threads write to the path with the unfinished suffix, which is the file
			// checkIsDownloaded looks for to recognize a partial download.
			mFilePath = mStorageUtil.getFilePath(mContext, mAppInfo) + DownloadConstants.UNFINISHED_SUFFIX;
			mFile = new File(mFilePath);
			// Thread objects from an earlier run are dropped, so isAllThreadsCompleted only checks
			// the threads of the current run.
			if (mThreadList != null && !mThreadList.isEmpty()) mThreadList.clear();
			for (DownloadThreadInfo info : infos) {
				DownloadThread downloadThread = new DownloadThread(mContext, info, mAppInfo, mFile, mDao, this);
				
				downloadThread.start();
				
				mThreadList.add(downloadThread);
			}
		
		}

	}
	
	/**
	 * 下载暂停 真实操作应该是在各子线程中
	 */
	public void executePause()
	{
		// Only each thread's state flag is set here; this method reports nothing itself, and with
		// no threads started the loop does nothing.
		for (DownloadThread thread : mThreadList) {
			thread.setDownloadState(DownloadState.PAUSE);
		}
		
	}
	
	/**
	 * 重新开始下载
	 */
	public void executeResume()
	{
		// Setting RESUME first lets executeDownload pass its DOWNLOADING check even when a pause
		// has not yet been acknowledged.
		mAppInfo.setDownloadStatus(DownloadState.RESUME);
		executeDownload();
	}
	
	/**
	 * 执行安装
	 */
	public void executeInstall() {
		String fileName = mStorageUtil.getFilePath(mContext, mAppInfo);
		Intent intent=new Intent(Intent.ACTION_VIEW);
		// The APK is handed over as a content URI from DownloadFileProvider with read permission
		// granted; FLAG_ACTIVITY_NEW_TASK lets the viewer start as a new task.
		intent.setDataAndType(DownloadFileProvider.getUri(mContext, new File(fileName)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mContext.startActivity(intent);
	}
	
	/**
	 * 重置状态
	 */
	public void reset() {
		mAppInfo.setDownloadStatus(DownloadState.NOTSTART);
	}
	
	/**
	 * 是否所有的模块已经下载 
	 * @return
	 */
	boolean isAllThreadsCompleted()
	{
		// Returns true for an empty thread list, for example before executeDownload has ever
		// started threads.
		for (DownloadThread thread : mThreadList) {
			if (!thread.isCompleted()) {
				return false;
			}
		}
		
		return true;
	}
	
	
	@Override
	public void onDownloadWaiting(DownloadAppInfo appInfo) {
		appInfo.setDownloadStatus(DownloadState.WAITING);
		
		if (mDownloadListener != null) {
			mDownloadListener.onDownloadWaiting(appInfo);
		}
	}
	
	@Override
	public void onDownloadStart(DownloadAppInfo appInfo) {
		
	}

	@Override
	public void onDownloading(final DownloadAppInfo appInfo, int downloadedSize) {
		//应该是所有线程的长度之和
		appInfo.setDownloadStatus(DownloadState.DOWNLOADING);
		// downloadedSize replaces the completed size instead of being added to it, so callers must
		// pass the running total across all threads.
		appInfo.setCompeleteSize(downloadedSize);
		
		// Percent and progress are computed only when an outer listener exists to receive them.
		if (mDownloadListener != null) {
			//计算百分比和进度
			mProgressInfo.setPercent(DownloadUtil.getDownloadPercent(appInfo));
			mProgressInfo.setProgress(DownloadUtil.getDownloadProgress(appInfo));

			mDownloadListener.onDownloading(appInfo, mProgressInfo);
		}
		
	}
	
	@Override
	public void onDownloadSuccess(DownloadAppInfo appInfo) {
		
		mLogger.debugLog("onDownloadSuccess:" + appInfo.toString());
		
		// The status is set before the listener call and the database write, so both see FINISHED
		// when the argument and mAppInfo are the same object.
		appInfo.setDownloadStatus(DownloadState.FINISHED);
		
		if (mDownloadListener != null) {
			mDownloadListener.onDownloadSuccess(appInfo);
		}
		
		//更新数据库中的应用下载信息
		mDao.updateDownloadAppInfo(mAppInfo);	
		mCompeleteSize = 0;
	}
	
	@Override
	public void onDownloadPaused(DownloadAppInfo appInfo) {
		
		mLogger.debugLog("onDownloadPaused:" + appInfo.toString());
		
		appInfo.setDownloadStatus(DownloadState.PAUSE);

		if (mDownloadListener != null) {
			mDownloadListener.onDownloadPaused(appInfo);
		}
		
		// As in the other callbacks, mAppInfo is written rather than the appInfo argument, so the
		// saved state matches the new one only when both are the same object.
		mDao.updateDownloadAppInfo(mAppInfo);	
		
	}
	
	@Override
	public boolean onDownloadResume(DownloadAppInfo appInfo) {
		mLogger.debugLog("onDownloadResume:" + appInfo.toString());
		
		appInfo.setDownloadStatus(DownloadState.RESUME);
		
		mDao.updateDownloadAppInfo(mAppInfo);
		
		if (mDownloadListener != null) {
			mDownloadListener.onDownloadResume(appInfo);
		}
		
		// Returns false every time, whatever happened above.
		return false;
	}

	@Override
	public void onDownloadFailed(DownloadAppInfo appInfo, String errorInfo) {
		
		mLogger.debugLog("onDownloadFailed#errorInfo:" + errorInfo);
		
		appInfo.setDownloadStatus(DownloadState.FAILED);
		
		if (mDownloadListener != null) {
			mDownloadListener.onDownloadFailed(appInfo, errorInfo);
		}
		
		mDao.updateDownloadAppInfo(mAppInfo);
		
	}

}

/*
 * Timer task that, on each run, turns the latest total of downloaded bytes into percent, progress
 * and speed, reports them to the outer listener, and persists the app record. Callers feed it the
 * running total through setCompeleteSize and silence it with setPaused. The DownloadAppInfo passed
 * in is updated in place, so its completed size always holds the value of the last report.
 */
package com.ixraro.mgp.sdk.downloader.service;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;
import com.ixraro.mgp.sdk.downloader.utils.Logger;

import java.util.TimerTask;

/**
 * 回调传送定时器
 */
public class CallbackTransferTask extends TimerTask
{
	Logger mLogger = new Logger(CallbackTransferTask.class.getSimpleName());
	
	/**
	 * The speed calculation assumes the task runs once per PERIOD_TIME, so scheduling it at a
	 * different period skews the reported speed.
	 */
	public static int PERIOD_TIME = 50;//定义动态修改刷新时间
	
	private int compeleteSize = 0;//当前传递的已下载总长度
	private int increaseSize = 0;//控制间隔刷新时间内增加长度
	private boolean isPaused = false;
	private DownloadAppInfo mAppInfo;
	private ProgressInfo mProgressInfo;
	private DBDao mDao;
	private DownloadListener mOuterListener;
	
	
	public CallbackTransferTask(DownloadAppInfo appInfo, ProgressInfo progressInfo, DBDao dao, DownloadListener downloadListener)
	{
		this.mAppInfo = appInfo;
		this.mProgressInfo = progressInfo;
		this.mDao = dao;
		this.mOuterListener = downloadListener;
	}
		
	public void setProgressInfo(ProgressInfo mProgressInfo) {
		this.mProgressInfo = mProgressInfo;
	}
	
	public void setCompeleteSize(int compeleteSize) {
		this.compeleteSize = compeleteSize;
	}
	
	public void setPaused(boolean isPaused) {
		this.isPaused = isPaused;
	}

	@Override
	public void run() {
	
		// Nothing is reported until a non-zero size has been set, and nothing is reported while
		// paused.
		if (!isPaused && compeleteSize != 0) {
			// Growth since the last report, because mAppInfo still holds the previous size; for
			// example, 150000 now minus 100000 before gives 50000, which is passed with
			// PERIOD_TIME 50 to getDownloadSpeed.
			increaseSize = compeleteSize - mAppInfo.getCompeleteSize();
			mAppInfo.setCompeleteSize(compeleteSize);
			
			mProgressInfo.setPercent(DownloadUtil.getDownloadPercent(mAppInfo));
			mProgressInfo.setProgress(DownloadUtil.getDownloadProgress(mAppInfo));
			mProgressInfo.setSpeed(DownloadUtil.getDownloadSpeed(increaseSize, PERIOD_TIME));
			
			mOuterListener.onDownloading(mAppInfo, mProgressInfo);
			
			mLogger.debugLog("下载的进度信息：" + mProgressInfo);

			// The record is written on every active run, so the stored completed size lags the
			// live total by at most one period.
			mDao.updateDownloadAppInfo(mAppInfo);
		}
	}

}

/*
 * Downloads one byte range of a file over HTTP and writes it into a shared local file at that
 * range's offset, picking up after any bytes a previous run saved. Another thread can call
 * setDownloadState to pause it, and the read loop checks that state before each read. Start,
 * progress, pause, failure and success are reported through the inner listener. The listener is
 * also cast to DownloadService and locked, so that marking this thread complete and asking whether
 * all threads are complete happen as one step. The finally block saves this thread's progress
 * through the DAO on every exit.
 */
package com.ixraro.mgp.sdk.downloader.service;

import android.content.Context;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.DownloadThreadInfo;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants.DownloadState;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInnerListener;
import com.ixraro.mgp.sdk.downloader.utils.Logger;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 数据下载子线程完成真正的数据下载功能
 */
public class DownloadThread extends Thread {

	Logger mLogger = new Logger(DownloadThread.class.getSimpleName());

	/**
	 * Four KiB per read, so each loop pass writes at most 4096 bytes and fires one onDownloading
	 * callback.
	 */
	private static final int BUFFER_SIZE = 1024 * 4;

	private String path;

	private File localfile;

	private Context mContext;

	private DownloadInnerListener mInnerListener;

	private int mThreadId;// 线程id
	private int startPos;// 开始点
	private int endPos;// 结束
	/**
	 * Starts from the saved value, so a resumed thread requests and writes from startPos +
	 * compeleteSize instead of startPos.
	 */
	private int compeleteSize = 0;// 当前线程完成度
	/**
	 * Set by the controlling thread and read by the download loop, so both go through the
	 * synchronized accessors below.
	 */
	private int mDownloadState = 0;
	/**
	 * Set to true only inside the lock on the listener after the whole range is written, and set
	 * back to false on any exception.
	 */
	private boolean mIsCompleted = false;
	private boolean isThreadDownloaded = false;

	private DBDao mDao;
	private DownloadAppInfo mAppInfo;

	public DownloadThread(Context context, DownloadThreadInfo downloadInfo,
			DownloadAppInfo appInfo, File localFile, DBDao dao,
			DownloadInnerListener innerListener) {
		this.path = downloadInfo.getUrl();
		this.mContext = context;
		this.localfile = localFile;
		this.mInnerListener = innerListener;
		this.mThreadId = downloadInfo.getThreadId();
		this.startPos = downloadInfo.getStartPos();
		this.endPos = downloadInfo.getEndPos();
		this.compeleteSize = downloadInfo.getCompeleteSize();
		this.mDao = dao;
		this.mAppInfo = appInfo;

	}

	public boolean isCompleted() {
		return mIsCompleted;
	}

	public synchronized void setDownloadState(int mDownloadState) {
		this.mDownloadState = mDownloadState;
	}

	public synchronized int getDownloadState() {
		return mDownloadState;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		RandomAccessFile randomAccessFile = null;
		BufferedInputStream is = null;
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(8000);
			conn.setRequestMethod("GET");
			// HTTP ranges are inclusive at both ends: with startPos 1000, endPos 1999 and
			// compeleteSize 300, the header is "bytes=1300-1999", which is 700 bytes.
			conn.setRequestProperty("Range", "bytes=" + (startPos+compeleteSize)
					+ "-" + endPos);
			int responseCode = conn.getResponseCode();
			// Only the asked range, or the whole file for a range from byte 0, lands at this offset;
			// any other answer fails the download.
			if (responseCode != HttpURLConnection.HTTP_PARTIAL
					&& (responseCode != HttpURLConnection.HTTP_OK || startPos + compeleteSize > 0)) {
				throw new IOException("请求失败:" + responseCode);
			}
			// Set once the response is accepted. From here on, an exception is reported as a pause
			// rather than a failure.
			isThreadDownloaded = true;
			System.out.println("responseCode:" + responseCode);
			is = new BufferedInputStream(conn.getInputStream());
			// Mode "rwd" makes each write reach the storage device before returning. Each thread
			// opens its own handle on the same file and seeks to its own offset.
			randomAccessFile = new RandomAccessFile(localfile, "rwd");
			randomAccessFile.seek(startPos + compeleteSize);
			byte[] buf = new byte[BUFFER_SIZE];
			int len = -1;
			// Only a thread starting its range from zero announces the start, so a resumed thread
			// does not report it again.
			if (0==compeleteSize&&mInnerListener != null) {
				if (mInnerListener != null) {
					mLogger.infoLog("线程: " + mThreadId + " #下载开始#");
					mInnerListener.onDownloadStart(mAppInfo);
				}
			}

			// Stops once endPos (inclusive) is written. A stream that ends early is reported as a
			// pause, so the download resumes from there.
			while (startPos+compeleteSize <= endPos) {
				// 判断下载状态，暂停则退出
				if (getDownloadState() == DownloadState.PAUSE) {
					// Closes the streams before returning; the finally block still runs, saves
					// compeleteSize, and closes them again.
					is.close();
					randomAccessFile.close();
					mLogger.infoLog("线程: " + mThreadId + " #下载暂停#");
					if (mInnerListener != null) {
						mInnerListener.onDownloadPaused(mAppInfo);
					}
					return;
				}
				if ((len = is.read(buf, 0, BUFFER_SIZE)) != -1) {
					randomAccessFile.write(buf, 0, len);
					compeleteSize += len;
					if (mInnerListener != null) {
						// Passes this thread's own running byte count, not the total for the whole
						// file.
						mInnerListener.onDownloading(mAppInfo, compeleteSize);
					}
					 mLogger.infoLog("线程: " + mThreadId + " #下载中...#");
				} else {
					throw new EOFException("stream ended at " + (startPos + compeleteSize));
				}
			}
			// With no listener, the file is never renamed and mIsCompleted stays false. Of a
			// download's threads, the last to finish renames the file and reports success.
			if (mInnerListener != null) {
				mLogger.debugLog("线程：" + mThreadId + "#下载成功！#");
				synchronized (mInnerListener) {
					mIsCompleted = true;
					// renameFile always returns true, so success is reported exactly when
					// isAllThreadsCompleted does. The check runs under the same lock in which
					// mIsCompleted was set.
					if(((DownloadService) mInnerListener).isAllThreadsCompleted() && renameFile()){
						mInnerListener.onDownloadSuccess(mAppInfo);
					}
				}
			}
		} catch (Exception e) {
			if (mInnerListener != null) {
				if (isThreadDownloaded) {
					mLogger.errorLog("线程：" + mThreadId + " #下载暂停#，原因："
							+ e.getMessage());
					mInnerListener.onDownloadPaused(mAppInfo);
				} else {
					mLogger.errorLog("线程：" + mThreadId + " #下载失败#，原因："
							+ e.getMessage());
					mInnerListener.onDownloadFailed(mAppInfo, e.getMessage());
				}
				mIsCompleted = false;
			}
			e.printStackTrace();
		} finally {
			try {
				// Runs after a pause return, a success, or an exception alike, so the stored size
				// is always the point a later thread resumes from.
				mDao.updateDownloadThreadInfo(mThreadId, compeleteSize, path);
				if (is != null) {
					is.close();
				}
				if (randomAccessFile != null) {
					randomAccessFile.close();
				}
				if (null != conn) {
					conn.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Example: a path "name.apk" plus UNFINISHED_SUFFIX becomes "name.apk", and the URL's saved
	 * thread rows are deleted. A path without the suffix is left as it is, but the method still
	 * returns true.
	 */
	private boolean renameFile() {
		String absolutePath = localfile.getAbsolutePath();
		if (absolutePath.endsWith(DownloadConstants.UNFINISHED_SUFFIX)) {
			absolutePath = absolutePath.substring(
					0,
					absolutePath.length()
							- DownloadConstants.UNFINISHED_SUFFIX.length());
			File f = new File(absolutePath);
			localfile.renameTo(f);
			mLogger.debugLog("下载完成，把xx.temp文件重命名去掉后缀");
			mDao.delDownloadThreadInfoByUrl(path);
		}
		return true;
	}

}

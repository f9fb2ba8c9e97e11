/*
 * Chooses the folder that downloads go into and decides whether a download may start. The
 * constructor looks up StorageManager's getVolumePaths by reflection, and getVolumePaths falls
 * back to fixed paths when that lookup or call gives fewer than two entries. getStoragePath picks
 * the app's external folder or the second volume path, and getFilePath adds the package id to it.
 * isEnvironmentAllow checks the network, the package size and the free space in turn. On any
 * failure it sets the app info to FAILED and tells the listener; otherwise it creates the download
 * folder.
 */
package com.ixraro.mgp.sdk.downloader.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants.DownloadState;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StorageUtil {

	private StorageManager mStorageManager;

	private Method mMethodGetPaths;

	private Activity mActivity;

	private DownloadAppInfo mAppInfo;

	private DownloadListener mDownloadListener;

	public StorageUtil(Activity mActivity, DownloadAppInfo mAppInfo,
			DownloadListener mDownloadListener) {
		this.mActivity = mActivity;
		this.mAppInfo = mAppInfo;
		this.mDownloadListener = mDownloadListener;
		// With a null activity, the storage manager lookup and the reflective lookup are both
		// skipped, leaving both fields null.
		if (null != mActivity) {
			mStorageManager = (StorageManager) mActivity
					.getSystemService(Context.STORAGE_SERVICE);

			try {
				// getVolumePaths is not public SDK API. If it is absent, the exception is printed
				// and mMethodGetPaths stays null, so the fallback paths are used.
				mMethodGetPaths = mStorageManager.getClass().getMethod(
						"getVolumePaths");
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Without the hidden method or a second volume, the app's own internal folder stands as the
	 * second entry, the one the callers use.
	 */
	private String[] getVolumePaths() {
		String[] result = null;
		try {
			if (mMethodGetPaths != null) {
				result = (String[]) mMethodGetPaths.invoke(mStorageManager);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if (result == null || result.length < 2) {
			result = new String[] { Environment.getExternalStorageDirectory().getPath(),
					mActivity.getFilesDir().getPath() };
		}
		return result;
	}

	/**
	 * 判断外部存储是否已挂载
	 * */
	public boolean isSdPresent() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Uses the app's own folder on external storage (no storage permission needed) when that is
	 * mounted, otherwise the second entry of getVolumePaths. The result ends with a separator so a
	 * package id can be appended directly.
	 */
	public String getStoragePath() {
		return isSdPresent() ? mActivity.getExternalFilesDir(null)
				+ File.separator + DownloadConstants.DEFAULT_STORAGE_FOLDER
				+ File.separator
				: getVolumePaths()[1] + File.separator
						+ DownloadConstants.DEFAULT_STORAGE_FOLDER
						+ File.separator;
	}

	/**
	 * 生成下载包名 目录生成 不在关心过程
	 */
	public String getFilePath(Context ctx, DownloadAppInfo appinfo) {

		// Example: a storage path ending in "/" plus package id "com.a.b" gives ".../com.a.b",
		// with no extension or suffix added.
		StringBuilder path = new StringBuilder(getStoragePath());
		path.append(appinfo.getPackage_id());
		return path.toString();
	}

	/**
	 * 
	 * @return 返回值为true,网络可用且空间充足，创建下载目录并下载 返回值为false，取消下载
	 */
	@SuppressWarnings("deprecation")
	public boolean isEnvironmentAllow() {
		boolean isAllow = false;
		String mFullStoragePath = getStoragePath();
		long availableBlocks = 0;
		long blockSize = 0;
		long availableSize = 0;
		// Checks run in order: network, then a negative app size, then free space. The first check
		// that fails sets FAILED, calls onDownloadFailed once, and returns false.
		if (!DownloadUtil.isNetworkConnected(mActivity)) {
			mAppInfo.setDownloadStatus(DownloadState.FAILED);
			mDownloadListener.onDownloadFailed(mAppInfo, "网络不可用");
			isAllow = false;
		} else if (mAppInfo.getApp_size() < 0) {
			mAppInfo.setDownloadStatus(DownloadState.FAILED);
			mDownloadListener.onDownloadFailed(mAppInfo, "App包异常");
			isAllow = false;
		} else if (isSdPresent()) {
			// Free space is measured on the external storage root, not on the app's own folder
			// returned by getStoragePath.
			StatFs statfs = new StatFs(Environment
					.getExternalStorageDirectory().getPath());
			blockSize = statfs.getBlockSize();
			availableBlocks = statfs.getAvailableBlocks();

			// Example: 1000 free blocks of 4096 bytes is 4,096,000 bytes, which must be strictly
			// greater than the app size plus MIN_SDCARD_SIZE.
			availableSize = availableBlocks * blockSize;
			if (availableSize > (mAppInfo.getApp_size() + DownloadConstants.MIN_SDCARD_SIZE)) {
				// The folder is created only after every check passes, so a refused download
				// leaves no new folder behind.
				DownloadUtil.mkdir(mFullStoragePath);
				isAllow = true;
			} else {
				mAppInfo.setDownloadStatus(DownloadState.FAILED);
				mDownloadListener.onDownloadFailed(mAppInfo, "SD卡空间不足");
				isAllow = false;
			}
		} else {
			StatFs stat = new StatFs(getVolumePaths()[1]);
			blockSize = stat.getBlockSize();
			availableBlocks = stat.getAvailableBlocks();
			long romAvailableSize = (blockSize * availableBlocks);
			// Unlike the external-storage branch, free space exactly equal to the app size plus
			// MIN_ROM_SIZE is allowed here.
			if (romAvailableSize < (mAppInfo.getApp_size() + DownloadConstants.MIN_ROM_SIZE)) {
				mAppInfo.setDownloadStatus(DownloadState.FAILED);
				mDownloadListener.onDownloadFailed(mAppInfo, "rom空间不足");
				isAllow = false;
			} else {
				DownloadUtil.mkdir(mFullStoragePath);
				isAllow = true;
			}
		}
		return isAllow;
	}

}

/*
 * Shared constants for the downloader: the per-app thread count (2), the ".temp" suffix for
 * unfinished files, the default folder name, minimum free-space sizes, integer download states and
 * handler message codes. Both minimum sizes evaluate to 1 * 1024 * 1024 = 1,048,576. The state
 * codes run from 0 to 9 and are what DownloadAppInfo and download_tab store; DBDao writes FAILED
 * (8) back as PAUSE (3).
 */
package com.ixraro.mgp.sdk.downloader.constants;

/**
 * 下载常量
 */
public class DownloadConstants {
	/** 单个应用可以开启的线程数 */
	public static int MAX_DOWNLOADING_THREAD = 2;
	/** 未下载完成的后缀名 */
	public static String UNFINISHED_SUFFIX = ".temp";
	/** 默认的下载路径 */
	public static String DEFAULT_STORAGE_FOLDER = "CYMGDownloads";
	/** SDCARD最小的剩空间 */
	public static int MIN_SDCARD_SIZE = 1 * 1024 * 1024;
	/** 最小ROM存储空间 */
	public static int MIN_ROM_SIZE = 1 * 1024 * 1024;

	/**
	 * 下载状态
	 */
	public static class DownloadState {
		/** 下载未开始 */
		public static final int NOTSTART = 0;
		/** 下载等待 */
		public static final int WAITING = 1;
		/** 下载中 */
		public static final int DOWNLOADING = 2;
		/** 暂停下载 */
		public static final int PAUSE = 3;
		/** 恢复下载 */
		public static final int RESUME = 4;
		/** 下载完成 */
		public static final int FINISHED = 5;
		/** 安装完成 */
		public static final int INSTALLED = 6;
		/** 可以更新 */
		public static final int UPDATABLE = 7;
		/** 下载失败或者暂停下载 */
		public static final int FAILED = 8;
		/** 卸载完成 */
		public static final int UNINSTALLED = 9;
	}

	/**
	 * 下载控制消息Handler
	 */
	public static class DownloadHandlerMsg {
		public static final int NOTIFY_PROGRESSBAR_INCREASE = 1;
	}
}

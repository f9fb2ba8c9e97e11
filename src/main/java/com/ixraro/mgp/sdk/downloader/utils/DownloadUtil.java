/*
 * Stateless helpers that turn byte counts and elapsed times into download progress text, plus
 * small url, network and directory utilities.
 */
package com.ixraro.mgp.sdk.downloader.utils;

import android.content.Context;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.NetWorkUtils;

import java.io.File;
import java.util.Locale;

/**
 * 下载工具：大小格式化、进度计算、文件名与目录
 */
public class DownloadUtil {

	private static final String[] UNITS = { "KB", "MB", "GB" };

	/**
	 * @return 如"512B"、"2.00MB"
	 */
	public static String bytesFormat(long bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		}
		double size = bytes;
		// unit starts at -1, and each division by 1024 moves one unit up, stopping at GB. 2097152
		// bytes gives 2048 KB, then "2.00MB"; 2^40 bytes stays at "1024.00GB".
		int unit = -1;
		while (size >= 1024 && unit < UNITS.length - 1) {
			size /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.2f%s", size, UNITS[unit]);
	}

	/**
	 * @return 0-100；大小未知时为0
	 */
	public static int getDownloadProgress(DownloadAppInfo appInfo) {
		// A zero or negative size returns 0, which also keeps the division below from dividing by
		// zero.
		if (appInfo.getApp_size() <= 0) {
			return 0;
		}
		return (int) (appInfo.getCompeleteSize() * 100L / appInfo.getApp_size());
	}

	public static String getDownloadPercent(DownloadAppInfo appInfo) {
		return getDownloadProgress(appInfo) + "%";
	}

	/**
	 * @param increaseSize periodTime毫秒内下载的字节数
	 */
	public static String getDownloadSpeed(int increaseSize, int periodTime) {
		// The arithmetic is done in long, via 1000L. For example, 245760 bytes in 2000 ms is
		// 122880 B/s, shown as "120.00KB/s". A zero or negative period gives "0B/s".
		long perSecond = periodTime > 0 ? increaseSize * 1000L / periodTime : 0;
		return bytesFormat(perSecond) + "/s";
	}

	/**
	 * 下载文件名：下载地址路径的最后一段，如".../game_1.2.apk?from=x"得"game_1.2.apk"
	 */
	public static String getPackageName(String url) {
		// Anything after the first ? or # is dropped before the text after the last slash is
		// taken. A url ending in / gives "".
		String path = url.split("[?#]", 2)[0];
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static boolean isNetworkConnected(Context context) {
		return NetWorkUtils.isNetworkConnected(context);
	}

	public static void mkdir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}

/*
 * Holds one DownloadService per download URL in a static map that lives for the whole process, so
 * every DownloadManager finds the same service for a given URL. getStartedDownloadService counts
 * how many of those services currently report the DOWNLOADING state.
 */
package com.ixraro.mgp.sdk.downloader.manager;

import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants.DownloadState;
import com.ixraro.mgp.sdk.downloader.service.DownloadService;
import com.ixraro.mgp.sdk.downloader.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *	下载Service管理类
 */
public class DownloadServiceManager 
{
	private static Logger mLogger =  new Logger(DownloadServiceManager.class.getSimpleName());
	
	/**
	 * A put with a URL already in the map replaces the earlier service; removing an entry only
	 * forgets that service and does nothing to stop it.
	 */
	private static Map<String, DownloadService> mDownloadServiceMap = new HashMap<String, DownloadService>();
	
	public static void putDownloadServiceToMap(String downloadUrl, DownloadService downloadService)
	{
		mLogger.debugLog("添加一个DownloadService到Map中");
		mDownloadServiceMap.put(downloadUrl, downloadService);
	}
	
	public static void removeDownloadServiceFromMap(String downloadUrl)
	{
		mLogger.debugLog("从Map中移除指定下载路径的DownloadService");
		mDownloadServiceMap.remove(downloadUrl);
	}
	
	public static DownloadService getDownloadServiceFromMap(String downloadUrl)
	{
		return mDownloadServiceMap.get(downloadUrl);
	}
	
	
	/**
	 * 获取当前正在处于下载状态服务的个数
	 * @return
	 */
	public static int getStartedDownloadService()
	{
		int startedCount = 0;
		
		Iterator<DownloadService> iterator = mDownloadServiceMap.values().iterator();
		while (iterator.hasNext()) {
			// Counts by the state stored on each service's DownloadAppInfo, so a paused or
			// finished service still in the map is not counted; for example, three services with
			// one DOWNLOADING gives 1.
			if (iterator.next().getDownloadState() == DownloadState.DOWNLOADING) {
				startedCount++;
			}
		}
		
		mLogger.debugLog("当前正在下载的线程个数:" + startedCount);

		return startedCount;
	}
}

/*
 * Keeps one shared registry that maps each download URL to a single DownloadListener and forwards
 * download events to the listener registered for that event's URL. Callers obtain the instance
 * through getInstance, register with addListener, and then call the on* methods with a
 * DownloadAppInfo. Each forwarder looks up the listener by appInfo.getDownload_url() and does
 * nothing when none is registered. Entries stay until removeListener or clearListener drops them.
 */
package com.ixraro.mgp.sdk.downloader.manager;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 回调管理类 
 */
public class CallbackManager
{
	/**
	 * Created lazily by getInstance; because that getter is synchronized, two threads cannot both
	 * construct an instance.
	 */
	private static CallbackManager mCallbackManager = null;
	
	/**
	 * Static map created in the private constructor, so it exists once getInstance has run; keys
	 * are download URLs and the value is the one listener for that URL.
	 */
	private static HashMap<String, DownloadListener> map;
	
	
	private CallbackManager()
	{
		map = new HashMap<String, DownloadListener>();
	}
	
	public synchronized static CallbackManager getInstance() 
	{
		if (mCallbackManager == null) {
			mCallbackManager = new CallbackManager();
		}
		
		return mCallbackManager;
	}
	
	@SuppressWarnings("unused")
	private List<DownloadListener> getAllListeners()
	{
		if (map != null) {
			List<DownloadListener> allList = new ArrayList<DownloadListener>();
			Collection<DownloadListener> collection = map.values();
			Iterator<DownloadListener> it = collection.iterator();
			while(it.hasNext()) {
				allList.add(it.next());
			}
			return allList;
		} else {
			return null;
		}
	}
	
	/**
	 * 添加一个下载监听
	 * @param downloadUrl
	 * @param downloadListener
	 */
	public void addListener(String downloadUrl, DownloadListener downloadListener)
	{
		// A second listener for a URL that is already registered is ignored rather than replacing
		// the first one, so call removeListener before swapping listeners.
		if (getListener(downloadUrl) == null && map != null) {
			map.put(downloadUrl, downloadListener);
		}
	}
	
	/**
	 * 从Map中按下载路径移除一个指定的listener
	 * @param downloadUrl
	 */
	public void removeListener(String downloadUrl)
	{
		if (map != null) {
			map.remove(downloadUrl);
		}
	}
	
	public void clearListener()
	{
		if (map != null) {
			map.clear();
		}
	}
	
	/**
	 * 根据下载路径 获取指定的listener
	 * @param downloadUrl
	 * @return
	 */
	public DownloadListener getListener(String downloadUrl)
	{
		// Returns null both when no listener is registered for the URL and when the map has not
		// been created yet.
		return map != null ? map.get(downloadUrl) : null;
	}
	
	/**
	 * 下载等待
	 * @param appinfo
	 */
	public void onDownloadWaiting(DownloadAppInfo appinfo) {
		// The argument must be non-null, because its URL is read before any check; the same
		// precondition holds for every forwarder below.
		DownloadListener downloadListener = getListener(appinfo.getDownload_url());
		if (downloadListener != null) {
			downloadListener.onDownloadWaiting(appinfo);
		}
	}
	
	/**
	 * 下载暂停
	 * @param appinfo
	 */
	public void onDownloadPause(DownloadAppInfo appinfo) {
		DownloadListener downloadListener = getListener(appinfo.getDownload_url());
		if (downloadListener != null) {
			downloadListener.onDownloadPaused(appinfo);
		}
	}
	
	/**
	 * 下载重新开始
	 * @param appinfo
	 */
	public void onDownloadResume(DownloadAppInfo appinfo) {
		DownloadListener downloadListener = getListener(appinfo.getDownload_url());
		if (downloadListener != null) {
			downloadListener.onDownloadResume(appinfo);
		}
	}
	
	/**
	 * 下载成功
	 * @param appinfo
	 */
	public void onDownloadSuccess(DownloadAppInfo appinfo) {
		DownloadListener downloadListener = getListener(appinfo.getDownload_url());
		if (downloadListener != null) {
			downloadListener.onDownloadSuccess(appinfo);
		}
	}
	
	/**
	 * 下载失败
	 * @param appInfo
	 * @param errorInfo
	 */
	public void onDownloadFailed(DownloadAppInfo appInfo, String errorInfo) {
		DownloadListener downloadListener = getListener(appInfo.getDownload_url());
		if (downloadListener != null) {
			downloadListener.onDownloadFailed(appInfo, errorInfo);
		}
	}
	
	/**
	 * 下载中
	 * @param appInfo
	 * @param progressInfo
	 */
	public void onDownloading(DownloadAppInfo appInfo, ProgressInfo progressInfo) {
		DownloadListener downloadListener = getListener(appInfo.getDownload_url());
		if (downloadListener != null) {
			downloadListener.onDownloading(appInfo, progressInfo);
		}
	}

}

/*
 * Single entry point for the downloader. Control calls (init, download, pause, resume, install)
 * are forwarded to a DownloadManager, and progress flows back the other way. The manager is built
 * with this object as its DownloadListener, so each status callback lands here. From here it is
 * relayed to the shared CallbackManager, which delivers it to the listeners registered per
 * download URL through registListener.
 */
package com.ixraro.mgp.sdk.downloader;

import android.content.Context;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInitListener;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.manager.CallbackManager;
import com.ixraro.mgp.sdk.downloader.manager.DownloadManager;

/**
 * 下载管理类，对外暴露的接口
 */
public class CYMGDownloader implements DownloadListener {
	/**
	 * Created on the first getInstance call; later calls return it and ignore their Context
	 * argument.
	 */
	private static CYMGDownloader sInstance;
	private Context mContext;
	private DownloadManager mDownloadManager;
	private CallbackManager mCallbackManager;

	private CYMGDownloader(Context context) {
		this.mContext = context;
		// Passing this makes the manager report status through the overrides below rather than to
		// callers directly.
		this.mDownloadManager = new DownloadManager(this.mContext, this);
		this.mCallbackManager=CallbackManager.getInstance();
	}

	public static synchronized CYMGDownloader getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new CYMGDownloader(context);
		}
		return sInstance;
	}

	public void doInit(DownloadAppInfo appInfo,
			DownloadInitListener initListener) {
		if (mDownloadManager != null) {
			mDownloadManager.doInit(appInfo, initListener);
		}
	}

	/**
	 * Listeners are keyed by the app's download URL, so the appInfo passed to later calls must
	 * carry the same URL for events to reach this listener.
	 */
	public void registListener(DownloadAppInfo appInfo,
			DownloadListener downloadListener) {
		if (this.mCallbackManager != null) {
			this.mCallbackManager.addListener(appInfo.getDownload_url(), downloadListener);
		}
	}
	
	public void doDownload(DownloadAppInfo appInfo) {
		if (mDownloadManager != null) {
			mDownloadManager.doDownload(appInfo);
		}
	}

	public void doPause(DownloadAppInfo appInfo) {
		if (mDownloadManager != null) {
			mDownloadManager.doPause(appInfo);
		}
	}

	public void doResume(DownloadAppInfo appInfo) {
		if (mDownloadManager != null) {
			mDownloadManager.doResume(appInfo);
		}
	}

	public void doInstall(DownloadAppInfo appInfo) {
		if (mDownloadManager != null) {
			mDownloadManager.doInstall(appInfo);
		}
	}

	/**
	 * Each override forwards its event unchanged to CallbackManager; onDownloadPaused maps to that
	 * class's onDownloadPause method.
	 */
	@Override
	public void onDownloadWaiting(DownloadAppInfo appInfo) {
		if (this.mCallbackManager != null) {
			this.mCallbackManager.onDownloadWaiting(appInfo);
		}
	}

	@Override
	public void onDownloadPaused(DownloadAppInfo appInfo) {
		if (this.mCallbackManager != null) {
			this.mCallbackManager.onDownloadPause(appInfo);
		}
	}

	/**
	 * Relays the resume event and then always returns false, whatever the listeners do.
	 */
	@Override
	public boolean onDownloadResume(DownloadAppInfo appInfo) {
		if (this.mCallbackManager != null) {
			this.mCallbackManager.onDownloadResume(appInfo);
		}
		return false;
	}

	@Override
	public void onDownloadSuccess(DownloadAppInfo appInfo) {
		if (this.mCallbackManager != null) {
			this.mCallbackManager.onDownloadSuccess(appInfo);
		}
	}

	@Override
	public void onDownloadFailed(DownloadAppInfo appInfo, String errorInfo) {
		if (this.mCallbackManager != null) {
			this.mCallbackManager.onDownloadFailed(appInfo, errorInfo);
		}
	}

	@Override
	public void onDownloading(DownloadAppInfo appInfo, ProgressInfo progressInfo) {
		if (this.mCallbackManager != null) {
			this.mCallbackManager.onDownloading(appInfo, progressInfo);
		}
	}
}

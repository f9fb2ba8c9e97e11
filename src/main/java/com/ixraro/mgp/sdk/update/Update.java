/*
 * Runs one update check per start call. start copies the given UpdateInfo into a DownloadAppInfo.
 * initData then compares the version and download URL with the values saved in preferences and
 * reloads the persisted cancel and completed flags. change2UpdateDialog uses the update level and
 * those flags to pick a dialog, and changeDialogFragment shows it. start must come first, because
 * every later step reads the context and info it stores.
 */
package com.ixraro.mgp.sdk.update;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.update.http.Constants.DialogFragmentTag;
import com.ixraro.mgp.sdk.update.info.UpdateInfo;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateDownloadDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateForceNoticeDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateNetErrorDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateNoForceNoticeDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateWifiNoticeDialog;
import com.ixraro.mgp.sdk.update.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.update.utils.UpdateSpUtil;

/**
 * One shared instance holds all the state, so a second start call replaces the context and info of
 * the first.
 */
public class Update {
	private int update_level;

	// download info
	private DownloadAppInfo mAppInfo;

	/**
	 * Tag of the last requested dialog; destroyUpdate reads it to decide whether to pause the
	 * download dialog.
	 */
	private String mCurrentTag;

	/**
	 * Both flags are loaded from preferences in initData. If either is true, levels 1 and 2 go
	 * straight to the download dialog.
	 */
	private boolean isPreDownloadCanceled;
	private boolean isDownloadedCompleted;

	private boolean isDownloaded = false;
	private boolean isNetConnected;
	private boolean isWifiConnected;

	private boolean isWillingDownloadWithoutWifi = false;

	private Activity mContext;
	private int package_size;

	// UI
	private CYMGUpdateForceNoticeDialog mUpdateForceNoticeDialog;
	private CYMGUpdateNoForceNoticeDialog mUpdateNoForceDialog;
	private CYMGUpdateDownloadDialog mDownloadDialog;
	private CYMGUpdateWifiNoticeDialog mWifiNoticeDialog;
	private CYMGUpdateNetErrorDialog mNetErrorDialog;

	protected static final int GET_NEW_PACKAGE_INFO_SUCCESS = 0;
	protected static final int GET_NEW_PACKAGE_INFO_FAILURE = 1;
	public static final int ON_ANIMATION_END = 2;

	/**
	 * The JVM creates the instance once, when getInstance first touches this holder class.
	 */
	private static class SingletonHolder {
		private static Update instance = new Update();
	}

	public static Update getInstance() {
		return SingletonHolder.instance;
	}

	public boolean isWillingDownloadWithoutWifi() {
		return isWillingDownloadWithoutWifi;
	}

	public void setWillingDownloadWithoutWifi(boolean isWillingDownloadWithoutWifi) {
		this.isWillingDownloadWithoutWifi = isWillingDownloadWithoutWifi;
	}

	public boolean isNetConnected() {
		return isNetConnected;
	}

	public void setNetConnected(boolean isNetConnected) {
		this.isNetConnected = isNetConnected;
	}

	public boolean isWifiConnected() {
		return isWifiConnected;
	}

	public void setWifiConnected(boolean isWifiConnected) {
		this.isWifiConnected = isWifiConnected;
	}

	public boolean isDownloaded() {
		return isDownloaded;
	}

	public void setDownloaded(boolean isDownloaded) {
		this.isDownloaded = isDownloaded;
	}

	/**
	 * Writes the flag to preferences only while isDownloaded is true; otherwise the call does
	 * nothing.
	 */
	public void setDownloadCanceled(boolean isDownloadCanceled) {
		if (isDownloaded()) {
			UpdateSpUtil.setIsUpdateCanceled(mContext, isDownloadCanceled);
		}
	}

	protected void initData() {
		boolean is_download_change = false;
		String old_appversion = UpdateSpUtil.getAppVersion(mContext);
		String old_url = UpdateSpUtil.getAppDownLoadUrl(mContext);
		// Compares only when both saved values are non-empty. If either is the empty string,
		// is_download_change stays false and no flag is reset.
		if (!"".equals(old_appversion) && !"".equals(old_url)) {
			Log.e("Update", "update_info : old version/url =>" + old_appversion + "/"
					+ old_url);
			String appversion = mAppInfo.getApp_new_version();
			String url = mAppInfo.getDownload_url();
			// Both must match. For example, a saved 1.0 and a new 1.1 with the same URL counts as
			// a change, and so does a null new value.
			if (old_appversion.equals(appversion) && old_url.equals(url)) {
				Log.e("Update", "update_info_no_change!");
				is_download_change = false;
			} else {
				Log.e("Update", "update_info_change : new version/url =>" + appversion
						+ "/" + url);
				is_download_change = true;
			}
		}
		// A new version or URL clears both flags, so a cancelled or finished download of the older
		// package does not skip the notice dialog.
		if (is_download_change) {
			UpdateSpUtil.setIsDownloadCompleted(mContext, false);
			UpdateSpUtil.setIsUpdateCanceled(mContext, false);
		}
		// Saved on every run, so the next start compares against this run's values.
		UpdateSpUtil.setAppVersion(mContext, mAppInfo.getApp_new_version());
		UpdateSpUtil.setAppDownLoadUrl(mContext, mAppInfo.getDownload_url());
		// Read after the possible reset, so a change always yields false here.
		isPreDownloadCanceled = UpdateSpUtil.isUpdateCanceled(mContext);
		isDownloadedCompleted = UpdateSpUtil.isDownloadCompleted(mContext);
		change2UpdateDialog();
	}
	
	public void change2UpdateDialog() {
		// Level 0 and any level other than 1 or 2 show nothing. Level 1 leads to the optional
		// notice and level 2 to the forced notice, unless a prior cancel or a completed download
		// sends both to the download dialog.
		update_level = mAppInfo.getUpdate_level();
		if (update_level == 0) {
			return;
		} else if (update_level == 1) {
			if (isPreDownloadCanceled || isDownloadedCompleted) {
				changeDialogFragment(DialogFragmentTag.UPDATE_DOWNLOAD);
				return;
			} else {
				changeDialogFragment(DialogFragmentTag.UPDATE_NO_FORCE_NOTICE);
				return;
			}
		} else if (update_level == 2) {
			if (isPreDownloadCanceled || isDownloadedCompleted) {
				changeDialogFragment(DialogFragmentTag.UPDATE_DOWNLOAD);
				return;
			} else {
				changeDialogFragment(DialogFragmentTag.UPDATE_FORCE_NOTICE);
				return;
			}
		}
	}

	/**
	 * 1.CYMGUpdateDownloadDialogFragment
	 * 2.CYMGUpdateForceNoticeDialogFragment 
	 * 3.CYMGUpdateNetErrorDialogFragment
	 * 4.CYMGUpdateNoForceNoticeDialogFragment 
	 * 5.CYMGUpdateWifiNoticeDialogFragment
	 * 
	 * @param tag
	 */
	public void changeDialogFragment(String tag) {
		mCurrentTag = tag;
		// Each branch builds a new dialog and overwrites its field. An unknown tag only records
		// mCurrentTag and shows nothing.
		if (tag.equals(DialogFragmentTag.UPDATE_DOWNLOAD)) {
			Log.i("Update", "change to CYMGUpdateDownloadDialogFragment");
			Bundle bundle = new Bundle();
			bundle.putSerializable("DownloadAppInfo", mAppInfo);
			bundle.putInt("package_size", package_size);
			// Only the download dialog receives the earlier-cancel flag.
			bundle.putBoolean("isPreDownloadCanceled", isPreDownloadCanceled);
			mDownloadDialog = new CYMGUpdateDownloadDialog(mContext, bundle);
			if (!mDownloadDialog.isShowing()) {
				mDownloadDialog.show();
			}
		} else if (tag.equals(DialogFragmentTag.UPDATE_FORCE_NOTICE)) {
			Log.i("Update", "change to CYMGUpdateForceNoticeDialogFragment");
			Bundle bundle = new Bundle();
			bundle.putSerializable("DownloadAppInfo", mAppInfo);
			bundle.putInt("package_size", package_size);
			mUpdateForceNoticeDialog = new CYMGUpdateForceNoticeDialog(mContext,bundle);
			if (!mUpdateForceNoticeDialog.isShowing()) {
				mUpdateForceNoticeDialog.show();
			}
		} else if (tag.equals(DialogFragmentTag.UPDATE_NETERROR_NOTICE)) {
			Log.i("Update", "change to CYMGUpdateNetErrorDialogFragment");
			// Passes true only for level 2. update_level is set in change2UpdateDialog, so it is
			// still 0 if this tag is requested before that runs.
			mNetErrorDialog = new CYMGUpdateNetErrorDialog(mContext,update_level == 2 ? true : false);
			if (!mNetErrorDialog.isShowing()) {
				mNetErrorDialog.show();
			}
		} else if (tag.equals(DialogFragmentTag.UPDATE_NO_FORCE_NOTICE)) {
			Log.i("Update", "change to CYMGUpdateNoForceNoticeDialogFragment");
			Bundle bundle = new Bundle();
			bundle.putSerializable("DownloadAppInfo", mAppInfo);
			bundle.putInt("package_size", package_size);
			mUpdateNoForceDialog = new CYMGUpdateNoForceNoticeDialog(mContext,bundle);
			if (!mUpdateNoForceDialog.isShowing()) {
				mUpdateNoForceDialog.show();
			}
		} else if (tag.equals(DialogFragmentTag.UPDATE_WIFI_NOTICE)) {
			Log.i("Update", "change to CYMGUpdateWifiNoticeDialogFragment");
			Bundle bundle = new Bundle();
			bundle.putSerializable("DownloadAppInfo", mAppInfo);
			// Unlike the other notices, the Wi-Fi notice gets no package size.
			mWifiNoticeDialog = new CYMGUpdateWifiNoticeDialog(mContext,bundle);
			if (!mWifiNoticeDialog.isShowing()) {
				mWifiNoticeDialog.show();
			}
		}
	}

	public void destroyUpdate() {
		// Pauses only when the last requested dialog was the download one and it exists; any other
		// dialog is left alone.
		if (mCurrentTag != null
				&& mCurrentTag.equals(DialogFragmentTag.UPDATE_DOWNLOAD)
				&& mDownloadDialog != null) {
			mDownloadDialog.onPause();
		}
	}
	
	public void start(Context context,UpdateInfo appInfo){
		Log.i("Update", "开始检测更新！");
		// The cast requires an Activity; any other Context throws ClassCastException here.
		this.mContext = (Activity) context;
		//初始化资源管理器
		ResourcesUtil.init(context);
		// Copies the five fields the dialogs use. Package size is kept in its own field and
		// reaches the dialogs through their Bundles.
		mAppInfo = new DownloadAppInfo();
		mAppInfo.setDownload_url(appInfo.getDownload_url());
		mAppInfo.setUpdate_level(appInfo.getUpdate_level());
		mAppInfo.setApp_new_version(appInfo.getApp_new_version());
		mAppInfo.setUpdate_title(appInfo.getUpdate_title());
		mAppInfo.setUpdate_description(appInfo.getUpdate_description());
		this.package_size = appInfo.getPackage_size();
		// Must run after mContext and mAppInfo are set, since it reads both.
		initData();
	}
}

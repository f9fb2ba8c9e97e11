/*
 * Serializable record describing one downloadable app and its download progress. DBDao maps each
 * field to a column of download_tab. The download URL serves as the lookup key both there and in
 * CallbackManager's listener registry.
 */
package com.ixraro.mgp.sdk.downloader.bean;

import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants;

import java.io.Serializable;

/**
 * 下载应用信息
 */
public class DownloadAppInfo implements Serializable {

	/**
	 * Filled from the table's autoincrement key when a row is read back; saveDownloadAppInfos does
	 * not insert it.
	 */
	private int app_id;
	private String app_name;
	private int app_size;
	/**
	 * Used as the row key by DBDao's lookups, updates and deletes, so changing it after saving
	 * detaches the object from its stored row.
	 */
	private String download_url;
	private String app_new_version;
	private String update_title; // hint info
	private String update_description;
	private int update_level;
	/**
	 * Starts at NOTSTART (0) and holds one of the DownloadState codes, though a FAILED value is
	 * written to the database as PAUSE.
	 */
	private int downloadStatus = DownloadConstants.DownloadState.NOTSTART;// 对应DownloadState中的状态
	/**
	 * Starts at 0 and is saved to and read from the _app_compeleted_size column.
	 */
	private int compeleteSize = 0;
	private String package_id;

	public String getPackage_id() {
		return package_id;
	}

	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}

	public int getCompeleteSize() {
		return compeleteSize;
	}

	public void setCompeleteSize(int compeleteSize) {
		this.compeleteSize = compeleteSize;
	}

	public int getApp_id() {
		return app_id;
	}

	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public int getApp_size() {
		return app_size;
	}

	public void setApp_size(int app_size) {
		this.app_size = app_size;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public String getApp_new_version() {
		return app_new_version;
	}

	public void setApp_new_version(String app_new_version) {
		this.app_new_version = app_new_version;
	}

	public String getUpdate_title() {
		return update_title;
	}

	public void setUpdate_title(String update_title) {
		this.update_title = update_title;
	}

	public String getUpdate_description() {
		return update_description;
	}

	public void setUpdate_description(String update_description) {
		this.update_description = update_description;
	}

	public int getUpdate_level() {
		return update_level;
	}

	public void setUpdate_level(int update_level) {
		this.update_level = update_level;
	}

	/**
	 * Lists every field, which suits it to log lines.
	 */
	@Override
	public String toString() {
		return "DownloadAppInfo [app_id=" + app_id + ", app_name=" + app_name
				+ ", app_size=" + app_size + ", download_url=" + download_url
				+ ", app_new_version=" + app_new_version + ", update_title="
				+ update_title + ", update_description=" + update_description
				+ ", update_level=" + update_level + ", downloadStatus="
				+ downloadStatus + ", compeleteSize=" + compeleteSize
				+ ", package_id=" + package_id + "]";
	}
}

/*
 * Singleton data-access layer over the downloader's SQLite database, with two groups of
 * operations. Thread rows in download_thread_tab record each download thread's byte range and
 * progress, matched by URL and thread id. App rows in download_tab record one DownloadAppInfo
 * each, matched by download URL. Every method gets its database from the shared DBHelper and runs
 * its statements directly, closing cursors before it returns; no call is wrapped in a transaction.
 */
package com.ixraro.mgp.sdk.downloader.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.DownloadThreadInfo;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants.DownloadState;
import com.ixraro.mgp.sdk.downloader.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库DAO层
 */
public class DBDao {
	/**
	 * Created on the first getInstance call; later Context arguments are ignored.
	 */
	private static DBDao mDao = null;
	private static Logger mLogger = new Logger(DBDao.class.getSimpleName());
	private Context mContext;
	private DBHelper mDBHelper;

	private DBDao(Context context) {
		this.mContext = context;
		this.mDBHelper = DBHelper.getDBHelper(this.mContext);
	}

	public static synchronized DBDao getInstance(Context context) {
		if (mDao == null) {
			mDao = new DBDao(context);
		}
		return mDao;
	}

	// #######################多线程下载数据库操作#######################//
	public boolean isDownloadThreadInfoExist(String _urlstr) {
		boolean isExist = false;
		SQLiteDatabase mSQLiteDatabase = mDBHelper.getReadableDatabase();
		String _sql = "select count(*)  from download_thread_tab where _url=?";
		Cursor cursor = mSQLiteDatabase.rawQuery(_sql, new String[] { _urlstr });
		// count(*) always yields one row, so moveToFirst succeeds even when no thread rows match
		// and the count is 0.
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		if (count > 0) {
			isExist = true;
		}
		return isExist;
	}

	/**
	 * 保存多线程下载信息
	 * 
	 * @param mDownloadThreadInfos
	 */
	public void saveDownloadThreadInfos(
			List<DownloadThreadInfo> mDownloadThreadInfos) {
		SQLiteDatabase mSQLiteDatabase = mDBHelper.getWritableDatabase();
		// Inserts one row per list entry without checking for existing rows, so saving the same
		// threads twice leaves duplicate rows for that URL.
		for (DownloadThreadInfo mDownloadThreadInfo : mDownloadThreadInfos) {
			String _sql = "insert into download_thread_tab(_thread_id , _start_pos, _end_pos, _compelete_size, _url) values (?,?,?,?,?)";
			Object[] bindArgs = { mDownloadThreadInfo.getThreadId(),
					mDownloadThreadInfo.getStartPos(),
					mDownloadThreadInfo.getEndPos(),
					mDownloadThreadInfo.getCompeleteSize(),
					mDownloadThreadInfo.getUrl() };
			mSQLiteDatabase.execSQL(_sql, bindArgs);
		}
	}

	/**
	 * 获取多线程下载信息(线程状况)
	 * 
	 * @param _urlstr
	 */
	public List<DownloadThreadInfo> getDownloadThreadInfos(String _urlstr) {
		List<DownloadThreadInfo> listDownloadThreadInfos = new ArrayList<DownloadThreadInfo>();
		SQLiteDatabase mSQLiteDatabase = mDBHelper.getReadableDatabase();
		String _sql = "select _thread_id ,_start_pos,_end_pos,_compelete_size,_url from download_thread_tab where _url=?";
		Cursor cursor = mSQLiteDatabase.rawQuery(_sql, new String[] { _urlstr });
		while (cursor.moveToNext()) {
			// Column positions follow the select list, matching the order used at insert: thread
			// id, start, end, completed size, URL.
			DownloadThreadInfo mDownloadThreadInfo = new DownloadThreadInfo(
					cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
					cursor.getInt(3), cursor.getString(4));
			listDownloadThreadInfos.add(mDownloadThreadInfo);
		}
		cursor.close();
		return listDownloadThreadInfos;
	}

	/**
	 * 更新多线程下载信息
	 * 
	 * @param thread_id
	 * @param compeleteSize
	 * @param _urlstr
	 */
	public void updateDownloadThreadInfo(int thread_id, int compeleteSize,
			String _urlstr) {
		SQLiteDatabase mSQLiteDatabase = mDBHelper.getReadableDatabase();
		// Only the completed size changes and start and end positions keep their saved values, so
		// the update has no effect unless a row already exists.
		String _sql = "update download_thread_tab set _compelete_size=? where _thread_id =? and _url=?";
		Object[] bindArgs = { compeleteSize, thread_id, _urlstr };
		mSQLiteDatabase.execSQL(_sql, bindArgs);
	}

	/**
	 * 删除多线程下载信息
	 * 
	 * @param _urlstr
	 */
	public void delDownloadThreadInfoByUrl(String _urlstr) {
		SQLiteDatabase mSQLiteDatabase = mDBHelper.getReadableDatabase();
		// Removes every thread row for the URL at once, whatever its thread id.
		mSQLiteDatabase.delete(DBHelper.DOWNLOAD_THREAD_TABLE_NAME,
				"_url=?", new String[] { _urlstr });
	}

	// #######################APP下载信息数据库操作###########################//
	public boolean isDownloadAppInfoExist(String url) {
		boolean isExist = false;
		SQLiteDatabase mSQLiteDatabase = mDBHelper.getReadableDatabase();
		String _sql = "select count(*)  from download_tab where _app_download_url=?";
		Cursor cursor = mSQLiteDatabase.rawQuery(_sql, new String[] { url });
		int count=0;
		if (cursor!=null) {
			cursor.moveToFirst();
			count = cursor.getInt(0);
		}
		cursor.close();
		// True only for exactly one row: zero rows give false, and so do two or more rows for the
		// same URL.
		if (count == 1) {
			isExist = true;
		}
		return isExist;
	}
	
	/**
	 * Returns a new DownloadAppInfo even when no row matches or the database is closed; its fields
	 * then keep their defaults (status NOTSTART, sizes 0, strings null), so a miss shows only
	 * through fields such as a null download URL.
	 */
	public DownloadAppInfo getDownloadAppInfoByUrl(String url) {
		DownloadAppInfo mAppInfo = new DownloadAppInfo();
		SQLiteDatabase mSQLiteDatabase = mDBHelper.getReadableDatabase();
		String _sql = "select * from download_tab where _app_download_url=?";
		if (mSQLiteDatabase.isOpen()) {
			Cursor cursor = mSQLiteDatabase.rawQuery(_sql, new String[]{url});
			// Only the first matching row is read if several share the URL.
			if (cursor.moveToFirst()) {
				// Columns are looked up by name here, unlike getAllDownloadAppInfos, which reads
				// them by position.
				mAppInfo.setApp_id(cursor.getInt(cursor
						.getColumnIndex(DBHelper.DownloadAppTable.APP_ID)));
				mAppInfo.setApp_name(cursor.getString(cursor
						.getColumnIndex(DBHelper.DownloadAppTable.APP_NAME)));
				mAppInfo.setApp_size(cursor.getInt(cursor
						.getColumnIndex(DBHelper.DownloadAppTable.APP_SIZE)));
				mAppInfo.setDownload_url(cursor.getString(cursor
						.getColumnIndex(DBHelper.DownloadAppTable.APP_DOWNLOAD_URL)));
				mAppInfo.setApp_new_version(cursor.getString(cursor
						.getColumnIndex(DBHelper.DownloadAppTable.APP_NEW_VERSION)));
				mAppInfo.setUpdate_title(cursor.getString(cursor
						.getColumnIndex(DBHelper.DownloadAppTable.UPDATE_TITLE)));
				mAppInfo.setUpdate_description(cursor
						.getString(cursor
								.getColumnIndex(DBHelper.DownloadAppTable.UPDATE_DESCRIPTION)));
				mAppInfo.setUpdate_level(cursor.getInt(cursor
						.getColumnIndex(DBHelper.DownloadAppTable.UPDATE_LEVEL)));
				mAppInfo.setDownloadStatus(cursor.getInt(cursor
						.getColumnIndex(DBHelper.DownloadAppTable.APP_DOWNLOAD_STATUS)));
				mAppInfo.setCompeleteSize(cursor.getInt(cursor
						.getColumnIndex(DBHelper.DownloadAppTable.APP_COMPLETED_SIZE)));
				mAppInfo.setPackage_id(cursor.getString(cursor
						.getColumnIndex(DBHelper.DownloadAppTable.PACKAGE_ID)));
			}
			cursor.close();
		}
		return mAppInfo;
	}

	/**
	 * 保存应用信息
	 * 
	 * @param appInfo
	 */
	public void saveDownloadAppInfos(DownloadAppInfo appInfo) {
		SQLiteDatabase mSQLiteDatabase = mDBHelper.getWritableDatabase();
		// _app_id is left out so the table's autoincrement assigns it; the object's app_id is not
		// updated with the new key.
		String _sql = "insert into download_tab(_app_name, _app_size, _app_download_url, _app_new_version, _update_title,_update_description,_update_level,_app_download_status,_app_compeleted_size,_package_id) values (?,?,?,?,?,?,?,?,?,?)";
		mLogger.debugLog("saveDownloadAppInfos SQL:" + _sql);
		Object[] bindArgs = { appInfo.getApp_name(), appInfo.getApp_size(),
				appInfo.getDownload_url(), appInfo.getApp_new_version(),
				appInfo.getUpdate_title(), appInfo.getUpdate_description(),
				appInfo.getUpdate_level(), appInfo.getDownloadStatus(),
				appInfo.getCompeleteSize(), appInfo.getPackage_id() };
		// There is no existence check, so calling this twice for one URL creates two rows, after
		// which isDownloadAppInfoExist returns false for that URL.
		mSQLiteDatabase.execSQL(_sql, bindArgs);
	}

	/**
	 * 读取所有的app信息
	 */
	public List<DownloadAppInfo> getAllDownloadAppInfos() {
		List<DownloadAppInfo> list = new ArrayList<DownloadAppInfo>();
		SQLiteDatabase mSQLiteDatabase = mDBHelper.getReadableDatabase();
		String _sql = "select _app_id,_app_name,_app_size,_app_download_url,_app_new_version,_update_title,_update_description,_update_level,_app_download_status,_app_compeleted_size,_package_id from download_tab";
		mLogger.debugLog("getDownloadAppInfos SQL:" + _sql);
		// The selection arguments are empty because the query has no placeholders; an empty table
		// yields an empty list.
		Cursor cursor = mSQLiteDatabase.rawQuery(_sql, new String[] {});
		while (cursor.moveToNext()) {
			DownloadAppInfo appInfo = new DownloadAppInfo();
			// Positions 0 to 10 follow the select list, so reordering that list means renumbering
			// these reads.
			appInfo.setApp_id(cursor.getInt(0));
			appInfo.setApp_name(cursor.getString(1));
			appInfo.setApp_size(cursor.getInt(2));
			appInfo.setDownload_url(cursor.getString(3));
			appInfo.setApp_new_version(cursor.getString(4));
			appInfo.setUpdate_title(cursor.getString(5));
			appInfo.setUpdate_description(cursor.getString(6));
			appInfo.setUpdate_level(cursor.getInt(7));
			appInfo.setDownloadStatus(cursor.getInt(8));
			appInfo.setCompeleteSize(cursor.getInt(9));
			appInfo.setPackage_id(cursor.getString(10));
			list.add(appInfo);
		}
		cursor.close();
		return list;
	}

	/**
	 * 更新APP下载信息
	 * 
	 * @param appInfo
	 */
	public void updateDownloadAppInfo(DownloadAppInfo appInfo) {
		SQLiteDatabase mSQLiteDatabase = mDBHelper.getReadableDatabase();
		// Only progress and status are written; name, version and the other fields keep their
		// stored values.
		String _sql = "update download_tab set _app_compeleted_size=?,_app_download_status=? where _app_download_url=?";
		mLogger.debugLog("updateDownloadAppInfo SQL:" + _sql);
		// A FAILED (8) status is stored as PAUSE (3), so after a reload a failed download shows as
		// paused; for example, status 8 with 4096 bytes done writes 4096 and 3.
		int appStatus = (appInfo.getDownloadStatus() == DownloadState.FAILED) ? DownloadState.PAUSE
				: appInfo.getDownloadStatus();
		Object[] bindArgs = { appInfo.getCompeleteSize(), appStatus,
				appInfo.getDownload_url() };
		mSQLiteDatabase.execSQL(_sql, bindArgs);
	}

	/**
	 * 删除APP下载_url
	 * 
	 * @param _urlstr
	 */
	public void delDownloadAppInfoByUrl(String _urlstr) {
		SQLiteDatabase mSQLiteDatabase = mDBHelper.getReadableDatabase();
		// Deletes every row with this URL, duplicates included; thread rows are removed separately
		// by delDownloadThreadInfoByUrl.
		mSQLiteDatabase.delete(DBHelper.DOWNLOAD_APP_TABLE_NAME,
				DBHelper.DownloadAppTable.APP_DOWNLOAD_URL + "=?",
				new String[] { _urlstr });
	}

	public void closeDb() {
		// Closes the shared helper's database; later calls reopen it on their next
		// getReadableDatabase or getWritableDatabase.
		mDBHelper.close();
	}
}

/*
 * Opens and creates the downloader's SQLite database "cymgsdk_download.db" at schema version 1.
 * The singleton helper opens a writable database in its constructor, so on first use onCreate
 * builds both tables right away rather than on the first DAO query. The nested classes name the
 * columns that DBDao uses. download_tab rows are keyed by an autoincrement _app_id, but nothing in
 * the schema makes download URLs unique.
 */
package com.ixraro.mgp.sdk.downloader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class DBHelper extends SQLiteOpenHelper {
	static final String DB_NAME = "cymgsdk_download.db";
	static final int DB_VERSION = 1;
	public static final String DOWNLOAD_THREAD_TABLE_NAME = "download_thread_tab";
	public static final String DOWNLOAD_APP_TABLE_NAME = "download_tab";
	private static DBHelper sHelper = null;
	private Context mContext;
	private SQLiteDatabase mDB = null;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		// Runs before mContext is assigned, so onCreate must not rely on that field.
		mDB = getWritableDatabase(); // 加上这句，会新建数据库
		mContext = context;
	}

	/**
	 * Synchronized so that concurrent first calls build only one helper; later Context arguments
	 * are ignored.
	 */
	public static synchronized DBHelper getDBHelper(Context context) {
		if (sHelper == null) {
			sHelper = new DBHelper(context);
		}
		return sHelper;
	}

	/**
	 * 下载线程表
	 */
	public static final class DownloadThreadTable implements BaseColumns {
		/**
		 * Same name as BaseColumns._ID, which is the table's autoincrement key.
		 */
		public static final String DOWNLOAD_ID = "_id";// 下载Id
		public static final String THREAD_ID = "_thread_id ";// 线程id
		public static final String START_POS = "_start_pos";// 线程下载开始pos
		public static final String END_POS = "_end_pos";// 线程下载结束pos
		public static final String COMPELETE_SIZE = "_compelete_size";// 线程已经下载完成的
		public static final String URL = "_url";// 标识下载url
	}

	/**
	 * 下载应用表
	 */
	public static final class DownloadAppTable implements BaseColumns {
		/**
		 * Autoincrement primary key of download_tab; DBDao reads it but never inserts it.
		 */
		public static final String APP_ID = "_app_id";// 下载应用Id
		public static final String APP_NAME = "_app_name";
		public static final String APP_SIZE = "_app_size";
		public static final String APP_DOWNLOAD_URL = "_app_download_url";
		public static final String APP_NEW_VERSION = "_app_new_version";
		public static final String UPDATE_TITLE = "_update_title";
		public static final String UPDATE_DESCRIPTION = "_update_description";
		public static final String UPDATE_LEVEL = "_update_level";
		public static final String APP_DOWNLOAD_STATUS = "_app_download_status";
		public static final String APP_COMPLETED_SIZE = "_app_compeleted_size";
		public static final String PACKAGE_ID = "_package_id";// 包ID
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets these statements run again without error when the tables are already
		// present.
		String downloadThreadTableSQL = "CREATE TABLE IF NOT EXISTS download_thread_tab ("
				+ "_id integer PRIMARY KEY AUTOINCREMENT,"
				+ "_thread_id  integer,"
				+ "_start_pos integer,"
				+ "_end_pos integer,"
				+ "_compelete_size integer," + "_url char)";

		String downloadAppTableSQL = "CREATE TABLE IF NOT EXISTS download_tab ("
				+ "_app_id integer PRIMARY KEY AUTOINCREMENT,"
				+ "_app_name varchar,"
				+ "_app_size integer,"
				+ "_app_download_url varchar,"
				+ "_app_new_version varchar,"
				+ "_update_title varchar,"
				+ "_update_description varchar,"
				+ "_update_level integer,"
				+ "_app_download_status integer,"
				+ "_app_compeleted_size integer,"
				+ "_package_id varchar " + ")";

		db.execSQL(downloadThreadTableSQL);
		db.execSQL(downloadAppTableSQL);
	}

	/**
	 * Empty, so raising DB_VERSION would call this and leave the existing tables unchanged; new
	 * columns would need their SQL added here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

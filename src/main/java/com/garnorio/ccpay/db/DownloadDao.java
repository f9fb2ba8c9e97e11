/*
 * Persists a single download record in a private SQLite database. Each public method opens the
 * database through open(), runs one statement and closes it again. Both methods are synchronized
 * on the class, so a read never overlaps a write. insertRecord always writes row _id 1 and
 * queryRecord reads only that row, so the table holds at most one record.
 */
package com.garnorio.ccpay.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garnorio.ccpay.bean.DownloadRecord;

/**
 * Keeps the one download record in SQLite (row _id 1).
 */
public final class DownloadDao {

    private static final String DB_NAME = "ccpay_download.db";

    private DownloadDao() {
    }

    /**
     * Runs CREATE TABLE IF NOT EXISTS on every open, so callers need no separate setup step. The
     * caller must close the returned database.
     */
    private static SQLiteDatabase open(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS download_record ("
                + "_id integer PRIMARY KEY,"
                + "owner_id text, title text, referer text, url text, file_path text, checksum text,"
                + "start_time integer, end_time integer,"
                + "total_size integer, downloaded_size integer, state integer)");
        return db;
    }

    /** The stored record, or null when there is none. */
    public static synchronized DownloadRecord queryRecord(Context context) {
        SQLiteDatabase db = open(context);
        try {
            Cursor cursor = db.rawQuery("select owner_id, title, referer, url, file_path, checksum, start_time,"
                    + " end_time, total_size, downloaded_size, state from download_record where _id = 1", null);
            try {
                // An empty table, as before the first insertRecord, yields null.
                if (!cursor.moveToFirst())
                    return null;
                DownloadRecord record = new DownloadRecord();
                // Indexes 0 to 10 follow the order of the select list, so changing that list means
                // renumbering these reads.
                record.ownerId = cursor.getString(0);
                record.title = cursor.getString(1);
                record.referer = cursor.getString(2);
                record.url = cursor.getString(3);
                record.filePath = cursor.getString(4);
                record.checksum = cursor.getString(5);
                record.startTime = cursor.getLong(6);
                record.endTime = cursor.getLong(7);
                record.totalSize = cursor.getInt(8);
                record.downloadedSize = cursor.getInt(9);
                record.state = cursor.getInt(10);
                return record;
            } finally {
                // The nested finally blocks close the cursor and then the database on every path,
                // including the early null return.
                cursor.close();
            }
        } finally {
            db.close();
        }
    }

    /** Stores record in place of the one stored before. */
    public static synchronized void insertRecord(Context context, DownloadRecord record) {
        SQLiteDatabase db = open(context);
        try {
            // insert or replace with the fixed _id 1 overwrites the earlier row instead of adding
            // one. The eleven values bind to the columns in the listed order.
            db.execSQL("insert or replace into download_record (_id, owner_id, title, referer, url, file_path,"
                    + " checksum, start_time, end_time, total_size, downloaded_size, state)"
                    + " values (1, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { record.ownerId,
                    record.title, record.referer, record.url, record.filePath, record.checksum,
                    record.startTime, record.endTime, record.totalSize, record.downloadedSize, record.state });
        } finally {
            db.close();
        }
    }
}

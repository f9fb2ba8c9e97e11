/*
 * Serves a file through a content Uri whose path is the file's absolute path. getUri builds that
 * Uri under the package name plus ".cymgdownloads", and openFile turns the path straight back into
 * a File. Only reading is supported; query, insert, delete and update do nothing.
 */
package com.ixraro.mgp.sdk.downloader.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 把下载完成的安装包交给安装程序：API 24起不能传file://，改用content://<包名>.cymgdownloads/<文件路径>。
 * Not exported, so another app reads only the Uri it was granted with the install Intent.
 */
public class DownloadFileProvider extends ContentProvider {

	public static Uri getUri(Context context, File file) {
		return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".cymgdownloads")
				.path(file.getAbsolutePath()).build();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The mode argument is not consulted; the descriptor is always read-only.
		return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		// Every Uri reports the Android package archive type, whatever file it names.
		return "application/vnd.android.package-archive";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}

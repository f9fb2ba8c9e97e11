/*
 * Keeps a persisted offset between the device clock and server time in the "server_date"
 * preferences, so getServerDate returns device time corrected by that offset. updateServerDate
 * rewrites the offset only when the corrected time is more than ten seconds off. getInstance must
 * run before either method, because both reach storage through the static instance.
 */
package com.ixraro.mgp.sdk.cmbi.utils.date;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.storage.ShareConfig;

public class MbiServerDateUtils extends ShareConfig {

	private static MbiServerDateUtils mbiServerDateUtils;

	private static final String KEY = "date";

	private static final int THRESHOLD_VALUE = 10 * 1000;

	/**
	 * -1 means the offset has not been loaded from storage yet; a missing stored value loads as 0,
	 * which makes getServerDate return plain device time.
	 */
	private static long offset = -1;

	private MbiServerDateUtils(Context context) {
		super(context, "server_date", Context.MODE_PRIVATE);
	}

	public static MbiServerDateUtils getInstance(Context context) {
		if (null == mbiServerDateUtils) {
			mbiServerDateUtils = new MbiServerDateUtils(context);
		}
		return mbiServerDateUtils;
	}

	/**
	 * 获取服务端数据
	 */
	public long getServerDate() {
		if (offset == -1) {
			offset = mbiServerDateUtils.getLong(KEY, 0);
		}
		return System.currentTimeMillis() - offset;
	}

	/**
	 * 记录服务端的时间
	 * 
	 * @param date
	 */
	public synchronized void updateServerDate(final long date) {
		long drift = getServerDate() - date;
		if (drift < -THRESHOLD_VALUE || drift > THRESHOLD_VALUE) {
			// Stored as device time minus server time: with a device clock at 100000 and a server
			// date of 70000 the offset is 30000, and getServerDate then returns device time minus
			// 30000.
			offset = System.currentTimeMillis() - date;
			mbiServerDateUtils.commitLong(KEY, offset);
			MbiLog.d("update server date difference = " + offset);
		}
	}

}

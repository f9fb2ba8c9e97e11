/*
 * Estimates server time as the local clock plus a stored offset in milliseconds, and keeps that
 * offset in ShareConfig so it survives restarts. syncServerDate compares an HTTP-style date string
 * with the current estimate and rewrites the offset when they differ by a second or more.
 * getServerDate returns the current estimate. initialize must run first, because reading and
 * writing the offset go through shareConfig.
 */
package com.ixraro.mgp.sdk.network.core;

import android.content.Context;

import com.ixraro.mgp.sdk.network.core.base.Request;
import com.ixraro.mgp.sdk.network.core.share.ShareConfig;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ServerDate {

	private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
	private final static ServerDate SERVER_DATE = new ServerDate();

	public static ServerDate getInstance() {
		return SERVER_DATE;
	}

	private ServerDate() {
	}

	private static final int OVERTIME_MS = 1000;

	private static final String KEY_SERVER_TIME_LAG = "ServerTimeLag";

	private ShareConfig shareConfig;

	/**
	 * The English locale keeps day and month names parseable whatever the device language is.
	 */
	private DateFormat format = new SimpleDateFormat(
			"EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);

	private long localDate = 0L;
	private long timeLag = 0L;

	public void initialize(Context context) {
		if (shareConfig == null) {
			shareConfig = new ShareConfig(context, "ServerDateConfig",
					Context.MODE_PRIVATE);
			timeLag = getTimeLag();
			localDate = getServerTime();
		}
	}

	public synchronized void syncServerDate(Request request, String GMT) {
		try {
			long server = format.parse(GMT).getTime();
			localDate = System.currentTimeMillis() + timeLag;
			long abs = Math.abs(server - localDate);
			StringBuilder builder = new StringBuilder();
			builder.append("network-parse-date:"
					+ "Server:" + dateFormat.format(new Date(server))
					+ "  Local:" + dateFormat.format(new Date(localDate))
					+ "  Abs=" + abs);
			// Example: a server time of 10,000 ms against an estimate of 9,200 gives abs 800,
			// which is below 1000, so the lag is kept. An estimate of 8,900 gives abs 1,100, and
			// the lag is rebuilt as server time minus the current clock.
			if (abs >= OVERTIME_MS) {
				updateTimeLag(server);
				timeLag = getTimeLag();
				builder.append("  sync lag：" + timeLag);
			}
			request.addMarker(builder.toString());
		} catch (ParseException e) {
			// An unparseable string leaves the lag unchanged and adds no marker to the request.
			e.printStackTrace();
		}
	}

	public synchronized long getServerDate() {
		localDate = System.currentTimeMillis() + timeLag;
		return localDate;
	}

	private long getTimeLag() {
		return shareConfig.getLong(KEY_SERVER_TIME_LAG, 0);
	}

	private synchronized long getServerTime() {
		return System.currentTimeMillis()
				+ shareConfig.getLong(KEY_SERVER_TIME_LAG, 0);
	}

	private synchronized void updateTimeLag(long serverTime) {
		long lag = serverTime - System.currentTimeMillis();
		shareConfig.commitLong(KEY_SERVER_TIME_LAG, lag);
	}

}

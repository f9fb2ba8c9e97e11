/*
 * Fetches a short text answer with an HTTP GET on a background thread. Back on the main thread, it
 * turns that answer into a notification and a new alarm for this same receiver, so each successful
 * firing arms the next one. The part of the answer after the first comma goes to ClaconUtl, which
 * picks the message from the lead-time setting and computes the next time from the answer. When
 * the request fails, the answer is "NG", or the setting yields no message, nothing is posted and
 * no alarm is set.
 */
package jp.syvoto.legion.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

import jp.syvoto.legion.constants.AppConstants;
import jp.syvoto.legion.constants.AppUrl;
import jp.syvoto.legion.legion;
import jp.syvoto.legion.util.Logger;
import jp.syvoto.legion.util.Misc;
import jp.syvoto.legion.util.NoahUtils;
import jp.syvoto.legion.util.NotificationUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Queries the clan conflict check page with the game user id; network work is done off the main
 * thread. Unless the answer is "NG", it posts the notification for the lead time and sets the alarm
 * before the next conflict.
 */
public class ClaconBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Kept different from the ids 1 and 2 used by the stamina and raid receivers.
	 */
	private static final int NOTIFICATION_ID = 3;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		Logger.i("ClaconBroadcastReceiver", "ClaconBroadcastReceiver#onReceive called");
		// ClaconUtl reads the NoahUtils settings in onPostExecute, so they are loaded here if
		// nothing has done so yet.
		if (NoahUtils.get().getSettings() == null) {
			NoahUtils.get().initialize(context, null);
		}
		
		// The task ignores its parameter; the single null builder passed to execute is never read.
		new AsyncTask<Uri.Builder, Void, String>() {
			@Override
			protected String doInBackground(final Uri.Builder... params) {
				AppConstants.initialize(context);

				HttpURLConnection urlconn = null;
				InputStream is = null;
				String check = null;
				
				try {
					URL url = new URL(Misc.url(AppUrl.ClanConflictNotificationCheckPage));
					
					Logger.i(Misc.url(AppUrl.ClanConflictNotificationCheckPage));
					
					urlconn = (HttpURLConnection)url.openConnection();
					
					urlconn.setRequestMethod("GET");
					urlconn.setUseCaches(false);
					urlconn.setDefaultUseCaches(false);
					urlconn.addRequestProperty("USER_ID_FBA9X88MAE", NoahUtils.get().getGameUserId());
					urlconn.connect();
					
					is = urlconn.getInputStream();
					
					StringBuilder ret = new StringBuilder();
					byte[] b = new byte[1024];
					// Reads until read reports end of stream, decoding each chunk with the
					// platform default charset. The trim below keeps everything after the first
					// comma, or the whole body when there is none, since indexOf then gives -1; a
					// body "OK,1:4 " yields "1:4".
					for (int read; (read = is.read(b)) > 0; ) {
						ret.append(new String(b, 0, read));
					}
					
					// keep the part after the first comma
					check = StringUtils.trim(ret.toString().substring(ret.toString().indexOf(",") + 1));
				} catch(MalformedURLException e) {
					// Any failure leaves check null, which makes onPostExecute skip both the
					// notification and the next alarm.
					Logger.e("HTTP", "ClaconBroadcastReceiver MalformedURLException error occured", e);
				} catch(IOException e) {
					Logger.e("HTTP", "ClaconBroadcastReceiver IOException error occured", e);
				} finally {
					try {
						if (urlconn != null) {
							urlconn.disconnect();
						}
						if (is != null) {
							is.close();
						}
					} catch(IOException e){/**/}
				}
				
				if (check != null) {
					Logger.i(check);
				}
				return check;
			}

			@Override
			protected void onPostExecute(String check) {
				// getNextClaconTime expects "a:b". Any other text that is not "NG" still posts the
				// notification, but it yields a null time and so no new alarm.
				if (check != null && !"NG".equals(check)) {
					String message = ClaconUtl.getNotificationMessage();
					if (StringUtils.isNotEmpty(message)) {
						NotificationUtils.notify(context, NOTIFICATION_ID, message);
						Calendar next = ClaconUtl.getNextClaconTime(check);
						if (next != null) {
							legion.setAlarm(context, ClaconBroadcastReceiver.class, next.getTimeInMillis());
						}
					}
				}
			}
		}.execute(new Uri.Builder[]{null});
	}
}

package jp.syvoto.legion.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.syvoto.legion.util.Logger;
import jp.syvoto.legion.util.NotificationUtils;

public class StaminaBroadcastReceiver extends BroadcastReceiver {
	
	private static final int NOTIFICATION_ID = 1;
	
	/**
	 * The text is the string resource notify_stamina, which R.java lacks, so it is looked up by name.
	 */
	private void notifyStamina(final Context context) {
		int text = context.getResources().getIdentifier("notify_stamina", "string", context.getPackageName());
		NotificationUtils.notify(context, NOTIFICATION_ID, context.getString(text));
	}

	/**
	 * Only logs the call and hands the context to notifyStamina.
	 */
	@Override
	public void onReceive(final Context context, final Intent intent) {
		Logger.i("StaminaBroadcastReceiver", "StaminaBroadcastReceiver#onReceive called");
		notifyStamina(context);
	}
}

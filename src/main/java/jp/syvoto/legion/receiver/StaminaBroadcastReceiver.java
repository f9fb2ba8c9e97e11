package jp.syvoto.legion.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.syvoto.legion.util.Logger;

public class StaminaBroadcastReceiver extends BroadcastReceiver {
	
	private void notifyStamina(final Context context) {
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

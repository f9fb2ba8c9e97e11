/*
 * Tracks the screen state in legion.isScreenOn and drives legion.Legion on screen broadcasts.
 * Screen-on and user-present both call doResume when isOnPauseStatus is false, and screen-off
 * calls doPause only when isOnPauseStatus is true.
 */
package jp.syvoto.legion.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.syvoto.legion.constants.AppConstants;
import jp.syvoto.legion.legion;

public class receiverScreen extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Runs before any action check, for every broadcast this receiver gets.
		AppConstants.initialize(context);
		
		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			legion.isScreenOn = true;
			if (legion.isScreenOn && !legion.Legion.isOnPauseStatus) {
				legion.Legion.doResume();
			}
		}
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			legion.isScreenOn = false;
			if (!legion.isScreenOn && legion.Legion.isOnPauseStatus) {
				legion.Legion.doPause();
			}
		}
		if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
			legion.isScreenOn = true;
			if (legion.isScreenOn && !legion.Legion.isOnPauseStatus) {
				legion.Legion.doResume();
			}
		}

	}

}

/*
 * Declares an IntentService whose worker thread is named by the sender id constant; its
 * onHandleIntent body is empty, so delivered intents produce no effect.
 */
package jp.syvoto.legion;

import android.app.IntentService;
import android.content.Intent;

import jp.syvoto.legion.constants.AppConstants;

public class GCMIntentService extends IntentService {
    private final static String TAG = "Pnote";

    public GCMIntentService() {
        super(AppConstants.PNOTE_SENDER_ID);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }

}

// Stand-in for the SG aggregation core (third-party, not in this tree): the base of a channel plug-in's activity
// life-cycle stub; each call does nothing unless the plug-in overrides it.
package com.bririrex.game;

import android.app.Activity;
import android.content.Intent;

public class SGActivityStubBase {
    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}

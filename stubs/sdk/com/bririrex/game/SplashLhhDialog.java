// Stand-in for the SG aggregation core (third-party, not in this tree): the channel splash shown before the channel
// SDK starts. The stand-in shows nothing and answers at once on the UI thread.
package com.bririrex.game;

import android.app.Activity;

public class SplashLhhDialog {
    public interface ICallBack {
        void onResult();
    }

    public static void show(Activity activity, int orientation, final ICallBack callBack) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                callBack.onResult();
            }
        });
    }
}

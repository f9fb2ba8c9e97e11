// Stand-in for the SG aggregation core (third-party, not in this tree): its log.
package com.bririrex.game.utils;

import android.util.Log;

public class SGLog {
    private static final String TAG = "SGLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

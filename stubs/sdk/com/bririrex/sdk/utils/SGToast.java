// Stand-in for the SG aggregation core (third-party, not in this tree): its toast helper; shows on the main thread
// whatever thread calls it.
package com.bririrex.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class SGToast {
    public static void showMessage(final Context context, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

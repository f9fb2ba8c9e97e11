/*
 * Bridges the host activity's lifecycle into the payment SDK. onCreate schedules SDK setup on the
 * UI thread, pause and resume are forwarded to Stats, and destroy tells CCPaySdk that the app is
 * logging out. instance() creates one shared object on first use without synchronization, so it
 * expects calls from a single thread.
 */
package com.bririrex.game;

import android.app.Activity;
import android.util.Log;

import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.sdk.Stats;

public class CHONGCHONGActivityStubImpl extends SGActivityStubBase {
    private static final String TAG = "sg-chongchong";

    private static CHONGCHONGActivityStubImpl uniqueInstance = null;

    public static CHONGCHONGActivityStubImpl instance() {
        if (uniqueInstance == null) {
            uniqueInstance = new CHONGCHONGActivityStubImpl();
        }
        return uniqueInstance;
    }

    public void onCreate(final Activity context) {
        super.onCreate(context);
        Log.e(TAG, "onCreate");
        // Setup is posted through runOnUiThread because CHONGCHONGWrapper.init first shows
        // SplashLhhDialog, and the SDK is only initialized once that dialog reports back.
        context.runOnUiThread(new Runnable() {
            public void run() {
                CHONGCHONGWrapper.instance().init(context);

            }
        });
    }

    @Override
    public void onDestroy(Activity context) {
        super.onDestroy(context);
        Log.e(TAG, "onDestroy");
        // Each destroy ends the SDK session through onLogOutApp after the base class has handled
        // it.
        CCPaySdk.getInstance().onLogOutApp();
    }

    @Override
    public void onPause(Activity context) {
        super.onPause(context);
        Log.e(TAG, "onPause");
        Stats.onPause(context);
    }

    @Override
    public void onResume(Activity context) {
        super.onResume(context);
        Log.e(TAG, "onResume");
        Stats.onResume(context);
    }

    @Override
    public void onStop(Activity context) {
        super.onStop(context);
        Log.e(TAG, "onStop");

    }
}

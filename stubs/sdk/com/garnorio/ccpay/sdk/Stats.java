// Stand-in for the CCPay SDK core (third-party sign-in and billing service, not in this tree): its usage statistics. The stand-in
// collects none.
package com.garnorio.ccpay.sdk;

import android.content.Context;

public class Stats {
    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}

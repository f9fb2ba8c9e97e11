/*
 * Delays SDK initialization until SplashLhhDialog reports its result, then initializes CCPaySdk
 * and signals success to SGGameProxy. CHONGCHONGActivityStubImpl.onCreate calls init on the UI
 * thread, and instance() lazily creates one shared wrapper.
 */
package com.bririrex.game;

import android.app.Activity;
import android.util.Log;

import com.garnorio.ccpay.sdk.CCPaySdk;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGVar;

public class CHONGCHONGWrapper {
    private static CHONGCHONGWrapper uniqueInstance = null;

    public static CHONGCHONGWrapper instance() {
        if (uniqueInstance == null) {
            uniqueInstance = new CHONGCHONGWrapper();
        }
        return uniqueInstance;
    }

    void init(final Activity act) {
        SplashLhhDialog.show(act, SGVar.orientation, new SplashLhhDialog.ICallBack() {
            public void onResult() {
                CCPaySdk.getInstance().init(act);
                Log.e("ssss", "============init sdk succ=========");
                // Success is reported once CCPaySdk.init returns, without checking any outcome
                // from it.
                SGGameProxy.instance().initCallBack(SGResult.succ);
            }
        });
    }
}
